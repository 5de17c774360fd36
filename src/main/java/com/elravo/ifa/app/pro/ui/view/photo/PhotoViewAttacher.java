/*
 * Turns touches on an ImageView into a picture transform: the view draws with baseMatrix applied
 * first and suppMatrix after it. update fits the drawable into the padded view size as baseMatrix
 * and clears suppMatrix. Pinches and double taps scale suppMatrix about a focus point and drags
 * translate it; after each change keepInView shifts it back into place and writes the product to
 * the view. Every touch goes first to the platform tap detector and then to ScaleDragDetector.
 * Single taps are sorted by testing the mapped picture bounds.
 */
package com.elravo.ifa.app.pro.ui.view.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch and double tap scale the picture, a drag moves it, and taps
 * are reported as photo taps (on the picture) or view taps (beside it).
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

	/** A tap on the picture; x and y are fractions (0..1) of the picture's width and height. */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	/** A tap anywhere on the view that missed the picture. */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	/**
	 * Lowest zoom relative to the fitted picture; onScale clamps suppMatrix's scale to the range
	 * MIN_SCALE to maxScale.
	 */
	private static final float MIN_SCALE = 1.0f;

	private final ImageView imageView;
	/** Fits the picture into the view; suppMatrix holds the user's zoom and drag on top of it. */
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	/**
	 * Reused result of getDrawMatrix, overwritten on every call, so callers must not keep it
	 * across calls.
	 */
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Reused by getDisplayRect, so the RectF it returns changes with the next call.
	 */
	private final RectF displayRect = new RectF();
	/**
	 * Upper zoom bound. Double tap aims for half of it, so 3.0 gives a double-tap zoom of 1.5.
	 */
	private float maxScale = 3.0f;
	private final GestureDetector scaleDragDetector;
	private final android.view.GestureDetector tapDetector;
	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;

	public PhotoViewAttacher(ImageView view) {
		imageView = view;
		// setOnTouchListener replaces any earlier listener, so a listener set on the view later
		// would take all gestures away from this one.
		imageView.setOnTouchListener(this);
		// With the MATRIX scale type the view draws through setImageMatrix; other scale types
		// ignore the image matrix.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		Context context = view.getContext();
		scaleDragDetector = new ScaleDragDetector(context);
		scaleDragDetector.setOnGestureListener(this);
		tapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
			// Fires only after the double-tap timeout passes, so a double tap never also reports a
			// photo or view tap.
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				if (rect != null && rect.contains(e.getX(), e.getY())) {
					if (photoTapListener != null) {
						// Example: a rect spanning x 100 to 300 and a tap at x 150 gives (150 -
						// 100) / 200 = 0.25.
						photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
								(e.getY() - rect.top) / rect.height());
					}
				} else if (viewTapListener != null) {
					viewTapListener.onViewTap(imageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				// Toggles between two zooms. With maxScale 3, a scale of 1 goes to 1.5 and a scale
				// of 1.5 or more returns to 1. onScale gets the ratio (1.5 / 1 = 1.5) and scales
				// about the tap point.
				float target = scale < maxScale / 2 ? maxScale / 2 : MIN_SCALE;
				onScale(target / scale, e.getX(), e.getY());
				return true;
			}
		});
	}

	public void setMaximumScale(float scale) {
		maxScale = scale;
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	/** The picture's bounds on the view, or null without a picture. */
	public RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		// Maps the drawable's intrinsic bounds through the combined matrix, giving where the
		// picture lies now in view coordinates.
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(displayRect);
		return displayRect;
	}

	/** Fits a new picture, or the picture into a new view size, and drops the zoom. */
	public void update() {
		Drawable d = imageView.getDrawable();
		// The space excludes padding. Before layout it is zero or less, and baseMatrix then stays
		// identity: the picture is drawn at its intrinsic size from the origin.
		int w = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int h = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			// CENTER keeps the aspect ratio. A 400x200 drawable in a 200x200 area scales by
			// min(0.5, 1) = 0.5 to 200x100 and is moved (200 - 100) / 2 = 50 down.
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
		}
		imageView.setImageMatrix(getDrawMatrix());
	}

	private Matrix getDrawMatrix() {
		// postConcat puts supp after base, so zoom and drag act in view coordinates rather than
		// drawable coordinates.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/**
	 * Reading only the x scale is enough: suppMatrix is only reset, scaled by equal factors on
	 * both axes, and translated.
	 */
	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Both detectors see every event. Returning true keeps the rest of the gesture coming to
		// this listener.
		tapDetector.onTouchEvent(ev);
		scaleDragDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		// Clamps the resulting zoom, then derives the factor actually applied. At scale 2.8 with
		// maxScale 3, a pinch factor of 1.5 would reach 4.2, so the target is 3 and the factor is
		// 3 / 2.8 ≈ 1.07.
		float target = Math.max(MIN_SCALE, Math.min(maxScale, getScale() * scaleFactor));
		float factor = target / getScale();
		suppMatrix.postScale(factor, factor, focusX, focusY);
		keepInView();
	}

	@Override
	public void onDrag(float dx, float dy) {
		// The translation is added after the existing zoom, in view pixels, so the picture follows
		// the finger one to one.
		suppMatrix.postTranslate(dx, dy);
		keepInView();
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		// 松手后不再滑动
	}

	/** A picture larger than the view may not leave a gap at its edges; a smaller one is centred. */
	private void keepInView() {
		// Works per axis against the full view size, padding included. A picture no wider than the
		// view is centred; a wider one is pulled back only when an edge has come inward. Example
		// with view width 400 and a 600-wide picture: left 20 gives dx = -20, and left -250 (right
		// edge 350) gives dx = 400 - 350 = 50.
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		int w = imageView.getWidth();
		int h = imageView.getHeight();
		float dx = rect.width() <= w ? (w - rect.width()) / 2 - rect.left
				: rect.left > 0 ? -rect.left : rect.right < w ? w - rect.right : 0;
		float dy = rect.height() <= h ? (h - rect.height()) / 2 - rect.top
				: rect.top > 0 ? -rect.top : rect.bottom < h ? h - rect.bottom : 0;
		suppMatrix.postTranslate(dx, dy);
		// onScale and onDrag reach the screen only through this call.
		imageView.setImageMatrix(getDrawMatrix());
	}

	/** Pinch through the platform's ScaleGestureDetector, drag by following one finger. */
	private static class ScaleDragDetector implements GestureDetector {
		private final ScaleGestureDetector scaleDetector;
		/**
		 * Must be set through setOnGestureListener before events arrive, because both callbacks
		 * use it; the attacher's constructor sets it right away.
		 */
		private OnGestureListener listener;
		/**
		 * Position of the tracked pointer at the previous event; the next move reports its
		 * difference from this.
		 */
		private float lastX, lastY;

		ScaleDragDetector(Context context) {
			scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
					return true;
				}
			});
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			scaleDetector.onTouchEvent(ev);
			// Tracks the highest-index pointer. If that pointer is the one going up, the pointer
			// below it is tracked instead, so lastX lands on a finger that stays down and the next
			// move does not jump. Example: two fingers down and the second lifts, so index 1
			// becomes 0.
			int index = ev.getPointerCount() - 1;
			if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP && ev.getActionIndex() == index) {
				index--;
			}
			float x = ev.getX(index);
			float y = ev.getY(index);
			// During a pinch, moves only update lastX and lastY, so the drag resumes from the
			// current point once the pinch ends.
			if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !isScaling()) {
				listener.onDrag(x - lastX, y - lastY);
			}
			// Updated on every event, DOWN included, so the first move is measured from where the
			// finger landed.
			lastX = x;
			lastY = y;
			return true;
		}

		@Override
		public boolean isScaling() {
			return scaleDetector.isInProgress();
		}

		@Override
		public void setOnGestureListener(OnGestureListener listener) {
			this.listener = listener;
		}
	}
}
