/*
 * Builds a one-button dialog from a shared layout. The title and message are set, and the button
 * text is replaced only when it is non-empty. The button either runs the given listener or
 * dismisses the dialog. The shorter constructors chain down to the full one, passing the default
 * text and a null listener.
 */
package com.elravo.king.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;

/**
 * 只有一个按钮的提示框, 默认按钮为"确定", 点击后关闭
 */
public class CustomAlertDialog extends Dialog {

	public CustomAlertDialog(Context context, String title, String message) {
		this(context, title, message, "确定");
	}

	public CustomAlertDialog(Context context, String title, String message, String btnText) {
		this(context, title, message, btnText, null);
	}

	public CustomAlertDialog(Context context, String title, String message, String btnText, final View.OnClickListener listener) {
		super(context, R.style.CommonDialog);
		setContentView(R.layout.common_alert_dialog);
		((TextView) findViewById(R.id.common_alert_dialog_titile_view)).setText(title);
		((TextView) findViewById(R.id.common_alert_dialog_message_view)).setText(message);
		TextView confirm = (TextView) findViewById(R.id.common_alert_dialog_confirm_view);
		if (btnText != null && btnText.length() > 0) {
			confirm.setText(btnText);
		}
		// A supplied listener replaces the dismiss handler, so that listener must close the dialog
		// itself if the dialog should close.
		confirm.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
