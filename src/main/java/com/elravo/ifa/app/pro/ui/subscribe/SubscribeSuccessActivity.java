/*
 * Shows the reservation-success screen and, for ordinary and quick reservations, counts down the
 * time left before the reservation expires. onCreate reads the intent extras, inflates one of
 * three ViewStub layouts and, for the two counting layouts, builds spanText with two-digit fields
 * at fixed offsets and posts countdownTask. On each tick, CountdownRunnable sends the current
 * remainingSeconds to CountdownHandler, which overwrites those same offsets through
 * replaceTimeText. Back, the button and the reminder clicks all end in buttonOnclick, which
 * returns to the product page; onDestroy drops any pending ticks.
 */
package com.elravo.ifa.app.pro.ui.subscribe;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.ui.MainActivity;
import com.elravo.king.framework.app.BaseHeadActivity;

public class SubscribeSuccessActivity extends BaseHeadActivity {

	TextView timeText;
	/**
	 * Seconds left on the countdown. onCreate sets it once from expireTime minus placeTime, and
	 * each tick lowers it by one until it reaches zero.
	 */
	int remainingSeconds = 0;
	/**
	 * Shared by onCreate and CountdownHandler. It stays null on the super-reservation layout, and
	 * replaceTimeText then does nothing.
	 */
	SpannableStringBuilder spanText;
	private TextView customerText;
	/**
	 * 主题红色
	 */
	private int mainColor = Color.rgb(209, 9, 38);
	/**
	 * Colors the time span of the super-reservation message; mainColor colors the countdown
	 * digits.
	 */
	private int accentColor = Color.rgb(236, 44, 44);
	private LinearLayout resultLayout;
	/**
	 * 客户姓名
	 */
	private String customerName = "";

	/**
	 * 预约标志（1：超级预约）
	 */
	private String reservationFlag = "0";
	/**
	 * 指定预约时间（超级预约下显示）
	 */
	private String timeDesc = "";

	/**
	 * "2" selects the quick layout, which shows minutes and seconds. It is checked before
	 * reservationFlag, so it wins over a super reservation, and CountdownHandler reads it on every
	 * tick.
	 */
	String collectType = "";

