/*
 * Pushes every received title together with the current backMode, so titles and stateStack grow in
 * step; the page title is shown only when the activity has no fixed title.
 */
package com.elravo.ifa.app.pro.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 每个打开的页面记入标题栈和状态栈 (后退时 popHistory 取回); 没有给定标题时显示网页标题
 */
class CourseChromeClient extends WebChromeClient {
	final CourseWebActivity activity;

	CourseChromeClient(CourseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		activity.titles.add(title);
		activity.stateStack.add(activity.backMode);
		if (activity.title == null) {
			activity.titleView.setText(title);
		}
	}
}
