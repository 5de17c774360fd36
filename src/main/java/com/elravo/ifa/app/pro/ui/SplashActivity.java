/*
 * Waits 1500 ms through the base class's delayed message, then picks the start screen once from
 * saved credentials and stores the answer in Ifa.hasLogin.
 */
package com.elravo.ifa.app.pro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.ui.account.LoginIndexActivity;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.util.SharedPreferencesUtil;

/**
 * 启动页: 已保存登录手机号和sid时进入首页, 否则进入登录页
 */
public class SplashActivity extends BaseActivity {

	private static final int MSG_GO_NEXT = 1001;
	private static final long SPLASH_TIME = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sendMessageDelayed(MSG_GO_NEXT, SPLASH_TIME);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		if (msg.what == MSG_GO_NEXT) {
			// Both the phone number and the sid are needed; if either is missing, the user goes to
			// login.
			boolean hasLogin = SharedPreferencesUtil.hasLoginPhoneNumber(this) && SharedPreferencesUtil.hasSid(this);
			Ifa.hasLogin = hasLogin;
			startActivity(new Intent(this, hasLogin ? MainActivity.class : LoginIndexActivity.class));
			// Finishing removes the splash from the back stack, so back from the next screen does
			// not return here.
			finish();
		}
	}
}
