/*
 * Robolectric tests that drive the app's product screens against a stub server and check what the
 * screens show, which screens and intents they start, which toasts appear and what the server
 * records afterwards. Each test logs in through the login form, with the server's products,
 * bookings and alarms records restored before and after, so one test's bookings or alarms never
 * reach the next. The helpers find views by exact text, wait through AppRunner.waitFor for lists,
 * dialogs, toasts and started intents, and open screens with extras given as key and value pairs.
 * A synthetic drag reproduces the pull that loads the next page.
 */
package com.elravo.ifa.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.time.Duration;

import com.elravo.ifa.app.pro.model.ProductListModel;
import com.elravo.ifa.app.pro.ui.CommonWebActivity;
import com.elravo.ifa.app.pro.ui.MainActivity;
import com.elravo.ifa.app.pro.ui.product.HasOrderDialog;
import com.elravo.ifa.app.pro.ui.product.OfflineSuccessActivity;
import com.elravo.ifa.app.pro.ui.product.ProductDetailActivity;
import com.elravo.ifa.app.pro.ui.product.ReserveConfirmActivity;
import com.elravo.ifa.app.pro.ui.product.ReserveProductActivity;
import com.elravo.ifa.app.pro.ui.product.ReserveSuccessActivity;
import com.elravo.ifa.app.pro.ui.product.SpecialDetailActivity;
import com.elravo.ifa.app.pro.ui.share.ShareDialog;
import com.elravo.ifa.app.pro.ui.update.UpdateVersionDialog;
import com.elravo.king.framework.widget.CustomProgress;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	/**
	 * Shared stub server; its records are read back after screens post to it.
	 */
	private StubServer server;
	/**
	 * The screen the login opens; the products tab and its list live here.
	 */
	private Activity main;

	/** Each test starts from the data file's products, bookings and alarms, and leaves them so. */
	private static final String[] RECORDS = { "products", "bookings", "alarms" };

	@Before
	public void logIn() throws Exception {
		// Restoring before the login makes the login and the first list load see the data file's
		// records, even if an earlier run stopped midway.
		server = AppRunner.server();
		server.restore(RECORDS);
		// The screen the launched app starts next is the login form; AppRunner.next returns that
		// screen once it is started.
		Activity login = AppRunner.next(AppRunner.launch());
		((EditText) login.findViewById(R.id.account_phone_number)).setText("13800138000");
		((EditText) login.findViewById(R.id.account_password)).setText("abc12345");
		// The click signs in and the app starts its main screen, which becomes main.
		login.findViewById(R.id.account_login_btn).performClick();
		main = AppRunner.next(login);
	}

	@After
	public void restore() throws Exception {
		// Puts back the three records so bookings and alarms made here do not carry over.
		server.restore(RECORDS);
	}

	/** The products tab's list, loaded. */
	private ListView products() {
		// The tab is switched by clicking it, as a user would.
		main.findViewById(R.id.tab_two).performClick();
		// Runs the queued main-thread work so the tab switch and its request start before the list
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_list)).getRefreshableView();
		// Position 0 is not a product row, so a count above 1 means at least one product has
		// arrived.
		AppRunner.waitFor(() -> list.getAdapter().getCount() > 1);
		return list;
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, separate from any row on screen,
		// so clicks on it run that fresh row's listeners.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Searches from the window's decor view, so views outside the content layout are found
		// too.
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Clicks the view of the screen that shows this text. */
	private static void click(Activity activity, String text) {
		// If no view shows the text, withText returns null and performClick throws a
		// NullPointerException, failing the test at this call.
		withText(activity.getWindow().getDecorView(), text).performClick();
	}

	/** The view showing exactly this text, under root. */
	private static View withText(View root, String text) {
		// Matches only exact text, with no trimming and no partial match.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		// Searches depth first in child order and returns the first match. Children are only
		// walked for ViewGroups, and null comes back when nothing under root matches.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The dialog showing now, other than the progress one, once one shows. */
	private static View dialog() {
		// A one-element array is used because the lambda can only capture variables that are
		// effectively final.
		Dialog[] shown = new Dialog[1];
		AppRunner.waitFor(() -> {
			// Every pass of the wait scans all shown dialogs and keeps the last one that
			// qualifies.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// The studio tab's update offer stays up on the main screen behind.
				if (d.isShowing() && !(d instanceof CustomProgress) && !(d instanceof UpdateVersionDialog)) {
					shown[0] = d;
				}
			}
			return shown[0] != null;
		});
		// The decor view gives the dialog's whole window to text and withText.
		return shown[0].getWindow().getDecorView();
	}

	/** The intent the screen starts next, once it does. */
	private static Intent started(Activity activity) {
		Intent[] intent = new Intent[1];
		// getNextStartedActivity removes the intent it returns from the queue, so the assignment
		// inside the wait keeps the first non-null one.
		AppRunner.waitFor(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return intent[0];
	}

	private static void waitForToast(String text) {
		// Only the latest toast counts: a matching toast followed by another one before the check
		// would not satisfy the wait.
		AppRunner.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Activity open(Class<? extends Activity> cls, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		// The extras come in key and value pairs; an odd count makes extras[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return AppRunner.start(intent);
	}

	/** The reserve form of a product, loaded, with a customer as ChooseCustomerActivity returns one. */
	private static Activity reserve(String productId, String uid, String name) {
		Activity reserve = open(ReserveProductActivity.class, "product_id", productId);
		// The form's body only becomes visible once the product has loaded.
		AppRunner.waitFor(() -> reserve.findViewById(R.id.all_LinearLayout).getVisibility() == View.VISIBLE);
		if (uid != null) {
			reserve.findViewById(R.id.reserveproduct_choosecustomer_btn).performClick();
			// Takes the chooser launch so its request intent can be answered below.
			ShadowActivity.IntentForResult request = shadowOf(reserve).getNextStartedActivityForResult();
			// Drops the same launch from the plain started-activity queue, so later checks of the
			// next started screen, such as in the form-refusal test, do not see the chooser.
			shadowOf(reserve).getNextStartedActivity();
			// The form loads again for the chosen customer and shows itself when that is done.
			reserve.findViewById(R.id.all_LinearLayout).setVisibility(View.INVISIBLE);
			// Answers the chooser request with a result intent carrying uid and name, the fields
			// the form reads back.
			shadowOf(reserve).receiveResult(request.intent, 100, new Intent().putExtra("uid", uid).putExtra("name", name));
			AppRunner.waitFor(() -> reserve.findViewById(R.id.all_LinearLayout).getVisibility() == View.VISIBLE);
		}
		return reserve;
	}

	private static Activity confirm(String productId, String amount, String uid, String name, String investtype) {
		// All values are strings, since open passes each pair to putExtra as a String; the confirm
		// screen is opened directly, skipping the form.
		return open(ReserveConfirmActivity.class, "product_id", productId, "invest_amount", amount, "fee_money", "0.00",
				"invest_amount_all", "", "charge_flag", "1", "product_name", "", "chooseCustomerId", uid, "chooseCustomerName", name,
				"investtype", investtype);
	}

	/**
	 * Bookings made for one customer; empty when none.
	 */
	private JSONArray bookingsOf(String uid) throws Exception {
		JSONArray all = server.records("bookings");
		JSONArray found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			// getString throws a JSONException for any record that has no uid.
			if (uid.equals(all.getJSONObject(i).getString("uid"))) {
				found.put(all.getJSONObject(i));
			}
		}
		return found;
	}

	/** Drags the list up past its end, as a finger does to load the next page. */
	private static void pullUp(PullToRefreshListView view) {
		// Selecting the last row scrolls the list to its end, which the pull-up gesture needs
		// before it loads more.
		view.getRefreshableView().setSelection(view.getRefreshableView().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		float x = view.getWidth() / 2f;
		// The finger starts 10 px above the bottom edge of the view.
		float y = view.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves, 10 ms apart, each 40 px higher than the last, so the drag reaches 400 px
			// up by the tenth.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		// Releasing at 400 px above the start, 200 ms in, ends the drag and starts the page load.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
	}

	@Test
	public void productsTabListsTheProductsAndPagesOn() {
		ListView list = products();
		// One non-product row plus the first page of ten products.
		assertEquals(1 + 10, list.getAdapter().getCount());
		assertEquals("稳盈1号", text(row(list, 1), R.id.product_list_name));
		assertEquals("百日特别激励进行中，点击查看详情", text(main, R.id.top_remain));

		PullToRefreshListView view = (PullToRefreshListView) main.findViewById(R.id.pull_list);
		pullUp(view);
		// The last page leaves only pulling down to refresh.
		AppRunner.waitFor(() -> view.getMode() == Mode.PULL_FROM_START);
		// The second page adds two, for twelve products, and the last one sits at position 12.
		assertEquals(1 + 12, list.getAdapter().getCount());
		assertEquals("安享12号", text(row(list, 12), R.id.product_list_name));

		// The banner opens the special page.
		main.findViewById(R.id.top_remain).performClick();
		Activity special = AppRunner.next(main);
		assertTrue(special instanceof SpecialDetailActivity);
		// The special page loads a bundled asset; the shadow reports the last URL handed to the
		// web view.
		assertEquals("file:///android_asset/spcial.html", shadowOf((android.webkit.WebView) special.findViewById(R.id.special_webview)).getLastLoadedUrl());
	}

	@Test
	public void productOpensItsDetailWithItsRatesLinksAndFiles() {
		ListView list = products();
		// Clicks row 1, the first product, with position 1 and id 1.
		list.performItemClick(row(list, 1), 1, 1);
		Activity detail = AppRunner.next(main);
		assertTrue(detail instanceof ProductDetailActivity);
		// The head panel turns visible once the detail has loaded.
		AppRunner.waitFor(() -> detail.findViewById(R.id.head_panel).getVisibility() == View.VISIBLE);
		assertEquals("稳盈1号", text(detail, R.id.name));
		assertEquals("8.5%", text(detail, R.id.h1));
		assertEquals("300万起", text(detail, R.id.t2));
		assertEquals("剩余可投 3000万元", text(detail, R.id.info3));
		assertEquals("预约", text(detail, R.id.btn));

		assertEquals("产品说明书", text(detail, R.id.link_text));
		detail.findViewById(R.id.link_btn).performClick();
		// getNextStartedActivity also removes the link intent from the queue, so the next call
		// below sees only the commission link.
		Intent link = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommonWebActivity.class.getName(), link.getComponent().getClassName());
		assertTrue(link.getStringExtra("url").endsWith("/product/page?id=P1001&page=intro"));
		detail.findViewById(R.id.external_more).performClick();
		assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("url").endsWith("page=commission"));

		// A file downloads from the stand-in and goes to a PDF reader.
		detail.findViewById(R.id.file_btn).performClick();
		Activity file = AppRunner.next(detail);
		assertEquals("产品合同.pdf", text(file, R.id.data_name));
		file.findViewById(R.id.data_down).performClick();
		// Waits because the reader is only started once the download completes.
		Intent reader = started(file);
		assertEquals(Intent.ACTION_VIEW, reader.getAction());
		assertEquals("application/pdf", reader.getType());
	}

	@Test
	public void aSaleThatEndsWhileTheDetailIsAwayShowsEndedOnReturn() throws Exception {
		// P1001's sale is moved to end ten seconds after the server's clock.
		ProductListModel listed = (ProductListModel) products().getAdapter().getItem(1);
		// The stub server's data field is private, so reflection reaches the live record that
		// later requests read.
		Field data = StubServer.class.getDeclaredField("data");
		data.setAccessible(true);
		// Item 0 of the products' items is assumed to be P1001, and the next line checks this.
		JSONObject record = ((JSONObject) data.get(server)).getJSONObject("products").getJSONArray("items").getJSONObject(0);
		assertEquals("P1001", record.getString("product_id"));
		// The end moves by now_time - end_time + 10, so the sale now ends 10 after now. For
		// example, with end_offset 500, end_time 1500 and now_time 1000, the new offset is 500 -
		// 1500 + 1000 + 10 = 10.
		record.put("end_offset", record.getLong("end_offset") - Long.parseLong(listed.end_time) + Long.parseLong(listed.now_time) + 10);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("id", "P1001");
		// Built through a controller so that the test can pause and resume it below.
		ActivityController<ProductDetailActivity> detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
		// The countdown label shows while the sale is still running.
		AppRunner.waitFor(() -> "剩余时间".equals(text(detail.get(), R.id.info1)));
		detail.pause();
		// Advances the looper clock 20 seconds while the screen is paused, well past the new end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		detail.resume();
		// Two more seconds let the resumed screen refresh and show the sale as ended.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("结束时间", text(detail.get(), R.id.info1));
		assertEquals(View.GONE, detail.get().findViewById(R.id.bottom_panel).getVisibility());
	}

	@Test
	public void aProductIsSharedFromTheListAndTheDetail() {
		ListView list = products();
		row(list, 1).findViewById(R.id.go_share).performClick();
		// The share button of the list row opens a ShareDialog directly.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Dismissed so that the next latest-dialog check can only see a dialog opened from the
		// detail.
		ShadowDialog.getLatestDialog().dismiss();

		Activity detail = open(ProductDetailActivity.class, "id", "P1004");
		// The share icon only appears once the detail has loaded.
		AppRunner.waitFor(() -> detail.findViewById(R.id.common_head_share).getVisibility() == View.VISIBLE);
		assertEquals("封闭期", text(detail, R.id.life_time));
		detail.findViewById(R.id.common_head_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
	}

	@Test
	public void aFeeChargedApartFollowsTheProductsTiers() {
		Activity reserve = reserve("P1001", null, null);
		// P1001 charges its fee apart, so the fee row is shown.
		assertEquals(View.VISIBLE, reserve.findViewById(R.id.payExtraRelative).getVisibility());
		((EditText) reserve.findViewById(R.id.reserve_amount)).setText("100");
		// At 100万 the fee is 1%: 10,000.00 on 1,000,000, and the total is 1,000,000 + 10,000 =
		// 1,010,000.00.
		assertEquals("10,000.00元", text(reserve, R.id.pay_fee_money));
		assertEquals("1,010,000.00元", text(reserve, R.id.total_amount));
		((EditText) reserve.findViewById(R.id.reserve_amount)).setText("300");
		// At 300万 the rate drops to 0.5%: 3,000,000 × 0.005 = 15,000.00.
		assertEquals("15,000.00元", text(reserve, R.id.pay_fee_money));

		reserve.findViewById(R.id.pay_btn_tips).performClick();
		// The tiers dialog is the shown non-progress dialog.
		View tips = dialog();
		assertEquals("300万", text(tips, R.id.levelLower1));
		assertEquals("费率1.0%", text(tips, R.id.feeTip1));
		assertEquals("300万", text(tips, R.id.investMoney2));
		assertEquals("费率0.5%", text(tips, R.id.feeTip2));
	}

	@Test
	public void anAlarmIsSetOnAComingProductOnlyOnce() throws Exception {
		ListView list = products();
		View coming = row(list, 2);
		assertEquals("稳盈2号", text(coming, R.id.product_list_name));
		// Row 2 is a product not yet on sale, so its button sets an alarm.
		coming.findViewById(R.id.appointment).performClick();
		assertTrue(withText(dialog(), "已添加购买提醒，产品开售前将提醒您哦！") != null);
		// Only one alarm record exists after this, so index 0 is the new one.
		JSONObject alarm = server.records("alarms").getJSONObject(0);
		assertEquals("P1002", alarm.getString("productId"));

		// The detail's reminder bar asks again and the stand-in refuses a second alarm.
		Activity detail = open(ProductDetailActivity.class, "id", "P1002");
		AppRunner.waitFor(() -> detail.findViewById(R.id.bottom_panel).getVisibility() == View.VISIBLE);
		assertEquals("提醒", text(detail, R.id.btn));
		// The bottom bar repeats the alarm request for the same product.
		detail.findViewById(R.id.bottom_panel).performClick();
		waitForToast("您已设置过该产品的提醒");
		// The refused request leaves the single alarm as it was.
		assertEquals(1, server.records("alarms").length());
	}

	@Test
	public void aProductIsReservedForACustomerAndTheSuccessScreenLeadsBackToProducts() throws Exception {
		ListView list = products();
		View product = row(list, 5);
		assertEquals("安享5号", text(product, R.id.product_list_name));
		product.findViewById(R.id.appointment).performClick();
		// The notice dialog must be acknowledged before the reserve form opens.
		withText(dialog(), "我知道了").performClick();
		Activity reserve = AppRunner.next(main);
		assertTrue(reserve instanceof ReserveProductActivity);
		AppRunner.waitFor(() -> reserve.findViewById(R.id.all_LinearLayout).getVisibility() == View.VISIBLE);
		assertEquals("剩余可投 1250万元", text(reserve, R.id.remain_amount));

		// The customer comes from ChooseCustomerActivity.
		reserve.findViewById(R.id.reserveproduct_choosecustomer_btn).performClick();
		ShadowActivity.IntentForResult request = shadowOf(reserve).getNextStartedActivityForResult();
		// The customer chooser really runs here, unlike in reserve, which fakes its result.
		Activity choose = AppRunner.next(reserve);
		ExpandableListView customers = (ExpandableListView) choose.findViewById(R.id.explistview);
		AppRunner.waitFor(() -> customers.getExpandableListAdapter().getGroupCount() > 0);
		View wang = withText(customers, "王芳");
		// Clicks the row that shows the customer's name, at the position the list gives for it.
		customers.performItemClick(wang, customers.getPositionForView(wang), 0);
		// Robolectric does not carry results between activities, so the chooser's result code and
		// intent are passed back by hand.
		shadowOf(reserve).receiveResult(request.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		assertEquals("王芳", text(reserve, R.id.reserveproduct_choosecustomer_btn));

		((EditText) reserve.findViewById(R.id.reserve_amount)).setText("150");
		// 150 is read in 万: 150 × 10,000 = 1,500,000.00, with no fee added.
		assertEquals("1,500,000.00元", text(reserve, R.id.total_amount));
		reserve.findViewById(R.id.reserve_next).performClick();
		Activity confirm = AppRunner.next(reserve);
		assertTrue(confirm instanceof ReserveConfirmActivity);
		assertEquals("王芳", text(confirm, R.id.customerName));
		assertEquals("1,500,000.00元", text(confirm, R.id.reserveNum));
		assertEquals("线上支付", text(confirm, R.id.user_paytype));

		// Clicked by its text, since the test reaches the button only by that text.
		click(confirm, "确认预约");
		Activity success = AppRunner.next(confirm);
		assertTrue(success instanceof ReserveSuccessActivity);
		assertEquals("已为客户王芳预约成功", text(success, R.id.SuccessNameText));
		JSONObject booking = bookingsOf("20001").getJSONObject(0);
		assertEquals("P1005", booking.getString("productId"));
		// Stored in hundredths of a yuan: 1,500,000.00 × 100 = 150000000.
		assertEquals(150000000L, booking.getLong("amount"));

		click(success, "完成");
		Activity back = AppRunner.next(success);
		assertTrue(back instanceof MainActivity);
		// The success screen returns to the main screen with the products tab selected.
		assertTrue(back.findViewById(R.id.tab_two).isSelected());
	}

	@Test
	public void offlinePaymentEndsOnTheTransferScreen() throws Exception {
		Activity reserve = reserve("P1007", "20006", "刘洋");
		// Clicking the protocol row before entering the amount is part of this path, which leads
		// to offline payment on the confirm screen.
		reserve.findViewById(R.id.ll_protocol).performClick();
		((EditText) reserve.findViewById(R.id.reserve_amount)).setText("100");
		reserve.findViewById(R.id.reserve_next).performClick();
		Activity confirm = AppRunner.next(reserve);
		assertEquals("线下转账支付", text(confirm, R.id.user_paytype));
		click(confirm, "确认预约");

		Activity offline = AppRunner.next(confirm);
		assertTrue(offline instanceof OfflineSuccessActivity);
		assertTrue(text(offline, R.id.time_end).startsWith("为确保资金于"));
		// The offline booking is stored with invoiceType "2".
		assertEquals("2", bookingsOf("20006").getJSONObject(0).getString("invoiceType"));
		click(offline, "完成");
		// Finishing asks for the main screen on its product page.
		assertEquals("product", shadowOf(offline).getNextStartedActivity().getStringExtra("pageFlag"));
	}

	@Test
	public void theFormRefusesNoCustomerAnAmountUnderTheMinimumAndOffTheStep() {
		Activity reserve = reserve("P1008", null, null);
		((EditText) reserve.findViewById(R.id.reserve_amount)).setText("100");
		reserve.findViewById(R.id.reserve_next).performClick();
		// With no customer chosen, the form refuses before checking the amount.
		waitForToast("请选择客户");

		// A second form for the same product, this time with a customer chosen.
		Activity chosen = reserve("P1008", "20005", "陈晨");
		((EditText) chosen.findViewById(R.id.reserve_amount)).setText("50");
		chosen.findViewById(R.id.reserve_next).performClick();
		// 50万 is below the 100万 minimum.
		waitForToast("该产品的起投金额为100万元");
		((EditText) chosen.findViewById(R.id.reserve_amount)).setText("105");
		chosen.findViewById(R.id.reserve_next).performClick();
		// 105万 is above the minimum but not in steps of 10万 from 100万.
		waitForToast("100万元起投，以10万元的整数倍递增");
		// No screen was started; the chooser launches were already taken off the queue inside
		// reserve.
		assertEquals(null, shadowOf(chosen).getNextStartedActivity());
	}

	@Test
	public void anAmountOverWhatRemainsIsRefusedWithTheLargestThatFits() throws Exception {
		// The amount far exceeds what remains of P1001, 3000万.
		Activity confirm = confirm("P1001", "5000000000", "20005", "陈晨", "1");
		click(confirm, "确认预约");
		View dialog = dialog();
		assertTrue(withText(dialog, "剩余可预约金额不足，当前最多可预约3000万元") != null);
		assertTrue(withText(dialog, "预约3000万") != null);
		// The refusal leaves no booking for that customer.
		assertEquals(0, bookingsOf("20005").length());
	}

	@Test
	public void aCustomerWithAnUnpaidBookingIsWarnedAndTheOldBookingIsReplaced() throws Exception {
		Activity first = confirm("P1006", "100000000", "20002", "安琪", "1");
		click(first, "确认预约");
		// The first booking is unpaid once the confirm screen moves on.
		AppRunner.waitFor(() -> shadowOf(first).getNextStartedActivity() != null);
		String oldInvoice = bookingsOf("20002").getJSONObject(0).getString("invoiceId");

		Activity reserve = reserve("P1009", "20002", "安琪");
		((EditText) reserve.findViewById(R.id.reserve_amount)).setText("200");
		reserve.findViewById(R.id.reserve_next).performClick();
		// The form warns that the customer already has a booking, instead of opening the confirm
		// screen at once.
		assertTrue(ShadowDialog.getLatestDialog() instanceof HasOrderDialog);
		// Accepting the warning continues to the confirm screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.common_confirm_dialog_ok_btn).performClick();
		Activity confirm = AppRunner.next(reserve);
		click(confirm, "确认预约");
		// The confirm screen asks again before replacing the booking.
		withText(dialog(), "确定").performClick();

		assertTrue(AppRunner.next(confirm) instanceof ReserveSuccessActivity);
		JSONArray bookings = bookingsOf("20002");
		// The old booking is gone, not kept beside the new one.
		assertEquals(1, bookings.length());
		assertEquals("P1009", bookings.getJSONObject(0).getString("productId"));
		// The new booking carries a new invoice id.
		assertTrue(!oldInvoice.equals(bookings.getJSONObject(0).getString("invoiceId")));
	}
}
