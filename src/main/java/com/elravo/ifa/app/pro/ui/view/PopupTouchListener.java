/*
 * Touch listener that closes StockAssetPopupWindow when the finger lifts, and consumes every event
 * so nothing beneath reacts.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the dimmed area around the grid closes the popup (the grid takes its own touches).
 */
class PopupTouchListener implements View.OnTouchListener {

	private final StockAssetPopupWindow popup;

	PopupTouchListener(StockAssetPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only on ACTION_UP, so the gesture has ended before the popup is dismissed.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			popup.dismiss();
		}
		return true;
	}
}
