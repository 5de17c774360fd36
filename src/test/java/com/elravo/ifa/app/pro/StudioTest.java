package com.elravo.ifa.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.ui.setting.InputBankInfoActivity;
import com.elravo.ifa.app.pro.ui.share.ShareDialog;
import com.elravo.ifa.app.pro.ui.update.UpdateVersionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;
import stub.server.StudioCalls;

@RunWith(RobolectricTestRunner.class)
public class StudioTest {

	private StubServer server;
	private Activity main;

	@Before
	public void logIn() throws Exception {
		server = AppRunner.server();
		Activity login = AppRunner.next(AppRunner.launch());
		((EditText) login.findViewById(R.id.account_phone_number)).setText("13800138000");
		((EditText) login.findViewById(R.id.account_password)).setText("abc12345");
		login.findViewById(R.id.account_login_btn).performClick();
		main = AppRunner.next(login);
	}

	@Test
	public void shareWithNoWeChatSaysSo() {
		ShareDialog dialog = new ShareDialog(main, "https://x/app", "", "sms", "title", "content", "邀请", "通过微信邀请", "短信邀请", "复制链接");
		dialog.show();
		dialog.findViewById(R.id.share_wechat_btn).performClick();
		AppRunner.waitFor(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void updateDownloadsTheFile() {
		UpdateVersionDialog dialog = new UpdateVersionDialog(main, "有版本更新(1.1.0)", "msg", Constant.DOMAIN + "/download/ifa-pro-1.1.0.apk", false);
		dialog.show();
		dialog.findViewById(R.id.update_version_dialog_ok_btn).performClick();
		Intent[] view = new Intent[1];
		AppRunner.waitFor(() -> (view[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, view[0].getAction());
		assertEquals(65536, new java.io.File(view[0].getData().getPath()).length());
	}

	private static void waitForToast(String text) {
		AppRunner.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Picks a bank in the bank list that a tap on the bank row of InputBankInfoActivity opens. */
	private static void chooseBank(Activity input, int row) {
		input.findViewById(R.id.bankNameRelative).performClick();
		Intent open = shadowOf(input).peekNextStartedActivityForResult().intent;
		Activity banks = AppRunner.next(input);
		ListView list = (ListView) banks.findViewById(R.id.bankListView);
		AppRunner.waitFor(() -> list.getAdapter().getCount() > row);
		shadowOf(list).performItemClick(row);
		shadowOf(input).receiveResult(open, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
	}

	@Test
	public void newBankCardIsSent() {
		Activity input = AppRunner.start(new Intent(main, InputBankInfoActivity.class));
		chooseBank(input, 1);
		assertEquals("中国农业银行", ((TextView) input.findViewById(R.id.bankName)).getText().toString());
		((EditText) input.findViewById(R.id.cardNumner)).setText("6228480012345678901");
		((EditText) input.findViewById(R.id.cardAddr)).setText("北京朝阳支行");
		input.findViewById(R.id.nextstep_btn).performClick();

		waitForToast("银行卡已保存");
		assertTrue(input.isFinishing());
		assertEquals("6228480012345678901", StudioCalls.bankCard(server, "10001").optString("bankCardNo"));
		assertEquals("1002", StudioCalls.bankCard(server, "10001").optString("bankId"));
	}

	@Test
	public void bankCardFormIsCheckedBeforeSending() {
		Activity input = AppRunner.start(new Intent(main, InputBankInfoActivity.class));
		int calls = server.callCount("fa.bind_bank_card");
		input.findViewById(R.id.nextstep_btn).performClick();
		waitForToast("请选择开户银行");
		chooseBank(input, 0);
		((EditText) input.findViewById(R.id.cardNumner)).setText("62284800");
		input.findViewById(R.id.nextstep_btn).performClick();
		waitForToast("请输入正确的银行卡号");
		assertEquals(calls, server.callCount("fa.bind_bank_card"));
	}
}
