/*
 * Drives the subscription and product side screens end to end under Robolectric against the stub
 * server. Each test logs in through the launched app, opens a screen with the extras its opener
 * would pass, works its views and dialogs, and checks both the screen text and what the server
 * recorded. The form helpers are used in order: form waits for the order form, chooseCustomer
 * feeds back a chooser result and waits for the reload, and amount types the figure.
 * AppRunner.next then follows each screen the current one starts. Server records are searched
 * newest first, so after a rebooking the lookup finds the latest booking.
 */
package com.elravo.ifa.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.ui.product.BigImageActivity;
import com.elravo.ifa.app.pro.ui.MainActivity;
import com.elravo.ifa.app.pro.ui.product.AccessDataActivity;
import com.elravo.ifa.app.pro.ui.product.ChooseCustomerActivity;
import com.elravo.ifa.app.pro.ui.product.SendMailActivity;
import com.elravo.ifa.app.pro.ui.subscribe.SubscribeConfirmActivity;
import com.elravo.ifa.app.pro.ui.subscribe.SubscribeProductActivity;
import com.elravo.ifa.app.pro.ui.subscribe.SubscribeSuccessActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Subscribing for a customer and the product side screens, opened as their openers open them. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

	/**
	 * Set anew by login before every test; record and the call-count checks read from it, so they
	 * only see what the current test's server holds.
	 */
	private StubServer server;

	/** Logs in as advisor 10001. */
	@Before
	public void login() throws Exception {
		// The server is taken before launching, so every request the app makes from here on lands
		// in this test's records.
		server = AppRunner.server();
		// The launched screen starts the login screen, and next follows to it.
		Activity login = AppRunner.next(AppRunner.launch());
		((EditText) login.findViewById(R.id.account_phone_number)).setText("13800138000");
		((EditText) login.findViewById(R.id.account_password)).setText("abc12345");
		// Login starts the main screen; the next line follows to it so its figures can be awaited.
		login.findViewById(R.id.account_login_btn).performClick();
		Activity main = AppRunner.next(login);
		// The studio's figures come and animate on the shared virtual clock before a test starts, so
		// they don't move the success screen's countdown.
		AppRunner.waitFor(() -> text(main, R.id.invest_amount_number_tev).length() > 0);
		// Two seconds of looper time run out the figures' animation; without this, its pending
		// frames would still be queued when a test starts idling the clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// FileProvider keeps its roots across tests, and each test has a files dir of its own.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		// The cached roots point into the previous test's files dir; clearing the static map makes
		// FileProvider rebuild them for this one.
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	/**
	 * Extras come as key/value pairs in order, all as strings; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last key.
	 */
	private static Activity open(Class<? extends Activity> cls, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// AppRunner.start creates the activity from the explicit intent, the same way the screen
		// that opens it would.
		return AppRunner.start(intent);
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
	 * screen lacks it.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The stand-in's last record under key whose field has value, or null. */
	private JSONObject record(String key, String field, String value) throws JSONException {
		// Walking from the end returns the most recently stored match, so after a rebooking the
		// new booking wins over any older one for the same uid.
		JSONArray list = server.records(key);
		for (int i = list.length() - 1; i >= 0; i--) {
			// optString never throws on an absent field, so a record without the field just fails
			// to match instead of stopping the search.
			if (value.equals(list.getJSONObject(i).optString(field))) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	/** A product's subscribe form, once the product's order form has come. */
	private static Activity form(String productId) {
		// Only the product id is passed, as the product screen passes it; the form fetches
		// everything else itself.
		Activity form = open(SubscribeProductActivity.class, "product_id", productId);
		// The layout stays hidden until the order form has arrived, so its visibility is the
		// signal that the form's fields are filled.
		AppRunner.waitFor(() -> form.findViewById(R.id.layout_subscribe_product_activity).getVisibility() == View.VISIBLE);
		return form;
	}

	/** Picks a customer as ChooseCustomerActivity returns one; the form reloads for the customer. */
	private static void chooseCustomer(Activity form, String uid, String name) {
		// The rows are cleared before picking, so the wait below can only end when the reload for
		// the new customer has put rows back.
		ViewGroup items = (ViewGroup) form.findViewById(R.id.layout_subscribe_order_items);
		items.removeAllViews();
		form.findViewById(R.id.layout_choose_customer).performClick();
		// The tap must start the chooser; taking its intent also removes it from the started list,
		// so later checks see only newer screens.
		Intent chooser = shadowOf(form).getNextStartedActivity();
		assertEquals(ChooseCustomerActivity.class.getName(), chooser.getComponent().getClassName());
		// Result code 100 with uid and name extras is delivered as the chooser's answer, which
		// triggers the form's reload for that customer.
		shadowOf(form).receiveResult(chooser, 100, new Intent().putExtra("uid", uid).putExtra("name", name));
		AppRunner.waitFor(() -> items.getChildCount() > 0);
	}

	/**
	 * Takes the figure as typed; the form scales it itself, so 200 here becomes 2,000,000.00 on
	 * the confirmation.
	 */
	private static void amount(Activity form, String wan) {
		((EditText) form.findViewById(R.id.etAmountInput)).setText(wan);
	}

	private static void clickLatestDialog(int id) {
		// Throws NullPointerException if no dialog has been shown yet or the dialog lacks the id.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/**
	 * Follows one order from form to confirmation to success, with the fee worked out along the
	 * way.
	 */
	@Test
	public void subscriptionGoesThroughConfirmationToSuccessAndTheStandInHoldsTheOrder() throws Exception {
		Activity form = form("P1001");
		// Title and risk strip come from the product's order form, so they also show that the
		// right product loaded.
		assertEquals("稳盈1号", text(form, R.id.tv_prod_summary_title));
		assertEquals("认购前请阅读产品风险揭示书", text(form, R.id.yellow_strip_title));
		chooseCustomer(form, "20001", "王芳");
		amount(form, "200");
		// 费率 1% (0 至 300万) 另付
		assertEquals("20,000.00元", text(form, R.id.tvInvestAmount));
		// 200 typed gives 2,000,000; 1% of that is 20,000, and 2,000,000 plus 20,000 gives the
		// 2,020,000.00 total.
		assertEquals("2,020,000.00元", text(form, R.id.tvInvestTotalAmount));
		form.findViewById(R.id.btnSubscribe).performClick();
		// The subscribe button opens the fee explanation dialog rather than submitting.
		TextView instruction = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.instructionText);
		assertEquals("按投资金额收取1.0%手续费，合计20,000.00元", instruction.getText().toString());
		// Dismissed before submitting, so the explanation dialog does not stay behind the
		// confirmation screen.
		ShadowDialog.getLatestDialog().dismiss();
		form.findViewById(R.id.btnOrderSubmit).performClick();

		// Submitting starts the confirmation screen with the customer, amount and fee carried
		// over.
		Activity confirm = AppRunner.next(form);
		assertEquals("王芳", text(confirm, R.id.customer_name));
		assertEquals("2,000,000.00元", text(confirm, R.id.amount));
		assertEquals("20,000.00元", text(confirm, R.id.fee));
		((SubscribeConfirmActivity) confirm).buttonOnclick(null);

		// Confirming books with the server and then starts the success screen.
		Activity success = AppRunner.next(confirm);
		assertTrue(success instanceof SubscribeSuccessActivity);
		// The success box, with the customer line and the payment countdown, is shown.
		assertTrue(success.findViewById(R.id.subscribe_success_sfm_ll).isShown());
		assertEquals("已为客户王芳预约成功，请提醒客户及时支付", text(success, R.id.subscribe_success_sfm_customer_tv));
		// The booking is looked up by uid because the booking's own id is made by the server.
		JSONObject order = record("bookings", "uid", "20001");
		assertEquals("P1001", order.getString("productId"));
		// The stored amount is the confirmed 2,000,000.00 times 100.
		assertEquals(200000000L, order.getLong("amount"));
	}

	/**
	 * Books once, then books again for the same customer and checks that the first booking is gone
	 * and only the new amount remains.
	 */
	@Test
	public void rebookingCancelsTheUnpaidBookingFirst() throws Exception {
		Activity first = form("P1001");
		chooseCustomer(first, "20002", "安琪");
		amount(first, "100");
		first.findViewById(R.id.btnOrderSubmit).performClick();
		Activity confirm = AppRunner.next(first);
		((SubscribeConfirmActivity) confirm).buttonOnclick(null);
		AppRunner.next(confirm);
		// The first booking's invoiceId is kept so its absence can be checked after the rebooking.
		String cancelled = record("bookings", "uid", "20002").getString("invoiceId");

		// The form knows of her unpaid booking and asks before going on; the server refuses a
		// second one, and going on cancels the first in the same batch as the new booking.
		Activity form = form("P1001");
		chooseCustomer(form, "20002", "安琪");
		amount(form, "150");
		form.findViewById(R.id.btnOrderSubmit).performClick();
		// The confirm dialog appears because the form already knows of the unpaid booking; OK lets
		// the flow go on.
		clickLatestDialog(R.id.common_confirm_dialog_ok_btn);
		Activity again = AppRunner.next(form);
		((SubscribeConfirmActivity) again).buttonOnclick(null);
		// Confirming gets the server's refusal as an alert with a message view; the wait requires
		// that view so it does not settle on the earlier confirm dialog.
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_message_view) != null);
		// OK on the alert sends the cancel and the new booking together, then opens success.
		clickLatestDialog(R.id.common_confirm_dialog_ok_btn);

		assertTrue(AppRunner.next(again) instanceof SubscribeSuccessActivity);
		assertEquals(null, record("bookings", "invoiceId", cancelled));
		// 150 typed is stored as 1,500,000 times 100.
		assertEquals(150000000L, record("bookings", "uid", "20002").getLong("amount"));
	}

	/**
	 * A product with a super tab needs a pay date before it can be submitted; a second booking for
	 * the same customer then replaces the first.
	 */
	@Test
	public void superBookingOnAPayDateAndItsRebooking() throws Exception {
		Activity form = form("P1005");
		assertEquals(View.VISIBLE, form.findViewById(R.id.layout_super_tab_top).getVisibility());
		chooseCustomer(form, "20005", "陈晨");
		amount(form, "100");
		// With customer and amount set but no pay date chosen, submit stays disabled.
		assertTrue(!form.findViewById(R.id.btnOrderSubmit).isEnabled());
		form.findViewById(R.id.layout_make_reservation).performClick();
		// Item 0 of the pay-date list is picked, and its label goes into the date field.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("12月20日", text(form, R.id.tv_paydate_date));
		form.findViewById(R.id.btnOrderSubmit).performClick();

		Activity confirm = AppRunner.next(form);
		assertEquals("12月20日", text(confirm, R.id.supper_reservation_date));
		((SubscribeConfirmActivity) confirm).buttonOnclick(null);
		Activity success = AppRunner.next(confirm);
		assertEquals("区域确认后，客户需在12月20日内完成支付", text(success, R.id.subscribe_success_sfm_time_tv));
		// The first super booking's id is kept so its removal can be checked after the repeat.
		String first = record("superBookings", "uid", "20005").getString("superBookingId");

		// A second one for her replaces the first: cancel and book go in one batch.
		((SubscribeConfirmActivity) confirm).buttonOnclick(null);
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_message_view) != null);
		clickLatestDialog(R.id.common_confirm_dialog_ok_btn);
		AppRunner.next(confirm);
		// The old id is gone, and the newest record for her carries the chosen pay date in compact
		// digit form.
		assertEquals(null, record("superBookings", "superBookingId", first));
		assertEquals("20261220", record("superBookings", "uid", "20005").getString("payTime"));
	}

	/**
	 * Checks the three ways the form stops before confirmation: no customer, an empty amount, and
	 * an amount below the product's minimum.
	 */
	@Test
	public void noCustomerOrAnEmptyOrTooSmallAmountGoesNoFurther() {
		Activity form = form("P1001");
		View submit = form.findViewById(R.id.btnOrderSubmit);
		amount(form, "200");
		// An amount alone, without a chosen customer, keeps submit disabled.
		assertTrue(!submit.isEnabled());
		chooseCustomer(form, "20001", "王芳");
		amount(form, "");
		assertTrue(!submit.isEnabled());

		// A non-empty amount with a customer enables submit, but the minimum is only checked on
		// the click, which shows a toast.
		amount(form, "50");
		submit.performClick();
		AppRunner.waitFor(() -> "该产品的起投金额为100万元".equals(ShadowToast.getTextOfLatestToast()));
		// Nothing was started, so the form never reached the confirmation screen.
		assertEquals(null, shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void pictureOpensFullScreenAndATapClosesIt() {
		// The picture's full URL goes in as the extra; the screen loads it itself.
		Activity big = open(BigImageActivity.class, "imageurl", Constant.DOMAIN + "/static/subscribe/picture.png");
		ImageView image = (ImageView) big.findViewById(R.id.big_image);
		AppRunner.waitFor(() -> image.getDrawable() != null);
		// The width of the loaded drawable shows that the served picture arrived, not a
		// placeholder.
		assertEquals(320, image.getDrawable().getIntrinsicWidth());

		// Down and up at the same spot 50 ms apart form a tap, which closes the screen.
		long now = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		AppRunner.waitFor(big::isFinishing);
	}

	@Test
	public void productFileIsSentByEmailAndTheHistoryFillsItIn() throws Exception {
		// Sends a product's file by email, then checks that the next send form fills in the last
		// address.
		Activity mail = open(SendMailActivity.class, "productId", "P1001");
		((EditText) mail.findViewById(R.id.activity_send_mail_content_input)).setText("wang@example.com");
		mail.findViewById(R.id.activity_send_mail_content_send).performClick();
		AppRunner.waitFor(() -> "已发送，请注意查收邮件".equals(ShadowToast.getTextOfLatestToast()));
		// The newest sent record carries both the typed address and the product id.
		JSONArray sent = server.records("sentEmails");
		assertEquals("wang@example.com", sent.getJSONObject(sent.length() - 1).getString("email"));
		assertEquals("P1001", sent.getJSONObject(sent.length() - 1).getString("productId"));
		AppRunner.waitFor(mail::isFinishing);

		// A different product still gets the address, so what is remembered is the last address
		// used, not something tied to the product.
		Activity again = open(SendMailActivity.class, "productId", "P1002");
		AppRunner.waitFor(() -> "wang@example.com".equals(text(again, R.id.activity_send_mail_content_input)));
	}

	@Test
	public void badEmailAddressIsRefusedOnTheScreen() {
		Activity mail = open(SendMailActivity.class, "productId", "P1001");
		// The count is taken before the tap, so equal counts afterwards prove no send request went
		// out.
		int calls = server.callCount("product.product_send_email");
		((EditText) mail.findViewById(R.id.activity_send_mail_content_input)).setText("wang@example");
		mail.findViewById(R.id.activity_send_mail_content_send).performClick();
		assertEquals(View.VISIBLE, mail.findViewById(R.id.activity_send_mail_content_error).getVisibility());
		assertEquals(calls, server.callCount("product.product_send_email"));

		((EditText) mail.findViewById(R.id.activity_send_mail_content_input)).setText("wang@example.com");
		// Checked with no further tap, so editing the field alone hides the error.
		assertEquals(View.GONE, mail.findViewById(R.id.activity_send_mail_content_error).getVisibility());
	}

	@Test
	public void successCountsDownAndLeadsBackToTheProductsTab() {
		Activity success = open(SubscribeSuccessActivity.class, "reservation_flag", "0", "placeTime", "1000",
				"expireTime", "2800", "chooseCustomerName", "王五", "collectType", "1");
		assertEquals("已为客户王五预约成功，请提醒客户及时支付", text(success, R.id.subscribe_success_sfm_customer_tv));
		// 2800 minus 1000 is 1800 seconds, which shows as 00时30分00秒.
		assertEquals("请提醒客户在00时30分00秒内完成支付", text(success, R.id.subscribe_success_quick_customer_time));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two seconds of looper time take the countdown to 29分58秒, so it ticks on the main
		// looper's virtual clock.
		assertEquals("请提醒客户在00时29分58秒内完成支付", text(success, R.id.subscribe_success_quick_customer_time));

		// Tapping the success box goes back to main with pageFlag "product" and finishes this
		// screen.
		success.findViewById(R.id.subscribe_success_sfm_ll).performClick();
		Intent main = shadowOf(success).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("product", main.getStringExtra("pageFlag"));
		assertTrue(success.isFinishing());
	}

	@Test
	public void productFileDownloadsOnceAndOpensInAPdfReader() {
		// A file the stand-in serves (the investment area's), as a product's file list names it.
		Activity data = open(AccessDataActivity.class, "data_url", Constant.DOMAIN + "/invest/file?name=contract-a1001-1.pdf",
				"data_name", "产品合同");
		assertEquals("打开文件(未下载)", text(data, R.id.data_down));
		data.findViewById(R.id.data_down).performClick();
		Intent[] viewer = new Intent[1];
		// The array lets the wait's lambda hand out the viewer intent it found, since lambdas
		// cannot assign a local.
		AppRunner.waitFor(() -> (viewer[0] = shadowOf(data).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
		assertEquals("application/pdf", viewer[0].getType());
		// After the download the button label switches to the downloaded form.
		assertEquals("打开文件(已经下载)", text(data, R.id.data_down));
		// Exactly one PDF is kept under the download folder of this test's files dir.
		File[] files = new File(data.getFilesDir(), "download").listFiles((dir, name) -> name.endsWith(".pdf"));
		assertEquals(1, files.length);

		// Downloaded once: the next tap opens the kept file without fetching it again.
		data.findViewById(R.id.data_down).performClick();
		// The button stays visible on the second tap, and a viewer is started again.
		assertEquals(View.VISIBLE, data.findViewById(R.id.data_down).getVisibility());
		AppRunner.waitFor(() -> shadowOf(data).getNextStartedActivity() != null);
	}
}
