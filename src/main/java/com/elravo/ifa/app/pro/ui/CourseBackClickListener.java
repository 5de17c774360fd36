/*
 * Sends the header button through the activity's own onKeyDown as a synthetic back press, so both
 * paths share one back handling.
 */
package com.elravo.ifa.app.pro.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * 头部的返回按钮与返回键相同
 */
class CourseBackClickListener implements View.OnClickListener {
	final CourseWebActivity activity;

	CourseBackClickListener(CourseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
