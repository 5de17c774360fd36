/*
 * Opens a product page whose http or https address comes in the launching intent. It always
 * appends from=android and the current Ifa.userSid, either Des-encrypted with the device
 * identifier as key or as a plain kgw_sid parameter. onCreate turns on zoom with the built-in
 * controls and JavaScript, bypasses the cache, hands WebView events to the Product client and
 * listener classes, and loads the rewritten address with a custom User-Agent. The back key steps
 * through page history and hands over to the base activity once none remains.
 */
package com.elravo.ifa.app.pro.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.config.Assembly;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.util.Des;
import com.elravo.king.framework.util.IMEIUtil;
import com.elravo.king.framework.util.UserAgentUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过url加载网页内容的内部浏览器
 */
public class ProductWebActivity extends BaseHeadActivity {

	WebView webView;

	private String url;

	String title = "";

	/**
	 * Defaults to true, here and when read from the intent, so a caller must pass false to get the
	 * plain sid parameter.
	 */
	private boolean encrypt = true;

	private String deviceId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("\u5185\u90e8\u6d4f\u89c8\u5668");
		webView = (WebView) findViewById(R.id.web_page);
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setSaveFormData(false);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);// 水平滚动条
		webView.setVerticalScrollBarEnabled(false);// 垂直滚动条
		webView.setScrollbarFadingEnabled(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new ProductWebViewClient(this));
		webView.setWebChromeClient(new ProductChromeClient(this));
		webView.setOnLongClickListener(new ProductLongClickListener(this));

		// deviceId has to be ready before the rewrite below uses it as the Des key.
		if (Assembly.debugMode) {
			// 调试模式下使用固定的设备标识
			deviceId = "ee64aa75ad2ff7d567351e684ba4454d";
		} else {
			deviceId = IMEIUtil.getImei(this);
		}

		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		encrypt = getIntent().getBooleanExtra("encrypt", true);

		if (title != null) {
			setHeadTitle(title);
		}

		// Header title and back handling go through the base activity's header helpers instead of
		// the views directly.
		setHeadBackListener(new ProductBackListener(this));
		if (url != null) {
			// Any other scheme, or a missing url, loads nothing.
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
					if (mUrl.indexOf("?") == -1) {
						url = mUrl + "?from=android&kgw_sid=" + Ifa.userSid;
					} else {
						url = mUrl + "&from=android&kgw_sid=" + Ifa.userSid;
					}
				}

				// 只记录原始地址，不记录会话参数
				LogDebugger.print("load url = " + mUrl);

				// loadUrl with headers needs API level 8; older devices load without the custom
				// User-Agent.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean consumed = false;
		// Back is consumed only when there is a page to return to; otherwise it, like every other
		// key, goes to the base activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

}
