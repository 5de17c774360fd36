/*
 * Shows orders in five swipeable tabs, each a pull-to-refresh list with its own model list,
 * adapter, empty panel, server total and page index. initData fetches the first page of all five
 * in one batched JSON-RPC call to fa.transaction_list, using the types all, locked, waiting,
 * adjust and fail. A pull on one list calls loadData, which requests only the list named by the
 * static pushEventId. Network callbacks fill the model lists and post message codes, and
 * onHandleMessage then redraws adapters, toggles empty panels and sets each list's pull mode from
 * its count and page. On tabs one and two, one-second ticks advance each model's currentTime so
 * that setHolderContent can redraw a countdown.
 */
package com.elravo.ifa.app.pro.ui.studio;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.SellListModel;
import com.elravo.ifa.app.pro.ui.customer.CustomerInformationActivity;
import com.elravo.ifa.app.pro.ui.invest.TradeDetailActivity;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.config.Assembly;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.RemainTimeColorFormatter;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.widget.Indicator;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshBase;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every per-tab piece of state comes in five numbered copies, and suffix n always belongs to pager
 * page n-1. A change to one tab usually has to be repeated in the matching fields, adapter,
 * request block and message branch.
 */
public class SellListActivity extends BaseHeadActivity implements View.OnClickListener {

	/**
	 * Key of the intent extra that onCreate reads. The three values below select pager pages 1, 2
	 * and 3, and any other value, or no extra at all, selects page 0.
	 */
	public static final String INTENT_KEY = "tab";
	public static final String INTENT_VALUE_DAIZHIFU = "daizhifu";
	public static final String INTENT_VALUE_DAICHENGLI = "daichengli";
	public static final String INTENT_VALUE_CUNXUZHONG = "cunxuzhong";

	/**
	 * MSG_REFRESH_DATA and MSG_LOAD_MORE_DATA are not posted as messages. loadData receives them
	 * to choose between resetting and advancing a page. The other codes are posted for
	 * onHandleMessage: MSG_INIT_DATA refreshes all five lists, and each REFRESH_LISTn /
	 * NETWORK_ERRORn pair concerns one tab only.
	 */
	private static final int MSG_INIT_DATA = 1999;
	private static final int MSG_LOAD_MORE_DATA = 2002;
	private static final int MSG_REFRESH_DATA = 2001;
	private static final int MSG_NETWORK_ERROR = 2000;
	private static final int MSG_REFRESH_LIST1 = 3000;
	private static final int MSG_NETWORK_ERROR1 = 3002;
	private static final int MSG_REFRESH_LIST2 = 4000;
	private static final int MSG_NETWORK_ERROR2 = 4002;
	private static final int MSG_REFRESH_LIST3 = 5000;
	private static final int MSG_NETWORK_ERROR3 = 5002;
	private static final int MSG_REFRESH_LIST4 = 8000;
	private static final int MSG_NETWORK_ERROR4 = 8002;
	private static final int MSG_REFRESH_LIST5 = 9000;
	private static final int MSG_NETWORK_ERROR5 = 9002;

	/**
	 * Tick codes for the per-second countdown. onHandleMessage handles only the first two, which
	 * cover tabs one and two.
	 */
	private static final int MSG_REFRESH_DATE_1 = 7000;
	private static final int MSG_REFRESH_DATE_2 = 7001;
	private static final int MSG_REFRESH_DATE_3 = 7002;

	/**
	 * JSON-RPC call ids. initData matches each response's "id" field against these to decide which
	 * tab a result belongs to, so they must stay distinct and match the ids used in getPostParams
	 * and loadData.
	 */
	private static final String NETWORK_SELLLIST1 = "1";
	private static final String NETWORK_SELLLIST2 = "2";
	private static final String NETWORK_SELLLIST3 = "3";
	private static final String NETWORK_SELLLIST4 = "4";
	private static final String NETWORK_SELLLIST5 = "5";
	private Indicator mIndicator;
	private ViewPager mContainer;
	/**
	 * Pager pages in tab order, filled by initListViews. The pager adapter and the indicator
	 * bounds check both read its size.
	 */
	private ArrayList<View> mViews = new ArrayList<View>(5);
	private TextView mTabOne;
	private TextView mTabTwo;
	private TextView mTabThree;
	private TextView mTabFour;
	private TextView mTabFive;
	private PullToRefreshListView mListView1;
	private PullToRefreshListView mListView2;
	private PullToRefreshListView mListView3;
	private PullToRefreshListView mListView4;
	private PullToRefreshListView mListView5;

	private MyAdapter1 mAdapter1;
	private MyAdapter2 mAdapter2;
	private MyAdapter3 mAdapter3;
	private MyAdapter4 mAdapter4;
	private MyAdapter5 mAdapter5;
	/**
	 * Backing lists that the matching adapter and MyOnItemClickListener read directly. Loads clear
	 * and refill them in place and never reassign them.
	 */
	private ArrayList<SellListModel> mObjects1 = new ArrayList<SellListModel>();
	private ArrayList<SellListModel> mObjects2 = new ArrayList<SellListModel>();
	private ArrayList<SellListModel> mObjects3 = new ArrayList<SellListModel>();
	private ArrayList<SellListModel> mObjects4 = new ArrayList<SellListModel>();
	private ArrayList<SellListModel> mObjects5 = new ArrayList<SellListModel>();
	private View mListViewNoneItemView1;
	private View mListViewNoneItemView2;
	private View mListViewNoneItemView3;
	private View mListViewNoneItemView4;
	private View mListViewNoneItemView5;

	/**
	 * Filled by CommonUtil.getErrorMsg. Index 0 goes to doProcessIllegalLogin, index 1 is the
	 * message text, and index 2 goes to doProcessErrorMessage. MSG_NETWORK_ERROR toasts index 1
	 * only when it is non-empty, so a path that has already reported the error blanks it before
	 * posting.
	 */
	private String[] error_info = new String[3];
	/**
	 * Layout id of the list whose pull started the latest loadData, matched against R.id.list1 to
	 * list5. Because it is static, all instances of this activity share it. onCreate seeds it from
	 * the initial tab.
	 */
	private static int pushEventId = 0;

	/**
	 * Set when any tab-one order has orderStatus "1", which starts the tab-one tick. Only a
	 * tab-one reload in loadData clears it.
	 */
	private boolean hasCountdownProduct_1 = false;

