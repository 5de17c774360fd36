/*
 * An image view that can be shifted by an offset from where it sits.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MoveImageView extends ImageView {

	public MoveImageView(Context context) {
		super(context);
	}

	public MoveImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int moveY = 0;

	/**
	 * x and y are added to the current edges, so two calls of (0, 10) move it 20 px. moveY keeps
	 * only the last y, and the parent's next layout pass places the view again.
	 */
	public void setLocation(int x, int y) {
		moveY = y;
		setFrame(getLeft() + x, getTop() + y, getRight() + x, getBottom() + y);
	}

}
