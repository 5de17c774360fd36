/*
 * Click listener of TipsSampleActivity that calls hideTips on the activity's tips view on every
 * tap.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.view.View;

/**
 * "hide" button: closes the tips.
 */
class HideTipsListener implements View.OnClickListener {

	private final TipsSampleActivity activity;

	HideTipsListener(TipsSampleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.tips.hideTips();
	}
}