	/**
	 * countN is the server's total for tab N, taken from pager.count. currentPageN is a zero-based
	 * page index, so a request starts at currentPageN * limit.
	 */
	private int count1 = 0;
	private int currentPage1 = 0;
	private int count2 = 0;
	private int currentPage2 = 0;
	private int count3 = 0;
	private int currentPage3 = 0;
	private int count4 = 0;
	private int currentPage4 = 0;
	private int count5 = 0;
	private int currentPage5 = 0;
	/**
	 * Page size used for every request and in the pull-mode test in onHandleMessage.
	 */
	private int limit = 10;
	/**
	 * It is cleared in onCreate and around each pull, and set by the first failure report or by
	 * onNetworkError.
	 */
	private boolean hasShowErrorFlag = false; // 网络异常是否已被前端捕获并提示

	private String tabIntentValue = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the extra is missing. The chain below calls equals on the constants, so null
		// simply falls through to tab 0.
		tabIntentValue = getIntent().getStringExtra(INTENT_KEY);
		hasShowErrorFlag = false;
		mIndicator = (Indicator) findViewById(R.id.indicator);
		mContainer = (ViewPager) findViewById(R.id.container);
		mTabOne = (TextView) findViewById(R.id.tab_one);
		mTabTwo = (TextView) findViewById(R.id.tab_two);
		mTabThree = (TextView) findViewById(R.id.tab_three);
		mTabFour = (TextView) findViewById(R.id.tab_four);
		mTabFive = (TextView) findViewById(R.id.tab_five);
		mTabOne.setOnClickListener(this);
		mTabTwo.setOnClickListener(this);
		mTabThree.setOnClickListener(this);
		mTabFour.setOnClickListener(this);
		mTabFive.setOnClickListener(this);
		initTitle("我的订单");

		// Must run before the pager adapter is attached, because that adapter reads mViews. It
		// must also run before resetTabTextColor, which focuses the list views created here.
		initListViews();

		// The page view itself serves as the key returned by instantiateItem, which is why
		// isViewFromObject compares by identity. Pages are never recreated; destroyItem only
		// detaches the view held in mViews.
		mContainer.setAdapter((new PagerAdapter() {

			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(mViews.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = mViews.get(position);
				container.addView(view);
				return view;
			}

		}));
		// Selecting a page by swipe recolors the tabs. Scrolling moves the indicator by the page
		// index plus the fractional offset.
		mContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				resetTabTextColor(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Moves the indicator only for a position that has a page.
				if (position < mViews.size())
					mIndicator.scroll(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});

		// The intent picks the starting page. pushEventId is set to the same tab's list so that
		// the first loadData before any pull targets the visible tab.
		if (INTENT_VALUE_DAIZHIFU.equals(tabIntentValue)) {
			mContainer.setCurrentItem(1);
			resetTabTextColor(1);
			pushEventId = R.id.list2;
		} else if (INTENT_VALUE_DAICHENGLI.equals(tabIntentValue)) {
			mContainer.setCurrentItem(2);
			resetTabTextColor(2);
			pushEventId = R.id.list3;
		} else if (INTENT_VALUE_CUNXUZHONG.equals(tabIntentValue)) {
			mContainer.setCurrentItem(3);
			resetTabTextColor(3);
			pushEventId = R.id.list4;
		} else {
			mContainer.setCurrentItem(0);
			resetTabTextColor(0);
			pushEventId = R.id.list1;
		}

