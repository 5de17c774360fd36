/*
 * Steps back through the WebView's own history first; only when no entry is left does the header
 * button close the screen.
 */
package com.elravo.ifa.app.pro.ui;

import android.view.View;

/**
 * 头部的返回: 网页能后退时后退, 否则关闭页面
 */
class ProductBackListener implements View.OnClickListener {
	final ProductWebActivity activity;

	ProductBackListener(ProductWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}
}
