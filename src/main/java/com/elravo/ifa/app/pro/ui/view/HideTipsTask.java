/*
 * Runnable that calls doAnimHide once, without checking the tips' state.
 */
package com.elravo.ifa.app.pro.ui.view;

/**
 * Starts the closing animation of a TipsView.
 */
class HideTipsTask implements Runnable {

	private final TipsView tips;

	HideTipsTask(TipsView tips) {
		this.tips = tips;
	}

	@Override
	public void run() {
		tips.doAnimHide();
	}
}
