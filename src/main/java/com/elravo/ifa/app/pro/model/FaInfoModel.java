/*
 * Public-field advisor profile; every value, faType included, is kept as a string.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 理财师信息 (fa.get_fa_info)
 */
public class FaInfoModel {
	public String faId;
	public String realName;
	public String tel;
	public String idCardNo;
	public String faType;
	public String avatar;
	public String inviteCode;
	public String companyName;
	public String company;
}
