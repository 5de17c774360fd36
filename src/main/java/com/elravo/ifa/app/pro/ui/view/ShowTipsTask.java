/*
 * Runnable that calls doAnimShow once, without checking isShowd.
 */
package com.elravo.ifa.app.pro.ui.view;

/**
 * Starts the opening animation of a TipsView shown with a count.
 */
class ShowTipsTask implements Runnable {

	private final TipsView tips;

	ShowTipsTask(TipsView tips) {
		this.tips = tips;
	}

	@Override
	public void run() {
		tips.doAnimShow();
	}
}
