/*
 * Robolectric tests that drive the settings tab against the StubServer that AppRunner provides.
 * Each test logs in through the real login screen with settingsTab, taps a row of the tab with
 * open, and reads the screen that the row started. Robolectric does not pass a started activity's
 * result back on its own, so screens that pick images or banks get their results by hand through
 * ShadowActivity. Background work is awaited with AppRunner.waitFor on a visible effect, such as a
 * toast, a drawable or a server record, rather than on a fixed delay.
 */
package com.elravo.ifa.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.model.InitUIModel;
import com.elravo.ifa.app.pro.ui.CommonWebActivity;
import com.elravo.ifa.app.pro.ui.account.OrganizationSuccessActivity;
import com.elravo.ifa.app.pro.ui.product.BigImageActivity;
import com.elravo.ifa.app.pro.ui.setting.AccountSafeActivity;
import com.elravo.ifa.app.pro.ui.setting.InputBankInfoActivity;
import com.elravo.ifa.app.pro.ui.setting.MyBankcardActivity;
import com.elravo.ifa.app.pro.ui.setting.MyBaseInfoActivity;
import com.elravo.ifa.app.pro.ui.setting.MyOrganizationExistActivity;
import com.elravo.ifa.app.pro.ui.setting.MyOrganizationNoExistActivity;
import com.elravo.ifa.app.pro.ui.setting.MyQRCodeActivity;
import com.elravo.ifa.app.pro.ui.setting.SettingCardOptActivity;
import com.elravo.ifa.app.pro.ui.setting.SettingMoreActivity;
import com.elravo.ifa.app.pro.ui.setting.SuggestActivity;
import com.elravo.ifa.app.pro.ui.update.UpdateVersionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.SettingCalls;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/** The records these tests change, put back around each test (the stand-in is shared). */
	private static final String[] RECORDS = { "accounts", "bankCards", "companyLinks", "suggestions", "avatars" };

	/**
	 * Set in startServer and used both to restore records and to read what the app sent, as the
	 * suggestion test does through SettingCalls.
	 */
	private StubServer server;
	/**
	 * The main screen that settingsTab reaches; it is null until that helper has run, so open()
	 * and every check on the tab must come after it.
	 */
	private Activity main;

	@Before
	public void startServer() throws Exception {
		server = AppRunner.server();
		// Restoring before the test as well as after lets it start from the stored records even
		// when another test class left them changed; StudioTest's own cleanup, for example, does
		// not restore bankCards.
		server.restore(RECORDS);
	}

	@After
	public void restore() throws Exception {
		server.restore(RECORDS);
	}

	/** Logs in, and opens the settings tab once the studio tab has loaded the advisor. */
	private void settingsTab(String phone, String password) {
		// The model held before login is kept only to compare by reference, so the wait below ends
		// once login has stored a new InitUIModel with the switches sent for this advisor.
		InitUIModel switches = Ifa.initUIInfo;
		// launch() yields the first screen, and next() yields the screen that it started, which is
		// the login screen here.
		Activity login = AppRunner.next(AppRunner.launch());
		((EditText) login.findViewById(R.id.account_phone_number)).setText(phone);
		((EditText) login.findViewById(R.id.account_password)).setText(password);
		login.findViewById(R.id.account_login_btn).performClick();
		main = AppRunner.next(login);
		// Without this wait the tab could be built before the advisor's data and the new switches
		// arrive, and its name, number and card rows would show empty or earlier values.
		AppRunner.waitFor(() -> Ifa.faInfo.realName != null && Ifa.initUIInfo != switches);
		main.findViewById(R.id.tab_four).performClick();
		// Running the main looper's queued work completes the tab switch, so the settings views
		// exist before any findViewById on them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks a row of the settings tab and returns the activity that the click started; it reads
	 * main, so settingsTab must run first.
	 */
	private Activity open(int row) {
		main.findViewById(row).performClick();
		return AppRunner.next(main);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Only the latest toast is compared, so the wait ends at once if an earlier step already left
	 * the same text as the latest toast.
	 */
	private static void waitForToast(String text) {
		AppRunner.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void settingsTabShowsTheAdvisor() {
		settingsTab("13800138000", "abc12345");
		assertEquals("张三", text(main, R.id.setting_myname));
		assertEquals("理财师编号：ZS8000", text(main, R.id.setting_mynumber));
		assertEquals("V1.0", text(main, R.id.setting_version_name_tev));
		// A card is not bound yet; an advisor of a company invites no one.
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_band).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.invite_customer_linear).getVisibility());
	}

	@Test
	public void profileUploadsANewAvatarAndShowsIt() throws Exception {
		settingsTab("13800138000", "abc12345");
		// The profile screen shows the advisor data that login stored: the phone is the login
		// number and the organization is the company's short name.
		Activity info = open(R.id.setting_myname_linear);
		assertTrue(info instanceof MyBaseInfoActivity);
		assertEquals("13800138000", text(info, R.id.my_phone));
		assertEquals("华夏理财", text(info, R.id.my_organization));
		ShadowActivity screen = shadowOf(info);

		// The picture is picked from the album, then cropped.
		info.findViewById(R.id.setting_myname_linear).performClick();
		// Item 1 of the photo dialog is the album choice; the test then plays both the album
		// screen and the crop screen itself.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The JPEG is written before the album result is sent, so the Uri handed back points at a
		// real file that the screen can pass on to cropping.
		File picked = new File(info.getCacheDir(), "picked.jpg");
		Bitmap photo = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// getNextStartedActivityForResult takes the pick request off the queue, so the next call
		// sees the crop request and not this one again.
		Intent pick = screen.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = screen.getNextStartedActivityForResult().intent;
		assertEquals(Uri.fromFile(picked), crop.getData());
		// The crop result carries the 180 by 180 bitmap under the data extra; the avatar URL wait
		// below shows that it reached the server.
		screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		// The avatar URL points at the server's resource for advisor 10001 only after the upload
		// has been answered, and the image view is loaded from it afterwards, hence two waits.
		AppRunner.waitFor(() -> Ifa.faInfo.avatar.contains("avatar?faId=10001"));
		ImageView head = (ImageView) info.findViewById(R.id.my_head_img);
		AppRunner.waitFor(() -> head.getDrawable() != null);

		head.performClick();
		Activity big = AppRunner.next(info);
		assertTrue(big instanceof BigImageActivity);
		// The big image screen gets the same avatar URL through the imageurl extra.
		assertTrue(big.getIntent().getStringExtra("imageurl").contains("/resource/avatar?faId=10001"));
	}

	@Test
	public void qrCardShowsTheAdvisorAndSaves() {
		settingsTab("13800138000", "abc12345");
		// Nothing in this version opens the QR card: it is started on its own.
		Activity qr = AppRunner.start(new Intent(main, MyQRCodeActivity.class));
		assertEquals("张三", text(qr, R.id.name_view));
		assertEquals("华夏理财", text(qr, R.id.company));
		ImageView code = (ImageView) qr.findViewById(R.id.qrcode_view);
		AppRunner.waitFor(() -> code.getDrawable() != null);
		// Waiting for a drawable alone would pass on any image, so the width check ties it to the
		// 240-pixel code.
		assertEquals(240, code.getDrawable().getIntrinsicWidth());

		qr.findViewById(R.id.save_layout).performClick();
		// The save button is in the dialog that the save row opens, so it is looked up through the
		// latest dialog and not through the activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.save_qrcode_btn).performClick();
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("已保存到"));
		// The toast is the four-character prefix 已保存到 followed by a file path, so substring(4)
		// yields the path; for 已保存到/x/qr.png it gives /x/qr.png, and a length above zero shows the
		// image was written.
		assertTrue(new File(toast.substring(4)).length() > 0);
		assertEquals(View.VISIBLE, qr.findViewById(R.id.saved_tip_view).getVisibility());
	}

	@Test
	public void newBankCardIsEnteredStoredAndShown() {
		settingsTab("13800138000", "abc12345");
		Activity card = open(R.id.my_bankcard_linear);
		assertTrue(card instanceof MyBankcardActivity);
		assertEquals(View.GONE, card.findViewById(R.id.bundLinear).getVisibility());
		card.findViewById(R.id.bankChooseLinear).performClick();
		Activity input = AppRunner.next(card);
		assertTrue(input instanceof InputBankInfoActivity);

		// The bank is chosen from the stand-in's table.
		input.findViewById(R.id.bankNameRelative).performClick();
		// The bank list is started by hand from the request intent, and its result is handed back
		// below, as Robolectric passes no results between activities itself.
		ShadowActivity.IntentForResult choose = shadowOf(input).getNextStartedActivityForResult();
		Activity banks = AppRunner.start(choose.intent);
		assertTrue(banks instanceof SettingCardOptActivity);
		ListView list = (ListView) banks.findViewById(R.id.bankListView);
		AppRunner.waitFor(() -> list.getCount() > 0);
		// Row 0 is the first bank in the server's list; a null view and a zero id are enough for
		// performItemClick to run the item listener.
		list.performItemClick(null, 0, 0);
		shadowOf(input).receiveResult(choose.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals("中国工商银行", text(input, R.id.bankName));

		// A card number the screen can't take is refused before any call.
		((EditText) input.findViewById(R.id.cardAddr)).setText("上海分行营业部");
		((EditText) input.findViewById(R.id.cardNumner)).setText("6222 12");
		// 6222 12 holds only six digits, so the screen refuses it with a toast before anything is
		// sent.
		input.findViewById(R.id.nextstep_btn).performClick();
		waitForToast("请输入正确的银行卡号");
		((EditText) input.findViewById(R.id.cardNumner)).setText("6222 0210 0112 3456");
		input.findViewById(R.id.nextstep_btn).performClick();
		// The input screen finishes after the card is sent; waiting on that keeps the reopen below
		// from reading the card too early.
		AppRunner.waitFor(input::isFinishing);

		// Back on the tab, the card the stand-in keeps is shown.
		shadowOf(main).clearNextStartedActivities();
		// The clear just above empties the main screen's queue of started activities, so open()
		// returns the new card screen and not one started earlier.
		Activity shown = open(R.id.my_bankcard_linear);
		assertEquals(View.VISIBLE, shown.findViewById(R.id.bundLinear).getVisibility());
		// The number typed as 6222 0210 0112 3456 comes back as 6222021001123456: the spaces are
		// dropped and 16 digits are kept.
		assertEquals("6222021001123456", text(shown, R.id.cardNumner));
		assertEquals("中国工商银行", text(shown, R.id.bankName));
		assertEquals("上海分行营业部", text(shown, R.id.cardAddr));
	}

	@Test
	public void companyIsLinkedByItsCodeAndAnUnknownCodeIsRefused() {
		// The second account is an advisor without a company, so the same invite row opens the
		// screen for linking one.
		settingsTab("13900139000", "xyz67890");
		Activity org = open(R.id.invite_customer_btn);
		assertTrue(org instanceof MyOrganizationNoExistActivity);
		View form = org.findViewById(R.id.my_org_no_exist);
		// The form is shown only once the screen has loaded the trial state, hence the wait before
		// reading valid_text.
		AppRunner.waitFor(() -> form.getVisibility() == View.VISIBLE);
		assertEquals("您的试用期还剩余14天", text(org, R.id.valid_text));
		EditText code = (EditText) org.findViewById(R.id.organization_code);

		// NO2024 is a code the server does not know, so a toast comes back and no success screen
		// starts.
		code.setText("NO2024");
		org.findViewById(R.id.account_next).performClick();
		waitForToast("机构邀请码不存在");
		// HX2024 is the server's code for the company, so this attempt opens the success screen
		// with the company's full name.
		code.setText("HX2024");
		org.findViewById(R.id.account_next).performClick();
		Activity success = AppRunner.next(org);
		assertTrue(success instanceof OrganizationSuccessActivity);
		assertEquals("华夏理财服务有限公司", text(success, R.id.company_name));

		// The company is the advisor's from now on.
		Activity again = open(R.id.invite_customer_btn);
		// The same row now leads to a screen that fetches the linked company, so its title is
		// awaited rather than read at once.
		TextView company = (TextView) again.findViewById(R.id.title_company);
		AppRunner.waitFor(() -> "华夏理财服务有限公司".equals(company.getText().toString()));
		assertEquals("王经理", text(again, R.id.title_name));
	}

	@Test
	public void linkedCompanyScreenShowsTheCompanyItIsGiven() {
		// Nothing in this version opens it: it is started on its own, with the company's fields.
		Activity org = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), MyOrganizationExistActivity.class)
				.putExtra("companyName", "华夏理财服务有限公司").putExtra("contactName", "王经理").putExtra("mobilePhone", "13700137000"));
		// Each title field shows the intent extra of the matching name exactly as given.
		assertEquals("华夏理财服务有限公司", text(org, R.id.title_company));
		assertEquals("王经理", text(org, R.id.title_name));
		assertEquals("13700137000", text(org, R.id.title_phone));
	}

	@Test
	public void suggestionIsSentAndHeldAndAnEmptyOneIsRefused() {
		settingsTab("13800138000", "abc12345");
		Activity suggest = open(R.id.setting_suggest_btn);
		assertTrue(suggest instanceof SuggestActivity);
		EditText input = (EditText) suggest.findViewById(R.id.input_suggest);
		// The submit button starts disabled on an empty box; typing only spaces enables it, and
		// the screen itself then refuses the blank text.
		assertFalse(suggest.findViewById(R.id.submit_btn).isEnabled());
		input.setText("   ");
		suggest.findViewById(R.id.submit_btn).performClick();
		waitForToast("请输入您的建议");
		// SettingCalls.suggestions lists what the server received, so an empty list shows the
		// blank suggestion was never sent.
		assertTrue(SettingCalls.suggestions(server).isEmpty());

		input.setText("希望增加产品对比");
		suggest.findViewById(R.id.submit_btn).performClick();
		// The server keeps each suggestion as the advisor id 10001, a colon and the text.
		AppRunner.waitFor(() -> SettingCalls.suggestions(server).contains("10001:希望增加产品对比"));
	}

	@Test
	public void aboutUsHelpAndAccountSafetyOpen() {
		settingsTab("13800138000", "abc12345");
		Activity about = open(R.id.setting_aboutus_btn);
		assertTrue(about instanceof CommonWebActivity);
		assertEquals(H5URL.ABOUT_US, about.getIntent().getStringExtra("url"));
		// The help centre is the one for the advisor's type.
		assertEquals(H5URL.WENOAH_PLANNER_HELP_1, open(R.id.setting_helpcenter_btn).getIntent().getStringExtra("url"));
		// Each open() takes the newest activity that the main screen started, so the three rows
		// can be checked one after another.
		assertTrue(open(R.id.setting_security_btn) instanceof AccountSafeActivity);
	}

	@Test
	public void updateIsOfferedWhenTheServerHasANewerVersion() {
		settingsTab("13800138000", "abc12345");
		main.findViewById(R.id.setting_check_update_panel).performClick();
		// The mark and the dialog come together (the studio tab's own offer may be up already).
		AppRunner.waitFor(() -> main.findViewById(R.id.setting_check_update_new_tev).getVisibility() == View.VISIBLE);
		assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
		// 1.1.0 is the version name the server offers.
		assertEquals("有版本更新(1.1.0)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_version_dialog_head_tev)).getText().toString());
	}

	@Test
	public void moreScreenFindsNoUpdateWhenTheVersionIsCurrentAndOpensAboutUs() {
		Context app = RuntimeEnvironment.getApplication();
		// Setting the installed versionCode to 2 before login makes it equal to the update code
		// the server offers (StudioTest reads it back as 2), so the check finds nothing newer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		settingsTab("13800138000", "abc12345");
		// Nothing in this version opens the "more" screen: it is started on its own.
		Activity more = AppRunner.start(new Intent(main, SettingMoreActivity.class));
		more.findViewById(R.id.etc_check_update_layout).performClick();
		waitForToast("已经是最新版本");
		// When no update is found the badge stays INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, more.findViewById(R.id.etc_check_bagde).getVisibility());

		more.findViewById(R.id.etc_about_layout).performClick();
		// The about row here opens the same web screen and URL as the settings tab's about row.
		Activity about = AppRunner.next(more);
		assertTrue(about instanceof CommonWebActivity);
		assertEquals(H5URL.ABOUT_US, about.getIntent().getStringExtra("url"));
	}
}
