/*
 * A text view that counts up to a value and can drive a CustomerCircleView at a matching pace.
 * setValue sets the format, the start and goal values and a per-step rate, then sends REFRESH to
 * mHandler, which is built from this view.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class IncrementTextView extends TextView {

	DecimalFormat fnum = new DecimalFormat("0");
	final int REFRESH = 1;
	double mCurValue;
	double mGalValue;
	double mRate;
	Handler mHandler = new IncrementTextHandler(this);

	static final int timespan = 30;

	public IncrementTextView(Context context) {
		super(context);
	}

	public IncrementTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IncrementTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setValue(double data) {
		setValue(data, "0", 0, null);
	}

	public void setValue(double data, int progress, CustomerCircleView ccv) {
		setValue(data, "0", progress, ccv);
	}

	public void setValue(double data, String regex, int progress,
			CustomerCircleView ccv) {
		fnum = new DecimalFormat(regex);
		// The same string is both the DecimalFormat pattern and the start value, so it must parse
		// as an integer, such as the default "0", or NumberFormatException is thrown.
		mCurValue = Integer.parseInt(regex);
		mGalValue = data;
		// The rate is a twentieth of the goal, rounded half-up to two decimals; e.g. 157 gives
		// 7.85.
		mRate = mGalValue / 20.0;
		BigDecimal b = new BigDecimal(mRate);
		mRate = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		// Skipped for a zero goal, which would divide by zero. The circle's rate is progress/20
		// before rounding; e.g. data 100 and progress 80 give 80*5/100 = 4.
		if(ccv!=null && mGalValue!=0)
		   ccv.setProgress(progress, timespan, progress*mRate/mGalValue);
		mHandler.sendEmptyMessage(REFRESH);
	}

}
