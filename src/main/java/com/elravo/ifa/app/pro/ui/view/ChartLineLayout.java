/*
 * One bar of the chart, made of a value label, a date label and an image whose height is animated.
 * setChartLineData sets both labels and starts a one-second animation of the image height to the
 * given pixel value.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;

public class ChartLineLayout extends RelativeLayout {
	private TextView dates_layout, line_number;
	private ImageView line_image;
	private Context mContext;
	public ChartLineLayout(Context context) {
		super(context);
	}

	public ChartLineLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only this constructor inflates the row layout and binds the two labels and the bar image
	 * that setChartLineData writes to.
	 */
	@SuppressLint("NewApi")
	public ChartLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.chartlinelayout, this);
		mContext = context;
		dates_layout = (TextView) findViewById(R.id.dates_layout);
		line_number = (TextView) findViewById(R.id.line_number);
		line_image = (ImageView) findViewById(R.id.line_image);
	}
	
	public void setChartLineData(String num,String date,int itemHeight){
		line_number.setText(num);
		dates_layout.setText(date);
		HeightAnimRun(line_image, itemHeight);
	}
	
	/**
	 * The wrapper lets ObjectAnimator drive a "height" property by name; with a single target
	 * value the animator starts from the property's current value, so later calls move from the
	 * last height.
	 */
	public void HeightAnimRun(View view,int heightValue) {
		ViewWrapper wrapper = new ViewWrapper(view);
		int[] height = new int[] {heightValue};
		ObjectAnimator
				.ofInt(wrapper, "height",height )
				.setDuration(1000).start();
	}
}
