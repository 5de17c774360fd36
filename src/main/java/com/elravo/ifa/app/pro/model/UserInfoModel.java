/*
 * Public-field customer profile; birthDay stays in whatever string form the server sends.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 客户的用户资料 (user.get_user_info)
 */
public class UserInfoModel {
	public String uid;
	public String customerId;
	public String realName;
	public String mobilePhone;
	public String email;
	public String address;
	public String birthDay;
}
