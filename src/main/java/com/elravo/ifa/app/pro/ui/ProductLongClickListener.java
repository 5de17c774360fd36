/*
 * Returning true swallows every long press before the WebView can act on it.
 */
package com.elravo.ifa.app.pro.ui;

import android.view.View;

/**
 * 屏蔽网页的长按 (不弹出复制菜单)
 */
class ProductLongClickListener implements View.OnLongClickListener {
	final ProductWebActivity activity;

	ProductLongClickListener(ProductWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
