/*
 * Exercises the new product detail screen, its shop page and four product list fragments after
 * logging in against StubServer. Detail screens start straight from an Intent carrying a product
 * id and count as loaded once their scroll view shows. Fragments that no screen opens are attached
 * to a bare FragmentActivity. List checks unwrap the HeaderViewListAdapter to count only product
 * rows, while the load-more footer is read from the last position of the full adapter. Server call
 * counts and the stored alarm records show which actions reached the server.
 */
package com.elravo.ifa.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.ui.product.ProductDetailNewActivity;
import com.elravo.ifa.app.pro.ui.product.ProductInsuranceFragment;
import com.elravo.ifa.app.pro.ui.product.ProductListExceptionFragment;
import com.elravo.ifa.app.pro.ui.product.ProductListNewFragment;
import com.elravo.ifa.app.pro.ui.product.ProductListSecondaryFragment;
import com.elravo.ifa.app.pro.ui.product.ShopDetailActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The new product detail, its shop and the product list fragments, started as their openers would. */
@RunWith(RobolectricTestRunner.class)
public class ProductNewTest {

	/**
	 * Taken from AppRunner before each test; its call counts and records are what the tests assert
	 * on.
	 */
	private StubServer server;

	/** Logs in as advisor 10001 (13800138000). */
	@Before
	public void login() throws Exception {
		server = AppRunner.server();
		// Resets the alarm records, so the single-alarm count in the alarm test does not depend on
		// earlier tests.
		server.restore("alarms");
		Activity login = AppRunner.next(AppRunner.launch());
		((EditText) login.findViewById(R.id.account_phone_number)).setText("13800138000");
		((EditText) login.findViewById(R.id.account_password)).setText("abc12345");
		login.findViewById(R.id.account_login_btn).performClick();
		// The returned screen is not used; the call only makes sure login has finished before a
		// test starts.
		AppRunner.next(login);
	}

