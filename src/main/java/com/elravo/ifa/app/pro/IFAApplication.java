/*
 * Sets up process-wide state when the app starts. It records itself as the shared instance,
 * installs a default uncaught-exception handler and starts image loading. It then copies the saved
 * session id, phone number and two JSON-stored models from shared preferences into Ifa, works out
 * the APK signature, starts JPush and starts FileService. onCreate leaves Ifa.faInfo and
 * Ifa.initUIInfo non-null, since each falls back to a new default object when nothing is saved or
 * binding returns null.
 */
package com.elravo.ifa.app.pro;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.elravo.ifa.app.pro.imageloader.ImageloaderWrapper;
import com.elravo.ifa.app.pro.model.FaInfoModel;
import com.elravo.ifa.app.pro.model.InitUIModel;
import com.elravo.king.framework.exception.ExceptionHandler;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.util.ApkSignUtil;
import com.elravo.king.framework.util.EnvUtil;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.SharedPreferencesUtil;

public class IFAApplication extends Application{

	private static IFAApplication instance;
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static IFAApplication getInstance(){
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so getInstance returns this object to any code that runs after this
		// point.
		instance = this;
		EnvUtil.setApplicationContext(this.getApplicationContext());
		// 未捕获的异常: 发送崩溃报告后结束进程
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		ImageloaderWrapper.initImageloader(this.getApplicationContext());
		// When nothing is saved, the Ifa fields keep their empty-string defaults rather than
		// becoming null.
		if (SharedPreferencesUtil.hasSid(this)) {
			Ifa.userSid = SharedPreferencesUtil.getSid(this);
		}
		if (SharedPreferencesUtil.hasLoginPhoneNumber(this)) {
			Ifa.userPhone = SharedPreferencesUtil.getLoginPhoneNumber(this);
		}
		if (SharedPreferencesUtil.hasFainfo(this)) {
			Ifa.faInfo = JsonUtils.bindData(SharedPreferencesUtil.getFainfo(this), FaInfoModel.class);
			LogDebugger.println("load fa info ");
			if (Ifa.faInfo == null) {
				LogDebugger.println("fa info is null");
				Ifa.faInfo = new FaInfoModel();
			}
		} else {
			Ifa.faInfo = new FaInfoModel();
		}

		if (SharedPreferencesUtil.hasInitUIinfo(this)){
			Ifa.initUIInfo = JsonUtils.bindData(SharedPreferencesUtil.getInitUIinfo(this),InitUIModel.class);
			LogDebugger.println("load initUI info ");
			if (Ifa.initUIInfo == null) {
				LogDebugger.println("initui info is null");
				Ifa.initUIInfo = new InitUIModel();
			}
		}else {
			Ifa.initUIInfo = new InitUIModel();
		}
		Ifa.apkSign = ApkSignUtil.getSign(this);
		if (Ifa.apkSign == null) {
			Ifa.apkSign = "ifa";
		}
		
		LogDebugger.println("apk sign = " + Ifa.apkSign);
		// JPush 推送
		if (BuildConfig.DEBUG)
			JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		// H5 地址列表: 读入上次取回的, 再取回下一次的
		startService(new Intent(this, FileService.class));
	}
	
}
