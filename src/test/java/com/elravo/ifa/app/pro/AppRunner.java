/*
 * Runs the app inside a Robolectric sandbox against a StubServer. server() starts that server
 * once, points Constant's domains at it, drains pending work and clears the session fields, so it
 * must run before any screen is launched. launch() resolves the launcher activity through the
 * package manager, and start() builds and fully sets up an activity from an explicit intent.
 * next() picks up the intent a screen fired and starts it. waitFor() is the shared pump: it
 * advances the main looper while real time lets the pool threads finish.
 */
package com.elravo.ifa.app.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.app.BaseFragment;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/**
 * Starts the app as Android does (the launcher entry of AndroidManifest.xml) against the server
 * stand-in, and follows the screens it opens. Shared by the tests and the start command.
 */
public final class AppRunner {

	private static StubServer server;

	/** One stand-in per sandbox; Constant's domains point at it before the first call. */
	public static synchronized StubServer server() throws Exception {
		if (server == null) {
			server = new StubServer();
			String url = server.start();
			Constant.DOMAIN = url;
			Constant.DOMAIN_H5 = url;
		}
		// A new process has no requests in flight: those of the screens before are answered first,
		// since each answer stores the session it was given.
		waitFor(() -> idle(BaseActivity.class) && idle(BaseFragment.class) && shadowOf(Looper.getMainLooper()).isIdle());
		// A new process starts without a session.
		Ifa.userSid = "";
		Ifa.hasLogin = false;
		Ifa.refreshStudio = false;
		return server;
	}

	/** Whether the request pool that the screens of this kind share is idle. */
	private static boolean idle(Class<?> screens) {
		try {
			// The pool is read as a static field, which is why get(null) is used; a missing field
			// surfaces as IllegalStateException.
			Field pool = screens.getDeclaredField("mThreadPool");
			pool.setAccessible(true);
			ThreadPoolExecutor requests = (ThreadPoolExecutor) pool.get(null);
			// Idle means no task is running and none is queued; getActiveCount is only
			// approximate, which is why callers poll this through waitFor instead of trusting one
			// reading.
			return requests.getActiveCount() == 0 && requests.getQueue().isEmpty();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Activity launch() {
		// This is the same query the system makes to launch the app: the MAIN action with the
		// LAUNCHER category, limited to this package.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// resolveActivity returns null when no activity matches, so an app without a launcher
		// entry fails here with a NullPointerException.
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
		// Setting the class name makes the intent explicit, which start() needs in order to read
		// the component.
		return start(intent.setClassName(info.packageName, info.name));
	}

	public static Activity start(Intent intent) {
		try {
			// Only explicit intents work here, because getComponent() is null otherwise; the
			// activity type comes from the intent, not from the caller.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() runs create, start, post-create and resume and makes the window visible, so
			// the returned activity already has its views laid out.
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The screen that `from` opened, started in its turn; waits for it as long as work runs. */
	public static Activity next(Activity from) {
		// A one-element array lets the lambda keep the intent it found; getNextStartedActivity
		// removes the intent from the queue, so each one is returned only once.
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		return start(intent[0]);
	}

	/** Requests run on the thread pool and come back through the main looper. */
	public static void waitFor(BooleanSupplier condition) {
		// The limit is 15 seconds of wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Each round moves the looper clock 100 ms, running posted and delayed tasks such as
			// request callbacks; the short real sleep lets pool threads deliver. A condition that
			// is already true returns without advancing the clock.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