	/** A product's detail once it has come (the page stays hidden until then). */
	private static Activity detail(String productId) {
		// The product id travels under the extra key "id", which is what the detail screen loads.
		Activity detail = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), ProductDetailNewActivity.class)
				.putExtra("id", productId));
		// detail_scroll turning visible is the sign that the product data has come and been bound
		// to the views.
		AppRunner.waitFor(() -> detail.findViewById(R.id.detail_scroll).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** A fragment that no screen of the app opens, in an activity of its own. */
	private static Activity host(Fragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// android.R.id.content is the window's content root, so the fragment's view fills the
		// host.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit now, so the fragment's views exist when the caller looks up its list.
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The products a list shows (its own rows, without the pull header and footer). */
	private static ListAdapter rows(ListView list) {
		// The cast needs the list to have header or footer views; the pull header and footer make
		// ListView wrap its adapter this way.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String rowText(ListView list, int position, int id) {
		return ((TextView) rows(list).getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** The footer that loads the next page; gone once the last page is in. */
	private static View loadMore(ListView list) {
		// The footer is the last position of the wrapped adapter; its first child is the part
		// whose visibility changes, while the outer footer view stays.
		return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
	}

	@Test
	public void detailShowsTheProductItsRatesEarningTrendAndFiles() {
		Activity detail = detail("P1001");
		// The title and rate labels come from P1001's data; rate_label2 shows a second tier, so
		// this product has at least two rates.
		assertEquals("稳盈1号", text(detail, R.id.common_head_title));
		assertEquals("100万起", text(detail, R.id.rate_label1));
		assertEquals("300万起", text(detail, R.id.rate_label2));
		assertEquals("认购前请阅读产品风险揭示书", text(detail, R.id.yellow_strip_text));
		assertEquals("产品合同.pdf", text(detail, R.id.info_file_name));
		assertEquals("产品说明书", text(detail, R.id.product_text_title));
		assertEquals("华夏理财服务有限公司", text(detail, R.id.detail_company_name));
		// 8.5% a year: the last month earned 0.70%, the last half year 4.19%
		assertEquals("区间收益", text(detail, R.id.mid_bar_title1));
		// The first trend tab shows the last month's earning of the 8.5% product, +0.70%.
		assertEquals("+0.70%", text(detail, R.id.mid_bar_value1));

		// Read before switching tabs, so the check after returning to the first tab counts only
		// the third tab's request.
		int calls = server.callCount("product.product_earning_trend_point");
		detail.findViewById(R.id.trend_tab_third).performClick();
		// The third tab's values come from a new request, so the wait lasts until that reply is
		// bound.
		AppRunner.waitFor(() -> "+4.19%".equals(text(detail, R.id.mid_bar_value1)));
		assertEquals("+2.10%", text(detail, R.id.mid_bar_value2));
		// Back on the first tab its values come back without asking the server again.
		detail.findViewById(R.id.trend_tab_first).performClick();
		assertEquals("+0.70%", text(detail, R.id.mid_bar_value1));
		// Exactly one more call: the third tab fetched once and the first tab showed its earlier
		// values again.
		assertEquals(calls + 1, server.callCount("product.product_earning_trend_point"));
	}

	@Test
	public void settingAnAlarmBeforeTheSaleIsRecordedOnce() throws Exception {
		Activity detail = detail("P1002");
		// Before the sale the action bar offers an alarm rather than a purchase.
		assertEquals("开售提醒", text(detail, R.id.action_bar_title));
		detail.findViewById(R.id.action_bar).performClick();
		// Waits until the latest dialog has the message view, so a dialog shown earlier without
		// that view does not end the wait.
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_message_view) != null);
		assertEquals("已添加购买提醒，产品开售前将提醒您哦！",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_message_view)).getText().toString());
		// One stored alarm naming P1002 shows the first click reached the server exactly once.
		JSONArray alarms = server.records("alarms");
		assertEquals(1, alarms.length());
		assertEquals("P1002", alarms.getJSONObject(0).getString("productId"));

		detail.findViewById(R.id.action_bar).performClick();
		// The second click is refused with a toast and adds no record, so the count stays at one.
		AppRunner.waitFor(() -> "您已设置过该产品的提醒".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.records("alarms").length());
	}

	@Test
	public void theShopListsItsProducts() {
		Activity detail = detail("P1001");
		// The company row on the detail opens the product's shop.
		detail.findViewById(R.id.company_layout).performClick();
		Activity shop = AppRunner.next(detail);
		assertTrue(shop instanceof ShopDetailActivity);
		assertEquals("华夏理财旗舰店", text(shop, R.id.shop_name_view));
		// income_tv selects the category whose list is checked next.
		shop.findViewById(R.id.income_tv).performClick();
		// 类固定收益 of this shop: P1001, P1002, P1003, P1005
		AppRunner.waitFor(() -> shop.findViewById(R.id.fragment_product_list_list) != null
				&& rows((ListView) shop.findViewById(R.id.fragment_product_list_list)).getCount() == 4);
		ListView list = (ListView) shop.findViewById(R.id.fragment_product_list_list);
		assertEquals("安享5号", rowText(list, 3, R.id.fragment_product_item_name));
		// All four products fit on one page, so the load-more footer is hidden.
		assertEquals(View.GONE, loadMore(list).getVisibility());

		// Rebuilt after a rotation, the shop shows its one list.
		Activity rebuilt = Robolectric.buildActivity(ShopDetailActivity.class, shop.getIntent()).setup().recreate().get();
		ViewGroup lists = (ViewGroup) rebuilt.findViewById(R.id.pub_fl);
		AppRunner.waitFor(() -> lists.getChildCount() > 0);
		assertEquals(1, lists.getChildCount());
	}

	/**
	 * Each list fragment hosted on its own; the 11 fixed-income products come in two pages, the
	 * second after a load-more that failed without the network.
	 */
	@Test
	public void eachListFragmentLoadsAndPagesToTheLast() {
		// All four fragments take the same arguments; the two arrays below are indexed in step
		// with this one.
		Fragment[] fragments = { new ProductListNewFragment("1", ""), new ProductListSecondaryFragment("1", ""),
				new ProductListExceptionFragment("1", ""), new ProductInsuranceFragment("1", "") };
		int[] lists = { R.id.fragment_product_list_list, R.id.fragment_product_list_xlistview, R.id.productListExceptionII,
				R.id.list_view };
		int[] names = { R.id.fragment_product_item_name, R.id.product_item_ronghedu_value, R.id.product_list_name_1,
				R.id.product_name };
		for (int i = 0; i < fragments.length; i++) {
			Activity host = host(fragments[i]);
			ListView list = (ListView) host.findViewById(lists[i]);
			// The first page holds ten rows.
			AppRunner.waitFor(() -> rows(list).getCount() == 10);
			assertEquals("稳盈1号", rowText(list, 0, names[i]));
			assertEquals(View.VISIBLE, loadMore(list).getVisibility());

			String domain = Constant.DOMAIN;
			// A connection to port 1 on localhost fails, so the load-more request fails and a new
			// toast is the only sign of it.
			Constant.DOMAIN = "https://localhost:1/";
			// The toast count is compared rather than the text, since any toast shows the failure
			// surfaced.
			int toasts = ShadowToast.shownToastCount();
			loadMore(list).performClick();
			AppRunner.waitFor(() -> ShadowToast.shownToastCount() > toasts);
			Constant.DOMAIN = domain;
			// Retried with the real domain, the same load-more must still bring page two, so the
			// failed attempt did not advance the page.
			loadMore(list).performClick();
			// 10 rows plus the one product on the second page make 11, and the footer then hides.
			AppRunner.waitFor(() -> rows(list).getCount() == 11);
			assertEquals("安享12号", rowText(list, 10, names[i]));
			assertEquals(View.GONE, loadMore(list).getVisibility());
		}
	}

	@Test
	public void rateChooserFollowsHowManyRatesTheProductHas() {
		Activity one = detail("P1002");
		assertEquals("100万起", text(one, R.id.rate_label1));
		// With a single rate there are no rate_item views, so findViewById returns null while
		// rate_label1 still shows.
		assertNull(one.findViewById(R.id.rate_item1));

		Activity five = detail("P1005");
		assertEquals("3000万起", text(five, R.id.rate_label5));
		five.findViewById(R.id.rate_item4).performClick();
		// The selected colour is read from the resource; label1 not matching it shows that only
		// the clicked item is highlighted.
		int selected = five.getResources().getColor(R.color.rate_label_selected);
		assertEquals(selected, ((TextView) five.findViewById(R.id.rate_label4)).getCurrentTextColor());
		assertTrue(selected != ((TextView) five.findViewById(R.id.rate_label1)).getCurrentTextColor());
	}

	@Test
	public void aCategoryWithoutProductsShowsTheEmptyPage() {
		// Built without the arguments the other tests pass, this fragment's list loads empty.
		Activity host = host(new ProductInsuranceFragment());
		View empty = host.findViewById(R.id.empty_view);
		AppRunner.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		// rows counts only product rows, so the header and footer still present do not count.
		assertEquals(0, rows((ListView) host.findViewById(R.id.list_view)).getCount());
	}
}
