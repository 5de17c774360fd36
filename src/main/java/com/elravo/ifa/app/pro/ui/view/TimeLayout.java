/*
 * A five-stage timeline built from an inflated layout. The two-argument constructor, which
 * LayoutInflater uses when this view appears in XML, inflates compoent_time_line into this view.
 * It caches each stage's top text, icon, connecting lines, bottom container and bottom text. The
 * other two constructors inflate nothing, so those fields stay null. initDate fills the view from
 * a list of CycleModel, and getFormat formats a long with thousands grouping.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.CycleModel;

import java.text.DecimalFormat;
import java.util.List;

public class TimeLayout extends LinearLayout {

	private Context mContext;
	/**
	 * The first stage has a single line view, looked up by the id message_right_line.
	 */
	private TextView time_first_up;
	private ImageView time_first_icon;
	private View time_first_line;
	private RelativeLayout time_first_bottom;
	private TextView time_first_bottomtext;
	/**
	 * The second to fourth stages each have a left and a right line.
	 */
	private TextView time_second_up;
	private ImageView time_second_icon;
	private View time_second_lineleft;
	private View time_second_lineright;
	private RelativeLayout time_second_bottom;
	private TextView time_second_bottomtext;
	private TextView time_third_up;
	private ImageView time_third_icon;
	private View time_third_lineleft;
	private View time_third_lineright;
	private RelativeLayout time_third_bottom;
	private TextView time_third_bottomtext;
	private TextView time_four_up;
	private ImageView time_four_icon;
	private View time_four_lineleft;
	private View time_four_lineright;
	private RelativeLayout time_four_bottom;
	private TextView time_four_bottomtext;
	/**
	 * The fifth stage has only a left line.
	 */
	private TextView time_five_up;
	private ImageView time_five_icon;
	private View time_five_lineleft;
	private RelativeLayout time_five_bottom;
	private TextView time_five_bottomtext;

	public TimeLayout(Context context) {
		super(context);
		mContext = context;
	}

	@SuppressLint("NewApi")
	public TimeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's children to this LinearLayout, which
		// is why the findViewById calls below can find them.
		mLayoutInflater.inflate(R.layout.compoent_time_line, this);
		mContext = context;
		//第一个
		time_first_up = (TextView) findViewById(R.id.time_first_up);
		time_first_icon = (ImageView) findViewById(R.id.time_first_icon);
		time_first_line = findViewById(R.id.message_right_line);
		time_first_bottom = (RelativeLayout) findViewById(R.id.time_first_bottom);
		time_first_bottomtext = (TextView) findViewById(R.id.time_first_bottomtext);
		//第二个
		time_second_up = (TextView) findViewById(R.id.time_second_up);
		time_second_icon = (ImageView) findViewById(R.id.time_second_icon);
		// The second stage's left and right lines come from the ids time_second_line2 and
		// time_second_line3.
		time_second_lineleft = findViewById(R.id.time_second_line2);
		time_second_lineright = findViewById(R.id.time_second_line3);
		time_second_bottom = (RelativeLayout) findViewById(R.id.time_second_bottom);
		time_second_bottomtext = (TextView) findViewById(R.id.time_second_bottomtext);
		//第三个
		time_third_up = (TextView) findViewById(R.id.time_third_up);
		time_third_icon = (ImageView) findViewById(R.id.time_third_icon);
		time_third_lineleft = findViewById(R.id.time_third_lineleft);
		time_third_lineright = findViewById(R.id.time_third_lineright);
		time_third_bottom = (RelativeLayout) findViewById(R.id.time_third_bottom);
		time_third_bottomtext = (TextView) findViewById(R.id.time_third_bottomtext);
		//第四个
		time_four_up = (TextView) findViewById(R.id.time_four_up);
		time_four_icon = (ImageView) findViewById(R.id.time_four_icon);
		time_four_lineleft = findViewById(R.id.time_four_lineleft);
		time_four_lineright = findViewById(R.id.time_four_lineright);
		time_four_bottom = (RelativeLayout) findViewById(R.id.time_four_bottom);
		time_four_bottomtext = (TextView) findViewById(R.id.time_four_bottomtext);
		//第五个
		time_five_up = (TextView) findViewById(R.id.time_five_up);
		time_five_icon = (ImageView) findViewById(R.id.time_five_icon);
		// The fifth stage's only line comes from the id time_five_line1.
		time_five_lineleft = findViewById(R.id.time_five_line1);
		time_five_bottom = (RelativeLayout)findViewById(R.id.time_five_bottom);
		time_five_bottomtext = (TextView) findViewById(R.id.time_five_bottomtext);
		
	}

	public TimeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	//后台传入的是long类型，转化为千分位格式
	public String getFormat(long mydata){
		// A new DecimalFormat on each call, using the default locale's grouping symbol; e.g.
		// 1234567 gives "1,234,567" where that symbol is a comma.
		DecimalFormat df = new DecimalFormat("#,###");
		return df.format(mydata);
	}
	
	//开始渲染布局，
	public void initDate(List<CycleModel> model){
		// Only the first stage's top text is set. The list must have at least one element, or
		// get(0) throws IndexOutOfBoundsException. On a view built by the one- or three-argument
		// constructor, time_first_up is null here and this throws NullPointerException.
		time_first_up.setText(model.get(0).getTop());
	}
}
