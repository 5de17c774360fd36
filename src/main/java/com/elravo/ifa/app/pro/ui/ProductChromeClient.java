/*
 * Overrides nothing; setting it at all is what gives the WebView its default dialog and progress
 * handling.
 */
package com.elravo.ifa.app.pro.ui;

import android.webkit.WebChromeClient;

/**
 * 网页的js对话框、进度等 (WebView默认的处理)
 */
class ProductChromeClient extends WebChromeClient {
	final ProductWebActivity activity;

	ProductChromeClient(ProductWebActivity activity) {
		this.activity = activity;
	}
}
