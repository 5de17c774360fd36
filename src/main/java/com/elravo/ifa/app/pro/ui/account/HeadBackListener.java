/*
 * Sends a synthetic back key-down to the activity's own onKeyDown. The header back button
 * therefore takes exactly the same path as the hardware back key.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.view.KeyEvent;
import android.view.View;

/**
 * 头部返回与返回键相同: 面板打开时关闭面板, 否则询问是否放弃申请
 */
public class HeadBackListener implements View.OnClickListener {

	private final ApplyTasteActivity activity;

	public HeadBackListener(ApplyTasteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
