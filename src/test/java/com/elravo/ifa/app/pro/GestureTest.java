/*
 * Robolectric tests of the gesture lock: setting a pattern from the account-safety screen, being
 * asked for it after time away, counting wrong tries and logging out once the allowed tries run
 * out. Each test starts logged in through the app's own login screen, with AccountSafeActivity
 * kept in the shared `safe` controller. `draw` turns a digit string into touch events on the
 * gesture grid. `setGesture` draws a pattern twice, because it is only set once it is drawn twice.
 * `leaveAndComeBack` stops and restarts `safe` with the launcher on top and winds the last-check
 * time back, so the app decides whether to ask again.
 */
package com.elravo.ifa.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elravo.ifa.app.pro.ui.account.LoginIndexActivity;
import com.elravo.ifa.app.pro.ui.gesture.GestureEditActivity;
import com.elravo.ifa.app.pro.ui.gesture.GestureVerifyActivity;
import com.elravo.ifa.app.pro.ui.setting.AccountSafeActivity;
import com.elravo.king.framework.util.MD5Util;
import com.elravo.king.framework.util.SharedPreferencesUtil;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {

	/**
	 * Built fresh for each test in logIn; leaveAndComeBack pauses and restarts this same
	 * controller, so the app sees the user return to this screen.
	 */
	private ActivityController<AccountSafeActivity> safe;

	/** Logged in, on the account-safety screen (SettingFragment opens it). */
	@Before
	public void logIn() throws Exception {
		// Starts the server the login screen and later screens call, before any activity is
		// launched.
		AppRunner.server();
		Activity login = AppRunner.next(AppRunner.launch());
		AccountTest.type(login, R.id.account_phone_number, "13800138000");
		AccountTest.type(login, R.id.account_password, "abc12345");
		login.findViewById(R.id.account_login_btn).performClick();
		AppRunner.next(login);
		// Built directly rather than reached through the app's menus; setup() runs it through
		// create, start and resume.
		safe = Robolectric.buildActivity(AccountSafeActivity.class, new Intent()).setup();
	}

	/** Draws through the points (1-9, row by row) of the screen's gesture grid. */
	private static void draw(Activity a, String code) {
		// Touches go to the first child of the grid's container, and its layout width sets the
		// size of the 3 by 3 grid.
		View line = ((ViewGroup) a.findViewById(R.id.gesture_container)).getChildAt(0);
		// For example, a width of 900 gives cells of 300.
		int cell = line.getLayoutParams().width / 3;
		long t = SystemClock.uptimeMillis();
		float x = 0, y = 0;
		for (int i = 0; i < code.length(); i++) {
			// Digits '1' to '9' become indexes 0 to 8; a character outside that range gives a
			// point outside the grid.
			int n = code.charAt(i) - '1';
			// Each touch lands in the middle of its cell: for '5', n is 4, so x and y are both 1.5
			// * cell, the grid's centre.
			x = (n % 3 + 0.5f) * cell;
			y = (n / 3 + 0.5f) * cell;
			// All events share one timestamp; the first point is the finger going down and the
			// rest are moves.
			line.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The finger lifts at the last point drawn, which ends the gesture.
		line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		// a drawn gesture stays on the grid a moment before it clears
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}

	/**
	 * Returns the edit screen, which has already finished once the pattern is set.
	 */
	private Activity setGesture(String code) {
		((ViewGroup) ((ViewGroup) safe.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
		Activity edit = AppRunner.next(safe.get());
		assertTrue(edit instanceof GestureEditActivity);
		draw(edit, code);
		// The second, identical drawing confirms the first; only then does the edit screen finish.
		draw(edit, code);
		assertTrue(edit.isFinishing());
		return edit;
	}

	/** The user goes to the launcher and comes back minutesAway later. */
	private void leaveAndComeBack(long minutesAway) {
		// While the activity stops, the running task reported on top is the launcher, so the app
		// sees that it went to the background rather than to one of its own screens.
		ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
		launcher.topActivity = new ComponentName("com.android.launcher", "Launcher");
		ActivityManager am = (ActivityManager) safe.get().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(launcher));
		safe.pause().stop();
		// The task list is emptied again before the restart, so it does not linger into later
		// checks.
		shadowOf(am).setTasks(Collections.emptyList());
		// Winding the last check back by minutesAway has the same effect as waiting that long: 11
		// minutes is 660000 ms.
		Ifa.lastGestureVerityTime -= minutesAway * 60000L;
		safe.restart().start().resume();
	}

	@Test
	public void gestureIsAskedAfterTenMinutesAwayAndAWrongOneIsCounted() {
		setGesture("1235");
		// The stored pattern is expected to be the MD5 of the MD5 of the drawn digits, not the
		// digits themselves.
		assertEquals(MD5Util.md5(MD5Util.md5("1235")), SharedPreferencesUtil.getGesturePassword(safe.get()));

		// Eleven minutes is over the ten the test name gives, so the verify screen is expected.
		leaveAndComeBack(11);
		Activity verify = AppRunner.next(safe.get());
		assertTrue(verify instanceof GestureVerifyActivity);
		// The phone number is shown with its middle four digits masked.
		assertEquals("138****8000", ((TextView) verify.findViewById(R.id.text_phone_number)).getText().toString());
		draw(verify, "1478");
		assertEquals("密码错误，还可以再输入4次", ((TextView) verify.findViewById(R.id.text_tip)).getText().toString());
		// The wrong try is kept in shared preferences, not only on the screen.
		assertEquals(1, SharedPreferencesUtil.getGestureVerifyErrorTimes(verify));
		draw(verify, "1235");
		assertTrue(verify.isFinishing());
		// A correct pattern finishes the check and resets the stored count to zero.
		assertEquals(0, SharedPreferencesUtil.getGestureVerifyErrorTimes(verify));

		// Back within ten minutes of the check: not asked.
		leaveAndComeBack(5);
		// A null here means nothing was started when the screen came back.
		assertNull(shadowOf(safe.get()).getNextStartedActivity());
	}

	@Test
	public void gestureUnderFourPointsOrDifferingTheSecondTimeIsNotSet() {
		((ViewGroup) ((ViewGroup) safe.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
		Activity edit = AppRunner.next(safe.get());
		draw(edit, "123");
		AccountTest.toast("最少连接4个点, 请重新输入");
		draw(edit, "1235");
		draw(edit, "1236");
		AccountTest.toast("与上一次设置不一致，请重新绘制");
		// Neither the three-point pattern nor the two differing ones is saved, so the stored
		// pattern is still empty.
		assertEquals("", SharedPreferencesUtil.getGesturePassword(edit));
	}

	@Test
	public void usedUpErrorsSendTheUserToTheLoginScreen() {
		setGesture("2589");
		leaveAndComeBack(11);
		Activity verify = AppRunner.next(safe.get());
		// Every wrong try uses up one of the MAX_ERROR_TIMES allowed.
		for (int i = 0; i < GestureVerifyActivity.MAX_ERROR_TIMES; i++) {
			draw(verify, "1478");
		}
		// Once the tries are used up, the verify screen opens the login screen.
		assertTrue(AppRunner.next(verify) instanceof LoginIndexActivity);
		// The advisor's own key: after the logout the stored phone (and so getGesturePassword's key) is empty.
		assertEquals("", SharedPreferencesUtil.getSharedPreferencesValue(verify, "g_p_" + MD5Util.md5("13800138000"), ""));
	}
}
