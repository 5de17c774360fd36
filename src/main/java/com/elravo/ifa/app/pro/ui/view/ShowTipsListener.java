/*
 * Click listener that passes the activity's current num to showTips, so the shown count is the one
 * the set-text button last raised.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.view.View;

/**
 * "show" button: opens the tips with the sample's order count.
 */
class ShowTipsListener implements View.OnClickListener {

	private final TipsSampleActivity activity;

	ShowTipsListener(TipsSampleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.tips.showTips(activity.num);
	}
}