	/**
	 * 替换时间文本中指定区间的内容并刷新显示
	 */
	static void replaceTimeText(SubscribeSuccessActivity activity, int start, int end, String text) {
		// Replacing two characters with two keeps the later offsets in place. This holds while the
		// value stays below 100, since %02d pads but never truncates.
		if (activity.spanText != null) {
			activity.spanText.replace(start, end, text);
			activity.timeText.setText(activity.spanText);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeadTitle("预约成功");
		// With both header buttons hidden, the screen is left through the back key or the click
		// handlers, and each of these calls buttonOnclick.
		headLeftView.setVisibility(View.GONE);
		headRightView.setVisibility(View.GONE);
		Ifa.refreshStudio = true;
		// A missing or non-numeric extra lands in the catch. remainingSeconds then stays 0 and
		// customerName stays "", so the countdown shows zeros and stops after its first tick.
		try {
			collectType = getIntent().getStringExtra("collectType");
			reservationFlag = getIntent().getStringExtra("reservation_flag");
			//超级预约，显示固定文案，其他进行倒计时
			if ("1".equals(reservationFlag)) {
				timeDesc = getIntent().getStringExtra("timeDesc");
				setHeadSubtitle("超级预约成功");
			} else {
				setHeadSubtitle("预约成功");
				// The difference is treated as seconds, because the countdown takes one off per
				// second. The long difference is cast to int.
				remainingSeconds = (int) (Long.parseLong(getIntent().getStringExtra("expireTime"))-Long.parseLong(getIntent().getStringExtra("placeTime")));
				customerName = getIntent().getStringExtra("chooseCustomerName");
			}
		}catch (Exception e) {
			setHeadLeftText("预约成功");
			e.printStackTrace();
		}
		if ("2".equals(collectType)) {
			((ViewStub) findViewById(R.id.subscribe_success_massage_quick_bub_vs)).inflate();
			resultLayout = (LinearLayout) findViewById(R.id.subscribe_success_sfm_ll);
			timeText = (TextView) findViewById(R.id.subscribe_success_sfm_time_tv);
			customerText= (TextView) findViewById(R.id.subscribe_success_sfm_customer_tv);
			customerText.setText(
					String.format(
							getString(R.string.subscribe_success_customer_reminder),
							customerName));	//客户昵称显示
			resultLayout.setVisibility(View.VISIBLE);
			int customerTime = 0;
			int tempTime = 0;
			// Worked example: 125 seconds gives customerTime 5 and tempTime 2, then customerTime 5
			// + 120 = 125, so the fields read "02" and "05". Whole hours are dropped here, and the
			// handler's % 60 drops them too.
			customerTime = remainingSeconds%60;
			tempTime += remainingSeconds/60;
			customerTime += (tempTime%60)*60;
			final String timeString = String.format(
					getString(R.string.subscribe_success_time_reminder),
					String.format("%02d", tempTime%60),
					String.format("%02d", customerTime%60)
					);
			spanText = new SpannableStringBuilder(timeString);
			// The color and 1.9x size spans cover offsets 6–8 and 9–11. CountdownHandler rewrites
			// the same ranges on each tick, so the reminder string's digit fields must sit at
			// those offsets.
			spanText.setSpan(new ForegroundColorSpan(mainColor),
					6, 8,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spanText.setSpan(new RelativeSizeSpan(1.9f),
					6, 8,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			spanText.setSpan(new ForegroundColorSpan(mainColor),
					9, 11,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spanText.setSpan(new RelativeSizeSpan(1.9f),
					9, 11,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// timeText is reassigned here from the sfm time view to the quick countdown view.
			// replaceTimeText shows spanText in whichever view was assigned last.
			timeText = (TextView) findViewById(R.id.subscribe_success_quick_customer_time);
			timeText.setText(spanText);
			// Posting at once shows the starting value immediately; each later tick follows one
			// second after the one before.
			handler.post(countdownTask);
		} else if("1".equals(reservationFlag)){
			((ViewStub) findViewById(R.id.subscribe_success_massage_super_bub_vs)).inflate();
			resultLayout = (LinearLayout) findViewById(R.id.subscribe_success_sfm_ll);
			timeText = (TextView) findViewById(R.id.subscribe_success_sfm_time_tv);
			resultLayout.setVisibility(View.VISIBLE);
			final String timeString = String.format(
					getString(R.string.subscribe_super_success_time_reminder),
					timeDesc
					);
			SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(timeString);
			// Colors the text between the first "在" and the first "内" in the formatted message.
			mSpannableStringBuilder.setSpan(
					new ForegroundColorSpan(accentColor),
					timeString.indexOf("在") + 1, timeString.indexOf("内" ), 
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			timeText.setText(mSpannableStringBuilder);
			resultLayout.setOnClickListener(new ReservationClickListener2(this));
			
		}else {
			((ViewStub) findViewById(R.id.subscribe_success_massage_bub_vs)).inflate();
			resultLayout = (LinearLayout) findViewById(R.id.subscribe_success_sfm_ll);
			resultLayout.setVisibility(View.VISIBLE);
			int customerTime = 0;
			int tempTime = 0;
			customerTime = remainingSeconds % 60;
			tempTime += remainingSeconds / 60;
			customerTime += (tempTime % 60) * 60;
			// This layout keeps whole hours. For 3725 seconds, tempTime is 62, so the fields at
			// offsets 6–8, 9–11 and 12–14 read "01", "02" and "05".
			final String timeString = String.format(
					getString(R.string.subscribe_success_time_reminder_has_bag),
					String.format("%02d", tempTime / 60),
					String.format("%02d", tempTime % 60),
					String.format("%02d", customerTime % 60));
			spanText = new SpannableStringBuilder(timeString);
			spanText.setSpan(new ForegroundColorSpan(mainColor),
					6, 8,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spanText.setSpan(new RelativeSizeSpan(1.9f),
					6, 8,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			spanText.setSpan(new ForegroundColorSpan(mainColor),
					9, 11, 
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spanText.setSpan(new RelativeSizeSpan(1.9f),
					9, 11, 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			spanText.setSpan(new ForegroundColorSpan(mainColor),
					12, 14, 
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spanText.setSpan(new RelativeSizeSpan(1.9f),
					12, 14,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			final String customerReminder = String.format(
					getString(R.string.subscribe_success_customer_reminder_has_bag), customerName);
			timeText = (TextView) findViewById(R.id.subscribe_success_quick_customer_time);
			timeText.setText(spanText);
			customerText = (TextView) findViewById(R.id.subscribe_success_sfm_customer_tv);
			customerText.setText(customerReminder);
			handler.post(countdownTask);
			resultLayout.setOnClickListener(new CustomerClickListener(this));
		}
	}

	/**
	 * Field initializers run before onCreate, so both objects already exist when onCreate posts
	 * the task.
	 */
	Runnable countdownTask = new CountdownRunnable(this);
	Handler handler = new CountdownHandler(this);

	/**
	 * Reopens MainActivity with pageFlag "product" and closes this screen. v is never read, so
	 * callers may pass null.
	 */
	public void buttonOnclick(View v){
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("pageFlag", "product");
		//清除目标页面之上的Activity
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:			
			// Back leads to the same navigation as the button. The event is still passed on to
			// super.onKeyUp afterwards.
			buttonOnclick(null);
			break;

		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending tick and message, so no countdown update runs after
		// the screen is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Each tick shows the seconds left and, while some remain, takes one off and comes back a
	 * second later.
	 */
	static final class CountdownRunnable implements Runnable {
		private final SubscribeSuccessActivity activity;

		CountdownRunnable(SubscribeSuccessActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// msg.what carries the seconds. At zero the value is shown once and no further tick is
			// posted.
			activity.handler.sendEmptyMessage(activity.remainingSeconds);
			if (activity.remainingSeconds > 0) {
				activity.remainingSeconds--;
				activity.handler.postDelayed(this, 1000);
			}
		}
	}

	/**
	 * Writes the seconds left (msg.what) into the countdown digits: minutes and seconds in the
	 * quick layout (collectType 2), hours, minutes and seconds in the other.
	 */
	static final class CountdownHandler extends Handler {
		private final SubscribeSuccessActivity activity;

		CountdownHandler(SubscribeSuccessActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			int seconds = msg.what;
			if ("2".equals(activity.collectType)) {
				// seconds / 60 % 60 drops whole hours, matching the quick layout's starting text.
				replaceTimeText(activity, 6, 8, String.format("%02d", seconds / 60 % 60));
				replaceTimeText(activity, 9, 11, String.format("%02d", seconds % 60));
			} else {
				replaceTimeText(activity, 6, 8, String.format("%02d", seconds / 3600));
				replaceTimeText(activity, 9, 11, String.format("%02d", seconds / 60 % 60));
				replaceTimeText(activity, 12, 14, String.format("%02d", seconds % 60));
			}
		}
	}

	/** The customer's reminder leads back to the products, as the button does. */
	static final class CustomerClickListener implements View.OnClickListener {
		private final SubscribeSuccessActivity activity;

		CustomerClickListener(SubscribeSuccessActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.buttonOnclick(v);
		}
	}

	/** The super reservation's message leads back to the products, as the button does. */
	static final class ReservationClickListener2 implements View.OnClickListener {
		private final SubscribeSuccessActivity activity;

		ReservationClickListener2(SubscribeSuccessActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.buttonOnclick(v);
		}
	}
}
