/*
 * Public-field holder; remainTime is text, so it must be parsed as a number before any countdown.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 我的机构 (fa.get_my_company 的 addition)
 */
public class MyOrganizationModel {
	/** 试用期剩余秒数 */
	public String remainTime;
	/** 试用期过期时的提示 */
	public String tips;
	public String companyName;
	public String contactName;
	public String mobilePhone;
}
