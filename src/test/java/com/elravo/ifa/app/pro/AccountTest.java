package com.elravo.ifa.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.ui.MainActivity;
import com.elravo.ifa.app.pro.model.FaAuditModel;
import com.elravo.ifa.app.pro.ui.account.AccountAuditActivity;
import com.elravo.ifa.app.pro.ui.account.ApplyTasteActivity;
import com.elravo.ifa.app.pro.ui.account.BusinessCardActivity;
import com.elravo.ifa.app.pro.ui.account.IdentityVerifyActivity;
import com.elravo.ifa.app.pro.ui.account.LoginIndexActivity;
import com.elravo.ifa.app.pro.ui.account.OrganizationCodeInputActivity;
import com.elravo.ifa.app.pro.ui.account.OrganizationSuccessActivity;
import com.elravo.ifa.app.pro.ui.setting.AccountSafeActivity;
import com.elravo.ifa.app.pro.ui.share.ShareDialog;
import com.elravo.king.framework.widget.CustomConfirmDialog;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.AccountCalls;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private StubServer server;
	private Activity login;

	@Before
	public void startApp() throws Exception {
		server = AppRunner.server();
		login = AppRunner.next(AppRunner.launch());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void toast(String text) {
		AppRunner.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** From the login screen's link: the phone gets its code, which is typed in. */
	private Activity checkPhone(int link, String phone, int getCode, int next) {
		login.findViewById(link).performClick();
		Activity a = AppRunner.next(login);
		type(a, R.id.account_phone_number, phone);
		a.findViewById(getCode).performClick();
		// The code is typed once the app has the answer, which holds the session the code is kept in.
		toast("验证码已发送到您手机");
		AppRunner.waitFor(() -> AccountCalls.phoneCode(server, phone) != null);
		type(a, R.id.account_verification_code, AccountCalls.phoneCode(server, phone));
		a.findViewById(next).performClick();
		return a;
	}

	private Activity register(String phone, String password) {
		Activity b = AppRunner.next(checkPhone(R.id.account_register_now, phone, R.id.account_obtain_code, R.id.account_next));
		type(b, R.id.account_password, password);
		type(b, R.id.account_password_again, password);
		// The agreement opens from its link.
		TextView link = (TextView) b.findViewById(R.id.register_ifa);
		ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class);
		spans[1].onClick(link);
		Activity web = AppRunner.next(b);
		assertEquals("财富方舟平台理财师注册协议", ((TextView) web.findViewById(R.id.common_head_title)).getText().toString());
		assertEquals(H5URL.WENOAH_PLANNER_REGISTER, shadowOf((WebView) web.findViewById(R.id.common_webview)).getLastLoadedUrl());
		b.findViewById(R.id.account_next).performClick();
		return AppRunner.next(b);
	}

	/** The login screen as the app opens it after logging out. */
	private Activity logIn(String phone, String password) throws Exception {
		AppRunner.server();
		login = AppRunner.start(new Intent(login, LoginIndexActivity.class));
		type(login, R.id.account_phone_number, phone);
		type(login, R.id.account_password, password);
		login.findViewById(R.id.account_login_btn).performClick();
		return login;
	}

	@Test
	public void registeredPhoneLogsIn() throws Exception {
		assertTrue(register("13512345678", "new12345") instanceof IdentityVerifyActivity);
		assertTrue(AppRunner.next(logIn("13512345678", "new12345")) instanceof MainActivity);
	}

	/** A new phone registered and identified: the organisation-code screen. */
	private Activity identify(String phone, String idNumber) {
		Activity identity = register(phone, "org12345");
		type(identity, R.id.account_name, "王五");
		type(identity, R.id.account_id_number, idNumber);
		identity.findViewById(R.id.account_next).performClick();
		return AppRunner.next(identity);
	}

	@Test
	public void identityAndOrganisationCodeCompleteRegistration() throws Exception {
		Activity code = identify("13522223333", "11010519491231002x");
		assertTrue(code instanceof OrganizationCodeInputActivity);
		type(code, R.id.organization_code, "HX2024");
		code.findViewById(R.id.account_next).performClick();
		assertTrue(AppRunner.next(code) instanceof MainActivity);

		JSONObject account = AccountCalls.account(server, "13522223333");
		assertEquals("王五", account.getString("realName"));
		assertEquals("11010519491231002X", account.getString("idCardNo"));
		assertEquals("华夏理财", account.getString("company"));
	}

	@Test
	public void hundredDaysApplicationUploadsThreePhotosAndIsKept() throws Exception {
		Activity code = identify("13566667777", "110105198001011238");
		TextView link = (TextView) code.findViewById(R.id.apply_100);
		((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
		Activity taste = AppRunner.next(code);
		assertEquals("申请100天体验", ((TextView) taste.findViewById(R.id.common_head_title)).getText().toString());

		Button submit = (Button) taste.findViewById(R.id.btn_submit_30days);
		for (int id : new int[] { R.id.iv_business_card, R.id.iv_handheld_id_card, R.id.iv_hold_id_card }) {
			assertFalse(submit.isEnabled());
			ImageView photo = (ImageView) taste.findViewById(id);
			photo.performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_pick).performClick();
			Intent pick = shadowOf(taste).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			shadowOf(taste).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("res/drawable/icon.png"))));
			AppRunner.waitFor(() -> photo.getDrawable() != null);
		}
		assertEquals("提交", submit.getText().toString());
		submit.performClick();
		AppRunner.waitFor(taste::isFinishing);

		JSONObject account = AccountCalls.account(server, "13566667777");
		assertEquals("0", account.getString("auditingStatus"));
		assertTrue(account.getString("idCardImgFull").endsWith(".jpg"));
	}

	@Test
	public void organisationApplyAndSuccessScreens() throws Exception {
		Activity code = identify("13588889999", "310101199002024563");
		TextView link = (TextView) code.findViewById(R.id.org_enter);
		((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
		Activity apply = AppRunner.next(code);
		TextView phone = (TextView) apply.findViewById(R.id.org_phone);
		assertEquals("机构服务专线:400-123-4567", phone.getText().toString());
		((Spanned) phone.getText()).getSpans(0, phone.length(), ClickableSpan.class)[0].onClick(phone);
		assertEquals("tel:4001234567", shadowOf(apply).getNextStartedActivity().getDataString());

		// MyOrganizationNoExistActivity opens it with the organisation's name.
		Activity success = AppRunner.start(new Intent(login, OrganizationSuccessActivity.class).putExtra("company_name", "华夏理财"));
		assertEquals("华夏理财", ((TextView) success.findViewById(R.id.company_name)).getText().toString());
		success.findViewById(R.id.account_next).performClick();
		assertTrue(AppRunner.next(success) instanceof LoginIndexActivity);
	}

	@Test
	public void accountAuditUrgesAndShowsAReturnedApplication() throws Exception {
		AppRunner.next(logIn("13700000001", "aud12345"));
		FaAuditModel model = new FaAuditModel();
		model.setAuditingStatus("0");
		model.setIdCardNo("1233");
		model.setSalutationTitle("先生");
		ActivityController<AccountAuditActivity> audit = Robolectric.buildActivity(AccountAuditActivity.class,
				new Intent(login, AccountAuditActivity.class).putExtra("FLAG", 777).putExtra("saved_phone", "13700000001")
						.putExtra("FAAUDITMODEL", model)).setup();
		Button button = (Button) audit.get().findViewById(R.id.btnApplyFor100Days);
		button.performClick();
		assertEquals(login.getString(R.string.account_count1), ((TextView) audit.get().findViewById(R.id.tvStatus)).getText().toString());
		assertEquals("提醒舟舟，加快审核(60分00秒)", button.getText().toString());
		assertFalse(button.isEnabled());

		// Coming back to it, the server's answer shows the application returned.
		audit.pause().resume();
		AppRunner.waitFor(() -> "重新提交申请".equals(button.getText().toString()));
		assertTrue(((TextView) audit.get().findViewById(R.id.tvAudit)).getText().toString().contains("因为（名片照片不清晰）"));
		button.performClick();
		Activity taste = AppRunner.next(audit.get());
		assertTrue(taste instanceof ApplyTasteActivity);
		assertEquals("身份证尾号为110101198503031233的先生", ((TextView) taste.findViewById(R.id.tv_30days_success_tips)).getText().toString());
	}

	@Test
	public void businessCardShowsTheAdvisorAndShares() throws Exception {
		AppRunner.next(logIn("13800138000", "abc12345"));
		Activity card = AppRunner.start(new Intent(login, BusinessCardActivity.class));
		TextView phone = (TextView) card.findViewById(R.id.tvPhone);
		AppRunner.waitFor(() -> phone.length() > 0);
		assertEquals("电话：13800138000", phone.getText().toString());
		assertEquals("张三", ((TextView) card.findViewById(R.id.tvName)).getText().toString());
		assertEquals("理财师编号：ZS8000", ((TextView) card.findViewById(R.id.tvCode)).getText().toString());
		assertEquals("华夏理财", ((TextView) card.findViewById(R.id.tvCompany)).getText().toString());

		card.findViewById(R.id.btnShare).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof ShareDialog);
		assertEquals("分享名片", ((TextView) share.findViewById(R.id.share_title)).getText().toString());
	}

	@Test
	public void wrongIdNumberIsRefusedOnTheScreen() {
		Activity identity = register("13544445555", "idn12345");
		type(identity, R.id.account_name, "王五");
		type(identity, R.id.account_id_number, "110105194912310021");
		int calls = server.callCount("fa.id_card_verify");
		identity.findViewById(R.id.account_next).performClick();
		toast("身份证号不正确");
		assertEquals(calls, server.callCount("fa.id_card_verify"));
	}

	@Test
	public void resetPasswordLogsInWithTheNewOneOnly() throws Exception {
		register("13511112222", "old12345");
		startApp();
		Activity b = AppRunner.next(checkPhone(R.id.account_forget_password, "13511112222", R.id.account_get_code, R.id.next_btn));
		type(b, R.id.account_reset_password1, "new67890");
		type(b, R.id.account_reset_password2, "new67890");
		b.findViewById(R.id.ok_btn).performClick();
		assertTrue(AppRunner.next(b) instanceof MainActivity);

		logIn("13511112222", "old12345");
		toast("登录密码错误");
		AppRunner.waitFor(() -> server.captchaCode(Ifa.userSid) != null);
		type(login, R.id.account_validatecode, server.captchaCode(Ifa.userSid));
		type(login, R.id.account_password, "new67890");
		login.findViewById(R.id.account_login_btn).performClick();
		assertTrue(AppRunner.next(login) instanceof MainActivity);
	}

	@Test
	public void passwordIsChangedOnTheAccountSafetyScreen() throws Exception {
		register("13533334444", "old12345");
		AppRunner.next(logIn("13533334444", "old12345"));
		// SettingFragment opens it.
		Activity safe = AppRunner.start(new Intent(login, AccountSafeActivity.class));
		((ViewGroup) ((ViewGroup) safe.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
		Activity modify = AppRunner.next(safe);
		type(modify, R.id.account_login_password_old, "wrong123");
		type(modify, R.id.account_login_password_new1, "new12345");
		type(modify, R.id.account_login_password_new2, "new12345");
		modify.findViewById(R.id.ok_btn).performClick();
		toast("原登录密码不正确");
		assertEquals("", ((EditText) modify.findViewById(R.id.account_login_password_old)).getText().toString());
		assertEquals("old12345", AccountCalls.account(server, "13533334444").getString("password"));

		type(modify, R.id.account_login_password_old, "old12345");
		modify.findViewById(R.id.ok_btn).performClick();
		AppRunner.waitFor(modify::isFinishing);
		assertEquals("new12345", AccountCalls.account(server, "13533334444").getString("password"));
	}

	@Test
	public void mistypedCodeAndTakenPhoneStopRegistration() {
		login.findViewById(R.id.account_register_now).performClick();
		Activity a = AppRunner.next(login);
		type(a, R.id.account_phone_number, "13612345678");
		a.findViewById(R.id.account_obtain_code).performClick();
		toast("验证码已发送到您手机");
		AppRunner.waitFor(() -> AccountCalls.phoneCode(server, "13612345678") != null);
		type(a, R.id.account_verification_code, "000000".equals(AccountCalls.phoneCode(server, "13612345678")) ? "111111" : "000000");
		a.findViewById(R.id.account_next).performClick();
		toast("验证码错误");
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		// A registered phone is offered the login screen with its number.
		a = checkPhone(R.id.account_register_now, "13800138000", R.id.account_obtain_code, R.id.account_next);
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomConfirmDialog);
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertEquals("该手机号已注册，请直接登录", ((TextView) dlg.findViewById(R.id.common_alert_dialog_message_view)).getText().toString());
		dlg.findViewById(R.id.common_confirm_dialog_ok_btn).performClick();
		Activity back = AppRunner.next(a);
		assertTrue(back instanceof LoginIndexActivity);
		assertEquals("13800138000", ((EditText) back.findViewById(R.id.account_phone_number)).getText().toString().replace(" ", ""));
	}
}
