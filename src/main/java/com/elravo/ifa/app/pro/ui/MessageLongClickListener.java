/*
 * Consuming every long press with true keeps the WebView from running its own long-press handling.
 */
package com.elravo.ifa.app.pro.ui;

import android.view.View;

/**
 * 屏蔽网页的长按 (不弹出复制菜单)
 */
class MessageLongClickListener implements View.OnLongClickListener {
	final MessageWebActivity activity;

	MessageLongClickListener(MessageWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
