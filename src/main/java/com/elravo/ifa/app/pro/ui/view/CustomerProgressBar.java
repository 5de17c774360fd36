/*
 * A progress bar whose fill drawable and target value are set together. setProgressValue swaps in
 * a rounded, solid-colored drawable from getShape and clamps the value into 0..100. It stores the
 * value as mGalValue, resets mCurValue and sends REFRESH to mHandler, which is built from this bar
 * and can read its package-private fields. setWidth resizes the layout width on its own 0..100
 * scale.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.elravo.king.framework.util.CommonUtil;

public class CustomerProgressBar extends ProgressBar {
	double mGalValue;
	private final double max = 100;
	double mCurValue;
	double mRate = 2;
	static final int timespan = 1;

	public void setWidth(double data) {
		ViewGroup.LayoutParams mlp = getLayoutParams();
		// Maps 0–100 onto 0–50 before passing it to CommonUtil.dip2px; e.g. data 40 gives 20.
		// getLayoutParams is null until the bar is in a layout, so call this after it is attached.
		double mx = 50 * data / max;
		mlp.width = CommonUtil.dip2px(context, mx);
		this.setLayoutParams(mlp);
	}

	final int REFRESH = 1;

	Handler mHandler = new ProgressBarHandler(this);

	/**
	 * Builds a filled rounded rectangle in the given color; all eight radii entries, an x and y
	 * pair for each corner, get 5 dp. Color.parseColor throws IllegalArgumentException for a
	 * string it cannot parse.
	 */
	private Drawable getShape(String argb) {
		float[] outsideRadii = new float[8];
		float px = CommonUtil.dip2px(context, 5.0);
		int length = outsideRadii.length;
		for (int j = 0; j < length; j++) {
			outsideRadii[j] = px;
		}
		RoundRectShape rr = new RoundRectShape(outsideRadii, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(Color.parseColor(argb));
		drawable.getPaint().setStyle(Paint.Style.FILL);
		drawable.setBounds(0, 0, 1, 1);
		return drawable;
	}

	public CustomerProgressBar(Context context) {
		super(context);
		this.context = context;
	}

	public CustomerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CustomerProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public synchronized void setProgressValue(double data, String argb) {
		setProgressDrawable(getShape(argb));
		// Out-of-range values are clamped rather than rejected: -5 becomes 0 and 130 becomes 100,
		// so the last check always passes.
		if (data < 0) {
			data = 0;
		}
		if (data > max) {
			data = max;
		}
		if (data <= max) {
			mGalValue = data;
			mCurValue = 0;
			mHandler.sendEmptyMessage(REFRESH);
		}
	}

	/**
	 * Set by each constructor; setWidth and getShape need it for the dp conversion.
	 */
	private Context context;
}
