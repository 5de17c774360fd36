/*
 * Handler that drives IncrementTextView's count-up and formats with the view's own fnum.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.os.Handler;
import android.os.Message;

/**
 * Counts an IncrementTextView up: shows the current value, steps it by mRate every timespan ms
 * and ends on the target itself.
 */
class IncrementTextHandler extends Handler {

	private final IncrementTextView view;

	IncrementTextHandler(IncrementTextView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == view.REFRESH) {
			// The value is shown before stepping, so the message after the clamp to mGalValue
			// displays the target itself.
			view.setText(view.fnum.format(view.mCurValue));
			// A rate of 0 or less stops after a single display.
			if (view.mRate > 0 && view.mCurValue < view.mGalValue) {
				view.mCurValue = Math.min(view.mCurValue + view.mRate, view.mGalValue);
				sendEmptyMessageDelayed(view.REFRESH, IncrementTextView.timespan);
			}
		}
	}
}
