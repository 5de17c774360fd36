/*
 * Gives ObjectAnimator get and set access to a view's layout height.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.view.View;

/**
 * Gives a view a "height" property (its layout height) for ObjectAnimator.
 */
public class ViewWrapper {

	private final View view;

	public ViewWrapper(View view) {
		this.view = view;
	}

	public int getHeight() {
		return view.getLayoutParams().height;
	}

	public void setHeight(int height) {
		view.getLayoutParams().height = height;
		// Editing the params in place does not trigger a layout, so requestLayout is needed for
		// each frame to show.
		view.requestLayout();
	}
}
