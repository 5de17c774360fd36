/*
 * Shows a web page in a WebView, with the title and URL taken from intent extras. A missing title
 * shows as empty text, and a missing URL leaves the view blank.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.app.BaseHeadActivity;

/**
 * 专题详情页: 加载intent中的"url", 标题取"title"
 */
public class SpecialDetailActivity extends BaseHeadActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		initTitle(title == null ? "" : title);

		WebView webView = (WebView) findViewById(R.id.special_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
