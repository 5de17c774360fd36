/*
 * Robolectric tests of the investment screens, each opened straight from an Intent carrying the
 * extras that the screen that normally opens it would pass. Before each test, the shared
 * StubServer restores its trade data, the advisor logs in, and the customer id is set, so every
 * screen loads the same holdings. The tests then wait on visible state with AppRunner.waitFor and
 * check texts, colours, list counts, paging modes and the next activities started. Small helpers
 * open screens, read list rows, drag a pull-to-refresh list up to load the next page, and pick the
 * PDF viewer intent or the button of a confirm dialog.
 */
package com.elravo.ifa.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.ui.CommonWebActivity;
import com.elravo.ifa.app.pro.ui.invest.BatchDetailActivity;
import com.elravo.ifa.app.pro.ui.invest.ContractsActivity;
import com.elravo.ifa.app.pro.ui.invest.InvestRatioActivity;
import com.elravo.ifa.app.pro.ui.invest.NetValueListActivity;
import com.elravo.ifa.app.pro.ui.invest.PinChart;
import com.elravo.ifa.app.pro.ui.invest.ProjectDetailFixedActivity;
import com.elravo.ifa.app.pro.ui.invest.ProjectDetailMarketActivity;
import com.elravo.ifa.app.pro.ui.invest.ProjectPolicyActivity;
import com.elravo.ifa.app.pro.ui.invest.TradeDetailActivity;
import com.elravo.ifa.app.pro.ui.invest.TradeRecordActivity;
import com.elravo.ifa.app.pro.ui.product.ProductDetailActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The investment screens, opened with the extras their openers give, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
// A phone's height, so that a trade row fits the lists under a holding's figures.
@Config(qualifiers = "w360dp-h760dp")
public class InvestTest {

	/**
	 * Kept so that tests can count the server's calls by name, as the invoice cancel test does.
	 */
	private StubServer server;

