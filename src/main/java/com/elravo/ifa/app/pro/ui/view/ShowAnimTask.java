/*
 * Runnable that continues showing the tips only while isShowd is false.
 */
package com.elravo.ifa.app.pro.ui.view;

/**
 * Next step of the opening animation; stops once the tips are fully shown or a hide has begun
 * (both set isShowd).
 */
class ShowAnimTask implements Runnable {

	private final TipsView tips;

	ShowAnimTask(TipsView tips) {
		this.tips = tips;
	}

	@Override
	public void run() {
		if (!tips.isShowd) {
			tips.doAnimShow();
		}
	}
}
