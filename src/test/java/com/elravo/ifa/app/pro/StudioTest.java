/*
 * Robolectric tests of the studio tab and the screens it opens: the advisor's figures,
 * commissions, orders, bank card entry, update offers and invitations. logIn goes through the real
 * login screen and returns the main screen once the studio figures are filled in; tests then tap
 * through the app against the StubServer. Paged lists are driven by touch drags from pull and
 * nextPage, and their data rows are counted with rows. Changed server records are restored after
 * each test, except bank cards, which the one test that changes them restores itself.
 */
package com.elravo.ifa.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.ui.MainActivity;
import com.elravo.ifa.app.pro.ui.setting.InputBankInfoActivity;
import com.elravo.ifa.app.pro.ui.setting.MyBaseInfoActivity;
import com.elravo.ifa.app.pro.ui.sell.SellManagementFragment;
import com.elravo.ifa.app.pro.ui.share.ShareDialog;
import com.elravo.ifa.app.pro.ui.studio.BonusDetailActivity;
import com.elravo.ifa.app.pro.ui.studio.BonusListActivity;
import com.elravo.ifa.app.pro.ui.studio.SellListActivity;
import com.elravo.ifa.app.pro.ui.update.UpdateVersionDialog;
import com.elravo.king.framework.util.SharedPreferencesUtil;
import com.elravo.king.framework.widget.CustomConfirmDialog;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshBase;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;
import stub.server.StudioCalls;

@RunWith(RobolectricTestRunner.class)
public class StudioTest {

