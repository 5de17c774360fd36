/*
 * Handler loop that counts IncrementTextView_2 up to mGalValue, one REFRESH message per step.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.os.Handler;
import android.os.Message;

import java.text.DecimalFormat;

/**
 * Counts an IncrementTextView_2 up to its target, two decimals, one step every timespan ms.
 */
class IncrementTextTwoHandler extends Handler {

	private final IncrementTextView_2 view;
	/**
	 * Its own formatter, always with two decimals: 3.5 shows as 3.50.
	 */
	private final DecimalFormat fnum = new DecimalFormat("0.00");

	IncrementTextTwoHandler(IncrementTextView_2 view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == view.REFRESH) {
			view.setText(fnum.format(view.mCurValue));
			// A rate of 0 or less shows the current value once and stops; otherwise the clamp
			// makes the last message show mGalValue exactly.
			if (view.mRate > 0 && view.mCurValue < view.mGalValue) {
				view.mCurValue = Math.min(view.mCurValue + view.mRate, view.mGalValue);
				sendEmptyMessageDelayed(view.REFRESH, IncrementTextView_2.timespan);
			}
		}
	}
}
