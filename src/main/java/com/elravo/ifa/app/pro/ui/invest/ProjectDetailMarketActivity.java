/*
 * Shows the detail page for one asset: a header with name, update time and current value, a list
 * of attributes, and two pull-to-refresh lists (notices and trades) in a two-page ViewPager.
 * onCreate reads the asset id, builds the views and adapters, and then sends one batched request
 * for all three data sets. Network callbacks fill the shared data lists and post a message code.
 * onHandleMessage reacts to that code by refreshing adapters, ending refresh spinners or showing a
 * toast. Two PageModel objects hold the paging state for the trade and notice lists; the load
 * methods move them forward or back and the handler reads them.
 */
package com.elravo.ifa.app.pro.ui.invest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.invest.InvestDetailModel;
import com.elravo.ifa.app.pro.model.invest.NoticeListModel;
import com.elravo.ifa.app.pro.model.invest.PageModel;
import com.elravo.ifa.app.pro.model.invest.ProjectAttribute;
import com.elravo.ifa.app.pro.model.invest.TradeListModel;
import com.elravo.ifa.app.pro.ui.CommonWebActivity;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.FileSystemUtil;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.PDFUtil;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.widget.Indicator;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshBase;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [二级市场下的项目详情页面]
 *
 */
public class ProjectDetailMarketActivity extends BaseHeadActivity implements
		android.view.View.OnClickListener {

	/** 初始化数据 */
	private static final int MSG_INIT_DATA = 1999;
	/** 刷新交易列表 */
	private static final int MSG_REFRESH_LIST_TRADE = 2004;
	/** 刷新公告列表 */
	private static final int MSG_REFRESH_LIST_NOTICE = 2007;
	/** 加载更多交易 */
	private static final int MSG_LOAD_MORE_DATA_TRADE = 2003;
	/** 加载更多公告 */
	private static final int MSG_LOAD_MORE_DATA_NOTICE = 2006;
	/** 公告获取数据失败 */
	private static final int MSG_NETWORK_ERROR_NOTICE = 2008;
	/** 交易获取数据失败 */
	private static final int MSG_NETWORK_ERROR_TRADE = 2005;
	/** 初始化数据失败 */
	private static final int MSG_INIT_NETWORK_ERROR = 2002;

	/**
	 * Request ids for the batched call. initData switches on each result's "id" against these
	 * values, so the order of results in the response does not matter.
	 */
	private static final int NETWORK_PROJECT_ATTR = 2010;
	private static final int NETWORK_TRADE_LIST = 2011;
	private static final int NETWORK_NOTICE_LIST = 2012;

	/**
	 * Placeholder shown in place of the notice list when the first load returns no notices.
	 */
	private LinearLayout no_notice;
	private LinearLayout ll_content;
	private String investId;// 项目ID
	/**
	 * Taken from investModel once the first load succeeds and sent to the net-value screen. It
	 * stays null until then.
	 */
	private String subProductId;
	private TextView update_time;
	private TextView current_net_value;
	private TextView project_name;
	private ListView project_attribute;
	private ViewPager viewPager;
	/** 导航文字 （下划线） */
	private Indicator mIndicator;
	/** 两个界面Pagerview对象集合 */
	private ArrayList<View> mViews = new ArrayList<View>(2);
	/**
	 * Adapters read data_trade, data_attr and data_notice directly, so each change to a list must
	 * be followed by notifyDataSetChanged through the matching message.
	 */
	private TradeResutlAdapter tradeAdapter;
	private AttributeAdapter attrAdapter;
	private NoticeAdapter noticeAdapter;
	// 刷新列表部件
	private PullToRefreshListView mPullRefreshListView;
	private PullToRefreshListView mPullRefreshListView_notice;
	private TextView common_head_right;
	private TextView tab_one;
	private TextView tab_two;
	private RelativeLayout rll_worth;

	/**
	 * Shared between the network callbacks that fill these lists and the adapters that read them.
	 * Each list starts empty, so every adapter's getCount is zero until data arrives.
	 */
	private ArrayList<TradeListModel> data_trade = new ArrayList<TradeListModel>();
	private ArrayList<ProjectAttribute> data_attr = new ArrayList<ProjectAttribute>();
	private ArrayList<NoticeListModel> data_notice = new ArrayList<NoticeListModel>();
	/**
	 * Set by a notice click before its download starts and read by onDownloadFinished. This field,
	 * not the callback's argument, decides which file is opened.
	 */
	private File downloadFile;
	/**
	 * Paging state for each list. currentPage is moved by the load methods and count is
	 * overwritten from each response's "pager".
	 */
	PageModel pageModel_trade = new PageModel();
	PageModel pageModel_notice = new PageModel();
	/**
	 * Three slots filled by CommonUtil.getErrorMsg: [0] goes to doProcessIllegalLogin, [1] is the
	 * toast text and [2] goes to doProcessErrorMessage. Callbacks set [1] before they post an
	 * error message, and an empty [1] means no toast is shown.
	 */
	private String[] error_info = new String[3];

	/**
	 * Stays null until the first load parses the asset detail. onHandleMessage skips filling the
	 * header while it is null.
	 */
	private InvestDetailModel investModel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("项目详情");
		// Sent as "assetId" in every request on this screen.
		investId = getIntent().getStringExtra("investId");
		// initUI must run before initData, because the response handling uses the adapters and
		// list views that initUI creates.
		initUI();
		initData();
	}

	private void initUI() {

		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		common_head_right = (TextView) findViewById(R.id.common_head_right);
		tab_one = (TextView) findViewById(R.id.tab_one);
		tab_two = (TextView) findViewById(R.id.tab_two);

		viewPager = (ViewPager) findViewById(R.id.container);
		mIndicator = (Indicator) findViewById(R.id.indicator);
		project_attribute = (ListView) findViewById(R.id.project_attribute);
		project_name = (TextView) findViewById(R.id.project_name);
		update_time = (TextView) findViewById(R.id.update_time);
		current_net_value = (TextView) findViewById(R.id.current_net_value);
		rll_worth= (RelativeLayout) findViewById(R.id.rll_worth);
		rll_worth.setOnClickListener(this);
		common_head_right.setOnClickListener(this);
		tab_one.setOnClickListener(this);
		tab_two.setOnClickListener(this);
		// view1 is page 0, the notice list under tab_one. view2 is page 1, the trade list under
		// tab_two. Each page is inflated once here and then reused by the pager.
		View view1 = mLayoutInflater.inflate(R.layout.projectdetaillist2, null,
				false);
		View view2 = mLayoutInflater.inflate(R.layout.projectdetaillist3, null,
				false);

		no_notice = (LinearLayout) view1.findViewById(R.id.no_notice);

		mPullRefreshListView_notice = (PullToRefreshListView) view1
				.findViewById(R.id.list2);
		mPullRefreshListView = (PullToRefreshListView) view2
				.findViewById(R.id.list3);

		// The adapters go on the inner ListView of each pull-to-refresh widget, not on the widget
		// itself.
		ListView trade_resultList = mPullRefreshListView.getRefreshableView();
		ListView noticeList = mPullRefreshListView_notice.getRefreshableView();
		// Clearing first keeps mViews at exactly two pages, which getCount and the indicator guard
		// rely on.
		mViews.clear();
		mViews.add(view1);
		mViews.add(view2);
		attrAdapter = new AttributeAdapter();
		tradeAdapter = new TradeResutlAdapter();
		noticeAdapter = new NoticeAdapter();

		noticeList.setAdapter(noticeAdapter);
		trade_resultList.setAdapter(tradeAdapter);
		project_attribute.setAdapter(attrAdapter);
		noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				NoticeListModel model = (NoticeListModel) parent
						.getItemAtPosition(position);
				// When isDown is "1" the PDF is stored under a file name built from the MD5 of its
				// url in the "download" folder. Any other value, including null, opens the url in
				// the web screen with encrypt set to false. When isDown is "1" and the url is
				// empty, the click does nothing.
				if ("1".equals(model.isDown)) {// 下载 PDF 后打开
					if (!StringUtils.isEmpty(model.url)) {
						String fileName = FileSystemUtil.getMd5FileName(
								model.url, "pdf");
						downloadFile = FileSystemUtil.createFilePath(
								ProjectDetailMarketActivity.this, "download",
								fileName);
						// A file already present under that name is reused, and a message is
						// posted instead of downloading again. A Download task starts only when no
						// such file exists.
						if (downloadFile.exists())
							sendMessage(13);
						else
							doAsync(new Download(downloadFile, model.url));
					}
				} else {// 网页中打开
					Intent intent = new Intent(ProjectDetailMarketActivity.this,
							CommonWebActivity.class);
					intent.putExtra("url", model.url);
					intent.putExtra("encrypt", false);
					startActivity(intent);
				}

			}
		});
		trade_resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ProjectDetailMarketActivity.this,
						TradeDetailActivity.class);
				// The row comes from the adapter's getItem, which returns null for a position past
				// the end of data_trade.
				TradeListModel record = (TradeListModel) ((AdapterView) parent)
						.getAdapter().getItem(position);
				intent.putExtra("transactionId", record.transactionId);
				startActivity(intent);
			}
		});
		mPullRefreshListView_notice
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pulling down reloads the first page of notices, and pulling up appends
						// the next page. Which action happens depends on the widget mode set at
						// the end of onHandleMessage.
						loadData_notice(MSG_REFRESH_LIST_NOTICE);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadData_notice(MSG_LOAD_MORE_DATA_NOTICE);
					}

				});
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pulling down reloads the first page of trades, and pulling up appends
						// the next page.
						loadData_trade(MSG_REFRESH_LIST_TRADE);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadData_trade(MSG_LOAD_MORE_DATA_TRADE);
					}
				});

		// The pager holds no state of its own. instantiateItem adds the prebuilt view and returns
		// it as the page key, isViewFromObject compares by identity, and destroyItem detaches the
		// same view so it can be added again later.
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = mViews.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(mViews.get(position));
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
				// Keeps the indicator from scrolling past the last of the two pages.
				if (position < mViews.size())
					mIndicator.scroll(position, positionOffset);
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab highlight in step when the user swipes between pages instead of
				// tapping a tab.
				resetTabTextColor(position);
			}
		});
		// Highlights tab_one to match page 0 before any data arrives.
		resetTabTextColor(0);
	}

	/**
	 * [获取页面上初始化数据]
	 *
	 */
	private void initData() {
		// Resets the trade page before getPostParams builds the batch, so the trade start it sends
		// is derived from page zero. The notice page is not reset here.
		pageModel_trade.currentPage = 0;
		// Every message that onHandleMessage handles hides this progress bar again, whether it
		// reports success or failure.
		doShowProgressBar();
		doAsync(new MultiRequest(getPostParams(), false) {

			@Override
			protected void onSuccess(List<JSONObject> objBusinesses) {
				try {
					error_info = CommonUtil.getErrorMsg(objBusinesses);
					// When doProcessIllegalLogin returns true, this callback parses nothing and
					// posts no message.
					boolean ret = doProcessIllegalLogin(error_info[0]);
					if (!ret) {
						// A server error message is handed to doProcessErrorMessage and then
						// cleared, so the init-error message that follows does not toast it a
						// second time.
						if (!StringUtils.isEmpty(error_info[1])) {
							String msg = error_info[1];
							doProcessErrorMessage(error_info[2], msg);
							error_info[1] = "";
							sendMessage(MSG_INIT_NETWORK_ERROR);
						} else {
							List<TradeListModel> models = null;
							List<NoticeListModel> noticeModel = null;
							List<ProjectAttribute> attrModels = null;
							for (JSONObject jsonObject : objBusinesses) {
								int id = jsonObject.getInt("id");
								switch (id) {
									case NETWORK_PROJECT_ATTR:
										// optString yields an empty string when "result" is
										// missing, and the isEmpty check then leaves attrModels
										// null.
										String attr = jsonObject.optString("result");
										if (!StringUtils.isEmpty(attr)) {
											investModel = JsonUtils.bindData(attr,
													InvestDetailModel.class);
											if (investModel != null)
												attrModels = JsonUtils.bindDataList(
														investModel.detail,
														ProjectAttribute.class);
										}
										break;
									case NETWORK_TRADE_LIST:
										// A missing "result" leaves models null, and the whole
										// load fails below. When "result" is present, "pager" and
										// "items" are required: getJSONObject and getString throw
										// JSONException, which leads to the catch block.
										JSONObject total = jsonObject
												.optJSONObject("result");
										if (total != null) {
											JSONObject pagerObj = total
													.getJSONObject("pager");
											// The count is read through toString and then parsed,
											// so it works for both numeric and string JSON values.
											pageModel_trade.count = Integer.parseInt(pagerObj
													.get("count").toString());

											String itemsStr = total
													.getString("items");

											models = JsonUtils.bindDataList(
													itemsStr, TradeListModel.class);
										}
										break;
									case NETWORK_NOTICE_LIST:
										JSONObject notice = jsonObject
												.optJSONObject("result");
										if (notice != null) {
											JSONObject pagerObj = notice
													.getJSONObject("pager");
											pageModel_notice.count = Integer.parseInt(pagerObj
													.get("count").toString());

											String itemsStr = notice
													.getString("items");
											noticeModel = JsonUtils.bindDataList(
													itemsStr, NoticeListModel.class);
										}
										break;

								}
							}
							// The load is all or nothing. For example, if trades and attributes
							// parse but the notice result is missing, noticeModel stays null. None
							// of the three lists is touched, and the "数据请求失败" toast is shown.
							if (models != null && attrModels != null
									&& noticeModel != null) {

								// The first load replaces the contents of each list rather than
								// appending to them.
								data_trade.clear();
								data_trade.addAll(models);
								data_attr.clear();
								data_attr.addAll(attrModels);
								data_notice.clear();
								data_notice.addAll(noticeModel);
								sendMessage(MSG_INIT_DATA);
							} else {
								error_info[1] = "数据请求失败";
								sendMessage(MSG_INIT_NETWORK_ERROR);
							}
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
					error_info[1] = "数据请求失败";
					sendMessage(MSG_INIT_NETWORK_ERROR);
				}
			}

			@Override
			protected void onFailure() {
				// A transport failure shows no toast, because [1] is cleared. The message is still
				// posted so that both spinners stop.
				error_info[1] = "";
				sendMessage(MSG_INIT_NETWORK_ERROR);
				super.onFailure();
			}

		});
	}

	@Override
	protected boolean onNetworkError() {
		// Stops both spinners so that neither list stays stuck in the refreshing state after a
		// network error.
		mPullRefreshListView.onRefreshComplete();
		mPullRefreshListView_notice.onRefreshComplete();
		return false;
	}

	/**
	 * [公告下拉刷新 ， 加载更多方法]
	 *
	 */
	private void loadData_notice(final int what) {
		// A refresh resets to the first page. Load more moves forward one page, and getStart() is
		// derived from that page. The page moves before the request, and a failed load puts it
		// back.
		final int lastPage = pageModel_notice.currentPage;
		if (what == MSG_REFRESH_LIST_NOTICE) // 刷新
			pageModel_notice.currentPage = 0;
		else if (what == MSG_LOAD_MORE_DATA_NOTICE) // 更多
			pageModel_notice.currentPage++;

		Map<String, Object> map = new HashMap<String, Object>(3);
		map.put("start", pageModel_notice.getStart());
		map.put("limit", pageModel_notice.limit);
		map.put("assetId", investId);
		String postData = JsonrpcUtil.getPostDataByObject("6",
				"order.notice_list", map);

		doAsync(new Request(postData, false) {

			@Override
			protected void onSuccess(Map<?, ?> map) {
				try {

					// The result is converted to a string and parsed again. Any missing key or bad
					// number falls into the catch below, which puts the page back.
					JSONObject body = new JSONObject(map.get("result").toString());
					JSONObject pagerObj = body.getJSONObject("pager");
					String itemsStr = body.getString("items");
					pageModel_notice.count = Integer.parseInt(pagerObj.get(
							"count").toString());
					List<NoticeListModel> models = JsonUtils.bindDataList(
							itemsStr, NoticeListModel.class);
					if (models != null) {
						// A refresh clears the list and then adds the rows. Load more adds the new
						// rows after the rows already shown.
						if (what == MSG_REFRESH_LIST_NOTICE)
							data_notice.clear();
						data_notice.addAll(models);
						sendMessage(MSG_REFRESH_LIST_NOTICE);
					} else {
						pageModel_notice.currentPage = lastPage;
						error_info[1] = "数据请求失败";
						sendMessage(MSG_NETWORK_ERROR_NOTICE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					pageModel_notice.currentPage = lastPage;
					error_info[1] = "数据请求失败";
					sendMessage(MSG_NETWORK_ERROR_NOTICE);
				}
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				pageModel_notice.currentPage = lastPage;
				error_info[1] = "";
				sendMessage(MSG_NETWORK_ERROR_NOTICE);
				super.onFailure(map);
			}

			@Override
			protected void onNetworkError() {
				// Only puts the page back. No message is posted from here, so the spinner stops
				// only through the activity's onNetworkError.
				pageModel_notice.currentPage = lastPage;
				super.onNetworkError();
			}
		});
	}

	/**
	 * [交易下拉刷新 ， 加载更多方法]
	 *
	 */
	private void loadData_trade(final int what) {
		// Same paging rule as the notices: a refresh goes back to the first page and load more
		// moves forward one page, and a failed load puts it back.
		final int lastPage = pageModel_trade.currentPage;
		if (what == MSG_REFRESH_LIST_TRADE) // 刷新
			pageModel_trade.currentPage = 0;
		else if (what == MSG_LOAD_MORE_DATA_TRADE) // 更多
			pageModel_trade.currentPage++;

		Map<String, Object> map = new HashMap<String, Object>(3);
		map.put("start", pageModel_trade.getStart());
		map.put("limit", pageModel_trade.limit);
		map.put("assetId", investId);
		String postData = JsonrpcUtil.getPostDataByObject("6",
				"order.asset_transaction_list", map);

		doAsync(new Request(postData, false) {

			@Override
			protected void onSuccess(Map<?, ?> map) {
				try {

					JSONObject body = new JSONObject(map.get("result").toString());
					JSONObject pagerObj = body.getJSONObject("pager");
					String itemsStr = body.getString("items");
					pageModel_trade.count = Integer.parseInt(pagerObj
							.get("count").toString());
					List<TradeListModel> models = JsonUtils.bindDataList(
							itemsStr, TradeListModel.class);
					if (models != null) {
						// The refresh and load-more rule works the same way as for notices: a
						// refresh replaces the rows and load more appends them.
						if (what == MSG_REFRESH_LIST_TRADE)
							data_trade.clear();
						data_trade.addAll(models);
						sendMessage(MSG_REFRESH_LIST_TRADE);
					} else {
						pageModel_trade.currentPage = lastPage;
						error_info[1] = "数据请求失败";
						sendMessage(MSG_NETWORK_ERROR_TRADE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					pageModel_trade.currentPage = lastPage;
					error_info[1] = "数据请求失败";
					sendMessage(MSG_NETWORK_ERROR_TRADE);
				}
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				pageModel_trade.currentPage = lastPage;
				error_info[1] = "";
				sendMessage(MSG_NETWORK_ERROR_TRADE);
				super.onFailure(map);
			}

			@Override
			protected void onNetworkError() {
				// Only puts the page back; no message is posted from here.
				pageModel_trade.currentPage = lastPage;
				super.onNetworkError();
			}
		});
	}



	/**
	 * Builds three parallel lists that are aligned by index: the id, method and params at position
	 * i together form one call. The ids match the switch cases in initData, which sends each
	 * result to the right parser.
	 */
	private String getPostParams() {

		ArrayList<String> id_list = new ArrayList<String>(3);
		id_list.add(NETWORK_PROJECT_ATTR + "");
		id_list.add(NETWORK_TRADE_LIST + "");
		id_list.add(NETWORK_NOTICE_LIST + "");

		ArrayList<String> method_list = new ArrayList<String>(3);
		method_list.add("order.asset_detail");
		method_list.add("order.asset_transaction_list");
		method_list.add("order.notice_list");

		ArrayList<Map<String, Object>> params_list = new ArrayList<Map<String, Object>>(
				3);
		// The asset detail call needs only the asset id. The two list calls also send start and
		// limit from their PageModel.
		Map<String, Object> map = new HashMap<String, Object>(1);
		map.put("assetId", investId);
		params_list.add(map);
		Map<String, Object> map1 = new HashMap<String, Object>(3);
		map1.put("start", pageModel_trade.getStart());
		map1.put("limit", pageModel_trade.limit);
		map1.put("assetId", investId);
		params_list.add(map1);
		Map<String, Object> map2 = new HashMap<String, Object>(3);
		map2.put("start", pageModel_notice.getStart());
		map2.put("limit", pageModel_notice.limit);
		map2.put("assetId", investId);
		params_list.add(map2);
		String postData = JsonrpcUtil.getPostDataByObject(id_list, method_list,
				params_list);
		return postData;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// Runs for every message code, so the progress bar from initData is hidden whether the
		// load succeeded or failed.
		doHideProgressBar();
		switch (msg.what) {
			case MSG_INIT_DATA:

				int index = 0;
				// 项目属性
				if (investModel != null){
					ll_content.setVisibility(View.VISIBLE);
					subProductId=investModel.subProductId;
					project_name.setText(investModel.name);
					update_time.setText(investModel.valueTimeDesc);
					current_net_value.setText(investModel.value);
					attrAdapter.notifyDataSetChanged();
				}
				// 公司公告
				if (data_notice != null && data_notice.size() > 0) {
					// The index picks the page to show. With notices present the screen opens on
					// page 0 (notices). With none, for example an empty notice result, index
					// becomes 1 and the trade page is shown, while the placeholder replaces the
					// notice list.
					index = 0;
					// 如果有公告
					noticeAdapter.notifyDataSetChanged();
					mPullRefreshListView_notice.onRefreshComplete();
					no_notice.setVisibility(View.GONE);
					mPullRefreshListView_notice.setVisibility(View.VISIBLE);
				} else {
					index = 1;
					// 暂无公告
					no_notice.setVisibility(View.VISIBLE);
					mPullRefreshListView_notice.setVisibility(View.GONE);
				}
				resetTabTextColor(index);
				viewPager.setCurrentItem(index);

				// The trade list is refreshed whether or not notices were found.
				tradeAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
				break;
			case MSG_INIT_NETWORK_ERROR:
				// The toast appears only when a callback left text in error_info[1]. Transport
				// failures clear that slot, so they show no toast.
				if (!StringUtils.isEmpty(error_info[1]))
					doToast(error_info[1]);
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView_notice.onRefreshComplete();
				break;
			case MSG_REFRESH_LIST_TRADE:
				tradeAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
				break;
			case MSG_NETWORK_ERROR_TRADE:
				if (!StringUtils.isEmpty(error_info[1]))
					doToast(error_info[1]);
				mPullRefreshListView.onRefreshComplete();
				break;
			case MSG_REFRESH_LIST_NOTICE:
				noticeAdapter.notifyDataSetChanged();
				mPullRefreshListView_notice.onRefreshComplete();
				break;
			case MSG_NETWORK_ERROR_NOTICE:
				if (!StringUtils.isEmpty(error_info[1]))
					doToast(error_info[1]);
				mPullRefreshListView_notice.onRefreshComplete();
				break;
		}
		// Both lists' modes are checked again after every message. Once getCurrentCount reaches
		// the server count, pull-up is turned off and only pull-down refresh remains; otherwise
		// both directions are enabled.
		if (pageModel_trade.getCurrentCount() >= pageModel_trade.count)
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		else
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		if (pageModel_notice.getCurrentCount() >= pageModel_notice.count)
			mPullRefreshListView_notice.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		else
			mPullRefreshListView_notice.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/**
	 * Adapter for the attribute list. It has no load-more step: its rows come only from the first
	 * load.
	 */
	class AttributeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data_attr == null ? 0 : data_attr.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for a position at or past the end instead of throwing.
			return data_attr.size() > position ? data_attr.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// Returns null for a position at or past getCount. Rows are recycled through the
			// ViewHolderAttr kept in the view's tag.
			if (position < getCount()) {
				ViewHolderAttr viewHolder = null;
				if (convertView == null) {
					convertView = mLayoutInflater.inflate(
							R.layout.self_adaption_list_item, null, false);
					viewHolder = new ViewHolderAttr(convertView);
					convertView.setTag(viewHolder);
				} else
					viewHolder = (ViewHolderAttr) convertView.getTag();

				ProjectAttribute model = data_attr.get(position);
				viewHolder.attr_key.setText(model.name);
				// The value is set from getRichText rather than from a plain string field.
				viewHolder.attr_value.setText(model.getRichText());
				view = convertView;
			}
			return view;
		}

	}

	@Override
	public void onClick(View v) {
		// Tapping a tab moves the pager and sets the tab colours directly, together with the
		// onPageSelected callback.
		Intent intent = null;
		switch (v.getId()) {
			case R.id.common_head_right:
				intent = new Intent(this, ContractsActivity.class);
				intent.putExtra("investId", investId);
				startActivity(intent);
				break;
			case R.id.tab_one:
				viewPager.setCurrentItem(0);
				resetTabTextColor(0);
				break;
			case R.id.tab_two:
				viewPager.setCurrentItem(1);
				resetTabTextColor(1);
				break;
			// Sends subProductId, which stays null if the first load has not succeeded.
			case R.id.rll_worth:
				intent = new Intent(this, NetValueListActivity.class);
				intent.putExtra("subProductId", subProductId);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onDownloadFinished(File file) {
		// Opens downloadFile, the path recorded when the notice was clicked.
		PDFUtil.openPdfReader(this, downloadFile);
	}

	class ViewHolderAttr {

		TextView attr_key;
		TextView attr_value;

		public ViewHolderAttr(View view) {
			attr_key = (TextView) view.findViewById(R.id.attr_key);
			attr_value = (TextView) view.findViewById(R.id.attr_value);
		}
	}

	class ViewHolderTrade {

		TextView trade_type;
		TextView trade_amount;
		TextView trade_name;
		TextView trade_date;
		TextView trade_state;

		public ViewHolderTrade(View view) {
			trade_type = (TextView) view.findViewById(R.id.trade_type);
			trade_amount = (TextView) view.findViewById(R.id.trade_amount);
			trade_name = (TextView) view.findViewById(R.id.trade_name);
			trade_date = (TextView) view.findViewById(R.id.trade_date);
			trade_state = (TextView) view.findViewById(R.id.trade_state);
			// The name column is always hidden in trade rows on this screen.
			trade_name.setVisibility(View.GONE);
		}
	}

	class ViewHolderNotice {

		TextView name;
		TextView desc;
		TextView date;

		public ViewHolderNotice(View view) {
			name = (TextView) view.findViewById(R.id.name);
			desc = (TextView) view.findViewById(R.id.desc);
			date = (TextView) view.findViewById(R.id.date);
		}
	}

	// 公告 Adapter
	class NoticeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data_notice == null ? 0 : data_notice.size();
		}

		@Override
		public Object getItem(int position) {
			return data_notice.size() > position ? data_notice.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Any exception while binding a row is printed and swallowed.
			try {
				View view = null;
				if (position < getCount()) {
					ViewHolderNotice viewHolder = null;
					if (convertView == null) {
						convertView = mLayoutInflater.inflate(
								R.layout.projectdetail_list_item2, null, false);
						viewHolder = new ViewHolderNotice(convertView);
						convertView.setTag(viewHolder);
					} else
						viewHolder = (ViewHolderNotice) convertView.getTag();

					NoticeListModel model = data_notice.get(position);
					viewHolder.name.setText(model.title);
					viewHolder.desc.setText(model.typeName);
					viewHolder.date.setText(model.date);
					view = convertView;
				}
				return view;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached only after an exception. It returns convertView as it stands, which may be
			// null or still show an earlier row.
			return convertView;
		}
	}

	// 交易 Adapter
	class TradeResutlAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data_trade == null ? 0 : data_trade.size();
		}

		@Override
		public Object getItem(int position) {
			return data_trade.size() > position ? data_trade.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				View view = null;
				if (position < getCount()) {
					ViewHolderTrade viewHolder = null;
					if (convertView == null) {
						convertView = mLayoutInflater.inflate(
								R.layout.trade_record_list_item, null, false);
						viewHolder = new ViewHolderTrade(convertView);
						convertView.setTag(viewHolder);
					} else
						viewHolder = (ViewHolderTrade) convertView.getTag();

					TradeListModel model = data_trade.get(position);
					viewHolder.trade_type.setText(model.transactionTypeName);
					viewHolder.trade_amount.setText(model.quantityDesc);
					viewHolder.trade_date.setText(model.transactionTime);
					viewHolder.trade_state.setText(model.orderStatusDesc);
					// Only the style value "orange" gets R.color.common_yellow. Every other value,
					// including null, gets R.color.common_gray_999, so a recycled row never keeps
					// the wrong colour.
					if ("orange".equals(model.orderStatusStyle))
						viewHolder.trade_state.setTextColor(getResources()
								.getColor(R.color.common_yellow));
					else
						viewHolder.trade_state
								.setTextColor(getResources().getColor(
										R.color.common_gray_999));
					view = convertView;
				}
				return view;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * 更改导航文字展示颜色
	 *
	 */
	private void resetTabTextColor(int position) {
		// Position 0 highlights tab_one and position 1 highlights tab_two, each with the same
		// colour while the other tab turns black. Position 2 turns both tabs black, and any other
		// value leaves the colours unchanged.
		if (position == 0) {
			tab_one.setTextColor(Color.parseColor("#1972f6"));
			tab_two.setTextColor(Color.BLACK);
		} else if (position == 1) {
			tab_two.setTextColor(Color.parseColor("#1972f6"));
			tab_one.setTextColor(Color.BLACK);
		} else if (position == 2) {
			tab_one.setTextColor(Color.BLACK);
			tab_two.setTextColor(Color.BLACK);
		}
	}

}
