/*
 * Message loop that animates a CustomerCircleView: each REFRESH message redraws the view and
 * schedules the next step until the value reaches progress.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.os.Handler;
import android.os.Message;

/**
 * Grows the arc of a CustomerCircleView: redraws, then steps mCurValue by mRate every timespan ms
 * until it reaches progress.
 */
class CircleViewHandler extends Handler {

	private final CustomerCircleView view;

	CircleViewHandler(CustomerCircleView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == view.REFRESH) {
			view.invalidate();
			// A rate of 0 or less ends the loop at once instead of rescheduling forever.
			if (view.mRate > 0 && view.mCurValue < view.progress) {
				// Clamped to progress: from 0 with rate 30 and progress 100, the steps are 30, 60,
				// 90, 100.
				view.mCurValue = Math.min(view.mCurValue + view.mRate, view.progress);
				sendEmptyMessageDelayed(view.REFRESH, view.timespan);
			}
		}
	}
}
