/*
 * Checks the drawn gesture against the stored gesture password and keeps the failure count in
 * shared preferences, so the count survives leaving and reopening this page. Success stamps
 * Ifa.lastGestureVerityTime, resets the count and closes the page. The fifth failure, or the
 * forget link, wipes the saved gesture and count before going to login. The other-account link
 * goes to login and keeps them.
 */
package com.elravo.ifa.app.pro.ui.gesture;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.util.SharedPreferencesUtil;
import com.elravo.king.framework.widget.gesture.GestureContentView;
import com.elravo.king.framework.widget.gesture.GestureDrawline;

import java.util.Date;

/**
 * 手势密码验证页面: 离开超过10分钟回来时由BaseActivity打开. 错误次数用完、忘记手势或
 * 换账号时回到登录页
 */
public class GestureVerifyActivity extends BaseActivity implements View.OnClickListener {

	/** 允许的错误次数 */
	public static final int MAX_ERROR_TIMES = 5;

	private TextView mTextTip;
	private GestureContentView mGestureContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An 11-character number keeps only its first three and last four characters, e.g.
		// 12345678901 becomes 123****8901; any other length is shown as stored.
		String phone = SharedPreferencesUtil.getLoginPhoneNumber(this);
		((TextView) findViewById(R.id.text_phone_number)).setText(phone.length() == 11
				? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
		mTextTip = (TextView) findViewById(R.id.text_tip);
		findViewById(R.id.text_forget_gesture).setOnClickListener(this);
		findViewById(R.id.text_other_account).setOnClickListener(this);

		mGestureContentView = new GestureContentView(getApplicationContext(), true,
				SharedPreferencesUtil.getGesturePassword(this), new GestureDrawline.GestureCallBack() {

					@Override
					public void onGestureCodeInput(String inputCode) {
					}

					@Override
					public void checkedSuccess() {
						Ifa.lastGestureVerityTime = new Date().getTime();
						// The count is reset before finish, so a later visit starts again with all
						// five tries.
						SharedPreferencesUtil.setGestureVerifyErrorTimes(GestureVerifyActivity.this, 0);
						mGestureContentView.clearDrawlineState(0L);
						finish();
					}

					@Override
					public void checkedFail() {
						// The stored count plus this failure is written back at once; with
						// MAX_ERROR_TIMES 5, the fourth failure shows one try left and the fifth
						// takes the login path.
						int times = SharedPreferencesUtil.getGestureVerifyErrorTimes(GestureVerifyActivity.this) + 1;
						SharedPreferencesUtil.setGestureVerifyErrorTimes(GestureVerifyActivity.this, times);
						if (times >= MAX_ERROR_TIMES) {
							doToast("手势密码错误次数过多，请重新登录");
							clearGestureAndLogin();
						} else {
							mTextTip.setTextColor(Color.RED);
							mTextTip.setText("密码错误，还可以再输入" + (MAX_ERROR_TIMES - times) + "次");
							mGestureContentView.clearDrawlineState(1300L);
						}
					}
				});
		mGestureContentView.setParentView((FrameLayout) findViewById(R.id.gesture_container));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.text_forget_gesture) {
			clearGestureAndLogin();
		} else if (v.getId() == R.id.text_other_account) {
			doGobackToLoginActivity();
		}
	}

	/**
	 * 清除本账号的手势密码与错误次数, 重新登录后可再设置
	 */
	private void clearGestureAndLogin() {
		SharedPreferencesUtil.setGesturePassword(this, "");
		SharedPreferencesUtil.setGestureVerifyErrorTimes(this, 0);
		doGobackToLoginActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 不验证不能回到应用
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes Back, so the page can be left only by a correct gesture or
			// one of the login paths.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The gesture view is recycled after the base class has torn the page down.
		mGestureContentView.recycle();
	}
}
