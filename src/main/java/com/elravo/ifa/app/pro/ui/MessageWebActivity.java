/*
 * Opens a web page whose http or https address comes in the launching intent. It can append an
 * encrypted session parameter built from Ifa.userSid and the device identifier. onCreate
 * configures the WebView with JavaScript and DOM storage on and caching bypassed, hands its events
 * to the Message client and listener classes, and adds the cookie CookieUtils returns for the
 * address without clearing other stored cookies. It then rewrites the address when the encrypt
 * extra is set and loads it with a custom User-Agent header. The back key and popHistory step back
 * through pages and restore the header title and back-button image from their stacks.
 */
package com.elravo.ifa.app.pro.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.config.Assembly;
import com.elravo.king.framework.util.CookieUtils;
import com.elravo.king.framework.util.Des;
import com.elravo.king.framework.util.IMEIUtil;
import com.elravo.king.framework.util.UserAgentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过url加载网页内容的内部浏览器
 */
@SuppressLint("SetJavaScriptEnabled")
public class MessageWebActivity extends BaseHeadActivity {

	WebView webView;

	private String url;

	String title = "";

	/**
	 * Set from the intent's "encrypt" extra, false when absent; decides whether the session data
	 * is appended to the url.
	 */
	private boolean encrypt = false;

	/**
	 * Used as all three Des keys when the url is encrypted.
	 */
	private String deviceId = "";
	/**
	 * 返回按钮的行为："dismiss" 关闭页面，"back" 网页后退
	 */
	String backMode = "back";
	protected TextView titleView;
	protected TextView secondaryTitle;
	protected Button backButton;
	protected View headerBack;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("\u5185\u90e8\u6d4f\u89c8\u5668");
		titleView = (TextView) findViewById(R.id.title);
		secondaryTitle = (TextView) findViewById(R.id.secondary_title);
		backButton = (Button) findViewById(R.id.head_back);
		headerBack = findViewById(R.id.header_back);
		webView = (WebView) findViewById(R.id.web_page);
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(false);
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);// 水平滚动条
		webView.setVerticalScrollBarEnabled(false);// 垂直滚动条
		webView.setScrollbarFadingEnabled(false);
		// LOAD_NO_CACHE sends each load to the network instead of using cached copies.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 开启 DOM storage API 功能
		webView.getSettings().setDomStorageEnabled(true);
		// 设置应用缓存大小上限
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

		// The application cache sits in the app's private cache directory, limited to 1024 × 1024
		// × 8 = 8,388,608 bytes.
		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		// 设置Application caches缓存目录
		webView.getSettings().setAppCachePath(appCachePath);

		// 开启 Application Caches 功能
		webView.getSettings().setAllowFileAccess(true);// 设置可以访问文件
		webView.getSettings().setAppCacheEnabled(true);
		
		webView.setWebViewClient(new MessageWebViewClient(this));
		webView.setWebChromeClient(new MessageChromeClient(this));
		webView.setOnLongClickListener(new MessageLongClickListener(this));
		// deviceId must be set here, before the url rewrite below uses it as the Des key.
		if (Assembly.debugMode) {
			// 调试模式下使用固定的设备标识
			deviceId = "ee64aa75ad2ff7d567351e684ba4454d";
		} else {
			deviceId = IMEIUtil.getImei(this);
		}

		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		encrypt = getIntent().getBooleanExtra("encrypt", false);

		// Cookies already stored are kept; the one CookieUtils returns for url is set on top and
		// synced to storage.
		CookieSyncManager.createInstance(this);
		CookieManager cm = CookieManager.getInstance();
		String s = CookieUtils.getCookie(url);
		cm.setCookie(url, s);
		CookieSyncManager.getInstance().sync();

		if (title != null) {
			titleView.setText(title);
		}

		headerBack.setOnClickListener(new MessageBackClickListener(this));
		if (url != null) {
			// Only http or https addresses are loaded; other schemes or a missing url leave the
			// WebView empty.
			if (url.startsWith("http://") || url.startsWith("https://")) {
				String mUrl = url;
				if (encrypt) {
					String entrUrl = new Des().strEnc("kgw_sid=" + Ifa.userSid,
							deviceId, deviceId, deviceId);
					if (mUrl.indexOf("?") == -1) {
						url = mUrl + "?from=android&data=" + entrUrl;
					} else {
						url = mUrl + "&from=android&data=" + entrUrl;
					}
				} else {
					// Without encrypt the address is loaded exactly as given.
					url = mUrl;
				}

				// Header maps for loadUrl arrive at API level 8; below it the page loads without
				// the custom User-Agent.
				if (Build.VERSION.SDK_INT < 8) {
					webView.loadUrl(url);
				} else {
					Map<String, String> header = new HashMap<String, String>(1);
					header.put("User-Agent", UserAgentUtil.getUserAgentInfo());
					webView.loadUrl(url, header);
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The WebView resumes after the activity, and onPause pauses it before the activity.
		webView.onResume();
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With backMode "dismiss" or "back", the back key is consumed here; any other mode,
			// and every other key, goes to the base activity.
			if ("dismiss".equals(backMode)) {
				finish();
				consumed = true;
			} else if ("back".equals(backMode)) {
				if (webView.canGoBack()) {
					webView.goBack();
					consumed = true;
					// Restores the title and back icon that match the page goBack returns to.
					popHistory();
				} else {
					finish();
					consumed = true;
				}
			} else {
				consumed = super.onKeyDown(keyCode, event);
			}
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/**
	 * 标题栈
	 */
	protected List<String> titles = new ArrayList<String>();
	/**
	 * 状态栈
	 */
	protected List<String> stateStack = new ArrayList<String>();

	public final void popHistory() {
		// Pops only while more than one entry remains, so the bottom entry survives and short
		// lists are untouched. Example: titles [A, B] drops B and shows A; titles [A] stays [A].
		if (stateStack.size() > 1) {
			stateStack.remove(stateStack.size() - 1);
			if ("dismiss".equals(stateStack.get(stateStack.size() - 1))) {
				backButton.setBackgroundResource(R.drawable.juniu_dismiss_bg);
			} else {
				backButton.setBackgroundResource(R.drawable.left_arrow);
			}
		}
		if (titles.size() > 1) {
			titles.remove(titles.size() - 1);
			titleView.setText(titles.get(titles.size() - 1));
		}
	}

	@Override
	protected void onPause() {
		webView.onPause();
		super.onPause();
	}

}
