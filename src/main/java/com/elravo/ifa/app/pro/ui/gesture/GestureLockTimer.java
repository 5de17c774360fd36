/*
 * Keeps Ifa.lastGestureVerityTime fresh on the main thread: start stamps the time at once and
 * re-posts itself every PERIOD (one minute), and stop cancels the loop and stamps the time a last
 * time.
 */
package com.elravo.ifa.app.pro.ui.gesture;

import android.os.Handler;
import android.os.Looper;

import com.elravo.ifa.app.pro.Ifa;

import java.util.Date;

/**
 * 不继承BaseActivity的页面 (方舟大学) 在前台时, 每分钟刷新上次验证手势的时间,
 * 在这些页面停留不会让回到其他页面时要求验证手势
 */
public class GestureLockTimer {

	private static final long PERIOD = 60000L;
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private static final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			Ifa.lastGestureVerityTime = new Date().getTime();
			handler.postDelayed(this, PERIOD);
		}
	};

	public static void start() {
		// Removing first keeps a second start from running two loops at once.
		handler.removeCallbacks(refresh);
		refresh.run();
	}

	public static void stop() {
		handler.removeCallbacks(refresh);
		Ifa.lastGestureVerityTime = new Date().getTime();
	}
}
