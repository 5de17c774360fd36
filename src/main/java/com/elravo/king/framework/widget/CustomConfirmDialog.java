/*
 * Builds a two-button dialog from a shared layout. It sets the title and message, keeps the
 * layout's button texts unless non-empty ones are given, and wires ok to the listener and cancel
 * to dismiss.
 */
package com.elravo.king.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;

/**
 * 确认框: 确定按钮执行 listener, 取消按钮关闭; 空的按钮文字用默认的"确定""取消"
 */
public class CustomConfirmDialog extends Dialog {

	public CustomConfirmDialog(Context context, String title, String message, String okText, String cancelText, View.OnClickListener listener) {
		super(context, R.style.CommonDialog);
		setContentView(R.layout.common_confirm_dialog);
		((TextView) findViewById(R.id.common_alert_dialog_titile_view)).setText(title);
		((TextView) findViewById(R.id.common_alert_dialog_message_view)).setText(message);
		Button ok = (Button) findViewById(R.id.common_confirm_dialog_ok_btn);
		Button cancel = (Button) findViewById(R.id.common_confirm_dialog_cancel_btn);
		if (okText != null && okText.length() > 0) {
			ok.setText(okText);
		}
		if (cancelText != null && cancelText.length() > 0) {
			cancel.setText(cancelText);
		}
		// With a null listener the ok button does nothing, and the dialog stays open, since only
		// cancel dismisses it by default.
		ok.setOnClickListener(listener);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 两个按钮各有自己的处理: 取消按钮执行 cancelListener, 确定按钮执行 okListener
	 */
	public CustomConfirmDialog(Context context, String title, String message, String cancelText, String okText, View.OnClickListener cancelListener, View.OnClickListener okListener) {
		// This constructor takes cancelText before okText, and it swaps them back when delegating.
		this(context, title, message, okText, cancelText, okListener);
		// The cancel listener replaces the dismiss handler set by the main constructor, so it must
		// close the dialog itself. Passing null leaves cancel doing nothing.
		findViewById(R.id.common_confirm_dialog_cancel_btn).setOnClickListener(cancelListener);
	}
}
