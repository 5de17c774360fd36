package com.elravo.king.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.elravo.ifa.app.pro.R;

/**
 * ViewPager 上方的页卡栏: 子控件是各页卡标题, 底下画一条随 ViewPager 滑动的指示条。
 * ViewPager 的 onPageScrolled 里调用 scroll(position, positionOffset)。
 */
public class Indicator extends LinearLayout {

	private Paint mPaint;
	/** 指示条的上边、左边、宽、高 */
	private int mTop;
	private int mLeft;
	private int mWidth;
	private int mHeight;
	/** 页卡数, 0 表示按子控件数算 */
	private int mTabCount;

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
		int color = a.getColor(R.styleable.Indicator_color, 0xFFFFFFFF);
		a.recycle();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(color);
		mHeight = Math.round(3 * getResources().getDisplayMetrics().density);
	}

	/** 页卡数(页卡标题由调用方 addView 加进来时用) */
	public void setTabCount(int count) {
		mTabCount = count;
		requestLayout();
	}

	/** 指示条移到第 position 页再偏移 offset(0~1) 页宽 */
	public void scroll(int position, float offset) {
		mLeft = (int) ((position + offset) * mWidth);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mTop = getMeasuredHeight();
		int width = getMeasuredWidth();
		int count = mTabCount > 0 ? mTabCount : getChildCount();
		mWidth = width / Math.max(count, 1);
		setMeasuredDimension(width, mTop + mHeight);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		canvas.drawRect(mLeft, mTop, mLeft + mWidth, mTop + mHeight, mPaint);
	}
}
