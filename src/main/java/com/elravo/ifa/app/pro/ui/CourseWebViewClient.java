/*
 * Loads each clicked link in the same WebView and returns true, so none is handed to an outside
 * browser.
 */
package com.elravo.ifa.app.pro.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内的链接在本浏览器里打开
 */
class CourseWebViewClient extends WebViewClient {
	final CourseWebActivity activity;

	CourseWebViewClient(CourseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
