package com.elravo.ifa.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.elravo.ifa.app.pro.ui.share.ShareDialog;
import com.elravo.ifa.app.pro.ui.update.UpdateVersionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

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
}
