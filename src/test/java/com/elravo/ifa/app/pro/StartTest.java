/*
 * Robolectric tests of how the app starts: a stored login skipping the login screen, the pageFlag
 * extra choosing the main screen's tab, and stored advisor and UI data being read back. Rerunning
 * Application.onCreate stands for a fresh start of the process.
 */
package com.elravo.ifa.app.pro;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elravo.ifa.app.pro.model.InitUIModel;
import com.elravo.ifa.app.pro.ui.MainActivity;
import com.elravo.king.framework.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void server() throws Exception {
		AppRunner.server();
	}

	@Test
	public void storedLoginOpensTheMainScreen() {
		// A login stored by an earlier run, whose session the server still knows (the studio tab
		// asks for the advisor's figures at once, and an unknown session is sent back to login).
		Activity login = AppRunner.next(AppRunner.launch());
		((EditText) login.findViewById(R.id.account_phone_number)).setText("13800138000");
		((EditText) login.findViewById(R.id.account_password)).setText("abc12345");
		login.findViewById(R.id.account_login_btn).performClick();
		AppRunner.next(login);
		// Clearing hasLogin and rerunning onCreate makes the next launch decide from what login
		// stored, not from the flag that this run already set.
		Ifa.hasLogin = false;
		RuntimeEnvironment.getApplication().onCreate();

		assertTrue(AppRunner.next(AppRunner.launch()) instanceof MainActivity);
		assertTrue(Ifa.hasLogin);
	}

	@Test
	public void productPageFlagSelectsTheProductTab() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pageFlag", "product");
		Activity main = AppRunner.start(intent);
		// The product flag selects tab_two and leaves tab_one unselected.
		assertTrue(main.findViewById(R.id.tab_two).isSelected());
		assertTrue(!main.findViewById(R.id.tab_one).isSelected());
	}

	@Test
	public void storedInitUiInfoIsReadBackAtStart() {
		SharedPreferencesUtil.setFainfo(RuntimeEnvironment.getApplication(), "{\"realName\":\"张三\"}");
		SharedPreferencesUtil.setInitUIinfo(RuntimeEnvironment.getApplication(), "{\"commission\":\"1\"}");
		// onCreate parses both stored JSON strings into Ifa.faInfo and Ifa.initUIInfo, so only the
		// fields given here are checked.
		RuntimeEnvironment.getApplication().onCreate();

		assertEquals("张三", Ifa.faInfo.realName);
		InitUIModel initUI = Ifa.initUIInfo;
		assertEquals("1", initUI.commission);
	}
}