	/** Logs in as advisor 10001, whose customer 20001 holds A001 (fixed) and A008 (market). */
	@Before
	public void login() throws Exception {
		// AppRunner.server() gives the server shared by every test class, which is why its trade
		// data is restored right after.
		server = AppRunner.server();
		// The stand-in is shared by all tests: each starts with the trades of the data file.
		server.restore("trades");
		Activity login = AppRunner.next(AppRunner.launch());
		((EditText) login.findViewById(R.id.account_phone_number)).setText("13800138000");
		((EditText) login.findViewById(R.id.account_password)).setText("abc12345");
		login.findViewById(R.id.account_login_btn).performClick();
		AppRunner.next(login);
		// The customer whose data the screens ask for; customerWithoutTradesSeesAnEmptyRecord
		// changes it before opening its screen.
		Ifa.X_KGW_UID = "20001";
		// FileProvider keeps its roots across tests, and each test has a files dir of its own.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	/**
	 * Extras come as name, value pairs; an odd count makes the last name read past the end of the
	 * array and throw.
	 */
	private static Activity open(Class<? extends Activity> cls, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// AppRunner.start is expected to bring the activity up, ready to be looked at.
		return AppRunner.start(intent);
	}

	/** The text of a view in the row of a list at position. */
	private static String row(ListView list, int position, int id) {
		// Passing no view to reuse builds a new row from the adapter, so the text comes from the
		// data even for rows off screen.
		View view = list.getAdapter().getView(position, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Drags the list up past its footer at its end, as a finger does to load the next page. */
	private static void pullUp(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		// Scrolling to the last item first is what lets a pull up count as loading more rather
		// than being taken by the list's own scrolling.
		list.setSelection(list.getCount() - 1);
		// Idling the main looper applies the selection and layout before the touch events go in.
		shadowOf(Looper.getMainLooper()).idle();
		float x = view.getWidth() / 2f;
		// The finger starts 10 px above the bottom edge, which needs the view to be laid out with
		// its real height.
		float y = view.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of 40 px at 10 ms steps drag the finger 400 px up over 100 ms.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		// The finger lifts 400 px above where it went down; that distance is what ends the drag as
		// a request for the next page.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void batchShowsItsFiguresAndSchedule() {
		Activity batch = open(BatchDetailActivity.class, "investId", "A001", "batchId", "B1");
		// ll_content becoming visible is the sign that the batch data has arrived and been bound.
		AppRunner.waitFor(() -> batch.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
		assertEquals("第一批次", text(batch, R.id.project_name));
		assertEquals("本批次收益按季度分配", text(batch, R.id.banner));
		ListView attrs = (ListView) batch.findViewById(R.id.project_attribute);
		// Row 0 of the attribute list holds the amount, formatted with a thousands separator and
		// two decimals.
		assertEquals("6,000.00元", row(attrs, 0, R.id.attr_value));
		ListView schedule = (ListView) batch.findViewById(R.id.batch_detail_list);
		// The batch's schedule has three entries.
		assertEquals(3, schedule.getAdapter().getCount());
		View first = schedule.getAdapter().getView(0, null, schedule);
		assertEquals("起息", ((TextView) first.findViewById(R.id.type)).getText().toString());
		// The first entry hides the line above its marker, since no step comes before it.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.view_up).getVisibility());
	}

	@Test
	public void contractOpensInAPdfReader() throws Exception {
		Activity contracts = open(ContractsActivity.class, "investId", "A001");
		ListView list = (ListView) contracts.findViewById(R.id.contract_list);
		// A count of 2 means the holding's two contracts have loaded.
		AppRunner.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("稳盈1号认购合同", row(list, 0, R.id.contract_name));

		// Clicking a contract downloads its PDF and then starts a viewer for it.
		list.performItemClick(null, 0, 0);
		assertEquals(Intent.ACTION_VIEW, viewer(contracts).getAction());
		// The PDF is saved as a .pdf file under download in the app's files dir, which is why
		// FileProvider's cached roots are cleared before each test.
		File[] files = new File(contracts.getFilesDir(), "download").listFiles((dir, name) -> name.endsWith(".pdf"));
		assertEquals(1, files.length);
		// The saved file begins with the bytes every PDF file begins with.
		assertTrue(new String(Files.readAllBytes(files[0].toPath()), "US-ASCII").startsWith("%PDF"));
	}

	@Test
	public void withoutAReaderTheUserIsTold() {
		// With this on, starting an intent that no installed activity handles throws, as it does
		// on a phone without a PDF reader.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity contracts = open(ContractsActivity.class, "investId", "A008");
		ListView list = (ListView) contracts.findViewById(R.id.contract_list);
		AppRunner.waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		// The toast is the app's answer when no viewer can be started.
		AppRunner.waitFor(() -> "请先安装PDF阅读器".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void holdingWithoutContractsSaysSo() {
		Activity contracts = open(ContractsActivity.class, "investId", "A013");
		// A holding with no contracts shows the empty view instead of the list.
		AppRunner.waitFor(() -> contracts.findViewById(R.id.ll_contract_no).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, contracts.findViewById(R.id.contract_list).getVisibility());
	}

	/** The list inside a page of the holding's pager, once its tab is chosen. */
	private static PullToRefreshListView tab(Activity holding, int tab, int list) {
		// Idling after the click lets the pager settle on the chosen page before the list is
		// looked up.
		holding.findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (PullToRefreshListView) holding.findViewById(list);
	}

	/** The intent of the viewer a downloaded PDF went to. */
	private static Intent viewer(Activity from) {
		// A one-element array, because the lambda can only capture an effectively final variable
		// yet has to hand back what it found.
		Intent[] viewer = new Intent[1];
		// Polled until the download has finished and a viewer has been started.
		AppRunner.waitFor(() -> (viewer[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals("application/pdf", viewer[0].getType());
		return viewer[0];
	}

	@Test
	public void fixedHoldingOpensWithFiguresBatchesTradesAndContracts() {
		Activity fixed = open(ProjectDetailFixedActivity.class, "investId", "A001");
		AppRunner.waitFor(() -> fixed.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
		assertEquals("稳盈1号", text(fixed, R.id.project_name));
		assertEquals("5.00%", row((ListView) fixed.findViewById(R.id.project_attribute), 1, R.id.attr_value));

		// Batches come first when there are any; a gain shows in red.
		assertEquals(0, ((ViewPager) fixed.findViewById(R.id.container)).getCurrentItem());
		// Batches are read from a plain ListView, so there is no extra row ahead of the data and
		// row 0 is the first batch.
		ListView batches = (ListView) fixed.findViewById(R.id.list1);
		TextView gain = (TextView) batches.getAdapter().getView(0, null, batches).findViewById(R.id.invest_shouyi);
		assertEquals("+300.00元", gain.getText().toString());
		assertEquals(fixed.getResources().getColor(R.color.common_red_d10926), gain.getCurrentTextColor());
		// A batch opens its detail screen, carrying the batch id.
		batches.performItemClick(null, 0, 0);
		Activity batch = AppRunner.next(fixed);
		assertTrue(batch instanceof BatchDetailActivity);
		assertEquals("B1", batch.getIntent().getStringExtra("batchId"));

		ListView trades = tab(fixed, R.id.tab_three, R.id.list3).getRefreshableView();
		// Position 0 is an extra row ahead of the data, so three trades give a count of 1 + 3 and
		// the last one is at position 3.
		assertEquals(1 + 3, trades.getAdapter().getCount());
		assertEquals("缴款确认中", row(trades, 3, R.id.trade_state));

		// The header's right-hand button opens the holding's contracts.
		fixed.findViewById(R.id.common_head_right).performClick();
		Activity contracts = AppRunner.next(fixed);
		assertTrue(contracts instanceof ContractsActivity);
		assertEquals("A001", contracts.getIntent().getStringExtra("investId"));
	}

	@Test
	public void noticeOpensAsPdfOrAsWebPage() {
		Activity fixed = open(ProjectDetailFixedActivity.class, "investId", "A001");
		AppRunner.waitFor(() -> fixed.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
		ListView notices = tab(fixed, R.id.tab_two, R.id.list2).getRefreshableView();
		assertEquals("稳盈1号2024年第一季度报告", row(notices, 1, R.id.name));

		// Notice 1 is a PDF and goes to a viewer, while notice 2 opens as a web page.
		notices.performItemClick(null, 1, 0);
		viewer(fixed);
		notices.performItemClick(null, 2, 0);
		Activity page = AppRunner.next(fixed);
		assertTrue(page instanceof CommonWebActivity);
		assertTrue(page.getIntent().getStringExtra("url").endsWith("name=notice-a001-dist.html"));
	}

	@Test
	public void holdingWithoutBatchesOrNoticesStartsAtItsTrades() {
		Activity fixed = open(ProjectDetailFixedActivity.class, "investId", "A013");
		AppRunner.waitFor(() -> fixed.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
		// Page 2 of the pager is the trades, where the screen starts when it has neither batches
		// nor notices to show.
		assertEquals(2, ((ViewPager) fixed.findViewById(R.id.container)).getCurrentItem());
		assertEquals(View.VISIBLE, fixed.findViewById(R.id.no_notice).getVisibility());
	}

	@Test
	public void marketHoldingShowsItsNetValueAndPagesOnThroughTrades() {
		Activity market = open(ProjectDetailMarketActivity.class, "investId", "A008");
		AppRunner.waitFor(() -> market.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
		assertEquals("1.0800", text(market, R.id.current_net_value));
		assertEquals("2024-06-28更新", text(market, R.id.update_time));
		ListView notices = ((PullToRefreshListView) market.findViewById(R.id.list2)).getRefreshableView();
		// The notices list is already loaded on the first page, with six notices.
		assertEquals(1 + 6, notices.getAdapter().getCount());

		PullToRefreshListView trades = tab(market, R.id.tab_two, R.id.list3);
		// The first page of trades holds 10; the pull loads the two that remain.
		assertEquals(1 + 10, trades.getRefreshableView().getAdapter().getCount());
		pullUp(trades);
		AppRunner.waitFor(() -> !trades.isRefreshing());
		assertEquals(1 + 12, trades.getRefreshableView().getAdapter().getCount());
		// PULL_FROM_START only, with no pulling up, means the last page has been reached.
		assertEquals(Mode.PULL_FROM_START, trades.getMode());

		market.findViewById(R.id.rll_worth).performClick();
		Activity values = AppRunner.next(market);
		assertTrue(values instanceof NetValueListActivity);
		// The net value list is opened with the holding's sub-product id.
		assertEquals("SP2001", values.getIntent().getStringExtra("subProductId"));

		// A market holding of the customer's assets has its net value and history too.
		Activity other = open(ProjectDetailMarketActivity.class, "investId", "A009");
		AppRunner.waitFor(() -> other.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
		assertEquals("0.9700", text(other, R.id.current_net_value));
		other.findViewById(R.id.rll_worth).performClick();
		Activity history = AppRunner.next(other);
		ListView list = ((PullToRefreshListView) history.findViewById(R.id.worth_list)).getRefreshableView();
		// The wait also ends on a toast, so that a failed load stops the wait and fails the count
		// check below.
		AppRunner.waitFor(() -> list.getAdapter().getCount() > 1 || ShadowToast.getTextOfLatestToast() != null);
		assertEquals(1 + 5, list.getAdapter().getCount());
		assertEquals("0.9700", row(list, 1, R.id.netvalue_unit));
	}

	@Test
	public void tradeRecordListsTheCustomersTradesPagesOnAndOpensOne() {
		Activity record = open(TradeRecordActivity.class);
		PullToRefreshListView view = (PullToRefreshListView) record.findViewById(R.id.trade_record_list);
		ListView list = view.getRefreshableView();
		// The mode turns to BOTH once the first page has loaded and another page is still to come.
		AppRunner.waitFor(() -> view.getMode() == Mode.BOTH);
		assertEquals(1 + 10, list.getAdapter().getCount());
		// A trade waiting on its payment stands out in yellow, the others are grey.
		TextView waiting = (TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.trade_state);
		assertEquals("缴款确认中", waiting.getText().toString());
		assertEquals(record.getResources().getColor(R.color.common_yellow), waiting.getCurrentTextColor());
		TextView done = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.trade_state);
		assertEquals(record.getResources().getColor(R.color.common_gray_999), done.getCurrentTextColor());

		// Customer 20001 has 15 trades: the second page is the last.
		pullUp(view);
		AppRunner.waitFor(() -> !view.isRefreshing());
		// 15 trades at ten per page: the first page gives 10, the second the last 5.
		assertEquals(1 + 15, list.getAdapter().getCount());
		assertEquals(Mode.PULL_FROM_START, view.getMode());

		list.performItemClick(null, 3, 0);
		Activity detail = AppRunner.next(record);
		assertTrue(detail instanceof TradeDetailActivity);
		// The clicked row's trade id goes to the detail screen, so row 3 opens T3003.
		assertEquals("T3003", detail.getIntent().getStringExtra("transactionId"));
	}

	@Test
	public void customerWithoutTradesSeesAnEmptyRecord() {
		// Set before the screen opens, since the screen asks for this customer's trades when it
		// loads.
		Ifa.X_KGW_UID = "20009";
		Activity record = open(TradeRecordActivity.class);
		AppRunner.waitFor(() -> record.findViewById(R.id.trade_no_result).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, record.findViewById(R.id.trade_record_list).getVisibility());
	}

	/**
	 * Checks the dialog's message, then clicks the OK button for the label shown in the code, or
	 * the cancel button for any other label, and checks that the button's text is that label.
	 */
	private static void confirm(String button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("是否确认取消该预约？", ((TextView) dialog.findViewById(R.id.common_alert_dialog_message_view)).getText().toString());
		Button b = (Button) dialog.findViewById("确定".equals(button) ? R.id.common_confirm_dialog_ok_btn : R.id.common_confirm_dialog_cancel_btn);
		assertEquals(button, b.getText().toString());
		b.performClick();
	}

	@Test
	public void cancellingAnInvoiceIsConfirmedFirstAndTheServerRecordsIt() {
		Activity detail = open(TradeDetailActivity.class, "transactionId", "T3002");
		AppRunner.waitFor(() -> detail.findViewById(R.id.ll_pay).getVisibility() == View.VISIBLE);
		assertTrue(text(detail, R.id.pay_valid_time_2).contains("内线下转账"));
		assertEquals("招商银行", text(detail, R.id.user_bankName));
		assertEquals("缴款", text(detail, R.id.h2));

		// The count taken before the click, to show that choosing cancel in the dialog sends
		// nothing to the server.
		int calls = server.callCount("order.cancel_invoice");
		detail.findViewById(R.id.cancel_order_btn).performClick();
		confirm("取消");
		assertEquals(calls, server.callCount("order.cancel_invoice"));
		assertFalse(detail.isFinishing());

		detail.findViewById(R.id.cancel_order_btn).performClick();
		confirm("确定");
		// On success the screen closes and shows a toast, so the wait checks both.
		AppRunner.waitFor(() -> detail.isFinishing() && "取消预约成功".equals(ShadowToast.getTextOfLatestToast()));

		// The trade has lost its invoice: nothing is left to pay or cancel.
		Activity again = open(TradeDetailActivity.class, "transactionId", "T3002");
		AppRunner.waitFor(() -> again.findViewById(R.id.ll_trade).getVisibility() == View.VISIBLE
				&& ((LinearLayout) again.findViewById(R.id.ll_trade)).getChildCount() > 0);
		// Opened again, the trade shows its steps but no payment section, because the server no
		// longer has its invoice.
		assertEquals(View.GONE, again.findViewById(R.id.ll_pay).getVisibility());
	}

	@Test
	public void invoiceInForceCannotBeCancelled() {
		// T3003 is a trade whose invoice has taken effect, so the server turns the cancel down.
		Activity detail = open(TradeDetailActivity.class, "transactionId", "T3003");
		AppRunner.waitFor(() -> detail.findViewById(R.id.ll_pay).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.cancel_order_btn).performClick();
		confirm("确定");
		AppRunner.waitFor(() -> "缴款单已生效，不能取消".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the screen stays open.
		assertFalse(detail.isFinishing());
	}

	@Test
	public void tradeStatesColourTheirStepsAndItsProductOpens() {
		Activity detail = open(TradeDetailActivity.class, "transactionId", "T3002");
		// h1 being found means the steps have been inflated; the colours are read from their
		// backgrounds and drawables.
		AppRunner.waitFor(() -> detail.findViewById(R.id.h1) != null);
		// Done, under way, not yet: each step and the line into it take the step's colour.
		int done = detail.getResources().getColor(R.color.trade_color_1);
		int underWay = detail.getResources().getColor(R.color.trade_color_2);
		int notYet = detail.getResources().getColor(R.color.trade_color_4);
		assertEquals(done, ((ColorDrawable) detail.findViewById(R.id.line1_down).getBackground()).getColor());
		assertEquals(underWay, ((ColorDrawable) detail.findViewById(R.id.line2_up).getBackground()).getColor());
		assertEquals(notYet, ((ColorDrawable) detail.findViewById(R.id.line3_up).getBackground()).getColor());
		assertEquals(underWay, ((ColorDrawable) ((ImageView) detail.findViewById(R.id.img2)).getDrawable()).getColor());
		// A trade with a product to show links to it.
		detail.findViewById(R.id.ll_product_detail).performClick();
		Intent product = shadowOf(detail).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		// The product id comes from the trade's data and is passed as the id extra.
		assertEquals("P1001", product.getStringExtra("id"));
	}

	@Test
	public void policyHoldingShowsItsPoliciesAndTheirContract() {
		// The policy screen takes the customer id as an extra instead of reading it from the
		// login.
		Activity policy = open(ProjectPolicyActivity.class, "investId", "A101", "uid", "20001");
		AppRunner.waitFor(() -> policy.findViewById(R.id.detail_layout).getVisibility() == View.VISIBLE);
		assertEquals("安享终身寿险", text(policy, R.id.name_tv));
		assertEquals("12,500.50元", text(policy, R.id.total_revenue));
		ListView policies = ((PullToRefreshListView) policy.findViewById(R.id.policy_lv)).getRefreshableView();
		// Position 1 is the first policy, since position 0 is the extra row.
		View first = policies.getAdapter().getView(1, null, policies);
		assertEquals("PL20240001", ((TextView) first.findViewById(R.id.policy_no)).getText().toString());
		assertEquals("犹豫期", ((TextView) first.findViewById(R.id.policy_label)).getText().toString());
		first.findViewById(R.id.policy_contract).performClick();
		viewer(policy);
	}

	@Test
	public void netValuesListAndPageOnToTheLast() {
		Activity values = open(NetValueListActivity.class, "subProductId", "SP2001");
		PullToRefreshListView view = (PullToRefreshListView) values.findViewById(R.id.worth_list);
		ListView list = view.getRefreshableView();
		AppRunner.waitFor(() -> text(values, R.id.netvalue_updateInfo).length() > 0);
		assertEquals("净值每周五更新，以基金管理人公布为准", text(values, R.id.netvalue_updateInfo));
		// The first page shows 10 net values, and position 1 holds the latest.
		assertEquals(1 + 10, list.getAdapter().getCount());
		assertEquals("1.0800", row(list, 1, R.id.netvalue_unit));

		pullUp(view);
		AppRunner.waitFor(() -> !view.isRefreshing());
		assertEquals(1 + 20, list.getAdapter().getCount());
		// After 20 of the 25 values the mode stays BOTH, so a further pull is still possible.
		assertEquals(Mode.BOTH, view.getMode());
		pullUp(view);
		AppRunner.waitFor(() -> !view.isRefreshing());
		// The third page adds the last 5.
		assertEquals(1 + 25, list.getAdapter().getCount());
		// At the last page only pulling down to refresh is left.
		assertEquals(Mode.PULL_FROM_START, view.getMode());
	}

	@Test
	public void ratioDrawsTheCustomersHoldings() {
		Activity ratio = open(InvestRatioActivity.class, "detail",
				"[{\"assetType\":\"1\",\"proportion\":65,\"sum\":\"150,000.00\"},{\"assetType\":\"2\",\"proportion\":35,\"sum\":\"80,000.00\"}]");
		// The market share is shown with one decimal place, although the input is a whole number.
		assertEquals("占35.0%", text(ratio, R.id.market_ratio));
		assertEquals("150,000.00", text(ratio, R.id.fixed_money));
		PinChart chart = (PinChart) ratio.findViewById(R.id.pinchart);
		// The first slice is the fixed share: 65% of the circle, in whole degrees.
		assertEquals(234f, chart.investSweepAngle[0], 1);
		// The two slices always add up to exactly a full circle.
		assertEquals(360f, chart.investSweepAngle[0] + chart.investSweepAngle[1], 0);
	}

	@Test
	public void ratioKeepsEachSliceVisibleAndMarksAnEmptySide() {
		Activity ratio = open(InvestRatioActivity.class, "detail",
				"[{\"assetType\":\"2\",\"proportion\":96,\"sum\":\"96.00\"},{\"assetType\":\"1\",\"proportion\":4,\"sum\":\"4.00\"}]");
		PinChart chart = (PinChart) ratio.findViewById(R.id.pinchart);
		// A 4% slice would be only 14.4 degrees; the test expects slice 0 raised to about 36
		// degrees.
		assertEquals(36f, chart.investSweepAngle[0], 1);

		ratio = open(InvestRatioActivity.class, "detail",
				"[{\"assetType\":\"2\",\"proportion\":0,\"sum\":\"0.00\"},{\"assetType\":\"1\",\"proportion\":100,\"sum\":\"4.00\"}]");
		// A market share of 0 shows a dash instead of a percentage, and slice 0 is expected to be
		// exactly 0 degrees.
		assertEquals("-", text(ratio, R.id.market_ratio));
		assertEquals(0f, ((PinChart) ratio.findViewById(R.id.pinchart)).investSweepAngle[0], 0);
	}
}
