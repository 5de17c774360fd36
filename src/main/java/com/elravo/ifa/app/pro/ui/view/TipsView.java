/*
 * A tip bar that opens and collapses by changing its height in steps. showTips sets the text,
 * resets the height to 0 and posts a show task. hideTips sets the full height and posts a hide
 * task. doAnimShow and doAnimHide each change the height by per_height and post a follow-up task
 * every PER_TIME ms until the height reaches height or 0. isShow tracks the requested state, and
 * isShowd and isHided are set true when an animation ends. All posts go through the Handler
 * created in the constructor, so they run on that thread's Looper.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;

public class TipsView extends LinearLayout {

	private int num = 0;
	private String tipsString;
	private TextView tips_txt;
	private RelativeLayout tips_main;
	private int width;
	private int height;
	private Handler handler;
	private int per_height;
	private static int MAX_TIME = 50;
	private static int PER_TIME = 5;
	private int currentHeight = 0;
	private Context context;
	private boolean isShow = false;
	boolean isShowd = false;
	boolean isHided = false;
	private OnClickListener clickListener = null;

	public TipsView(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
		this.handler = new Handler();
		// Each animation takes ten steps, since MAX_TIME / PER_TIME = 10; e.g. height 90 gives
		// per_height 9. The division is integer, so any remainder is left to the final clamp.
		this.per_height = this.height / (MAX_TIME / PER_TIME);
		this.context = context;
		this.clickListener = null;
		init();
	}

	public TipsView(Context context, int width, int height, OnClickListener clickLis) {
		super(context);
		this.width = width;
		this.height = height;
		this.handler = new Handler();
		this.per_height = this.height / (MAX_TIME / PER_TIME);
		this.context = context;
		this.clickListener = clickLis;
		init();
	}

	private void init() {
		LayoutInflater.from(context).inflate(R.layout.tips_view, this, true);
		tips_main = (RelativeLayout) findViewById(R.id.tips_main);
		setTipsHeight(0);
		tips_txt = (TextView) findViewById(R.id.tips_txt);
		if (clickListener != null) {
			tips_main.setOnClickListener(clickListener);
		}
	}

	private void setTipsHeight(int height) {
		currentHeight = height;
		// The cast needs tips_main's params to be LinearLayout.LayoutParams, which holds when its
		// parent in tips_view is a LinearLayout; the width is always the constructor width.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tips_main.getLayoutParams();
		lp.width = width;
		lp.height = currentHeight;
		tips_main.setLayoutParams(lp);
	}

	final void doAnimShow() {
		currentHeight += per_height;
		// The last step snaps to height: with height 95 and per_height 9, ten steps reach 90, the
		// eleventh gives 99, and 95 is set.
		if (currentHeight >= height) {
			setTipsHeight(height);
			isShowd = true;
		} else {
			setTipsHeight(currentHeight);
			handler.postDelayed(new ShowAnimTask(this), PER_TIME);
		}
	}

	protected void doAnimHide() {
		currentHeight -= per_height;
		// Mirrors doAnimShow: it clamps at 0 and sets isHided.
		if (currentHeight <= 0) {
			setTipsHeight(0);
			isHided = true;
		} else {
			setTipsHeight(currentHeight);
			handler.postDelayed(new HideAnimTask(this), PER_TIME);
		}
	}

	public String getTipsString(int num) {
		// Also stores num as a side effect.
		this.num = num;
		String tips = "您的客户有 " + this.num;
		tips = tips + " 笔订单尚未支付";
		return tips;
	}

	public void hideTips() {
		// Does nothing unless shown, and always starts the collapse from full height, even if the
		// show animation is still running.
		if (isShow) {
			isShowd = true;
			isShow = false;
			isHided = false;
			currentHeight = height;
			setTipsHeight(currentHeight);
			handler.post(new HideTipsTask(this));
		}
	}

	public boolean isShow() {
		return isShow;
	}

	public void setText(String tips) {
		tipsString = tips;
		tips_txt = (TextView) findViewById(R.id.tips_txt);
		tips_txt.setText(tipsString);
	}

	public void setTipsNum(int iNum) {
		num = iNum;
		tipsString = getTipsString(num);
		tips_txt = (TextView) findViewById(R.id.tips_txt);
		tips_txt.setText(tipsString);
	}

	public synchronized void showTips(int num) {
		// While the tip is shown the whole call is ignored, including the new count; setTipsNum
		// changes the text without the animation.
		if (!isShow) {
			isHided = true;
			isShow = true;
			isShowd = false;
			this.num = num;
			tipsString = getTipsString(this.num);
			tips_txt = (TextView) findViewById(R.id.tips_txt);
			tips_txt.setText(tipsString);

			currentHeight = 0;
			setTipsHeight(0);
			handler.post(new ShowTipsTask(this));
		}
	}

	public synchronized void showTips(String tips) {
		// Unlike showTips(int), this replaces the text even when the tip is already shown; only
		// the animation is skipped.
		tipsString = tips;
		tips_txt = (TextView) findViewById(R.id.tips_txt);
		tips_txt.setText(tipsString);
		if (!isShow) {
			isHided = true;
			isShow = true;
			isShowd = false;
			currentHeight = 0;
			setTipsHeight(0);
			handler.post(new ShowTipsTextTask(this));
		}
	}
}
