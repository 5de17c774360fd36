package com.elravo.ifa.app.pro.ui.view.photo;

import android.view.MotionEvent;

/**
 * Detects drag, fling and scale gestures from touch events.
 */
public interface GestureDetector {

	/**
	 * Returns whether the event was consumed.
	 */
	public boolean onTouchEvent(MotionEvent ev);

	public boolean isScaling();

	public void setOnGestureListener(OnGestureListener listener);

}
