/*
 * Shows one page named by intent extras: a missing title becomes an empty header, JavaScript is
 * on, and link clicks stay in this WebView.
 */
package com.elravo.ifa.app.pro.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.app.BaseHeadActivity;

/**
 * 通用网页页面: 加载intent中的"url", 标题取"title"
 */
public class CommonWebActivity extends BaseHeadActivity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String title = getIntent().getStringExtra("title");
		initTitle(title == null ? "" : title);

		mWebView = (WebView) findViewById(R.id.common_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		mWebView.setWebViewClient(new WebViewClient());

		String url = getIntent().getStringExtra("url");
		// Without a url extra nothing loads, and the screen stays blank instead of failing.
		if (url != null) {
			mWebView.loadUrl(url);
		}
	}
}
