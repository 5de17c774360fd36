/*
 * Global static on/off switches for debugging, logging, crash reporting and feature checks. Other
 * classes read them at call time, so changing a field at runtime takes effect on the next check.
 */
package com.elravo.king.framework.config;

public class Assembly {
	// 调试模式
	public static boolean debugMode = false;
	
	// 是否显示调试日志
	public static boolean showDebugLog = false;
	
	// 崩溃后是否发送报告
	public static boolean sendReportWhenCrash = true;
	
	// 是否支持手势验证
	public static boolean supportGestureVerify = true;
	
	// 是否支持倒计时
	public static boolean supportCountDown = true;
	
	// 是否支持卖出管理倒计时
	public static boolean supportSellManagementCountDown = true;
	
	// 是否在主界面检查更新
	public static boolean supportCheckUpdateInMain = true;
	
	// 是否支持检查验签的key
	public static boolean supportCheckSignKey = true;
	
	// 是否支持中断调试模式
	public static boolean supportInterruptDebugMode = true;
}
