package com.elravo.ifa.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elravo.ifa.app.pro.ui.MainActivity;
import com.elravo.ifa.app.pro.ui.product.ReserveConfirmActivity;
import com.elravo.ifa.app.pro.ui.product.ReserveSuccessActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {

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
		assertTrue(main instanceof MainActivity);
	}

	/** The view showing exactly this text, under root. */
	static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void confirmingBooksTheAmountForTheCustomer() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReserveConfirmActivity.class)
				.putExtra("invest_amount", "100000000").putExtra("product_id", "P1005").putExtra("fee_money", "0.00")
				.putExtra("invest_amount_all", "1,000,000.00元").putExtra("charge_flag", "1").putExtra("product_name", "安享5号")
				.putExtra("chooseCustomerId", "C1").putExtra("chooseCustomerName", "王五").putExtra("investtype", "1");
		Activity confirm = AppRunner.start(intent);
		assertEquals("1,000,000.00元", ((TextView) confirm.findViewById(R.id.reserveNum)).getText().toString());
		withText(confirm.getWindow().getDecorView(), "确认预约").performClick();

		Activity success = AppRunner.next(confirm);
		assertTrue(success instanceof ReserveSuccessActivity);
		assertEquals("已为客户王五预约成功", ((TextView) success.findViewById(R.id.SuccessNameText)).getText().toString());
		// The stand-in is shared by every test class in the run: the newest booking is this one.
		JSONObject booking = server.records("bookings").getJSONObject(server.records("bookings").length() - 1);
		assertEquals("C1", booking.getString("uid"));
		assertEquals(100000000L, booking.getLong("amount"));
	}
}
