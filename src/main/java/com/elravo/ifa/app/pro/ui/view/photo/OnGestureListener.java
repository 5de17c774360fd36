package com.elravo.ifa.app.pro.ui.view.photo;

/**
 * Callbacks for scale, drag and fling gestures.
 */
public interface OnGestureListener {
	
	/**
	 * Called when the view is scaled.
	 */
	public void onScale(float scaleFactor, float focusX, float focusY);
	
	/**
	 * The view is being dragged.
	 */
	public void onDrag(float dx, float dy);

	
	/**
	 * The view is flinged in some direction.
	 */
	public void onFling(float startX, float startY, float velocityX, float velocityY);
}
