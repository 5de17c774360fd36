/*
 * Handler loop in which each REFRESH message first shows the bar's value and then schedules the
 * next step.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.os.Handler;
import android.os.Message;

/**
 * Fills a CustomerProgressBar: shows mCurValue, then steps it by mRate every timespan ms until it
 * reaches mGalValue.
 */
class ProgressBarHandler extends Handler {

	private final CustomerProgressBar bar;

	ProgressBarHandler(CustomerProgressBar bar) {
		this.bar = bar;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == bar.REFRESH) {
			// The float value is truncated for display: 45.7 shows as 45.
			bar.setProgress((int) bar.mCurValue);
			if (bar.mCurValue < bar.mGalValue) {
				// Clamped so the last step lands on the target: from 0 with rate 30 to 100 gives
				// 30, 60, 90, 100, and the message that shows 100 ends the loop.
				bar.mCurValue = Math.min(bar.mCurValue + bar.mRate, bar.mGalValue);
				sendEmptyMessageDelayed(bar.REFRESH, CustomerProgressBar.timespan);
			}
		}
	}
}
