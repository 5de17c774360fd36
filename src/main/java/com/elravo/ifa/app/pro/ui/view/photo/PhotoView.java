/*
 * Wraps ImageView so every new drawable and every size change goes to a PhotoViewAttacher, which
 * refits the picture. The three setters only pass their arguments on to it.
 */
package com.elravo.ifa.app.pro.ui.view.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture can be zoomed and moved (PhotoViewAttacher does the work).
 */
public class PhotoView extends ImageView {

	private PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}

	public void setMaximumScale(float scale) {
		attacher.setMaximumScale(scale);
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener);
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		attacher.setOnViewTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor may set a drawable before the attacher exists
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A new size refits the picture through update, which also drops any zoom or drag the user
		// had made.
		super.onSizeChanged(w, h, oldw, oldh);
		attacher.update();
	}
}
