/*
 * Runnable with the same body as ShowTipsTask: a single doAnimShow call with no state check.
 */
package com.elravo.ifa.app.pro.ui.view;

/**
 * Starts the opening animation of a TipsView shown with a text.
 */
class ShowTipsTextTask implements Runnable {

	private final TipsView tips;

	ShowTipsTextTask(TipsView tips) {
		this.tips = tips;
	}

	@Override
	public void run() {
		tips.doAnimShow();
	}
}
