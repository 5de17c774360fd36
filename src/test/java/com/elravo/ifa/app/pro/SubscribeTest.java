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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.ui.product.BigImageActivity;
import com.elravo.ifa.app.pro.ui.MainActivity;
import com.elravo.ifa.app.pro.ui.product.AccessDataActivity;
import com.elravo.ifa.app.pro.ui.product.SendMailActivity;
import com.elravo.ifa.app.pro.ui.subscribe.SubscribeSuccessActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Subscribing for a customer and the product side screens, opened as their openers open them. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

	private StubServer server;

	/** Logs in as advisor 10001. */
	@Before
	public void login() throws Exception {
		server = AppRunner.server();
		Activity login = AppRunner.next(AppRunner.launch());
		((EditText) login.findViewById(R.id.account_phone_number)).setText("13800138000");
		((EditText) login.findViewById(R.id.account_password)).setText("abc12345");
		login.findViewById(R.id.account_login_btn).performClick();
		AppRunner.next(login);
		// FileProvider keeps its roots across tests, and each test has a files dir of its own.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	private static Activity open(Class<? extends Activity> cls, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return AppRunner.start(intent);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void pictureOpensFullScreenAndATapClosesIt() {
		Activity big = open(BigImageActivity.class, "imageurl", Constant.DOMAIN + "/static/subscribe/picture.png");
		ImageView image = (ImageView) big.findViewById(R.id.big_image);
		AppRunner.waitFor(() -> image.getDrawable() != null);
		assertEquals(320, image.getDrawable().getIntrinsicWidth());

		long now = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		AppRunner.waitFor(big::isFinishing);
	}

	@Test
	public void productFileIsSentByEmailAndTheHistoryFillsItIn() throws Exception {
		Activity mail = open(SendMailActivity.class, "productId", "P1001");
		((EditText) mail.findViewById(R.id.activity_send_mail_content_input)).setText("wang@example.com");
		mail.findViewById(R.id.activity_send_mail_content_send).performClick();
		AppRunner.waitFor(() -> "已发送，请注意查收邮件".equals(ShadowToast.getTextOfLatestToast()));
		JSONArray sent = server.records("sentEmails");
		assertEquals("wang@example.com", sent.getJSONObject(sent.length() - 1).getString("email"));
		assertEquals("P1001", sent.getJSONObject(sent.length() - 1).getString("productId"));
		AppRunner.waitFor(mail::isFinishing);

		Activity again = open(SendMailActivity.class, "productId", "P1002");
		AppRunner.waitFor(() -> "wang@example.com".equals(text(again, R.id.activity_send_mail_content_input)));
	}

	@Test
	public void badEmailAddressIsRefusedOnTheScreen() {
		Activity mail = open(SendMailActivity.class, "productId", "P1001");
		int calls = server.callCount("product.product_send_email");
		((EditText) mail.findViewById(R.id.activity_send_mail_content_input)).setText("wang@example");
		mail.findViewById(R.id.activity_send_mail_content_send).performClick();
		assertEquals(View.VISIBLE, mail.findViewById(R.id.activity_send_mail_content_error).getVisibility());
		assertEquals(calls, server.callCount("product.product_send_email"));

		((EditText) mail.findViewById(R.id.activity_send_mail_content_input)).setText("wang@example.com");
		assertEquals(View.GONE, mail.findViewById(R.id.activity_send_mail_content_error).getVisibility());
	}

	@Test
	public void successCountsDownAndLeadsBackToTheProductsTab() {
		Activity success = open(SubscribeSuccessActivity.class, "reservation_flag", "0", "placeTime", "1000",
				"expireTime", "2800", "chooseCustomerName", "王五", "collectType", "1");
		assertEquals("已为客户王五预约成功，请提醒客户及时支付", text(success, R.id.subscribe_success_sfm_customer_tv));
		assertEquals("请提醒客户在00时30分00秒内完成支付", text(success, R.id.subscribe_success_quick_customer_time));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("请提醒客户在00时29分58秒内完成支付", text(success, R.id.subscribe_success_quick_customer_time));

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
		AppRunner.waitFor(() -> (viewer[0] = shadowOf(data).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
		assertEquals("application/pdf", viewer[0].getType());
		assertEquals("打开文件(已经下载)", text(data, R.id.data_down));
		File[] files = new File(data.getFilesDir(), "download").listFiles((dir, name) -> name.endsWith(".pdf"));
		assertEquals(1, files.length);

		// Downloaded once: the next tap opens the kept file without fetching it again.
		data.findViewById(R.id.data_down).performClick();
		assertEquals(View.VISIBLE, data.findViewById(R.id.data_down).getVisibility());
		AppRunner.waitFor(() -> shadowOf(data).getNextStartedActivity() != null);
	}
}
