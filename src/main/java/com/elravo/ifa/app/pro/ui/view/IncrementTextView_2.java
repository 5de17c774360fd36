/*
 * Counts a text value up over its last tenth: setValue starts at 90% of the target with a step of
 * one two-hundredth of it, then sends REFRESH to mHandler, which is built from this view.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class IncrementTextView_2 extends TextView {

	final int REFRESH = 1;
	double mCurValue;
	double mGalValue;
	double mRate;
	Handler mHandler = new IncrementTextTwoHandler(this);

	static final int timespan = 50;

	public IncrementTextView_2(Context context) {
		super(context);
	}

	public IncrementTextView_2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IncrementTextView_2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setValue(double data) {
		// Round-tripping through a string yields the same double. E.g. 50 starts at 45 with a rate
		// of 0.25, which takes twenty steps to cover the remaining 5.
		mCurValue = Double.parseDouble("" + (9.0*data / 10.0));
		mGalValue = data;
		mRate = mGalValue / 10.0 / 20.0;
		mHandler.sendEmptyMessage(REFRESH);
	}

}
