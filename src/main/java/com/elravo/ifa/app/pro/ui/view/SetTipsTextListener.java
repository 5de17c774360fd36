/*
 * Click listener of the tips sample that raises the activity's num and shows it.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.view.View;

/**
 * "set text" button: counts one more order and shows the new count in the tips text.
 */
class SetTipsTextListener implements View.OnClickListener {

	private final TipsSampleActivity activity;

	SetTipsTextListener(TipsSampleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Incremented first, so the tips show the new count.
		activity.num++;
		activity.tips.setTipsNum(activity.num);
	}
}
