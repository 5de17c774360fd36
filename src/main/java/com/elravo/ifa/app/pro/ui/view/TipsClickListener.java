/*
 * Click listener that hides the activity's tips view, making the same call as the hide button.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.view.View;

/**
 * A tap on the tips banner closes it.
 */
class TipsClickListener implements View.OnClickListener {

	private final TipsSampleActivity activity;

	TipsClickListener(TipsSampleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.tips.hideTips();
	}
}
