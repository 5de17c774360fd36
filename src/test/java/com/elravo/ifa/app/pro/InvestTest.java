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
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.ui.invest.BatchDetailActivity;
import com.elravo.ifa.app.pro.ui.invest.ContractsActivity;
import com.elravo.ifa.app.pro.ui.invest.InvestRatioActivity;
import com.elravo.ifa.app.pro.ui.invest.NetValueListActivity;
import com.elravo.ifa.app.pro.ui.invest.PinChart;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The investment screens, opened with the extras their openers give, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InvestTest {

	private StubServer server;

	/** Logs in as advisor 10001, whose customer 20001 holds A1001 (fixed) and A1002 (market). */
	@Before
	public void login() throws Exception {
		server = AppRunner.server();
		Activity login = AppRunner.next(AppRunner.launch());
		((EditText) login.findViewById(R.id.account_phone_number)).setText("13800138000");
		((EditText) login.findViewById(R.id.account_password)).setText("abc12345");
		login.findViewById(R.id.account_login_btn).performClick();
		AppRunner.next(login);
		Ifa.X_KGW_UID = "20001";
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

	/** The text of a view in the row of a list at position. */
	private static String row(ListView list, int position, int id) {
		View view = list.getAdapter().getView(position, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Drags the list up past its footer at its end, as a finger does to load the next page. */
	private static void pullUp(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void batchShowsItsFiguresAndSchedule() {
		Activity batch = open(BatchDetailActivity.class, "investId", "A1001", "batchId", "B1");
		AppRunner.waitFor(() -> batch.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
		assertEquals("第一批次", text(batch, R.id.project_name));
		assertEquals("本批次收益按季度分配", text(batch, R.id.banner));
		ListView attrs = (ListView) batch.findViewById(R.id.project_attribute);
		assertEquals("100,000.00元", row(attrs, 0, R.id.attr_value));
		ListView schedule = (ListView) batch.findViewById(R.id.batch_detail_list);
		assertEquals(3, schedule.getAdapter().getCount());
		View first = schedule.getAdapter().getView(0, null, schedule);
		assertEquals("起息", ((TextView) first.findViewById(R.id.type)).getText().toString());
		assertEquals(View.INVISIBLE, first.findViewById(R.id.view_up).getVisibility());
	}

	@Test
	public void contractOpensInAPdfReader() throws Exception {
		Activity contracts = open(ContractsActivity.class, "investId", "A1001");
		ListView list = (ListView) contracts.findViewById(R.id.contract_list);
		AppRunner.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("稳盈1号认购合同", row(list, 0, R.id.contract_name));

		list.performItemClick(null, 0, 0);
		Intent[] viewer = new Intent[1];
		AppRunner.waitFor(() -> (viewer[0] = shadowOf(contracts).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
		assertEquals("application/pdf", viewer[0].getType());
		File[] files = new File(contracts.getFilesDir(), "download").listFiles((dir, name) -> name.endsWith(".pdf"));
		assertEquals(1, files.length);
		assertTrue(new String(Files.readAllBytes(files[0].toPath()), "US-ASCII").startsWith("%PDF"));
	}

	@Test
	public void withoutAReaderTheUserIsTold() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity contracts = open(ContractsActivity.class, "investId", "A1002");
		ListView list = (ListView) contracts.findViewById(R.id.contract_list);
		AppRunner.waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		AppRunner.waitFor(() -> "请先安装PDF阅读器".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void holdingWithoutContractsSaysSo() {
		Activity contracts = open(ContractsActivity.class, "investId", "A1004");
		AppRunner.waitFor(() -> contracts.findViewById(R.id.ll_contract_no).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, contracts.findViewById(R.id.contract_list).getVisibility());
	}

	@Test
	public void netValuesListAndPageOnToTheLast() {
		Activity values = open(NetValueListActivity.class, "subProductId", "SP2001");
		PullToRefreshListView view = (PullToRefreshListView) values.findViewById(R.id.worth_list);
		ListView list = view.getRefreshableView();
		AppRunner.waitFor(() -> text(values, R.id.netvalue_updateInfo).length() > 0);
		assertEquals("净值每周五更新，以基金管理人公布为准", text(values, R.id.netvalue_updateInfo));
		assertEquals(1 + 10, list.getAdapter().getCount());
		assertEquals("1.2350", row(list, 1, R.id.netvalue_unit));

		pullUp(view);
		AppRunner.waitFor(() -> !view.isRefreshing());
		assertEquals(1 + 20, list.getAdapter().getCount());
		assertEquals(Mode.BOTH, view.getMode());
		pullUp(view);
		AppRunner.waitFor(() -> !view.isRefreshing());
		assertEquals(1 + 25, list.getAdapter().getCount());
		// At the last page only pulling down to refresh is left.
		assertEquals(Mode.PULL_FROM_START, view.getMode());
	}

	@Test
	public void ratioDrawsTheCustomersHoldings() {
		Activity ratio = open(InvestRatioActivity.class, "detail",
				"[{\"assetType\":\"1\",\"proportion\":65,\"sum\":\"150,000.00\"},{\"assetType\":\"2\",\"proportion\":35,\"sum\":\"80,000.00\"}]");
		assertEquals("占35.0%", text(ratio, R.id.market_ratio));
		assertEquals("150,000.00", text(ratio, R.id.fixed_money));
		PinChart chart = (PinChart) ratio.findViewById(R.id.pinchart);
		// The first slice is the fixed share: 65% of the circle, in whole degrees.
		assertEquals(234f, chart.investSweepAngle[0], 1);
		assertEquals(360f, chart.investSweepAngle[0] + chart.investSweepAngle[1], 0);
	}

	@Test
	public void ratioKeepsEachSliceVisibleAndMarksAnEmptySide() {
		Activity ratio = open(InvestRatioActivity.class, "detail",
				"[{\"assetType\":\"2\",\"proportion\":96,\"sum\":\"96.00\"},{\"assetType\":\"1\",\"proportion\":4,\"sum\":\"4.00\"}]");
		PinChart chart = (PinChart) ratio.findViewById(R.id.pinchart);
		assertEquals(36f, chart.investSweepAngle[0], 1);

		ratio = open(InvestRatioActivity.class, "detail",
				"[{\"assetType\":\"2\",\"proportion\":0,\"sum\":\"0.00\"},{\"assetType\":\"1\",\"proportion\":100,\"sum\":\"4.00\"}]");
		assertEquals("-", text(ratio, R.id.market_ratio));
		assertEquals(0f, ((PinChart) ratio.findViewById(R.id.pinchart)).investSweepAngle[0], 0);
	}
}
