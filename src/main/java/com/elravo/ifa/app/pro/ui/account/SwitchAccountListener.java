/*
 * Clears the login state in memory and in shared preferences by setting the phone number and sid
 * to empty. It then finishes every activity on the ActivityStack and starts LoginIndexActivity
 * from the given activity.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.king.activity.ActivityStack;
import com.elravo.king.framework.util.SharedPreferencesUtil;

/**
 * 头部"切换账号": 清除登录状态, 关闭所有页面后回到登录页
 */
public class SwitchAccountListener implements View.OnClickListener {

	private final Activity activity;

	public SwitchAccountListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Ifa.hasLogin = false;
		SharedPreferencesUtil.setLoginPhoneNumber(activity, "");
		Ifa.userSid = "";
		SharedPreferencesUtil.setSid(activity, "");
		Intent intent = new Intent(activity, LoginIndexActivity.class);
		// Runs before startActivity, so the new login page is not among the activities being
		// finished.
		ActivityStack.create().finishAllActivity();
		activity.startActivity(intent);
	}
}
