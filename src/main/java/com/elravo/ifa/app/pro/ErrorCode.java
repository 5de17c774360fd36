/*
 * Holds server error codes as five-digit strings, so callers must match them as text rather than
 * as numbers, for example "11105" for a wrong login password.
 */
package com.elravo.ifa.app.pro;

public class ErrorCode {
	
	//补仓不足
	public static final String TRADE_PRODUCT_RIGID_STOCK_ERROR = "11005";
	//登录输入的密码不正确
	public static final String LOGIN_PWD_ERROR = "11105";
	//登录图形验证
	public static final String LOGIN_CAPTCHA_ERROR = "16001";
	//登录需要图形验证码
	public static final String LOGIN_NEED_CAPTCHA_ERROR = "16002";
	//修改登录密码：原登录密码不正确
	public static final String MODIFY_LOGIN_PASSWORD_ORI_PASSWORD_ERROR = "11209";
	//暂停服务 找回登录密码
	public static final String SUSPEND_FIND_LOGIN_PASSWORD = "11211";
	//暂停服务，重设手势密码，直接验证手势密码错误次数后
	public static final String SUSPEND_MODIFY_GESTURE_PASSWORD_2 = "11212";
	//暂停服务，重设手势密码
	public static final String SUSPEND_MODIFY_GESTURE_PASSWORD = "11221";
	// 用户注册时，如果用户已经存在
	public static final String USER_REGISTER_TWICE = "11218";
}
