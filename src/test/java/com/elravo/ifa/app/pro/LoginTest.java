/*
 * Drives the login screen through Robolectric against a StubServer: each test launches the app,
 * takes the screen that follows launch as the login activity, fills its phone and password fields
 * and clicks login. It then checks the next activity, the latest toast, saved preferences and the
 * server's call counts. A call count read before an action and compared after it shows that a
 * refusal happened on the screen, with no request sent.
 */
package com.elravo.ifa.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.elravo.ifa.app.pro.ui.MainActivity;
import com.elravo.ifa.app.pro.ui.account.ForgetLoginPasswordAActivity;
import com.elravo.ifa.app.pro.ui.account.LoginIndexActivity;
import com.elravo.ifa.app.pro.ui.account.RegisterAActivity;
import com.elravo.king.framework.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Shared with AppRunner; its callCount and captchaCode are read to see what reached the
	 * server.
	 */
	private StubServer server;
	private Activity login;

	@Before
	public void startApp() throws Exception {
		server = AppRunner.server();
		// launch() starts the app and next() returns the activity it starts, which every test here
		// treats as the login screen.
		login = AppRunner.next(AppRunner.launch());
	}

	/**
	 * Both fields are set before the click so the click handler reads the typed values; nothing
	 * here waits for the outcome.
	 */
	private void typeAndLogin(String phone, String password) {
		((EditText) login.findViewById(R.id.account_phone_number)).setText(phone);
		((EditText) login.findViewById(R.id.account_password)).setText(password);
		login.findViewById(R.id.account_login_btn).performClick();
	}

	private void waitForToast(String text) {
		// Only the latest toast is compared, so if that toast already has this text the wait ends
		// at once.
		AppRunner.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void newUserStartsAtLoginScreen() {
		assertTrue(login instanceof LoginIndexActivity);
		// The captcha panel starts hidden; the next test shows it appearing only after a failed
		// login.
		assertEquals(View.GONE, login.findViewById(R.id.account_input_validatecode_panel).getVisibility());
	}

	@Test
	public void goodLoginReachesMainScreenAndIsRemembered() {
		// The number is typed with spaces, and the saved value below shows them stripped: "138
		// 0013 8000" is stored as "13800138000".
		typeAndLogin("138 0013 8000", "abc12345");

		Activity main = AppRunner.next(login);
		assertTrue(main instanceof MainActivity);
		// The login screen finishes itself once the main screen starts, so it is not left
		// underneath.
		assertTrue(login.isFinishing());
		assertEquals("13800138000", SharedPreferencesUtil.getLoginPhoneNumber(login));
		assertTrue(SharedPreferencesUtil.hasSid(login));
	}

	@Test
	public void wrongPasswordShowsCaptchaAndTheTypedCodeIsSent() {
		typeAndLogin("13900139000", "wrong-one");

		waitForToast("登录密码错误");
		View panel = login.findViewById(R.id.account_input_validatecode_panel);
		ImageView captcha = (ImageView) login.findViewById(R.id.validateCodeButton);
		// The captcha image arrives asynchronously; waiting for it gives the identity check
		// further down a real drawable to compare.
		AppRunner.waitFor(() -> captcha.getDrawable() != null);
		assertEquals(View.VISIBLE, panel.getVisibility());

		// Once the panel shows, the code is required on the screen before any call.
		int calls = server.callCount("fa.login");
		typeAndLogin("13900139000", "xyz67890");
		waitForToast("请输入验证码");
		// An unchanged count shows the missing-code check refused the click before any request.
		assertEquals(calls, server.callCount("fa.login"));

		// A wrong code is refused by the server and a new image replaces the old one.
		Drawable old = captcha.getDrawable();
		((EditText) login.findViewById(R.id.account_validatecode)).setText("XXXX");
		login.findViewById(R.id.account_login_btn).performClick();
		waitForToast("图形验证码错误");
		// This compares object identity, so any new Drawable ends the wait, whatever image it
		// holds.
		AppRunner.waitFor(() -> captcha.getDrawable() != old);

		((EditText) login.findViewById(R.id.account_validatecode)).setText(server.captchaCode(Ifa.userSid));
		login.findViewById(R.id.account_login_btn).performClick();
		assertTrue(AppRunner.next(login) instanceof MainActivity);
	}

	@Test
	public void linksOpenRegistrationAndPasswordReset() {
		login.findViewById(R.id.account_register_now).performClick();
		// Each click's result is taken with next(login) before the next click, so each assertion
		// sees the screen that click started.
		assertTrue(AppRunner.next(login) instanceof RegisterAActivity);
		login.findViewById(R.id.account_forget_password).performClick();
		assertTrue(AppRunner.next(login) instanceof ForgetLoginPasswordAActivity);
	}

	@Test
	public void emptyOrMalformedPhoneIsRefusedWithoutACall() {
		int calls = server.callCount("fa.login");
		// An empty phone and a five-digit phone fail different checks, each with its own toast,
		// and neither sends a request.
		typeAndLogin("", "abc12345");
		waitForToast("请输入手机号");
		typeAndLogin("12345", "abc12345");
		waitForToast("手机号格式错误");
		assertEquals(calls, server.callCount("fa.login"));
	}
}
