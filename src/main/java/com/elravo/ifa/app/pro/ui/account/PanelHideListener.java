/*
 * Sets the activity's panelLayout to GONE only when the fade-out animation ends, so the animation
 * is not cut short. Start and repeat events are ignored.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.view.View;
import android.view.animation.Animation;

/**
 * 面板渐隐动画结束后隐藏面板
 */
public class PanelHideListener implements Animation.AnimationListener {

	private final ApplyTasteActivity activity;

	public PanelHideListener(ApplyTasteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.panelLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
