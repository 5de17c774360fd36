/*
 * Security menu whose two click handlers open either the login-password screen or the gesture
 * editor. The gesture editor is told whether to modify an existing gesture password or set one for
 * the first time.
 */
package com.elravo.ifa.app.pro.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elravo.ifa.app.pro.ui.account.ModifyLoginPasswordActivity;
import com.elravo.ifa.app.pro.ui.gesture.GestureEditActivity;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.SharedPreferencesUtil;

/**
 * 账户安全 (设置页进入): 修改登录密码, 设置或修改手势密码
 */
public class AccountSafeActivity extends BaseHeadActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("账户安全");
	}

	public void modifyLoginPasswordOnclick(View v) {
		startActivity(new Intent(this, ModifyLoginPasswordActivity.class));
	}

	public void gesturePasswordOnclick(View v) {
		Intent intent = new Intent(this, GestureEditActivity.class);
		// The mode is read from the stored setting on every tap, so once a gesture has been saved,
		// the next launch opens in modify mode.
		intent.putExtra(GestureEditActivity.INTENT_KEY_STATE, SharedPreferencesUtil.hasGesturePassword(this)
				? GestureEditActivity.INTENT_VALUE_STATE_MODIFY : GestureEditActivity.INTENT_VALUE_STATE_INITSET);
		startActivity(intent);
	}
}
