/*
 * Runnable that continues hiding the tips only while isHided is false; it holds no state of its
 * own.
 */
package com.elravo.ifa.app.pro.ui.view;

/**
 * Next step of the closing animation; stops once the tips are fully hidden or a show has begun
 * (both set isHided).
 */
class HideAnimTask implements Runnable {

	private final TipsView tips;

	HideAnimTask(TipsView tips) {
		this.tips = tips;
	}

	@Override
	public void run() {
		if (!tips.isHided) {
			tips.doAnimHide();
		}
	}
}
