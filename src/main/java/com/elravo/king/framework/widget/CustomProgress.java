package com.elravo.king.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;

/**
 * 加载中的进度框, 布局由 DialogUtil 设置
 */
public class CustomProgress extends Dialog {

	public CustomProgress(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 空消息时隐藏文字
	 */
	public void setMessage(CharSequence message) {
		TextView txt = (TextView) findViewById(R.id.message);
		if (txt != null) {
			txt.setText(message);
			txt.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
		}
	}
}
