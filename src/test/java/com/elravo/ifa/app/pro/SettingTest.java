package com.elravo.ifa.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elravo.ifa.app.pro.ui.setting.SuggestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.SettingCalls;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = AppRunner.server();
	}

	private Activity login(String phone, String password) {
		Activity login = AppRunner.next(AppRunner.launch());
		((EditText) login.findViewById(R.id.account_phone_number)).setText(phone);
		((EditText) login.findViewById(R.id.account_password)).setText(password);
		login.findViewById(R.id.account_login_btn).performClick();
		return AppRunner.next(login);
	}

	@Test
	public void suggestionIsSentAndHeld() {
		login("13800138000", "abc12345");
		Activity suggest = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), SuggestActivity.class));
		EditText input = (EditText) suggest.findViewById(R.id.input_suggest);
		assertFalse(suggest.findViewById(R.id.submit_btn).isEnabled());
		input.setText("   ");
		suggest.findViewById(R.id.submit_btn).performClick();
		AppRunner.waitFor(() -> "请输入您的建议".equals(ShadowToast.getTextOfLatestToast()));
		input.setText("希望增加产品对比");
		suggest.findViewById(R.id.submit_btn).performClick();
		AppRunner.waitFor(() -> SettingCalls.suggestions(server).contains("10001:希望增加产品对比"));
	}
}
