package com.elravo.ifa.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elravo.ifa.app.pro.ui.view.TipsSampleActivity;
import com.elravo.king.framework.exception.ExceptionHandler;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.FileUtil;

import java.io.File;
import java.security.Permission;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import stub.server.FileCalls;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	private StubServer server;
	private Context app;

	@Before
	public void startServer() throws Exception {
		// FileCalls.abnormals reads the reports the app uploaded through this server handle.
		server = AppRunner.server();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Throws on a fresh thread so the exception goes to the default uncaught-exception handler and
	 * not to the test thread; the handler runs on that thread before it ends, so it has returned
	 * once join does.
	 */
	private static void crash(String message) throws InterruptedException {
		Thread thread = new Thread(() -> {
			throw new IllegalStateException(message);
		});
		thread.start();
		thread.join();
	}

	@Test
	public void firstCrashIsReportedToTheServerAndEndsTheProcess() throws Exception {
		// Precondition: the app's start installed ExceptionHandler as the default handler,
		// otherwise neither crash would be reported.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
		// The handler ends the process with System.exit; the test JVM is kept alive through it.
		System.setSecurityManager(new SecurityManager() {
			// Grants every other permission, so the rest of the test and the later reset to null
			// are not refused by the manager.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Turns the handler's System.exit into an exception that only ends the crashed
				// thread.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			crash("views crash one");
			// Waits until the first report is stored, so the second crash happens after it and
			// must add none.
			AppRunner.waitFor(() -> FileCalls.abnormals(server).size() == 1);
			crash("views crash two");
		} finally {
			// Restored in finally so later tests run without the manager even if a wait fails.
			System.setSecurityManager(null);
		}

		List<String> reports = FileCalls.abnormals(server);
		assertEquals(1, reports.size());
		// A report starts with the exception message followed by ";", and the stack trace names
		// this test class.
		assertTrue(reports.get(0).startsWith("views crash one;"));
		assertTrue(reports.get(0).contains(ViewsTest.class.getName()));
		// ShadowProcess records the kill of this process id instead of ending the JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void appStartRunsFileServiceWhichStoresTheAddressListAndTheNextStartReadsIt() throws Exception {
		File file = FileUtil.getFile(app, "NoahKing_ProFiles", "urlFile.txt");
		// Deleting first means the lines read below can only come from this service run.
		file.delete();
		// The app's start asked for the service (Robolectric records it; the service runs here).
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(FileService.class.getName(), intent.getComponent().getClassName());

		// Flags 0 and start id 1; the service finishes its work later and stops itself, hence the
		// wait.
		FileService first = Robolectric.buildService(FileService.class, intent).create().startCommand(0, 1).get();
		AppRunner.waitFor(() -> shadowOf(first).isStoppedBySelf());
		List<String> lines = FileUtil.readLines(file);
		assertEquals(6, lines.size());
		assertTrue(lines.contains("message_center|" + Constant.DOMAIN_H5 + "/static/message/index.html"));

		// Cleared so the assertion below shows the field was set again by the next start.
		H5URL.messageCenterUrl = null;
		RuntimeEnvironment.getApplication().onCreate();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(FileService.class.getName(), next.getComponent().getClassName());
		// Start id 2; the assertions follow with no wait, so the fields must be set during this
		// call.
		Robolectric.buildService(FileService.class, next).create().startCommand(0, 2);
		assertEquals(Constant.DOMAIN_H5 + "/static/message/index.html", H5URL.messageCenterUrl);
		assertEquals(Constant.DOMAIN_H5 + "/static/course/readed.html", H5URL.coursewareReadedH5Url);
	}

	@Test
	public void tipsSampleShowsUpdatesAndHidesTheTips() {
		Activity sample = AppRunner.start(new Intent(app, TipsSampleActivity.class));
		View banner = sample.findViewById(R.id.tips_main);
		TextView text = (TextView) sample.findViewById(R.id.tips_txt);
		// The full banner height is 30 dp in pixels for the current density, compared exactly with
		// the layout height.
		int full = CommonUtil.dip2px(sample, 30.0);
		assertEquals(0, banner.getLayoutParams().height);

		sample.findViewById(R.id.show).performClick();
		AppRunner.waitFor(() -> banner.getLayoutParams().height == full);
		assertEquals("您的客户有 3 笔订单尚未支付", text.getText().toString());

		sample.findViewById(R.id.set_txt).performClick();
		// The text changes at once, with no animation to wait for.
		assertEquals("您的客户有 4 笔订单尚未支付", text.getText().toString());

		sample.findViewById(R.id.hide).performClick();
		AppRunner.waitFor(() -> banner.getLayoutParams().height == 0);

		// A tap on the shown banner closes it as well.
		sample.findViewById(R.id.show).performClick();
		AppRunner.waitFor(() -> banner.getLayoutParams().height == full);
		banner.performClick();
		AppRunner.waitFor(() -> banner.getLayoutParams().height == 0);
	}
}
