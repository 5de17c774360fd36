/*
 * Exposes a TextView's number as the int property amount, so ObjectAnimator can read the start
 * value and write each frame.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.widget.TextView;

/**
 * 给 ObjectAnimator 用的 "amount" 属性: 数字逐步显示在 TextView 上
 */
public class NumberAnimTextViewWrapper {

	private TextView mTarget;

	public NumberAnimTextViewWrapper(TextView target) {
		mTarget = target;
	}

	public int getAmount() {
		try {
			// Text that is not a plain integer, such as an empty string, reads as 0, so the
			// animation then starts from 0.
			return Integer.parseInt(mTarget.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setAmount(int amount) {
		mTarget.setText(String.valueOf(amount));
	}
}