	/**
	 * Used to restore records, to read call counts and to add records while the app is running.
	 */
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = AppRunner.server();
	}

	@After
	public void restore() throws Exception {
		// Only these records are put back after each test; bankCards is not among them.
		server.restore("accounts", "avatars", "commissions", "transactions");
	}

	/** Logs in and waits until the studio tab shows the advisor's figures. */
	private Activity logIn(String phone, String password) {
		Activity login = AppRunner.next(AppRunner.launch());
		((EditText) login.findViewById(R.id.account_phone_number)).setText(phone);
		((EditText) login.findViewById(R.id.account_password)).setText(password);
		login.findViewById(R.id.account_login_btn).performClick();
		Activity main = AppRunner.next(login);
		// An empty invest amount means the studio call has not yet been answered, so the wait ends
		// once the figures are shown.
		AppRunner.waitFor(() -> text(main, R.id.invest_amount_number_tev).length() > 0);
		return main;
	}

	/** Taps a tab of the main screen. */
	private static void tab(Activity main, int id) {
		main.findViewById(id).performClick();
		// Idling the main looper completes the tab switch before the caller looks up the tab's
		// views.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void waitForToast(String text) {
		AppRunner.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Drags a pull-to-refresh view down from its top (refresh) or up from its end (next page). */
	private static void pull(PullToRefreshBase<?> view, boolean fromEnd) {
		// All events share the down time t; moves come 10 ms apart, and the release comes at
		// t+200.
		long t = SystemClock.uptimeMillis();
		float y = 200;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten 40-pixel steps from y=200 end at 600 for a pull down or at -200 for a pull up,
			// far enough for the view to start refreshing, as nextPage asserts.
			y += fromEnd ? -40 : 40;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, y, 0));
	}

	/** Scrolls a pull-to-refresh list to its last row and pulls up for the next page. */
	private static void nextPage(PullToRefreshBase<ListView> view) {
		ListView list = view.getRefreshableView();
		// A pull up loads more only when the list is at its end, so the last row is selected and
		// the wait below makes sure that it is laid out.
		list.setSelection(list.getCount() - 1);
		AppRunner.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		pull(view, true);
		// REFRESHING right after the release shows the gesture was taken as a load; without this
		// check a missed gesture would only show up as a later timeout.
		assertEquals(PullToRefreshBase.State.REFRESHING, view.getState());
	}

	/** The list of a pager page, once the pager shows it. */
	@SuppressWarnings("unchecked")
	private static PullToRefreshBase<ListView> list(Activity activity, int id) {
		// Pager pages are created as they come into view, so the list id may not exist yet.
		AppRunner.waitFor(() -> activity.findViewById(id) != null);
		return (PullToRefreshBase<ListView>) activity.findViewById(id);
	}

	private static int rows(PullToRefreshBase<ListView> view) {
		// The adapter holds one row ahead of the data rows, which is why the first order is read
		// with getView(1) and item 1 is the first commission; an empty list gives 0.
		return view.getRefreshableView().getAdapter().getCount() - 1;
	}

	@Test
	public void studioTabShowsTheAdvisorsFiguresAndBindsThePushAlias() {
		// The flag is cleared first so that the final assertion proves this login set it.
		Constant.Jpush_SetAlias_Flag = false;
		Activity main = logIn("13800138000", "abc12345");
		// The orders paid (待成立, 存续中) of four customers, and the twelve unsettled commissions.
		assertEquals("2,800,000", text(main, R.id.invest_amount_number_tev));
		// 16,320.00 is the total of the twelve unsettled commissions, shown on the commission list
		// as 16320.00.
		assertEquals("16,320.00", text(main, R.id.bonus_to_pay_tev));
		assertEquals("2", text(main, R.id.order_1_tev));
		assertEquals("700,000", text(main, R.id.customer_3_tev));
		// The commission panel is awaited because it can appear after the figures above are
		// filled.
		AppRunner.waitFor(() -> main.findViewById(R.id.bonus_panel).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, main.findViewById(R.id.invite_customer_panel).getVisibility());
		assertEquals("张三", Ifa.faInfo.realName);
		assertTrue(Constant.Jpush_SetAlias_Flag);
	}

	@Test
	public void pullingTheStudioRefreshesItAfterTabSwitches() throws Exception {
		Activity main = logIn("13800138000", "abc12345");
		// 工作室, 设置, 工作室, 设置: the settings tab that came back still opens the profile.
		tab(main, R.id.tab_four);
		tab(main, R.id.tab_one);
		tab(main, R.id.tab_four);
		main.findViewById(R.id.setting_myname_linear).performClick();
		assertTrue(AppRunner.next(main) instanceof MyBaseInfoActivity);
		// Back on the studio that came back, a pull-down shows a new order waiting to be set up.
		tab(main, R.id.tab_one);
		// A new waiting transaction is added to advisor 10001's records while the app runs, so
		// only a fresh studio call can show it.
		StudioCalls.records(server, "transactions", "10001").put(new JSONObject()
				.put("transactionId", "T0213").put("type", "waiting").put("uid", "20006").put("quantityDesc", "500,000.00元"));
		// The count is taken before the pull, so the check below proves the pull made exactly one
		// fa.studio call.
		int calls = server.callCount("fa.studio");
		PullToRefreshBase<?> scroll = (PullToRefreshBase<?>) main.findViewById(R.id.studiofragment_pulltorefreshscrollview);
		pull(scroll, false);
		assertTrue(scroll.isRefreshing());
		AppRunner.waitFor(() -> !scroll.isRefreshing());
		assertEquals(calls + 1, server.callCount("fa.studio"));
		// The count of 4 includes the added T0213.
		assertEquals("4", text(main, R.id.order_2_tev));
	}

	@Test
	public void studioShowsANewCommissionAndTheUploadedAvatar() throws Exception {
		Activity main = logIn("13800138000", "abc12345");
		// The placeholder portrait's width is kept so the relaunch can tell when another image has
		// replaced it.
		int placeholder = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.portrait_img)).getDrawable()).getBitmap().getWidth();
		// A new avatar from the profile screen: picked from the album, then cropped.
		tab(main, R.id.tab_four);
		main.findViewById(R.id.setting_myname_linear).performClick();
		Activity info = AppRunner.next(main);
		info.findViewById(R.id.setting_myname_linear).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity screen = shadowOf(info);
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(info.getCacheDir(), "picked.jpg"))));
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888)));
		AppRunner.waitFor(() -> Ifa.faInfo.avatar.contains("avatar?faId=10001"));
		// The commission of 1000.00 is added after the upload, so the relaunch must fetch it:
		// 16,320.00 plus 1000.00 gives the 17,320.00 awaited below.
		StudioCalls.records(server, "commissions", "10001").put(new JSONObject().put("commissionId", "C0016").put("amount", "1000.00"));

		// A relaunch shows both.
		Activity again = AppRunner.start(new Intent(main, MainActivity.class));
		AppRunner.waitFor(() -> "17,320.00".equals(text(again, R.id.bonus_to_pay_tev)));
		ImageView portrait = (ImageView) again.findViewById(R.id.portrait_img);
		// The portrait counts as changed once its bitmap width differs from the placeholder's.
		AppRunner.waitFor(() -> ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth() != placeholder);
	}

	@Test
	public void anAdvisorWithoutCommissionsSeesNoCommissionPanel() {
		Activity main = logIn("13900139000", "xyz67890");
		// Waiting for this advisor's name makes sure faInfo no longer holds another account's data
		// before the panels are checked.
		AppRunner.waitFor(() -> "李四".equals(Ifa.faInfo.realName));
		assertEquals(View.GONE, main.findViewById(R.id.bonus_panel).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.invite_customer_panel).getVisibility());
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() {
		Activity main = logIn("13800138000", "abc12345");
		// The update dialog comes up on its own after login, with no tap.
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("有版本更新(1.1.0)", ((TextView) dialog.findViewById(R.id.update_version_dialog_head_tev)).getText().toString());
		// The offered version code is also stored in shared preferences, as 2.
		assertEquals("2", SharedPreferencesUtil.getUpdateVersionCode(main));

		dialog.findViewById(R.id.update_version_dialog_ok_btn).performClick();
		Intent[] install = new Intent[1];
		// A one-element array holds the intent because a lambda cannot assign a local variable;
		// the wait ends at the first activity that the main screen starts after the download.
		AppRunner.waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// 65536 bytes is the size of the package file that the server sends, so the saved file is
		// complete.
		assertEquals(65536, new File(install[0].getData().getPath()).length());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void currentVersionGetsNoUpdateDialog() {
		Activity main = logIn("13800138000", "abc12345");
		// Login shows exactly one update dialog; waiting for it first keeps it from being mistaken
		// for one shown by the relaunch.
		AppRunner.waitFor(() -> updateDialogs() == 1);

		PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(main.getPackageName());
		// Both the int field and the long version code are set to 2, so the app sees the same
		// version whichever one it reads.
		app.versionCode = 2;
		app.setLongVersionCode(2);
		int calls = server.callCount("etc.update_interface");
		AppRunner.start(new Intent(main, MainActivity.class));
		// A grown call count shows the relaunch asked for updates; the extra second of looper time
		// lets any dialog from that answer appear before counting.
		AppRunner.waitFor(() -> server.callCount("etc.update_interface") > calls);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(1, updateDialogs());
	}

	private static long updateDialogs() {
		// All dialogs shown so far are counted, not just the latest, so a second update dialog is
		// seen even if another dialog is on top.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdateVersionDialog).count();
	}

	@Test
	public void inviteSharesThroughWeChatAndWithoutWeChatSaysSo() {
		Activity main = logIn("13800138000", "abc12345");
		AppRunner.waitFor(() -> main.findViewById(R.id.invite_customer_panel).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.invite_customer_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ShareDialog);
		assertEquals("通过微信邀请", ((TextView) dialog.findViewById(R.id.share_tip_1)).getText().toString());

		// No WeChat package is installed in this test, so sharing ends in a toast and the dialog
		// closes.
		dialog.findViewById(R.id.share_wechat_btn).performClick();
		waitForToast("您还没有安装微信");
		assertFalse(dialog.isShowing());
	}

	@Test
	public void commissionsShowBothListsAndPageOn() {
		Activity main = logIn("13800138000", "abc12345");
		main.findViewById(R.id.bonus_to_pay_btn).performClick();
		Activity bonus = AppRunner.next(main);
		assertTrue(bonus instanceof BonusListActivity);
		@SuppressWarnings("unchecked")
		PullToRefreshBase<ListView> stay = (PullToRefreshBase<ListView>) bonus.findViewById(R.id.bonus_list_stay);
		@SuppressWarnings("unchecked")
		PullToRefreshBase<ListView> end = (PullToRefreshBase<ListView>) bonus.findViewById(R.id.bonus_list_end);
		AppRunner.waitFor(() -> rows(stay) > 0);
		// The unsettled list is page 0 of the pager.
		assertEquals(0, ((ViewPager) bonus.findViewById(R.id.container)).getCurrentItem());
		// The first page of the twelve unsettled commissions, and all three settled ones.
		assertEquals(10, rows(stay));
		// Commissions come ten to a page: the first page holds 10 of the twelve unsettled ones,
		// and all three settled ones fit on one page.
		assertEquals(3, rows(end));
		assertEquals("预计：16320.00(不含管理费)", text(bonus, R.id.bonus_num_stay));
		assertEquals(View.VISIBLE, bonus.findViewById(R.id.bonus_banner).getVisibility());
		assertEquals(PullToRefreshBase.Mode.BOTH, stay.getMode());
		// BOTH allows a pull up for more, so the unsettled list has a page left, while the
		// complete settled list only allows pulling down.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, end.getMode());

		// Without the network a pull-up fails; the next one still brings the second page.
		String domain = Constant.DOMAIN;
		// Port 1 on localhost refuses connections, so the pull-up request fails; the domain is put
		// back only after the list leaves REFRESHING, or the request might reach the server.
		Constant.DOMAIN = "https://localhost:1/";
		nextPage(stay);
		AppRunner.waitFor(() -> stay.getState() != PullToRefreshBase.State.REFRESHING);
		Constant.DOMAIN = domain;
		// This attempt must again bring page two, so the failed one must not have moved the page
		// on: 10 rows plus the last 2 give 12.
		nextPage(stay);
		// The last page is in: only pulling down is left.
		AppRunner.waitFor(() -> rows(stay) == 12 && stay.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Test
	public void aCommissionOpensItsDetail() {
		Activity main = logIn("13800138000", "abc12345");
		main.findViewById(R.id.bonus_has_pay_btn).performClick();
		Activity bonus = AppRunner.next(main);
		// "已结佣金" opens the settled tab.
		assertEquals(1, ((ViewPager) bonus.findViewById(R.id.container)).getCurrentItem());
		@SuppressWarnings("unchecked")
		PullToRefreshBase<ListView> end = (PullToRefreshBase<ListView>) bonus.findViewById(R.id.bonus_list_end);
		AppRunner.waitFor(() -> rows(end) == 3);
		ListView list = end.getRefreshableView();
		// Position 1 is the first settled commission, because position 0 is the extra leading row.
		shadowOf(list).performItemClick(1);

		Activity detail = AppRunner.next(bonus);
		assertTrue(detail instanceof BonusDetailActivity);
		// The detail content is shown only after the screen has loaded it, hence the wait before
		// reading its fields.
		AppRunner.waitFor(() -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE);
		assertEquals("3200.00", text(detail, R.id.txt_bonus));
		assertEquals("T0100", text(detail, R.id.txt_order));
		assertEquals(2, ((android.view.ViewGroup) detail.findViewById(R.id.ll_attribute)).getChildCount());
	}

	@Test
	public void commissionsAskForABankCardAndANewCardIsSent() throws Exception {
		// From the data file: the advisor has no card yet.
		server.restore("accounts", "bankCards");
		Activity main = logIn("13800138000", "abc12345");
		main.findViewById(R.id.bonus_to_pay_btn).performClick();
		Activity bonus = AppRunner.next(main);
		// With no card on file, the commission list brings up a confirm dialog, and its OK button
		// leads to the card form.
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomConfirmDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.common_confirm_dialog_ok_btn).performClick();
		Activity input = AppRunner.next(bonus);
		assertTrue(input instanceof InputBankInfoActivity);
		// The card holder field is filled from the advisor's real name.
		assertEquals("张三", text(input, R.id.userName));

		chooseBank(input, 1);
		assertEquals("中国农业银行", text(input, R.id.bankName));
		((EditText) input.findViewById(R.id.cardNumner)).setText("6228480012345678901");
		((EditText) input.findViewById(R.id.cardAddr)).setText("北京朝阳支行");
		input.findViewById(R.id.nextstep_btn).performClick();

		waitForToast("银行卡已保存");
		assertTrue(input.isFinishing());
		assertEquals("6228480012345678901", StudioCalls.bankCard(server, "10001").optString("bankCardNo"));
		// Row 1 of the bank list is stored under bank id 1002.
		assertEquals("1002", StudioCalls.bankCard(server, "10001").optString("bankId"));
		// The After method leaves bankCards alone, so this restore removes the card saved here.
		server.restore("accounts", "bankCards");
	}

	/** Picks a bank in the bank list that a tap on the bank row of InputBankInfoActivity opens. */
	private static void chooseBank(Activity input, int row) {
		input.findViewById(R.id.bankNameRelative).performClick();
		// peek leaves the request queued, so AppRunner.next below can still take it and start the
		// bank list; the intent is kept to pair the result with it.
		Intent open = shadowOf(input).peekNextStartedActivityForResult().intent;
		Activity banks = AppRunner.next(input);
		ListView list = (ListView) banks.findViewById(R.id.bankListView);
		// The adapter must hold more than row entries before the given row can be clicked.
		AppRunner.waitFor(() -> list.getAdapter().getCount() > row);
		shadowOf(list).performItemClick(row);
		// The bank list's result is handed back by hand with the request intent, as Robolectric
		// passes no activity results on its own.
		shadowOf(input).receiveResult(open, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
	}

	@Test
	public void bankCardFormIsCheckedBeforeSending() {
		Activity main = logIn("13800138000", "abc12345");
		Activity input = AppRunner.start(new Intent(main, InputBankInfoActivity.class));
		// Neither attempt below may reach fa.bind_bank_card: the first lacks a bank, and the
		// second has an eight-digit number, so the count must be unchanged.
		int calls = server.callCount("fa.bind_bank_card");
		input.findViewById(R.id.nextstep_btn).performClick();
		waitForToast("请选择开户银行");
		chooseBank(input, 0);
		((EditText) input.findViewById(R.id.cardNumner)).setText("62284800");
		input.findViewById(R.id.nextstep_btn).performClick();
		waitForToast("请输入正确的银行卡号");
		assertEquals(calls, server.callCount("fa.bind_bank_card"));
	}

	@Test
	public void ordersPageOnAndFilterByState() {
		Activity main = logIn("13800138000", "abc12345");
		main.findViewById(R.id.order_1_btn).performClick();
		Activity sell = AppRunner.next(main);
		assertTrue(sell instanceof SellListActivity);
		// "待支付" opens the orders waiting for payment, with the time left to pay.
		PullToRefreshBase<ListView> locked = list(sell, R.id.list2);
		// order_1 opens the pager on page 1, the orders waiting for payment, of which there are
		// two.
		AppRunner.waitFor(() -> rows(locked) == 2);
		assertEquals(1, ((ViewPager) sell.findViewById(R.id.container)).getCurrentItem());
		// Position 1 is the first order; its view is built straight from the adapter to read the
		// label for the time left to pay.
		View first = locked.getRefreshableView().getAdapter().getView(1, null, locked.getRefreshableView());
		assertEquals("剩余支付时间", ((TextView) first.findViewById(R.id.info1)).getText().toString());

		sell.findViewById(R.id.tab_four).performClick();
		// list() waits until the pager has created page four's list after the tab tap.
		assertEquals(6, rows(list(sell, R.id.list4)));

		sell.findViewById(R.id.tab_one).performClick();
		PullToRefreshBase<ListView> all = list(sell, R.id.list1);
		assertEquals(10, rows(all));
		nextPage(all);
		// Orders come 10 to a page: the second page adds 3 for 13 in all, and with no page left
		// the list only allows pulling down.
		AppRunner.waitFor(() -> rows(all) == 13 && all.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Test
	public void anAdvisorWithoutOrdersSeesEmptyLists() {
		Activity main = logIn("13900139000", "xyz67890");
		main.findViewById(R.id.order_3_btn).performClick();
		Activity sell = AppRunner.next(main);
		PullToRefreshBase<ListView> adjust = list(sell, R.id.list4);
		// order_3 opens the pager at index 3, whose list is list4.
		assertEquals(3, ((ViewPager) sell.findViewById(R.id.container)).getCurrentItem());
		AppRunner.waitFor(() -> sell.findViewById(R.id.selllist_none_panel_4).getVisibility() == View.VISIBLE);
		// With no orders the list holds no data rows, and its empty panel is shown instead.
		assertEquals(0, rows(adjust));
	}

	@Test
	public void salesManagementWorksHostedInAFragmentActivity() {
		logIn("13800138000", "abc12345");
		// A bare FragmentActivity shows the fragment works without MainActivity around it;
		// executePendingTransactions runs the commit at once, so the views exist.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SellManagementFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// monthly_txt is filled once the sales figures arrive.
		AppRunner.waitFor(() -> text(host, R.id.monthly_txt).length() > 0);
		// The sales of the records' orders; none of them was made today.
		assertEquals("0.00", text(host, R.id.today_txt));
		PullToRefreshBase<ListView> all = list(host, R.id.list1);
		AppRunner.waitFor(() -> all.getMode() == PullToRefreshBase.Mode.BOTH);
		assertEquals(10, rows(all));
		nextPage(all);
		AppRunner.waitFor(() -> rows(all) == 13 && all.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Test
	public void inviteIsHandedToWeChatWhenItIsInstalled() throws Exception {
		// A device with WeChat: its package, signed as the SDK expects.
		java.lang.reflect.Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
		// The SDK's expected signature is read from its private field, so the WeChat package
		// installed here passes the SDK's check when sharing.
		sign.setAccessible(true);
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.signatures = new android.content.pm.Signature[] { new android.content.pm.Signature((String) sign.get(null)) };
		// Installing the package in the shadow package manager makes the app see WeChat as
		// present.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

		Activity main = logIn("13800138000", "abc12345");
		AppRunner.waitFor(() -> main.findViewById(R.id.invite_customer_panel).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.invite_customer_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat_btn).performClick();
		// The SDK opens WeChat's entry screen with the link to share.
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
		// The share title and link reach WeChat as extras of the intent that the SDK starts.
		assertEquals("财富方舟——专业理财师服务", sent.getStringExtra("_wxobject_title"));
		assertEquals(H5URL.downLoadApkUrl(), sent.getStringExtra("_wxwebpageobject_webpageUrl"));
	}
}
