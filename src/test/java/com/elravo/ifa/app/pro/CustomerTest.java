/*
 * Exercises the customer screens end to end. Every test logs in through the launcher and login
 * screens into MainActivity, then opens screens by clicks or explicit intents. It reads their
 * lists through the adapters and their shown texts through the view tree. The StubServer's
 * customer data is reset before and after each test, and server.callCount shows which requests a
 * screen made. Screens load asynchronously, so every read of loaded data first goes through
 * AppRunner.waitFor, and AppRunner.next turns each intent a click fired into a running activity.
 */
package com.elravo.ifa.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elravo.ifa.app.pro.model.MyCustomerModel;
import com.elravo.ifa.app.pro.model.ProductCategoryModel;
import com.elravo.ifa.app.pro.model.invest.InvestListModel;
import com.elravo.ifa.app.pro.ui.MainActivity;
import com.elravo.ifa.app.pro.ui.customer.CustomerBirthdayActivity;
import com.elravo.ifa.app.pro.ui.customer.CustomerDetailActivity;
import com.elravo.ifa.app.pro.ui.customer.CustomerInformationActivity;
import com.elravo.ifa.app.pro.ui.customer.CustomerInvestListActivity;
import com.elravo.ifa.app.pro.ui.customer.CustomerLatentActivity;
import com.elravo.ifa.app.pro.ui.customer.CustomerListActivity;
import com.elravo.ifa.app.pro.ui.customer.CustomerNewActivity;
import com.elravo.ifa.app.pro.ui.customer.CustomerSearchActivity;
import com.elravo.ifa.app.pro.ui.customer.StockAssetActivity;
import com.elravo.ifa.app.pro.ui.invest.AssetProductDetailActivity;
import com.elravo.ifa.app.pro.ui.invest.InvestRatioActivity;
import com.elravo.ifa.app.pro.ui.invest.ProjectDetailFixedActivity;
import com.elravo.ifa.app.pro.ui.invest.ProjectDetailMarketActivity;
import com.elravo.ifa.app.pro.ui.invest.TradeRecordActivity;
import com.elravo.ifa.app.pro.ui.product.ChooseCustomerActivity;
import com.elravo.ifa.app.pro.ui.share.ShareDialog;
import com.elravo.king.framework.util.SharedPreferencesUtil;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshBase;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

	/**
	 * This server is shared with every test in the sandbox through AppRunner.server(), so its data
	 * has to be restored rather than replaced.
	 */
	private StubServer server;
	/**
	 * This is set only by logIn(), which every test calls before touching screens, so the session
	 * exists even for screens started directly.
	 */
	private Activity main;

	/** Each test starts from the customers of the data file, and leaves them so. */
	@Before
	public void start() throws Exception {
		server = AppRunner.server();
		// Restoring here as well as in @After keeps a test independent of whatever earlier tests
		// changed, such as a customer marked as contacted.
		server.restore("customers");
	}

	@After
	public void restore() throws Exception {
		server.restore("customers");
	}

	/** Logs in as advisor 10001 (张三), whose customers the stand-in holds. */
	private void logIn() {
		// The launcher screen opens the login screen by itself. The fields below are looked up on
		// whatever next() returns, so a different first screen would fail with a
		// NullPointerException.
		Activity login = AppRunner.next(AppRunner.launch());
		((EditText) login.findViewById(R.id.account_phone_number)).setText("13800138000");
		((EditText) login.findViewById(R.id.account_password)).setText("abc12345");
		// The click sends the login request; next() then waits until the answer has made the login
		// screen start MainActivity.
		login.findViewById(R.id.account_login_btn).performClick();
		main = AppRunner.next(login);
		assertTrue(main instanceof MainActivity);
	}

	/** The app starts with the switches the studio stored from fa.init_ui: prospects are shown. */
	private static void storedSwitchesShowProspects() {
		// This must run before logIn: re-running the Application's onCreate lets it read the
		// switch just stored, as a fresh start would.
		SharedPreferencesUtil.setInitUIinfo(RuntimeEnvironment.getApplication(), "{\"potentialCustomer\":\"1\"}");
		RuntimeEnvironment.getApplication().onCreate();
	}

	/** The customers tab, once its lists have loaded. */
	private ExpandableListView customersTab() {
		main.findViewById(R.id.tab_three).performClick();
		// The view may not exist until the tab is shown. More than one group is required because
		// the first group holds the fixed action rows before any customers arrive.
		AppRunner.waitFor(() -> main.findViewById(R.id.explistview) != null
				&& ((ExpandableListView) main.findViewById(R.id.explistview)).getExpandableListAdapter().getGroupCount() > 1);
		return (ExpandableListView) main.findViewById(R.id.explistview);
	}

	private static Intent intent(Class<?> cls) {
		// The intent is explicit so that AppRunner.start can load the class from the component.
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	/** Group titles, each followed by its children's names, as the list's adapter gives them. */
	private static List<String> rows(ExpandableListView list) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> rows = new ArrayList<>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// The group object is printed through its toString; the brackets set group rows apart
			// from child names.
			rows.add("[" + adapter.getGroup(g) + "]");
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				// Every child is cast to MyCustomerModel, including action rows such as the
				// invitation, so those rows must be of that type too.
				rows.add(((MyCustomerModel) adapter.getChild(g, c)).name);
			}
		}
		return rows;
	}

	/** Clicks the child row showing a name, as a tap on it would. */
	private static void clickChild(ExpandableListView list, String name) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (name.equals(((MyCustomerModel) adapter.getChild(g, c)).name)) {
					// The packed position is turned into the flat position the list uses, which
					// also counts the group rows and expanded children before it. The first match
					// in adapter order wins. A name listed both in the new-customer group and
					// under its initial is therefore clicked in the new-customer group, which is
					// why newCustomerIsMarkedContactedAndLeavesTheNewGroup reaches
					// CustomerNewActivity.
					list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
					return;
				}
			}
		}
		// Failing with an AssertionError rather than doing nothing means a missing row is reported
		// by its name.
		throw new AssertionError("no row " + name);
	}

	/** The texts of the views shown under a view. */
	private static String texts(View view) {
		// A hidden view contributes nothing, and neither do its children.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			// Each TextView, buttons included, adds its text and a bar, and an empty EditText adds
			// a bar alone. A row with a name, an amount and a label reads like
			// "name|780,000.00|label|".
			return ((TextView) view).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		// The loop condition includes the type check, so a plain View that is not a TextView adds
		// nothing.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}

	private static String text(Activity activity, int id) {
		// This throws if the id is missing or does not belong to a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The app comes back to a screen, as when the screen it opened closes. */
	private static void backTo(Activity activity) {
		// The activity is paused and resumed without being stopped or recreated; tests rely on the
		// resumed screen loading its data again.
		instrumentation(activity).callActivityOnPause(activity);
		instrumentation(activity).callActivityOnResume(activity);
	}

	/** Scrolls a list to its end and pulls it up there, as a finger would. */
	private static void pullUp(PullToRefreshListView pull) {
		ListView list = pull.getRefreshableView();
		// The last row must be on screen before the drag, or it would not count as a pull up at
		// the end. The layout that makes the row visible runs on the looper, hence the wait.
		list.setSelection(list.getCount() - 1);
		AppRunner.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f;
		// The drag starts 10 px above the bottom edge of the pull view, in the view's own
		// coordinates.
		float y = pull.getHeight() - 10;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			// Twenty moves of 60 px each, 10 ms apart, drag the finger 1200 px upward and end
			// where the up event is sent. y goes negative, past the view's top.
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - 1200, 0));
	}

	private static Instrumentation instrumentation(Activity activity) {
		// This reads the Activity's private Instrumentation, so lifecycle calls and touch mode go
		// through the same object the activity itself uses.
		return ReflectionHelpers.getField(activity, "mInstrumentation");
	}

	@Test
	public void customersTabListsTheCustomersUnderTheirInitials() {
		// Without the stored switch, the prospects row would be missing from the first group.
		storedSwitchesShowProspects();
		logIn();
		ExpandableListView list = customersTab();
		assertEquals("[[Title], 邀请新客户, 我的潜在客户, 客户生日, [待联系的新客户], 陈晨, [A], 安琪, [C], 陈晨, [L], 刘洋, "
				+ "[W], 王芳, [Z], 张伟, 赵敏, 6 位客户]", rows(list).toString());
		// The rows above come from the adapter; this line checks that a customer also appears in
		// the rendered views.
		assertTrue(texts(list), texts(list).contains("安琪|"));

		// Inviting a customer shares the download link.
		clickChild(list, "邀请新客户");
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
	}

	/**
	 * A screen 320 dp high cannot show every month group, so the list's first visible row shows
	 * where it opened.
	 */
	@Test
	@Config(qualifiers = "h320dp")
	public void birthdaysAreGroupedByMonthFromThisMonthOn() {
		logIn();
		// A phone: touched, its screen in touch mode.
		instrumentation(main).setInTouchMode(true);
		clickChild(customersTab(), "客户生日");
		Activity birthdays = AppRunner.next(main);
		assertTrue(birthdays instanceof CustomerBirthdayActivity);
		ExpandableListView list = (ExpandableListView) birthdays.findViewById(R.id.explistview);
		// Days ascend within a month; months ascend, the list opens at this month or the next one.
		assertEquals("[[1], 王芳, [4], 安琪, [7], 赵敏, 张伟, [10], 陈晨, [12], 刘洋]", rows(list).toString());
		// Calendar months count from 0, hence the +1.
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int[] months = { 1, 4, 7, 10, 12 };
		int group = 0;
		// This finds the first group whose month is not before the current one. In May (5) it
		// passes 1 and 4 and stops at 7, group 2; in November it stops at 12, group 4. Because 12
		// is the last entry, the index never runs past the array's end.
		while (months[group] < month) {
			group++;
		}
		// On this short screen the month's group is the top row, unless the list is scrolled to its end.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		// The month's group must be the top row; otherwise the list must be scrolled to its end,
		// with the group below the top row and the last row visible.
		assertTrue(list.getFirstVisiblePosition() == flat || (list.getFirstVisiblePosition() < flat && list.getLastVisiblePosition() == list.getCount() - 1));
		// The list must have been scrolled, unless the month's group is the very first row.
		assertTrue(list.getFirstVisiblePosition() > 0 || flat == 0);
		// The month names follow the order of months, so this checks that the header of the chosen
		// group is among the shown texts.
		assertTrue(texts(list), texts(list).contains(new String[] { "一月", "四月", "七月", "十月", "十二月" }[group] + "|"));

		clickChild(list, "张伟");
		// The intent is only read, not started, so only its extra is checked.
		Intent info = shadowOf(birthdays).getNextStartedActivity();
		assertEquals("803", info.getStringExtra("customerId"));
	}

	@Test
	public void birthdayShortcutWithNoListShowsNoCustomers() {
		logIn();
		// A null Serializable under "customer" opens the screen with no list.
		Intent intent = intent(CustomerBirthdayActivity.class).putExtra("customer", (java.io.Serializable) null);
		Activity birthdays = AppRunner.start(intent);
		assertEquals(View.VISIBLE, birthdays.findViewById(R.id.customer_none).getVisibility());
		assertEquals(View.GONE, birthdays.findViewById(R.id.explistview).getVisibility());
	}

	@Test
	public void prospectsAreListedWithTheirCount() {
		storedSwitchesShowProspects();
		logIn();
		clickChild(customersTab(), "我的潜在客户");
		Activity latent = AppRunner.next(main);
		assertTrue(latent instanceof CustomerLatentActivity);
		ExpandableListView list = (ExpandableListView) latent.findViewById(R.id.explistview);
		// The prospect list loads after the screen starts, so the test waits for its groups.
		AppRunner.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
		assertEquals("[[S], 孙丽, [Z], 周杰, 2 位客户]", rows(list).toString());

		clickChild(list, "孙丽");
		Activity info = AppRunner.next(latent);
		AppRunner.waitFor(() -> text(info, R.id.customerName).length() > 0);
		assertEquals("孙丽", text(info, R.id.customerName));
		// A prospect's screen hides the asset line.
		assertEquals(View.GONE, info.findViewById(R.id.customer_invest).getVisibility());
	}

	@Test
	public void newCustomerIsMarkedContactedAndLeavesTheNewGroup() {
		logIn();
		ExpandableListView list = customersTab();
		// The count is read before the click, so the assertion covers only the request this test
		// makes.
		int calls = server.callCount("fa.contacted_customer");
		clickChild(list, "陈晨");
		Activity contact = AppRunner.next(main);
		assertTrue(contact instanceof CustomerNewActivity);
		assertEquals("陈晨", text(contact, R.id.customerName));
		assertEquals("13700005555", text(contact, R.id.phoneNum));

		contact.findViewById(R.id.ok_btn).performClick();
		// The OK click ends in finish(); waiting on isFinishing ties the call count below to that
		// click.
		AppRunner.waitFor(contact::isFinishing);
		assertEquals(calls + 1, server.callCount("fa.contacted_customer"));

		// Resuming MainActivity makes it reload the tab; the list is polled until the new-customer
		// group is gone.
		backTo(main);
		AppRunner.waitFor(() -> !rows(list).contains("[待联系的新客户]"));
	}

	@Test
	public void boundCustomerOpensWithDetailsAndAssetSum() {
		logIn();
		int calls = server.callCount("fa.customer_info");
		clickChild(customersTab(), "王芳");
		Activity info = AppRunner.next(main);
		assertTrue(info instanceof CustomerInformationActivity);
		AppRunner.waitFor(() -> text(info, R.id.customer_invest).startsWith("在投总资产"));
		assertEquals("王芳", text(info, R.id.customerName));
		assertEquals("在投总资产：780,000.00元", text(info, R.id.customer_invest));
		assertEquals("13700001111", text(info, R.id.phoneNum));
		assertEquals("1982-01-12", text(info, R.id.birthdayText));
		// An unchanged count shows that the screen got its details without a fa.customer_info
		// request.
		assertEquals(calls, server.callCount("fa.customer_info"));
	}

	@Test
	public void unregisteredOrUnboundCustomerIsLoadedByCustomerIdWithAHint() {
		logIn();
		ExpandableListView list = customersTab();
		int infoCalls = server.callCount("fa.customer_info");
		int sumCalls = server.callCount("order.asset_sum");
		clickChild(list, "赵敏");
		Activity info = AppRunner.next(main);
		AppRunner.waitFor(() -> text(info, R.id.customerName).length() > 0);
		assertEquals("该客户尚未注册财富方舟", text(info, R.id.customer_invest));
		assertEquals(View.VISIBLE, info.findViewById(R.id.invite_reg_btn).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.rll_email).getVisibility());
		info.findViewById(R.id.invite_reg_btn).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

		clickChild(list, "张伟");
		Activity info2 = AppRunner.next(main);
		AppRunner.waitFor(() -> text(info2, R.id.customerName).length() > 0);
		assertEquals("该客户已注册未绑卡，绑定银行卡后您可为其预约产品", text(info2, R.id.customer_invest));
		assertEquals(View.GONE, info2.findViewById(R.id.invite_reg_btn).getVisibility());
		// Each of the two customers opened costs one fa.customer_info request, and since neither
		// is bound, neither fetches an asset sum.
		assertEquals(infoCalls + 2, server.callCount("fa.customer_info"));
		assertEquals(sumCalls, server.callCount("order.asset_sum"));
	}

	private Activity investList(String name) {
		clickChild(customersTab(), name);
		Activity info = AppRunner.next(main);
		// Waiting for the asset sum ensures the screen has its data before its customer row is
		// clicked.
		AppRunner.waitFor(() -> text(info, R.id.customer_invest).startsWith("在投总资产"));
		info.findViewById(R.id.rll_customer_info).performClick();
		Activity invest = AppRunner.next(info);
		assertTrue(invest instanceof CustomerInvestListActivity);
		return invest;
	}

	@Test
	public void investmentsPageAndOpenARecord() {
		logIn();
		Activity invest = investList("王芳");
		PullToRefreshListView pull = (PullToRefreshListView) invest.findViewById(R.id.invest_list);
		ListView list = pull.getRefreshableView();
		// Mode BOTH is awaited as the sign that the first page has loaded.
		AppRunner.waitFor(() -> pull.getMode() == PullToRefreshBase.Mode.BOTH);
		// The summary row comes first, then the first page; pulling up at the end brings the rest.
		assertEquals(2 + 10, list.getAdapter().getCount());
		assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
		pullUp(pull);
		// Once the rest has loaded, the mode drops to PULL_FROM_START, so pulling up at the end
		// loads nothing more. The two leading rows plus twelve records make 14.
		AppRunner.waitFor(() -> pull.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
		assertEquals(2 + 12, list.getAdapter().getCount());

		// Rows below the summary open the record's screen by its kind.
		list.performItemClick(null, 2, 0);
		Intent fixed = shadowOf(invest).getNextStartedActivity();
		assertEquals(ProjectDetailFixedActivity.class.getName(), fixed.getComponent().getClassName());
		assertEquals("A001", fixed.getStringExtra("investId"));
		// Position 9, the eighth record, opens the market screen, so the kind of each record
		// decides which screen opens.
		list.performItemClick(null, 9, 0);
		Intent market = shadowOf(invest).getNextStartedActivity();
		assertEquals(ProjectDetailMarketActivity.class.getName(), market.getComponent().getClassName());

		// The summary opens the asset ratio with the sum's detail, the button the trade record.
		list.setSelection(0);
		// Scrolling to the top lays the summary row out again, so its button exists only after the
		// wait.
		AppRunner.waitFor(() -> invest.findViewById(R.id.invest_ratio) != null);
		invest.findViewById(R.id.invest_ratio).performClick();
		Intent ratio = shadowOf(invest).getNextStartedActivity();
		assertEquals(InvestRatioActivity.class.getName(), ratio.getComponent().getClassName());
		// The detail extra carries JSON taken from the sum, here including an asset whose type is
		// 2.
		assertTrue(ratio.getStringExtra("detail").contains("\"assetType\":\"2\""));
		invest.findViewById(R.id.trade_record_btn).performClick();
		assertTrue(AppRunner.next(invest) instanceof TradeRecordActivity);
	}

	@Test
	public void customerWithoutInvestmentsShowsTheEmptySummary() {
		logIn();
		Activity invest = investList("安琪");
		ListView list = ((PullToRefreshListView) invest.findViewById(R.id.invest_list)).getRefreshableView();
		AppRunner.waitFor(() -> texts(list).contains("该客户暂无投资"));
		// With no investments, only the two leading rows remain and there are no records.
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void customerListSearchFindsByNameOrInitialsAndNothingForAnUnknownName() {
		logIn();
		Activity customers = AppRunner.start(intent(CustomerListActivity.class).putExtra("title", "我的客户"));
		ListView list = ((PullToRefreshListView) customers.findViewById(R.id.mListView)).getRefreshableView();
		// The test waits on rendered text because the list fills only after the request returns.
		AppRunner.waitFor(() -> texts(list).contains("王芳"));
		assertTrue(texts(list), texts(list).contains("王芳|780,000.00|跟投基金总额|"));

		customers.findViewById(R.id.searchLayout).performClick();
		Activity search = AppRunner.next(customers);
		assertTrue(search instanceof CustomerSearchActivity);
		EditText input = (EditText) search.findViewById(R.id.mEditText);
		ListView results = (ListView) search.findViewById(R.id.searchList);
		// The search filters on each text change with no wait, so results are read right after
		// setText.
		input.setText("王");
		assertEquals("王芳", ((MyCustomerModel) results.getAdapter().getItem(0)).name);
		// Initials match too: "zw" finds exactly one customer.
		input.setText("zw");
		assertEquals("张伟", ((MyCustomerModel) results.getAdapter().getItem(0)).name);
		assertEquals(1, results.getAdapter().getCount());
		input.setText("李");
		// A name that matches nobody shows the empty view and hides the list.
		assertEquals(View.VISIBLE, search.findViewById(R.id.empty).getVisibility());
		assertEquals(View.GONE, results.getVisibility());
	}

	@Test
	public void customerDetailShowsTheAssetsAndOpensTheStockAssets() {
		logIn();
		// With "invested" set to "1", only customers with investments are listed, so the customer
		// with no investments must be absent.
		Activity customers = AppRunner.start(intent(CustomerListActivity.class).putExtra("title", "我的客户").putExtra("invested", "1"));
		ListView list = ((PullToRefreshListView) customers.findViewById(R.id.mListView)).getRefreshableView();
		AppRunner.waitFor(() -> texts(list).contains("王芳"));
		assertTrue(texts(list), !texts(list).contains("安琪"));
		for (int i = 0; i < list.getCount(); i++) {
			// Header and footer rows hold other objects, so only MyCustomerModel rows are
			// compared.
			if (list.getItemAtPosition(i) instanceof MyCustomerModel && "王芳".equals(((MyCustomerModel) list.getItemAtPosition(i)).name)) {
				list.performItemClick(null, i, 0);
			}
		}
		Activity detail = AppRunner.next(customers);
		assertTrue(detail instanceof CustomerDetailActivity);
		AppRunner.waitFor(() -> text(detail, R.id.name).length() > 0);
		assertEquals("780,000.00", text(detail, R.id.value));
		// The first asset class is 280,000.00 of the 780,000.00 total, about 35.9%, which is shown
		// as 36%.
		assertTrue(texts(detail.findViewById(R.id.list)), texts(detail.findViewById(R.id.list)).startsWith("固定收益(36%)|280,000.00|"));
		// The ring switches to the profit.
		detail.findViewById(R.id.chartSwitch).performClick();
		assertEquals("累计收益", text(detail, R.id.label));
		assertEquals("32,000.00", text(detail, R.id.value));

		// 查看资料 shows the customer; 交易流水 lists the customer's 15 trades, named by customerId.
		detail.findViewById(R.id.info).performClick();
		Activity info = AppRunner.next(detail);
		assertTrue(info instanceof CustomerInformationActivity);
		AppRunner.waitFor(() -> text(info, R.id.customerName).length() > 0);
		assertEquals("王芳", text(info, R.id.customerName));
		assertEquals("13700001111", text(info, R.id.phoneNum));
		detail.findViewById(R.id.orders).performClick();
		Activity trades = AppRunner.next(detail);
		assertTrue(trades instanceof TradeRecordActivity);
		ListView tradeList = ((PullToRefreshListView) trades.findViewById(R.id.trade_record_list)).getRefreshableView();
		// The wait also ends on the no-result view, so an empty answer fails the count below
		// instead of timing out.
		AppRunner.waitFor(() -> tradeList.getAdapter().getCount() > 1 || trades.findViewById(R.id.trade_no_result).getVisibility() == View.VISIBLE);
		// The list holds one leading row plus the first page of ten of the customer's fifteen
		// trades.
		assertEquals(1 + 10, tradeList.getAdapter().getCount());

		detail.findViewById(R.id.asset).performClick();
		Activity stock = AppRunner.next(detail);
		assertTrue(stock instanceof StockAssetActivity);
		AppRunner.waitFor(() -> text(stock, R.id.sum).length() > 0);
		assertEquals("780,000.00", text(stock, R.id.sum));
		assertEquals("全部", text(stock, R.id.category_name));

		// Pulling up adds the next page under the first.
		PullToRefreshListView pull = (PullToRefreshListView) stock.findViewById(R.id.list);
		ListView assets = pull.getRefreshableView();
		assertEquals(1 + 10, assets.getAdapter().getCount());
		pullUp(pull);
		// The wait ends on any change, so the assertion below reports whatever count actually
		// arrived.
		AppRunner.waitFor(() -> assets.getAdapter().getCount() != 1 + 10);
		// After the second page there are twelve assets below the leading row, and the first asset
		// row is at position 1.
		assertEquals(1 + 12, assets.getAdapter().getCount());
		assertEquals("稳盈1号", ((InvestListModel) assets.getItemAtPosition(1)).productName);

		// A category picked in the drop-down closes it and loads that category's assets.
		stock.findViewById(R.id.dropdown_arrow).performClick();
		// The drop-down is a PopupWindow, found through the application's shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AdapterView<?> grid = (AdapterView<?>) popup.getContentView().findViewById(R.id.gridView1);
		assertEquals("浮动收益", ((ProductCategoryModel) grid.getItemAtPosition(2)).categoryName);
		grid.performItemClick(null, 2, 0);
		// Picking a category dismisses the popup before the new assets load.
		assertTrue(!popup.isShowing());
		AppRunner.waitFor(() -> "浮动收益".equals(text(stock, R.id.category_name)));
		assertEquals("500,000.00", text(stock, R.id.sum));
		// The chosen category has five assets, all on one page.
		assertEquals(1 + 5, assets.getAdapter().getCount());
		assertEquals("成长1号", ((InvestListModel) assets.getItemAtPosition(1)).productName);
	}

	@Test
	public void chooseCustomerListsBoundCustomersByInitialAndReturnsTheChosenOne() {
		logIn();
		Activity choose = AppRunner.start(intent(ChooseCustomerActivity.class));
		// The count label is filled once the list has loaded, which marks the load as done.
		AppRunner.waitFor(() -> text(choose, R.id.latentNum).length() > 0);

		// Only customers with a bound card (supportOrder 1) can be chosen.
		ExpandableListView list = (ExpandableListView) choose.findViewById(R.id.explistview);
		// Compared with the customers tab, the two customers shown elsewhere as unregistered or
		// without a bound card are missing here.
		assertEquals("[[A], 安琪, [C], 陈晨, [L], 刘洋, [W], 王芳]", rows(list).toString());
		assertEquals("4 位客户", text(choose, R.id.latentNum));

		clickChild(list, "王芳");
		// The pick is returned with result code 100 plus the customer's uid and name, and the
		// screen finishes at once.
		assertEquals(100, shadowOf(choose).getResultCode());
		assertEquals("20001", shadowOf(choose).getResultIntent().getStringExtra("uid"));
		assertEquals("王芳", shadowOf(choose).getResultIntent().getStringExtra("name"));
		assertTrue(choose.isFinishing());
	}

	@Test
	public void stockAssetsOpenAHeldProductAndShowNoneForACustomerWithoutAssets() {
		logIn();
		ProductCategoryModel all = new ProductCategoryModel();
		// Category "0" is built by the test, with the name the screen uses for all categories.
		all.categoryId = "0";
		all.categoryName = "全部";
		Activity stock = AppRunner.start(intent(StockAssetActivity.class).putExtra("uid", "801").putExtra("category", all));
		ListView list = ((PullToRefreshListView) stock.findViewById(R.id.list)).getRefreshableView();
		AppRunner.waitFor(() -> texts(list).contains("稳盈1号"));
		assertTrue(texts(list), texts(list).contains("稳盈1号|10,000.00|持仓数量|"));
		// Position 1 is the first asset after the leading row.
		list.performItemClick(null, 1, 0);
		Activity held = AppRunner.next(stock);
		assertTrue(held instanceof AssetProductDetailActivity);
		assertEquals("稳盈1号", text(held, R.id.asset_product_name));
		assertEquals("P1001", text(held, R.id.asset_product_code));

		Activity none = AppRunner.start(intent(StockAssetActivity.class).putExtra("uid", "802").putExtra("category", all));
		ListView empty = ((PullToRefreshListView) none.findViewById(R.id.list)).getRefreshableView();
		AppRunner.waitFor(() -> texts(empty).contains("无存量资产"));
		assertEquals("0.00", text(none, R.id.sum));
		// The placeholder row is disabled, so tapping it opens nothing.
		assertTrue(!empty.getAdapter().isEnabled(1));
	}
}
