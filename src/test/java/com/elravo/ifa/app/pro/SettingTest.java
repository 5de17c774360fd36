package com.elravo.ifa.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.ui.setting.MyQRCodeActivity;
import com.elravo.ifa.app.pro.ui.setting.SuggestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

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

	@Test
	public void qrCardShowsTheAdvisorAndSaves() {
		login("13800138000", "abc12345");
		Activity qr = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), MyQRCodeActivity.class));
		TextView name = (TextView) qr.findViewById(R.id.name_view);
		AppRunner.waitFor(() -> "张三".equals(name.getText().toString()));
		assertEquals("华夏理财", ((TextView) qr.findViewById(R.id.company)).getText().toString());
		ImageView code = (ImageView) qr.findViewById(R.id.qrcode_view);
		AppRunner.waitFor(() -> code.getDrawable() != null);

		qr.findViewById(R.id.save_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.save_qrcode_btn).performClick();
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("已保存到"));
		assertTrue(new File(toast.substring(4)).length() > 0);
		assertEquals(View.VISIBLE, qr.findViewById(R.id.saved_tip_view).getVisibility());
	}
}
