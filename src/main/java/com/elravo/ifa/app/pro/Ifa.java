/*
 * Holds mutable static session and UI state shared across screens: login identity, cached models,
 * refresh flags and a page tag. String fields start empty rather than null. faInfo and initUIInfo
 * stay null until IFAApplication.onCreate fills them.
 */
package com.elravo.ifa.app.pro;

import com.elravo.ifa.app.pro.model.FaInfoModel;
import com.elravo.ifa.app.pro.model.InitUIModel;

public class Ifa {
	public static String userPhone = "";
	public static String userId = "";
	public static String userSid = "";
	public static String tempString = "";//跨页面传递一些值
	public static FaInfoModel faInfo;
	public static InitUIModel initUIInfo;
	public static boolean hasLogin = false;
	
	public static String X_KGW_UID = "";
	/**
	 * 上次验证手势密码的时间
	 */
	public static long lastGestureVerityTime = 0;
	/**
	 * 刷新列表标记
	 */
	public static boolean refreshStudio	= false;
	public static boolean refreshSellList	= false;
	
	/**
	 * apk的签名 (获取失败时为 ifa)
	 */
	public static String apkSign = "";
	public static String businessCardUri ="";
	/**
	 * 当前页面标记 (方舟大学列表进入时清空)
	 */
	public static String pageTag = "";
}
