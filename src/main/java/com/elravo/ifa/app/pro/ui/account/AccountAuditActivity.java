/*
 * Shows the result of an application for the 100-day trial: either a rejection notice built from
 * the FaAuditModel in the intent, or a pending page whose button enforces a one-hour wait between
 * reminders. initViews reads the intent extras and the "AUDIT_SHARE" preferences, where SAVE_TIME
 * and CLICK_COUNT persist across launches. startCountdown and handleMessage then run the countdown
 * through delayed message 4000, and updateButtonState turns the click count and remaining time
 * into the status text and button state. Message 4001, posted by showAuditRejected, switches the
 * page to the rejection view. After the first resume, onResume also requests fresh account info
 * through GetFaInfoTask.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.FaAuditModel;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class AccountAuditActivity extends BaseHeadActivity {

	Button btnApplyFor100Days;
	/**
	 * Stays -1 when the intent has no extras, which shows the countdown page but stops onResume
	 * from correcting the countdown, because that needs 777; a missing "FLAG" extra reads as 777,
	 * and 778 selects the rejection page.
	 */
	int auditFlag = -1;
	FaAuditModel auditModel;
	com.elravo.king.framework.widget.CustomProgress progressDialog;

	private TextView tvStatus;
	private TextView tvAudit;
	private LinearLayout llForm;
	private String saved_phone;
	private boolean isFirstResume = false;
	/**
	 * Two-digit minute and second strings for the button label, filled by startCountdown and read
	 * by updateButtonState.
	 */
	private String min = "";
	private long mLastTime = 0;
	private String sec = "";
	private int highlightColor;
	private boolean hasDestroyed = false;

	public AccountAuditActivity() {
		highlightColor = Color.rgb(0xe9, 0x2f, 0x34);
	}

	/**
	 * True only on the pending page; it gates both the tick loop and the time correction in
	 * onResume.
	 */
	boolean isCountDown = false;
	/**
	 * Time in milliseconds of the last reminder, read from SAVE_TIME; -1 means none, so the
	 * elapsed time is huge and no countdown runs.
	 */
	long save_time = -1;
	private long current_time = -1;
	/**
	 * Remaining wait in milliseconds; a value of zero or less lets cases 1 and 2 of
	 * updateButtonState enable the button.
	 */
	long countdown_time = -1;
	int click_count = 0;
	SharedPreferences prefs;

	/**
	 * Posts the model as message 4001 so that the page change happens in handleMessage.
	 */
	static void showAuditRejected(AccountAuditActivity activity, Object obj) {
		activity.sendMessage(4001, obj);
	}

	/**
	 * Does nothing until initViews has opened prefs.
	 */
	static void putIntPref(AccountAuditActivity activity, String key, int value) {
		if (activity.prefs != null) {
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}

	static void putLongPref(AccountAuditActivity activity, String key, long value) {
		if (activity.prefs != null) {
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}

	/**
	 * Only changes the flag and leaves the views alone; afterwards onResume stops recomputing the
	 * countdown, because it checks for 777.
	 */
	static void markAuditRefused(AccountAuditActivity activity) {
		activity.auditFlag = 778;
	}

	@Override
	protected final void initViews() {
		super.initViews();

		// Opened first because the account reset below, the countdown setup and the static pref
		// helpers all read prefs.
		prefs = getSharedPreferences("AUDIT_SHARE", MODE_PRIVATE);

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			auditFlag = intent.getExtras().getInt("FLAG", 777);

			saved_phone = intent.getExtras().getString("saved_phone", "");
			auditModel = (FaAuditModel) intent.getExtras().getSerializable(
					"FAAUDITMODEL");
		}

		final String phone = SharedPreferencesUtil.getSharedPreferencesValue(getApplicationContext(),
				"saved_phone", "");
		// Acts only when the intent carried a phone: it is stored if none is saved yet, and if it
		// differs from the saved one the reminder state is cleared as well.
		if (!TextUtils.isEmpty(saved_phone)) {
			if (TextUtils.isEmpty(phone)) {
				SharedPreferencesUtil.setSharedPreferences(getApplicationContext(), "saved_phone",
						saved_phone);
			} else if (!saved_phone.equals(phone)) {
				SharedPreferencesUtil.setSharedPreferences(getApplicationContext(), "saved_phone",
						saved_phone);

				// A different account resets the reminder countdown and count
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong("SAVE_TIME", -1);
				editor.commit();
				editor.putInt("CLICK_COUNT", 0);
				editor.commit();
			}
		}

		btnApplyFor100Days = (Button) findViewById(R.id.btnApplyFor100Days);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		tvAudit = (TextView) findViewById(R.id.tvAudit);
		llForm = (LinearLayout) findViewById(R.id.llForm);

		// countdown_time is still -1 at this point, so counts 1 and 2 first show an enabled button
		// until the countdown branch below runs.
		click_count = prefs.getInt("CLICK_COUNT", 0);
		updateButtonState();

		// 申请100天体验
		btnApplyFor100Days.setOnClickListener(new UrgeAuditListener(this));

		if (auditFlag == 778) {
			// 显示审核页
			tvStatus.setText("");
			isCountDown = false;

			llForm.setVisibility(View.GONE);
			tvAudit.setVisibility(View.VISIBLE);
			btnApplyFor100Days.setText("重新提交申请");
			btnApplyFor100Days.setEnabled(true);
			// Depends on auditModel being present whenever the flag is 778; the last five
			// characters of the notice get the red highlight colour.
			SpannableString spannablestring = new SpannableString(
					"身份证尾号为" + auditModel.getIdCardNo() + "的"
							+ auditModel.getSalutationTitle() + "，因为（"
							+ auditModel.getAuditOpinion() + "），您的100天体验 申请已退回");
			spannablestring.setSpan(
					new ForegroundColorSpan(highlightColor),
					spannablestring.length() - 5, spannablestring.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			tvAudit.setText(spannablestring);
		} else {
			// 显示倒计时页
			isCountDown = true;

			save_time = prefs.getLong("SAVE_TIME", -1);
			current_time = System.currentTimeMillis();
			// For example, a reminder sent 20 minutes ago gives pass_time 1,200,000, so
			// countdown_time becomes 2,400,000 and the label starts at 40:00.
			long pass_time = current_time - save_time;
			if (pass_time >= 3600000L) {
				countdown_time = -1;
				updateButtonState();
			} else {
				countdown_time = 3600000L - pass_time;
				startCountdown();
			}

		}

	}

	final void startCountdown() {
		// Each call schedules the next one-second tick while time remains; once it runs out, any
		// pending tick is removed, which ends the loop.
		if (isCountDown) {
			if (countdown_time <= 0) {
				removeMessages(4000);
			} else {
				sendEmptyMessageDelayed(4000, 1000L);
			}

			try {
				// Both values are reduced to within one hour first. For example, 2,465,000 ms
				// gives 41 minutes and 5 seconds, shown as "41" and "05".
				long mins = countdown_time % 86400000L
						% 3600000L
						/ 60000L;
				long secs = countdown_time % 86400000L
						% 3600000L
						% 60000L
						/ 1000L;

				// A full hour reduces to 0 minutes and 0 seconds, so it is shown as "60" rather
				// than "00".
				if (countdown_time >= 3600000L && mins == 0
						&& secs == 0) {
					min = "60";
				} else if (mins < 10) {
					min = "0" + mins;

				} else {
					min = String.valueOf(mins);
				}

				if (secs < 10) {
					sec = "0" + secs;
				} else {
					sec = String.valueOf(secs);
				}
			} catch (Exception e) {
			}

			updateButtonState();
		}
	}

	private void updateButtonState() {
		// Counts above 3 behave like 3: the button stays disabled for good.
		if (click_count > 3) {
			tvStatus.setText(getString(R.string.account_count3));
			btnApplyFor100Days.setEnabled(false);
			btnApplyFor100Days.setText("舟舟正马不停蹄地审核中");
			return;
		}

		switch (click_count) {
		// Count 0 leaves the status text and button as the layout or the caller set them.
		case 0:
			break;
		case 1:
			tvStatus.setText(getString(R.string.account_count1));
			if (countdown_time > 0) {
				btnApplyFor100Days.setEnabled(false);
				btnApplyFor100Days.setText("提醒舟舟，加快审核" + "(" + min + "分" + sec
						+ "秒)");
			} else {
				btnApplyFor100Days.setEnabled(true);
				btnApplyFor100Days.setText("提醒舟舟，加快审核");
			}
			break;
		case 2:
			tvStatus.setText(getString(R.string.account_count2));
			if (countdown_time > 0) {
				btnApplyFor100Days.setEnabled(false);
				btnApplyFor100Days.setText("提醒舟舟，加快审核" + "(" + min + "分" + sec
						+ "秒)");
			} else {
				btnApplyFor100Days.setEnabled(true);
				btnApplyFor100Days.setText("提醒舟舟，加快审核");
			}
			break;
		case 3:
			tvStatus.setText(getString(R.string.account_count3));
			btnApplyFor100Days.setEnabled(false);
			btnApplyFor100Days.setText("舟舟正马不停蹄地审核中");
			break;
		default:
			break;
		}
	}

	@Override
	protected final void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Messages that arrive after onDestroy are dropped so that released views are not touched.
		if (hasDestroyed) {
			return;
		}

		switch (msg.what) {
		case 4000:
			if (isCountDown) {
				// Subtracts one second and calls startCountdown again, which posts the next tick;
				// this keeps the loop going.
				countdown_time = countdown_time
						- 1000L;
				startCountdown();
			}
			break;
		case 4001:
			tvStatus.setText("");
			llForm.setVisibility(View.GONE);
			tvAudit.setVisibility(View.VISIBLE);
			btnApplyFor100Days.setText("重新提交申请");
			btnApplyFor100Days.setEnabled(true);

			// Without a model the page still switches to the rejection view, but tvAudit keeps its
			// previous text.
			if (msg.obj != null) {
				FaAuditModel model = (FaAuditModel) msg.obj;
				SpannableString spannablestring = new SpannableString(
						"身份证尾号为" + model.getIdCardNo() + "的"
								+ model.getSalutationTitle() + "，因为（"
								+ model.getAuditOpinion() + "），您的100天体验 申请已退回");
				spannablestring.setSpan(new ForegroundColorSpan(
						highlightColor), spannablestring.length() - 5,
						spannablestring.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				tvAudit.setText(spannablestring);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHeadTitle("100天体验申请结果");
		setPageName("申请100天体验");
		// The default head buttons are hidden, and the right slot is then reused for switching
		// account.
		headLeftView.setVisibility(View.GONE);
		headRightView.setVisibility(View.GONE);

		setHeadRightButton("切换账号", new SwitchAccountListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hasDestroyed = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// After time spent in the background, countdown_time is reset from the wall clock; the
		// tick already scheduled carries on from the corrected value, but no new tick is started
		// here.
		if (auditFlag == 777) {
			if (isCountDown) {
				save_time = prefs.getLong("SAVE_TIME", -1);
				current_time = System.currentTimeMillis();
				long pass_time = current_time - save_time;
				if (pass_time >= 3600000L) {
					countdown_time = -1;
					updateButtonState();
				} else {
					countdown_time = 3600000L - pass_time;
				}
			}
		}

		// The first resume follows initViews and is skipped; later resumes reload the account info
		// while its auditing status is "0".
		if (isFirstResume) {
			// Only an account whose auditing status is "0" is reloaded, and the request is sent
			// with an empty parameter map.
			if (auditModel != null
					&& auditModel.getAuditingStatus().equals("0")) {
				// 初始化申请审核
				Map<String, String> values = new HashMap<String, String>();
				String tmpReqJson = JsonrpcUtil.getPostData("1",
						"fa.get_fa_info", values);
				doAsync(new GetFaInfoTask(AccountAuditActivity.this,
						AccountAuditActivity.this, tmpReqJson));

			}
		} else {
			isFirstResume = true;
		}
	}

}
