/*
 * Draws a ring with a progress arc over it and holds the state that mHandler works with. The
 * constructor sets a 3 dp stroke, the default ring and arc colors and a max of 100. setProgress
 * stores the target, resets mCurValue to 0 and sends REFRESH to mHandler. onDraw sweeps the arc
 * from mCurValue, not from progress, so the arc changes only when mCurValue changes and the view
 * is redrawn.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.elravo.king.framework.util.CommonUtil;

public class CustomerCircleView extends View {

	private Context context;

	public CustomerCircleView(Context context) {
		this(context, null);
		this.context = context;
	}

	public CustomerCircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public CustomerCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		// 获取颜色
		roundWidth = CommonUtil.dip2px(context, 3.0);
		roundColor = Color.parseColor("#ffffff");
		roundProgressColor = Color.parseColor("#00eaff");
		max = 100;

		paint = new Paint();

	}

	private Paint paint;

	/**
	 * 圆环的颜色
	 */
	private int roundColor;

	/**
	 * 圆环进度的颜色
	 */
	private int roundProgressColor;

	/**
	 * 圆环的宽度
	 */
	private float roundWidth;

	/**
	 * 最大进度
	 */
	private int max = 100;

	/**
	 * 当前进度
	 */
	double progress;

	public int getCricleColor() {
		return roundColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized double getProgress() {
		return progress;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	@Override
	/**
	 * 画圆弧 画圆环
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		/**
		 * 画圆环
		 */
		int center = getWidth() / 2; // 获取中心点
		// The radius is a fixed 60 dp whatever the view's size, and both center coordinates are
		// half the width, so the ring is centered only in a square view.
		int radius = CommonUtil.dip2px(context, 60.0); // 圆环的半径

		paint.setColor(roundColor); // 设置圆环的颜色

		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿

		canvas.drawCircle(center, center, radius, paint); // 画出圆圈

		/**
		 * 画圆弧
		 */
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(roundProgressColor); // 设置进度的颜色
		RectF oval = new RectF(center - radius, center - radius, center + radius, center
				+ radius); // 用于定义的圆弧的形状和大小的界限
		paint.setStyle(Paint.Style.STROKE);
		// The arc starts at 12 o'clock (-90 degrees) and its sweep is negative, so it runs
		// counterclockwise; e.g. mCurValue 25 with max 100 gives a sweep of -90 degrees, a quarter
		// turn.
		canvas.drawArc(oval, -90, (float) (-360 * mCurValue / max), false, paint); // 根据进度画圆弧

	}

	/**
	 * 设置画圆环的颜色
	 * 
	 * @param cricleColor
	 */
	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	/**
	 * 设置画圆弧的颜色
	 * 
	 * @param cricleProgressColor
	 */
	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	/**
	 * 设置圆环的宽度
	 * 
	 * @param roundWidth
	 */
	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	/**
	 * Checks progress the same way as setProgress, then requests a redraw through postInvalidate,
	 * which may be called off the UI thread; neither progress nor mCurValue changes here.
	 */
	public synchronized void setInvalidate(double progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			postInvalidate();
		}

	}

	/**
	 * 设置最大进度
	 * 
	 * @param max
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 设置当前进度
	 * 
	 * @param progress
	 */
	public synchronized void setProgress(int progress, int timespan, double rate) {
		// timespan and mRate are stored before the check, so they keep the new values even when a
		// negative progress then throws.
		this.timespan = timespan;
		this.mRate = rate;
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped, e.g. 150 with max 100 stores 100, so the check below
		// always holds.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			// Resetting mCurValue empties the arc on the next draw, and sending REFRESH hands the
			// update to mHandler.
			mCurValue = 0;
			mHandler.sendEmptyMessage(REFRESH);
		}
	}

	/**
	 * Package-private state that the handler built from this view can reach: timespan and mRate
	 * come from setProgress, and mCurValue is what onDraw sweeps.
	 */
	int timespan = 30;
	final int REFRESH = 1;
	double mCurValue;
	double mRate = 1;
	Handler mHandler = new CircleViewHandler(this);
}
