/*
 * Countdown text view that shows a number of remaining seconds as day, hour, minute and second
 * fields in coloured HTML. setTimes loads the seconds, and each run call subtracts one, clamps at
 * zero, redraws and posts itself again one second later. The caller starts it once, by posting it
 * or calling run.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 时间显示
 */
public class TimeTextView extends TextView implements Runnable {

    /**
     * Set to true by run and only read back through isRun.
     */
    private boolean run=false;
    private long[] times;
    private long distanceTime;//剩余秒数

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public long[] getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.distanceTime = times;
    }
    
    private void ComputeTime(){
        
        distanceTime--;
      
    }

    public static String dealTime(long timeSeconds){
    	
    	// Splits the seconds by successive division and remainder: 90061 gives 1 day, then 3661
    	// left gives 1 hour, then 61 gives 1 minute and 1 second.
    	long day = timeSeconds/(24*60*60);
    	timeSeconds = timeSeconds%(24*60*60);
    	long hour = timeSeconds/(60*60);
    	timeSeconds = timeSeconds%(60*60);
    	long min = timeSeconds/60;
    	timeSeconds = timeSeconds%60;
    	long sed = timeSeconds;
    	
    	String dayInfo = timeStrFormat(String.valueOf(day));
    	String hourInfo = timeStrFormat(String.valueOf(hour));
    	String minInfo = timeStrFormat(String.valueOf(min));
    	String sedInfo = timeStrFormat(String.valueOf(sed));
    	return format(dayInfo,hourInfo,minInfo,sedInfo);
		
	}
    
    private static String timeStrFormat(String timeStr){
    	switch (timeStr.length()) {
			case 1:
				timeStr = ""+timeStr;
				break;
			default:
				break;
		}
    	return timeStr;
    }

	public boolean isRun() {
		return run;
	}

	public void setRun(boolean run) {
		this.run = run;
	}
	
	@Override
	public void run() {
		run=true;
		ComputeTime();
		// Holds the display at zero once the count passes zero; the view still reposts itself
		// every second until removeCallbacks(this) cancels it.
		if(distanceTime<0){
			distanceTime = 0;
		}
		setText(Html.fromHtml(dealTime(distanceTime)));
		postDelayed(this, 1000);
	}
	
	/**
	 * Puts each number in one font colour and each unit label in a second colour, as markup for
	 * Html.fromHtml to render.
	 */
	public static String format(String day,String hour,String minute,String second){
		
		StringBuffer sb = new StringBuffer();
		sb.append("<font color='#1972f6'>");
		sb.append(day);
		sb.append("</font><font color='#999999'>天</font><font color='#1972f6'>");
		sb.append(hour);
		sb.append("</font><font color='#999999'>时</font><font color='#1972f6'>");
		sb.append(minute);
		sb.append("</font><font color='#999999'>分</font><font color='#1972f6'>");
		sb.append(second);
		sb.append("</font><font color='#999999'>秒</font>");
		
		
		return sb.toString();
	}

}
