/*
 * Draws a seven-bar chart: initDate scales each of the first seven ChartModel totals against the
 * largest total in the list and hands each ChartLineLayout row its formatted number, its date text
 * and a bar height in pixels. Bar heights are fractions of the histogram container's measured
 * height, so initDate needs the container to be laid out already. getFormat supplies the
 * digit-grouped labels.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.ChartModel;

import java.text.DecimalFormat;
import java.util.List;

public class ChartLayout extends RelativeLayout {
	/**
	 * One row per chart position; initDate fills them from list indices 0 to 6 in that order.
	 */
	private ChartLineLayout day_one, day_two,day_three,day_four,day_five,day_six,day_seven;
	private Context mContext;
	private LinearLayout histogram_layout;
	public ChartLayout(Context context) {
		super(context);
		mContext = context;
	}

	public ChartLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * Only this constructor inflates the chart layout and binds the seven rows and the histogram
	 * container that initDate writes to; the other two constructors leave those fields null.
	 */
	@SuppressLint("NewApi")
	public ChartLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.chartlayout, this);
		mContext = context;
		day_one = (ChartLineLayout) findViewById(R.id.day_one);
		day_two = (ChartLineLayout) findViewById(R.id.day_two);
		day_three = (ChartLineLayout) findViewById(R.id.day_three);
		day_four = (ChartLineLayout) findViewById(R.id.day_four);
		day_five = (ChartLineLayout) findViewById(R.id.day_five);
		day_six = (ChartLineLayout) findViewById(R.id.day_six);
		day_seven = (ChartLineLayout) findViewById(R.id.day_seven);
		histogram_layout = (LinearLayout) findViewById(R.id.histogram_layout);
	}


	public void initDate(List<ChartModel> chartlist) {
		// Usable bar height is the container's current height in pixels minus a fixed 172;
		// getHeight returns 0 until the container has been laid out.
		int maxHeight = histogram_layout.getHeight() - 172;
		// Maximum over the whole list, which may hold more than seven entries; starting from 0
		// means zero or negative totals never become the maximum.
		int maxTotal = 0;
		for (int i = 0; i < chartlist.size(); i++) {
			if(maxTotal < chartlist.get(i).total){
				maxTotal = chartlist.get(i).total;
			}
		}
		// When no total is positive, every bar is set to height 0 with an empty label, which also
		// avoids dividing by a zero maximum.
		if(maxTotal > 0){
			// Indices 0 to 6 are read directly, so the list must hold at least seven entries or
			// get throws IndexOutOfBoundsException.
			if(chartlist.get(0).getTotal() > 0){
				// Height is total / maxTotal * maxHeight, truncated: with totals 50 and 100 and
				// maxHeight 300, this bar gets 150 pixels and the largest gets 300.
				day_one.setChartLineData(getFormat(chartlist.get(0).getTotal())+"",chartlist.get(0).getDateTime(), (int)(((float)chartlist.get(0).getTotal()/(float)maxTotal)* maxHeight));
			}else{
				day_one.setChartLineData("",chartlist.get(0).getDateTime(), 0);
			}
			
			if(chartlist.get(1).getTotal() > 0){
				day_two.setChartLineData(getFormat(chartlist.get(1).getTotal())+"",chartlist.get(1).getDateTime(), (int)(((float)chartlist.get(1).getTotal()/(float)maxTotal)* maxHeight));
			}else{
				day_two.setChartLineData("",chartlist.get(1).getDateTime(), 0);
			}
			
			if(chartlist.get(2).getTotal() > 0){
				day_three.setChartLineData(getFormat(chartlist.get(2).getTotal())+"",chartlist.get(2).getDateTime(), (int)(((float)chartlist.get(2).getTotal()/(float)maxTotal)* maxHeight));
			}else{
				day_three.setChartLineData("",chartlist.get(2).getDateTime(), 0);
			}
			if(chartlist.get(3).getTotal() > 0){
				day_four.setChartLineData(getFormat(chartlist.get(3).getTotal())+"",chartlist.get(3).getDateTime(), (int)(((float)chartlist.get(3).getTotal()/(float)maxTotal)* maxHeight));
			}else{
				day_four.setChartLineData("",chartlist.get(3).getDateTime(), 0);
			}
			if(chartlist.get(4).getTotal() > 0){
				day_five.setChartLineData(getFormat(chartlist.get(4).getTotal())+"",chartlist.get(4).getDateTime(), (int)(((float)chartlist.get(4).getTotal()/(float)maxTotal)* maxHeight));
			}else{
				day_five.setChartLineData("",chartlist.get(4).getDateTime(), 0);
			}
			if(chartlist.get(5).getTotal() > 0){
				day_six.setChartLineData(getFormat(chartlist.get(5).getTotal())+"",chartlist.get(5).getDateTime(), (int)(((float)chartlist.get(5).getTotal()/(float)maxTotal)* maxHeight));
			}else{
				day_six.setChartLineData("",chartlist.get(5).getDateTime(), 0);
			}
			if(chartlist.get(6).getTotal() > 0){
				day_seven.setChartLineData(getFormat(chartlist.get(6).getTotal())+"",chartlist.get(6).getDateTime(), (int)(((float)chartlist.get(6).getTotal()/(float)maxTotal)* maxHeight));
			}else{
				day_seven.setChartLineData("",chartlist.get(6).getDateTime(), 0);
			}
		}else{
			day_one.setChartLineData("",chartlist.get(0).getDateTime(), 0);
			day_two.setChartLineData("",chartlist.get(1).getDateTime(), 0);
			day_three.setChartLineData("",chartlist.get(2).getDateTime(), 0);
			day_four.setChartLineData("",chartlist.get(3).getDateTime(), 0);
			day_five.setChartLineData("",chartlist.get(4).getDateTime(), 0);
			day_six.setChartLineData("",chartlist.get(5).getDateTime(), 0);
			day_seven.setChartLineData("",chartlist.get(6).getDateTime(), 0);
		}
	}
	
	
	/**
	 * Groups digits in threes using the default locale's separator, so 1234567 becomes 1,234,567
	 * in an English locale.
	 */
	public String getFormat(long data) {
		DecimalFormat df = new DecimalFormat("#,###");// 千分位格式化
		String m = df.format(data); // 返回的是String类型
		return m;
	}
}