		// Loads the first page of every tab, whichever tab is shown.
		initData();
	}

	/**
	 * Inflates the five page layouts against the pager without attaching them, then pulls out each
	 * list and its empty panel. Each list is wired to its adapter, to an item-click listener keyed
	 * by the list's id, and to a refresh listener.
	 */
	private void initListViews() {

		View view1 = mLayoutInflater.inflate(R.layout.selllist1, mContainer,
				false);
		View view2 = mLayoutInflater.inflate(R.layout.selllist2, mContainer,
				false);
		View view3 = mLayoutInflater.inflate(R.layout.selllist3, mContainer,
				false);
		View view4 = mLayoutInflater.inflate(R.layout.selllist4, mContainer,
				false);
		View view5 = mLayoutInflater.inflate(R.layout.selllist5, mContainer,
				false);
		mListView1 = (PullToRefreshListView) view1.findViewById(R.id.list1);
		mListView2 = (PullToRefreshListView) view2.findViewById(R.id.list2);
		mListView3 = (PullToRefreshListView) view3.findViewById(R.id.list3);
		mListView4 = (PullToRefreshListView) view4.findViewById(R.id.list4);
		mListView5 = (PullToRefreshListView) view5.findViewById(R.id.list5);
		mListViewNoneItemView1 = view1
				.findViewById(R.id.selllist_none_panel_1);
		mListViewNoneItemView2 = view2
				.findViewById(R.id.selllist_none_panel_2);
		mListViewNoneItemView3 = view3
				.findViewById(R.id.selllist_none_panel_3);
		mListViewNoneItemView4 = view4
				.findViewById(R.id.selllist_none_panel_4);
		mListViewNoneItemView5 = view5
				.findViewById(R.id.selllist_none_panel_5);

		// Cleared first so that a repeated call does not leave duplicate pages in the pager.
		mViews.clear();
		mViews.add(view1);
		mViews.add(view2);
		mViews.add(view3);
		mViews.add(view4);
		mViews.add(view5);

		mAdapter1 = new MyAdapter1();
		mListView1.getRefreshableView().setAdapter(mAdapter1);
		// The listener stores the PullToRefreshListView's id and later compares it with the same
		// ids to find which backing list was tapped.
		mListView1.getRefreshableView().setOnItemClickListener(
				new MyOnItemClickListener(mListView1.getId()));
		// The refresh listener reads the id of the view that was pulled, so one listener class
		// serves all five lists.
		mListView1.setOnRefreshListener(new MyOnRefreshListener2());

		mAdapter2 = new MyAdapter2();
		mListView2.getRefreshableView().setAdapter(mAdapter2);
		mListView2.getRefreshableView().setOnItemClickListener(
				new MyOnItemClickListener(mListView2.getId()));
		mListView2.setOnRefreshListener(new MyOnRefreshListener2());

		mAdapter3 = new MyAdapter3();
		mListView3.getRefreshableView().setAdapter(mAdapter3);
		mListView3.getRefreshableView().setOnItemClickListener(
				new MyOnItemClickListener(mListView3.getId()));
		mListView3.setOnRefreshListener(new MyOnRefreshListener2());

		mAdapter4 = new MyAdapter4();
		mListView4.getRefreshableView().setAdapter(mAdapter4);
		mListView4.getRefreshableView().setOnItemClickListener(
				new MyOnItemClickListener(mListView4.getId()));
		mListView4.setOnRefreshListener(new MyOnRefreshListener2());

		mAdapter5 = new MyAdapter5();
		mListView5.getRefreshableView().setAdapter(mAdapter5);
		mListView5.getRefreshableView().setOnItemClickListener(
				new MyOnItemClickListener(mListView5.getId()));
		mListView5.setOnRefreshListener(new MyOnRefreshListener2());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag before reloading means that one request for a refresh causes exactly
		// one full reload.
		if (Ifa.refreshSellList == true) {
			Ifa.refreshSellList = false;
			initData();
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// Runs for every message, including the one-second ticks.
		doHideProgressBar();
		// Returns before any list ends its refresh or has its pull mode recomputed. The toast
		// appears only if an error text is still present in error_info[1].
		if (msg.what == MSG_NETWORK_ERROR) {
			if (!StringUtils.isEmpty(error_info[1])) {
				doToast(error_info[1]);
			}
			return;
		} else if (msg.what == MSG_INIT_DATA || msg.what == MSG_REFRESH_LIST1) {
			mAdapter1.notifyDataSetChanged();
			mListView1.onRefreshComplete();
			if (mObjects1.size() == 0)
				mListViewNoneItemView1.setVisibility(View.VISIBLE);
			else
				mListViewNoneItemView1.setVisibility(View.GONE);
		} else if (msg.what == MSG_NETWORK_ERROR1) {
			mListView1.onRefreshComplete();
		}

		if (msg.what == MSG_INIT_DATA || msg.what == MSG_REFRESH_LIST2) {
			mAdapter2.notifyDataSetChanged();
			mListView2.onRefreshComplete();
			if (mObjects2.size() == 0)
				mListViewNoneItemView2.setVisibility(View.VISIBLE);
			else
				mListViewNoneItemView2.setVisibility(View.GONE);
		} else if (msg.what == MSG_NETWORK_ERROR2) {
			mListView2.onRefreshComplete();
		}

		if (msg.what == MSG_INIT_DATA || msg.what == MSG_REFRESH_LIST3) {
			mAdapter3.notifyDataSetChanged();
			mListView3.onRefreshComplete();
			if (mObjects3.size() == 0)
				mListViewNoneItemView3.setVisibility(View.VISIBLE);
			else
				mListViewNoneItemView3.setVisibility(View.GONE);
		} else if (msg.what == MSG_NETWORK_ERROR3) {
			mListView3.onRefreshComplete();
		}

		if (msg.what == MSG_INIT_DATA || msg.what == MSG_REFRESH_LIST4) {
			mAdapter4.notifyDataSetChanged();
			mListView4.onRefreshComplete();
			if (mObjects4.size() == 0)
				mListViewNoneItemView4.setVisibility(View.VISIBLE);
			else
				mListViewNoneItemView4.setVisibility(View.GONE);
		} else if (msg.what == MSG_NETWORK_ERROR4) {
			mListView4.onRefreshComplete();
		}

		if (msg.what == MSG_INIT_DATA || msg.what == MSG_REFRESH_LIST5) {
			mAdapter5.notifyDataSetChanged();
			mListView5.onRefreshComplete();
			if (mObjects5.size() == 0)
				mListViewNoneItemView5.setVisibility(View.VISIBLE);
			else
				mListViewNoneItemView5.setVisibility(View.GONE);
		} else if (msg.what == MSG_NETWORK_ERROR5) {
			mListView5.onRefreshComplete();
		}

		// Pull-up stays enabled only while more rows remain. For example, with count 25 and limit
		// 10, page 1 gives 20 < 25, so both directions are allowed. Page 2 gives 30 >= 25, so only
		// pull-down remains. A count of 0 always disables pull-up.
		if ((currentPage1 + 1) * limit >= count1) {
			mListView1.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mListView1.setMode(PullToRefreshBase.Mode.BOTH);
		}
		if ((currentPage2 + 1) * limit >= count2) {
			mListView2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mListView2.setMode(PullToRefreshBase.Mode.BOTH);
		}
		if ((currentPage3 + 1) * limit >= count3) {
			mListView3.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mListView3.setMode(PullToRefreshBase.Mode.BOTH);
		}
		if ((currentPage4 + 1) * limit >= count4) {
			mListView4.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mListView4.setMode(PullToRefreshBase.Mode.BOTH);
		}
		if ((currentPage5 + 1) * limit >= count5) {
			mListView5.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mListView5.setMode(PullToRefreshBase.Mode.BOTH);
		}

		// Each tick adds one to every tab-one model's currentTime, redraws, and posts itself again
		// a second later. The countdown is expireTime minus this advancing value.
		if (msg.what == MSG_REFRESH_DATE_1) {
			for (int i = 0; i < mObjects1.size(); i++) {
				SellListModel model = mObjects1.get(i);
				// A currentTime that does not parse as a long is left unchanged.
				try {
					Long lateTime = Long.parseLong(model.currentTime);
					model.currentTime = lateTime.longValue() + 1 + "";
				} catch (Exception e) {
				}
			}
			mAdapter1.notifyDataSetChanged();
			sendMessageDelayed(MSG_REFRESH_DATE_1, 1000);
		} else if (msg.what == MSG_REFRESH_DATE_2) {
			for (int i = 0; i < mObjects2.size(); i++) {
				SellListModel model = mObjects2.get(i);
				try {
					Long lateTime = Long.parseLong(model.currentTime);
					model.currentTime = lateTime.longValue() + 1 + "";
				} catch (Exception e) {
				}
			}
			mAdapter2.notifyDataSetChanged();
			// The tab-two tick behaves the same way as the tab-one tick. These chains stop only
			// when the message is removed.
			sendMessageDelayed(MSG_REFRESH_DATE_2, 1000);
		}
	}

	private void initData() {

		// The progress bar is hidden again by the first message handled.
		doShowProgressBar();
		// All pages must be reset before getPostParams runs, because it builds each start offset
		// from these fields.
		currentPage1 = currentPage2 = currentPage3 = currentPage4 = currentPage5 = 0;
		// One batched request whose onSuccess receives one JSON object per call.
		doAsync(new MultiRequest(getPostParams(), false) {

			@Override
			protected void onSuccess(List<JSONObject> objBusinesses) {
				try {
					error_info = CommonUtil.getErrorMsg(objBusinesses);
					// When this returns true, the login problem has been handled and nothing else
					// happens for this load.
					boolean ret = doProcessIllegalLogin(error_info[0]);

					if (!ret) {
						if (!StringUtils.isEmpty(error_info[1])) {
							String tmpMsg = error_info[1];
							doProcessErrorMessage(error_info[2], tmpMsg);
							// The error has already been reported through doProcessErrorMessage,
							// so the text is blanked to stop MSG_NETWORK_ERROR from toasting it
							// again.
							error_info[1] = "";
							sendMessage(MSG_NETWORK_ERROR);
							return;
						}
					} else {
						return;
					}
					List<SellListModel> model1 = null;
					List<SellListModel> model2 = null;
					List<SellListModel> model3 = null;
					List<SellListModel> model4 = null;
					List<SellListModel> model5 = null;
					for (JSONObject jsonObject : objBusinesses) {
						String id = jsonObject.optString("id");
						JSONObject list = jsonObject.optJSONObject("result");
						// A missing result or pager, or a count that is not an integer, throws,
						// and the catch below reports a generic failure.
						JSONObject pagerObj = list.getJSONObject("pager");
						String itemsStr = list.getString("items");
						// Each response is routed by its call id, so the order of the responses
						// does not matter. An unknown id is ignored.
						switch (id) {
						case NETWORK_SELLLIST1:
							count1 = Integer.parseInt(pagerObj.get("count").toString());
							model1 = JsonUtils.bindDataList(itemsStr,
									SellListModel.class);
							break;
						case NETWORK_SELLLIST2:
							count2 = Integer.parseInt(pagerObj.get("count").toString());
							model2 = JsonUtils.bindDataList(itemsStr,
									SellListModel.class);
							break;
						case NETWORK_SELLLIST3:
							count3 = Integer.parseInt(pagerObj.get("count").toString());
							model3 = JsonUtils.bindDataList(itemsStr,
									SellListModel.class);
							break;
						case NETWORK_SELLLIST4:
							count4 = Integer.parseInt(pagerObj.get("count").toString());
							model4 = JsonUtils.bindDataList(itemsStr,
									SellListModel.class);
							break;
						case NETWORK_SELLLIST5:
							count5 = Integer.parseInt(pagerObj.get("count").toString());
							model5 = JsonUtils.bindDataList(itemsStr,
									SellListModel.class);
							break;
						}
					}
					// All or nothing: if any one of the five lists is missing or unbound, no list
					// is changed and only the error is shown. The counts parsed above are kept,
					// however.
					if (model1 == null || model2 == null || model3 == null
							|| model4 == null || model5 == null) {
						error_info[1] = "数据请求异常";
						sendMessage(MSG_NETWORK_ERROR);
						return;
					}
					mObjects1.clear();
					mObjects2.clear();
					mObjects3.clear();
					mObjects4.clear();
					mObjects5.clear();
					mObjects1.addAll(model1);
					mObjects2.addAll(model2);
					mObjects3.addAll(model3);
					mObjects4.addAll(model4);
					mObjects5.addAll(model5);

					// Posted before the countdown scan, so the lists redraw whether or not a tick
					// starts.
					sendMessage(MSG_INIT_DATA);

					// Scans tab one for an order with status "1". Tab two's tick is started
					// whenever countdown support is on.
					if (Assembly.supportSellManagementCountDown) {
						// 查询是否有倒计时类型的订单
						for (int i = 0; i < mObjects1.size(); i++) {
							if ("1".equals(mObjects1.get(i).orderStatus)) {
								hasCountdownProduct_1 = true;
								break;
							}
						}
						if (hasCountdownProduct_1) {
							// Any pending tick is removed before a new one is posted, so only one
							// self-reposting chain runs. Without this, each reload would add
							// another chain and the clock would run faster.
							removeMessages(MSG_REFRESH_DATE_1);
							sendMessageDelayed(MSG_REFRESH_DATE_1, 1000);
						}
						removeMessages(MSG_REFRESH_DATE_2);
						sendMessageDelayed(MSG_REFRESH_DATE_2, 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
					error_info[1] = "数据请求异常";
					sendMessage(MSG_NETWORK_ERROR);
				}
			}

			@Override
			protected void onFailure() {
				// The error text is blanked so that MSG_NETWORK_ERROR only hides the progress bar.
				// super.onFailure takes care of any reporting.
				error_info[1] = "";
				sendMessage(MSG_NETWORK_ERROR);
				super.onFailure();
			}

		});
	}

	/**
	 * Builds a JSON-RPC batch from three parallel lists, where entry i of each list forms one
	 * call. Every call uses the same method with its own id and params. With limit 10 and
	 * currentPage3 = 2, for example, the third call asks for type "waiting" starting at 20.
	 */
	private String getPostParams() {
		ArrayList<String> id_list = new ArrayList<String>(5);
		id_list.add(NETWORK_SELLLIST1);
		id_list.add(NETWORK_SELLLIST2);
		id_list.add(NETWORK_SELLLIST3);
		id_list.add(NETWORK_SELLLIST4);
		id_list.add(NETWORK_SELLLIST5);
		ArrayList<String> method_list = new ArrayList<String>(5);
		method_list.add("fa.transaction_list");
		method_list.add("fa.transaction_list");
		method_list.add("fa.transaction_list");
		method_list.add("fa.transaction_list");
		method_list.add("fa.transaction_list");
		ArrayList<Map<String, Object>> params_list = new ArrayList<Map<String, Object>>(
				5);
		// All values are sent as strings, including the numbers.
		Map<String, Object> map = new HashMap<String, Object>(3);
		map.put("start", currentPage1 * limit + "");
		map.put("limit", limit + "");
		map.put("type", "all");
		params_list.add(map);
		Map<String, Object> map1 = new HashMap<String, Object>(3);
		map1.put("start", currentPage2 * limit + "");
		map1.put("limit", limit + "");
		map1.put("type", "locked");
		params_list.add(map1);
		Map<String, Object> map2 = new HashMap<String, Object>(3);
		map2.put("start", currentPage3 * limit + "");
		map2.put("limit", limit + "");
		map2.put("type", "waiting");
		params_list.add(map2);
		Map<String, Object> map3 = new HashMap<String, Object>(3);
		map3.put("start", currentPage4 * limit + "");
		map3.put("limit", limit + "");
		map3.put("type", "adjust");
		params_list.add(map3);
		Map<String, Object> map4 = new HashMap<String, Object>(3);
		map4.put("start", currentPage5 * limit + "");
		map4.put("limit", limit + "");
		map4.put("type", "fail");
		params_list.add(map4);
		String postData = JsonrpcUtil.getPostDataByObject(id_list, method_list,
				params_list);
		return postData;
	}

	/**
	 * Pull-down resets the current tab to page 0 and replaces its list. Pull-up advances one page
	 * and appends. A failed load puts the tab's page back. Only the tab named by pushEventId is
	 * requested.
	 */
	private void loadData(final int what) {
		// The pages are copied before they change so that every failure path can restore the page
		// of the pulled tab. For example, a pull-up on tab three at page 1 asks for start 20, and
		// a failure sets currentPage3 back to 1.
		final int lastPage1 = currentPage1, lastPage2 = currentPage2, lastPage3 = currentPage3,
				lastPage4 = currentPage4, lastPage5 = currentPage5;
		// 下拉刷新
		if (what == MSG_REFRESH_DATA) {
			// Only the page of the tab recorded in pushEventId is reset or advanced. The pages of
			// the other tabs stay where they were.
			if (pushEventId == R.id.list1)
				currentPage1 = 0;
			else if (pushEventId == R.id.list2)
				currentPage2 = 0;
			else if (pushEventId == R.id.list3)
				currentPage3 = 0;
			else if (pushEventId == R.id.list4)
				currentPage4 = 0;
			else if (pushEventId == R.id.list5)
				currentPage5 = 0;
		}
		// 上拉加载更多
		else if (what == MSG_LOAD_MORE_DATA) {
			if (pushEventId == R.id.list1)
				currentPage1 = currentPage1 + 1;
			else if (pushEventId == R.id.list2)
				currentPage2 = currentPage2 + 1;
			else if (pushEventId == R.id.list3)
				currentPage3 = currentPage3 + 1;
			else if (pushEventId == R.id.list4)
				currentPage4 = currentPage4 + 1;
			else if (pushEventId == R.id.list5)
				currentPage5 = currentPage5 + 1;
		}
		// Each of the five blocks tests pushEventId separately, and at most one of them matches,
		// so one request is made per pull. Each block is the single-call form of the matching
		// entry in getPostParams.
		if (pushEventId == R.id.list1) {
			// Cleared before tab one reloads so that the scan after the load reflects only the new
			// contents of the list.
			hasCountdownProduct_1 = false;
			// 查询全部订单
			HashMap<String, String> map1 = new HashMap<String, String>(3);
			map1.put("start", currentPage1 * limit + "");
			map1.put("limit", limit + "");
			map1.put("type", "all");
			String postData1 = JsonrpcUtil.getPostData("1",
					"fa.transaction_list", map1);
			doAsync(new Request(postData1, false) {
				@Override
				protected void onSuccess(Map<?, ?> map) {
					String itemsStr;
					// A missing result or pager, or a count that is not an integer, rolls the page
					// back and ends the refresh through MSG_NETWORK_ERROR1.
					try {
						JSONObject body = new JSONObject(map.get("result")
								.toString());
						JSONObject pagerObj = body.getJSONObject("pager");
						itemsStr = body.getString("items");
						count1 = Integer.parseInt(pagerObj.get("count").toString());
					} catch (Exception e) {
						currentPage1 = lastPage1;
						sendMessage(MSG_NETWORK_ERROR1);
						return;
					}
					// A null result from bindDataList is treated like a failed request.
					List<SellListModel> models = JsonUtils.bindDataList(
							itemsStr, SellListModel.class);
					if (models != null) {
						LogDebugger.debug("SellManagementFrament", "init size = " + models.size());
						// A pull-down replaces the list, and a pull-up appends the new page after
						// the rows already loaded.
						if (what == MSG_REFRESH_DATA)
							mObjects1.clear();
						mObjects1.addAll(models);
						sendMessage(MSG_REFRESH_LIST1);

						if (Assembly.supportSellManagementCountDown) {
							// 查询是否有倒计时类型的订单
							for (int i = 0; i < mObjects1.size(); i++) {
								if ("1".equals(mObjects1.get(i).orderStatus)) {
									hasCountdownProduct_1 = true;
									break;
								}
							}
							if (hasCountdownProduct_1) {
								removeMessages(MSG_REFRESH_DATE_1);
								sendMessageDelayed(MSG_REFRESH_DATE_1, 1000);
							}
						}
					} else {
						currentPage1 = lastPage1;
						sendMessage(MSG_NETWORK_ERROR1);
					}
				}

				@Override
				protected void onFailure(Map<?, ?> map) {
					currentPage1 = lastPage1;
					sendMessage(MSG_NETWORK_ERROR1);
					// Only the first failure since the latest pull is passed to the default
					// handling. Later failures only roll back and end the refresh.
					if (!hasShowErrorFlag) {
						super.onFailure(map);
						hasShowErrorFlag = true;
					}
				}

				@Override
				protected void onNetworkError() {
					// Only the page is restored here. No tab message is posted on this path.
					currentPage1 = lastPage1;
					super.onNetworkError();
				}

			});
		}
		if (pushEventId == R.id.list2) {
			// 查询已锁订单
			HashMap<String, String> map2 = new HashMap<String, String>(3);
			map2.put("start", currentPage2 * limit + "");
			map2.put("limit", limit + "");
			map2.put("type", "locked");
			String postData2 = JsonrpcUtil.getPostData("2",
					"fa.transaction_list", map2);
			doAsync(new Request(postData2, false) {
				@Override
				protected void onSuccess(Map<?, ?> map) {
					String itemsStr;
					try {
						JSONObject body = new JSONObject(map.get("result")
								.toString());
						JSONObject pagerObj = body.getJSONObject("pager");
						itemsStr = body.getString("items");
						count2 = Integer.parseInt(pagerObj.get("count").toString());
					} catch (Exception e) {
						currentPage2 = lastPage2;
						sendMessage(MSG_NETWORK_ERROR2);
						return;
					}
					List<SellListModel> models = JsonUtils.bindDataList(
							itemsStr, SellListModel.class);
					if (models != null) {
						LogDebugger.debug("SellManagementFrament", "init size = " + models.size());
						if (what == MSG_REFRESH_DATA)
							mObjects2.clear();
						mObjects2.addAll(models);
						sendMessage(MSG_REFRESH_LIST2);

						// Tab two's tick restarts after each tab-two load, with any pending tick
						// removed first.
						if (Assembly.supportSellManagementCountDown) {
							removeMessages(MSG_REFRESH_DATE_2);
							sendMessageDelayed(MSG_REFRESH_DATE_2, 1000);
						}
					} else {
						currentPage2 = lastPage2;
						sendMessage(MSG_NETWORK_ERROR2);
					}
				}

				@Override
				protected void onFailure(Map<?, ?> map) {
					currentPage2 = lastPage2;
					sendMessage(MSG_NETWORK_ERROR2);
					if (!hasShowErrorFlag) {
						super.onFailure(map);
						hasShowErrorFlag = true;
					}
				}

				@Override
				protected void onNetworkError() {
					currentPage2 = lastPage2;
					super.onNetworkError();
				}

			});
		}
		if (pushEventId == R.id.list3) {
			// 查询待处理订单
			HashMap<String, String> map3 = new HashMap<String, String>(3);
			map3.put("start", currentPage3 * limit + "");
			map3.put("limit", limit + "");
			map3.put("type", "waiting");
			String postData3 = JsonrpcUtil.getPostData("3",
					"fa.transaction_list", map3);
			doAsync(new Request(postData3, false) {
				@Override
				protected void onSuccess(Map<?, ?> map) {
					String itemsStr;
					try {
						JSONObject body = new JSONObject(map.get("result")
								.toString());
						JSONObject pagerObj = body.getJSONObject("pager");
						itemsStr = body.getString("items");
						count3 = Integer.parseInt(pagerObj.get("count").toString());
					} catch (Exception e) {
						currentPage3 = lastPage3;
						sendMessage(MSG_NETWORK_ERROR3);
						return;
					}
					List<SellListModel> models = JsonUtils.bindDataList(
							itemsStr, SellListModel.class);
					// Tabs three to five run no countdown, so a successful load only redraws them.
					if (models != null) {
						LogDebugger.debug("SellManagementFrament", "init size = " + models.size());
						if (what == MSG_REFRESH_DATA)
							mObjects3.clear();
						mObjects3.addAll(models);
						sendMessage(MSG_REFRESH_LIST3);
					} else {
						currentPage3 = lastPage3;
						sendMessage(MSG_NETWORK_ERROR3);
					}
				}

				@Override
				protected void onFailure(Map<?, ?> map) {
					currentPage3 = lastPage3;
					sendMessage(MSG_NETWORK_ERROR3);
					if (!hasShowErrorFlag) {
						super.onFailure(map);
						hasShowErrorFlag = true;
					}
				}

				@Override
				protected void onNetworkError() {
					currentPage3 = lastPage3;
					super.onNetworkError();
				}

			});
		}
		if (pushEventId == R.id.list4) {
			// 查询存续中订单
			HashMap<String, String> map4 = new HashMap<String, String>(3);
			map4.put("start", currentPage4 * limit + "");
			map4.put("limit", limit + "");
			map4.put("type", "adjust");
			String postData4 = JsonrpcUtil.getPostData("4",
					"fa.transaction_list", map4);
			doAsync(new Request(postData4, false) {
				@Override
				protected void onSuccess(Map<?, ?> map) {
					String itemsStr;
					try {
						JSONObject body = new JSONObject(map.get("result")
								.toString());
						JSONObject pagerObj = body.getJSONObject("pager");
						itemsStr = body.getString("items");
						count4 = Integer.parseInt(pagerObj.get("count").toString());
					} catch (Exception e) {
						currentPage4 = lastPage4;
						sendMessage(MSG_NETWORK_ERROR4);
						return;
					}
					List<SellListModel> models = JsonUtils.bindDataList(
							itemsStr, SellListModel.class);
					if (models != null) {
						LogDebugger.debug("SellManagementFrament", "init size = " + models.size());
						if (what == MSG_REFRESH_DATA)
							mObjects4.clear();
						mObjects4.addAll(models);
						sendMessage(MSG_REFRESH_LIST4);
					} else {
						currentPage4 = lastPage4;
						sendMessage(MSG_NETWORK_ERROR4);
					}
				}

				@Override
				protected void onFailure(Map<?, ?> map) {
					currentPage4 = lastPage4;
					sendMessage(MSG_NETWORK_ERROR4);
					if (!hasShowErrorFlag) {
						super.onFailure(map);
						hasShowErrorFlag = true;
					}
				}

				@Override
				protected void onNetworkError() {
					currentPage4 = lastPage4;
					super.onNetworkError();
				}

			});
		}
		if (pushEventId == R.id.list5) {
			// 查询失败订单
			HashMap<String, String> map5 = new HashMap<String, String>(3);
			map5.put("start", currentPage5 * limit + "");
			map5.put("limit", limit + "");
			map5.put("type", "fail");
			String postData5 = JsonrpcUtil.getPostData("5",
					"fa.transaction_list", map5);
			doAsync(new Request(postData5, false) {
				@Override
				protected void onSuccess(Map<?, ?> map) {
					String itemsStr;
					try {
						JSONObject body = new JSONObject(map.get("result")
								.toString());
						JSONObject pagerObj = body.getJSONObject("pager");
						itemsStr = body.getString("items");
						count5 = Integer.parseInt(pagerObj.get("count").toString());
					} catch (Exception e) {
						currentPage5 = lastPage5;
						sendMessage(MSG_NETWORK_ERROR5);
						return;
					}
					List<SellListModel> models = JsonUtils.bindDataList(
							itemsStr, SellListModel.class);
					if (models != null) {
						LogDebugger.debug("SellManagementFrament", "init size = " + models.size());
						if (what == MSG_REFRESH_DATA)
							mObjects5.clear();
						mObjects5.addAll(models);
						sendMessage(MSG_REFRESH_LIST5);
					} else {
						currentPage5 = lastPage5;
						sendMessage(MSG_NETWORK_ERROR5);
					}
				}

				@Override
				protected void onFailure(Map<?, ?> map) {
					currentPage5 = lastPage5;
					sendMessage(MSG_NETWORK_ERROR5);
					if (!hasShowErrorFlag) {
						super.onFailure(map);
						hasShowErrorFlag = true;
					}
				}

				@Override
				protected void onNetworkError() {
					currentPage5 = lastPage5;
					super.onNetworkError();
				}

			});
		}
	}

	/**
	 * Tapping a tab shows its page and recolors the tabs directly. This also covers tapping the
	 * tab that is already shown, when the pager reports no page change.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_one:
			mContainer.setCurrentItem(0);
			resetTabTextColor(0);
			break;
		case R.id.tab_two:
			mContainer.setCurrentItem(1);
			resetTabTextColor(1);
			break;
		case R.id.tab_three:
			mContainer.setCurrentItem(2);
			resetTabTextColor(2);
			break;
		case R.id.tab_four:
			mContainer.setCurrentItem(3);
			resetTabTextColor(3);
			break;
		case R.id.tab_five:
			mContainer.setCurrentItem(4);
			resetTabTextColor(4);
			break;
		}
	}

	/**
	 * The five adapters differ only in which backing list they read. All of them inflate list_sell
	 * and share initHolderElement and setHolderContent.
	 */
	public class MyAdapter1 extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			// Returns null for a position past the end instead of throwing.
			return mObjects1.size() > position ? mObjects1.get(position) : null;
		}

		@Override
		public int getCount() {
			return mObjects1 == null ? 0 : mObjects1.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A position beyond the backing list yields no view.
			if (position >= getCount())
				return null;
			// A new row inflates the layout and caches its child views in a ViewHolder tag. A
			// recycled row reuses that tag, so every field must be set again on each bind.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.list_sell, null,
						false);
				holder = new ViewHolder();
				initHolderElement(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SellListModel model = mObjects1.get(position);
			setHolderContent(holder, model);
			return convertView;
		}

	}

	public class MyAdapter2 extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return mObjects2.size() > position ? mObjects2.get(position) : null;
		}

		@Override
		public int getCount() {
			return mObjects2 == null ? 0 : mObjects2.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (position >= getCount())
				return null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.list_sell, null,
						false);
				holder = new ViewHolder();
				initHolderElement(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SellListModel model = mObjects2.get(position);
			setHolderContent(holder, model);
			return convertView;
		}

	}

	public class MyAdapter3 extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return mObjects3.size() > position ? mObjects3.get(position) : null;
		}

		@Override
		public int getCount() {
			return mObjects3 == null ? 0 : mObjects3.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (position >= getCount())
				return null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.list_sell, null,
						false);
				holder = new ViewHolder();
				initHolderElement(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SellListModel model = mObjects3.get(position);
			setHolderContent(holder, model);
			return convertView;
		}

	}

	public class MyAdapter4 extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return mObjects4.size() > position ? mObjects4.get(position) : null;
		}

		@Override
		public int getCount() {
			return mObjects4 == null ? 0 : mObjects4.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (position >= getCount())
				return null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.list_sell, null,
						false);
				holder = new ViewHolder();
				initHolderElement(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SellListModel model = mObjects4.get(position);
			setHolderContent(holder, model);
			return convertView;
		}

	}

	public class MyAdapter5 extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return mObjects5.size() > position ? mObjects5.get(position) : null;
		}

		@Override
		public int getCount() {
			return mObjects5 == null ? 0 : mObjects5.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (position >= getCount())
				return null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.list_sell, null,
						false);
				holder = new ViewHolder();
				initHolderElement(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SellListModel model = mObjects5.get(position);
			setHolderContent(holder, model);
			return convertView;
		}
	}

	/**
	 * Looks up the row's child views once per inflated row so that later binds avoid findViewById.
	 */
	private void initHolderElement(ViewHolder holder, View convertView) {
		holder.userName = (TextView) convertView.findViewById(R.id.userName);
		holder.orderStatusDesc = (TextView) convertView
				.findViewById(R.id.orderStatusDesc);
		holder.productName = (TextView) convertView
				.findViewById(R.id.productName);
		holder.quantityDesc = (TextView) convertView
				.findViewById(R.id.quantityDesc);
		holder.info1 = (TextView) convertView.findViewById(R.id.info1);
		holder.info2 = (TextView) convertView.findViewById(R.id.info2);
		holder.timePanel = convertView.findViewById(R.id.time_panel);
	}

	/**
	 * Fills a row from one order. The status decides whether the time panel shows a countdown, a
	 * confirmation time or nothing. Every branch sets the panel's visibility, because a recycled
	 * row may carry the state of another order.
	 */
	private void setHolderContent(ViewHolder holder, final SellListModel model) {
		holder.userName.setText(model.userName);

		// Set again on every bind so that the click uses this row's current model, not the model
		// the recycled row last showed. A null uid does nothing.
		holder.userName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String uid = model.uid;
				if (!StringUtils.isNull(uid)) {
					Intent intent = new Intent(SellListActivity.this,
							CustomerInformationActivity.class);
					intent.putExtra("supportOrder", "1");
					intent.putExtra("uid", uid);
					startActivity(intent);
				}
			}
		});
		
		holder.orderStatusDesc.setText(model.orderStatusDesc);
		holder.productName.setText(model.productName);
		holder.quantityDesc.setText("投资金额：" + model.quantityDesc);
		// Statuses "1", "906" and "907" show the countdown, computed as seconds between expireTime
		// and the ticking currentTime.
		if ("1".equals(model.orderStatus) || "906".equals(model.orderStatus) || "907".equals(model.orderStatus)) {
			holder.timePanel.setVisibility(View.VISIBLE);
			// 待支付倒计时
			long time = 0;
			// If either value fails to parse, time stays 0 and the row falls into the expired
			// branch below.
			try {
				time = Long.parseLong(model.expireTime)
						- Long.parseLong(model.currentTime);
			} catch (NumberFormatException e) {
			}
			// Zero means expired or unparseable. Only that case shows the prompt text, while a
			// negative remainder hides the panel.
			if (time == 0) {
				// 支付超时，请下拉刷新查看支付结果
				holder.info2.setText("");
				holder.info1.setText("请下拉刷新查看支付结果");
			} else if (time < 0) {
				holder.timePanel.setVisibility(View.GONE);
			} else {
				// The seconds are split into hours, minutes and seconds. For example, 3725 gives
				// mmm = 62 and hhh = 1, so the formatter receives 1, 2 and 5.
				long sss = time;
				long mmm = sss / 60;
				long hhh = mmm / 60;
				// An invoiceType of "1" picks the first label; anything else, including null,
				// picks the second.
				if ("1".equals(model.invoiceType)) {
					holder.info1.setText("剩余支付时间");
				} else {
					holder.info1.setText("参考剩余转账时间");
				}
				holder.info2.setText(Html.fromHtml(RemainTimeColorFormatter.format(hhh, mmm%60, sss%60)));
			}
		} else if ("2".equalsIgnoreCase(model.orderStatus) || "4".equalsIgnoreCase(model.orderStatus)) {
			holder.info1.setText("支付确认时间");
			holder.info2.setText(model.transactionTime);
			holder.timePanel.setVisibility(View.VISIBLE);
		} else {
			// Cleared and hidden so that a recycled row does not keep another order's timing text.
			holder.info1.setText("");
			holder.info2.setText("");
			holder.timePanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the trade detail of the tapped row. It is keyed by the id of the list it was created
	 * for and mapped back to that list's backing list.
	 */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		private int listid = 0;

		public MyOnItemClickListener(int id) {
			listid = id;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 0) // header
				return;
			String transactionId = null;
			String uId = "";
			if (listid == mListView1.getId()) {
				// Rows start at position 1, so a position maps to index position - 1. With three
				// orders, positions 1 to 3 are accepted and anything greater is ignored.
				if (position > mObjects1.size())
					return;
				transactionId = mObjects1.get(position - 1).transactionId;
				uId = mObjects1.get(position - 1).uid;
			} else if (listid == mListView2.getId()) {
				if (position > mObjects2.size())
					return;
				transactionId = mObjects2.get(position - 1).transactionId;
				uId = mObjects2.get(position - 1).uid;
			} else if (listid == mListView3.getId()) {
				if (position > mObjects3.size())
					return;
				transactionId = mObjects3.get(position - 1).transactionId;
				uId = mObjects3.get(position - 1).uid;
			} else if (listid == mListView4.getId()) {
				if (position > mObjects4.size())
					return;
				transactionId = mObjects4.get(position - 1).transactionId;
				uId = mObjects4.get(position - 1).uid;
			} else if (listid == mListView5.getId()) {
				if (position > mObjects5.size())
					return;
				transactionId = mObjects5.get(position - 1).transactionId;
				uId = mObjects5.get(position - 1).uid;
			}
			// Stays null if no list id matched or the row's transactionId is null, and in that
			// case nothing opens.
			if (transactionId != null) {
				// The shared uid is set before TradeDetailActivity starts, and only the
				// transactionId travels in the intent.
				Ifa.X_KGW_UID = uId;
				Intent intent = new Intent(SellListActivity.this,
						TradeDetailActivity.class);
				intent.putExtra("transactionId", transactionId);
				startActivity(intent);
			}
		}
	}

	/**
	 * Routes both pull directions to loadData for the list that was pulled.
	 */
	private class MyOnRefreshListener2<ListView> implements
			PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// The pulled list's id must be stored before loadData, because loadData picks the tab
			// and request from pushEventId. Clearing the flag lets the first failure of this pull
			// be reported.
			pushEventId = refreshView.getId();
			hasShowErrorFlag = false;
			loadData(MSG_REFRESH_DATA);
			hasShowErrorFlag = false;
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			pushEventId = refreshView.getId();
			hasShowErrorFlag = false;
			loadData(MSG_LOAD_MORE_DATA);
			hasShowErrorFlag = false;
		}

	}

	/**
	 * Cached child views of one list_sell row, stored as that row view's tag.
	 */
	private class ViewHolder {
		TextView userName;
		TextView orderStatusDesc;
		TextView productName;
		TextView info1;
		TextView info2;
		TextView quantityDesc;
		View timePanel;
	}

	/**
	 * Stops the self-reposting countdown ticks when the activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		removeMessages(MSG_REFRESH_DATE_1);
		removeMessages(MSG_REFRESH_DATE_2);
	}

	/**
	 * Ends the refresh animation on all five lists. It returns false the first time after
	 * hasShowErrorFlag is cleared and true on every later call until the next clear.
	 */
	@Override
	protected boolean onNetworkError() {
		mListView1.onRefreshComplete();
		mListView2.onRefreshComplete();
		mListView3.onRefreshComplete();
		mListView4.onRefreshComplete();
		mListView5.onRefreshComplete();
		if (!hasShowErrorFlag) {
			hasShowErrorFlag = true;
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Every tab is first set to black and then the selected one is colored. The matching list
	 * takes focus, and a position outside 0 to 4 leaves all tabs black.
	 */
	private void resetTabTextColor(int position) {
		int select_color = Color.parseColor("#1972f6");
		int def_color = Color.BLACK;
		mTabOne.setTextColor(def_color);
		mTabTwo.setTextColor(def_color);
		mTabThree.setTextColor(def_color);
		mTabFour.setTextColor(def_color);
		mTabFive.setTextColor(def_color);
		if (position == 0) {
			mTabOne.setTextColor(select_color);
			mListView1.requestFocus();
		} else if (position == 1) {
			mTabTwo.setTextColor(select_color);
			mListView2.requestFocus();
		} else if (position == 2) {
			mTabThree.setTextColor(select_color);
			mListView3.requestFocus();
		} else if (position == 3) {
			mTabFour.setTextColor(select_color);
			mListView4.requestFocus();
		} else if (position == 4) {
			mTabFive.setTextColor(select_color);
			mListView5.requestFocus();
		}
	}

}
