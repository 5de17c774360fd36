/*
 * A sample screen that adds a TipsView to tips_layout and wires the show, hide and set_txt buttons
 * to listener classes constructed with this activity.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.util.CommonUtil;

public class TipsSampleActivity extends Activity {

	private LinearLayout tips_layout;
	private Button show;
	private Button hide;
	private Button set_txt;
	TipsView tips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips_sample_view);
		tips_layout = (LinearLayout) findViewById(R.id.tips_layout);
		show = (Button) findViewById(R.id.show);
		hide = (Button) findViewById(R.id.hide);
		// The tip spans the full display width; its height is 30 dp.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = CommonUtil.dip2px(this, 30.0);
		// TipsView attaches TipsClickListener, built from this activity, to its tip area.
		tips = new TipsView(this, width, height, new TipsClickListener(this));
		tips_layout.addView(tips);
		show.setOnClickListener(new ShowTipsListener(this));
		hide.setOnClickListener(new HideTipsListener(this));
		set_txt = (Button) findViewById(R.id.set_txt);
		set_txt.setOnClickListener(new SetTipsTextListener(this));
	}

	/**
	 * tips and num are package-private, so classes in this package that receive this activity,
	 * such as its listeners, can read them.
	 */
	int num = 3;
}
