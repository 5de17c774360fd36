/*
 * Shows one investment asset, picked by the investId intent extra, with its name, an attribute
 * list and three tab pages: batches, notices and transactions. On creation one batched JSON-RPC
 * request fetches the asset detail, the batches and the first page of transactions and notices
 * together. Only when all four parts parse does it fill the shared data lists and post
 * MSG_INIT_DATA. After that, the notice and transaction tabs page on their own through
 * pull-to-refresh, each with its own PageModel. Network callbacks update the lists, page counters
 * and error_info and then post a message code, and onHandleMessage does the adapter refreshes,
 * refresh-animation endings and pull-up switching.
 */
package com.elravo.ifa.app.pro.ui.invest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.invest.BatchListModel;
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
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectDetailFixedActivity extends BaseHeadActivity implements OnClickListener {
	private LayoutInflater mLayoutInflater;
	private ViewPager viewPager;
	/**
	 * The three tab pages in tab order (batches, notices, transactions). They are inflated once in
	 * initUI and reused by the pager adapter for the activity's whole life.
	 */
	private ArrayList<View> mViews = new ArrayList<View>(3);
	private PullToRefreshListView mPullRefreshListView_trade;
	private PullToRefreshListView mPullRefreshListView_notice;
	/**
	 * Backing lists for the four adapters. The initial load replaces them wholesale, and the
	 * paging loads reset or append to them. Each adapter reads its list directly, so a change
	 * shows only after notifyDataSetChanged runs in onHandleMessage.
	 */
	private ArrayList<TradeListModel> data_trade = new ArrayList<TradeListModel>();
	private ArrayList<BatchListModel> data_batch = new ArrayList<BatchListModel>();
	private ArrayList<ProjectAttribute> data_attr = new ArrayList<ProjectAttribute>();
	private ArrayList<NoticeListModel> data_notice = new ArrayList<NoticeListModel>();
	private Indicator mIndicator;
	private TextView tab_one;
	private TextView tab_two;
	private TextView tab_three;
	private ListView project_attribute;
	private TextView project_name;
	private LinearLayout no_notice;
	private LinearLayout no_batch;
	private LinearLayout ll_content;
	private AttributeAdapter attrAdapter;
	private BatchAdapter batchAdapter;
	private NoticeAdapter noticeAdapter;
	private TradeAdapter tradeAdapter;
	/**
	 * Paging state for each pageable tab. currentPage chooses the start value sent with each
	 * request, and count holds the server's total. onHandleMessage compares count with
	 * getCurrentCount() to turn pull-up loading on or off.
	 */
	PageModel pageModel_trade = new PageModel(); 
	PageModel pageModel_notice = new PageModel(); 
	private ListView listView_batch;
	private File downloadFile;
	/**
	 * Result slots shared by every request. Slot 0 goes to the illegal-login check, slot 1 is the
	 * text the error messages toast (empty means no toast), and slot 2 is passed to
	 * doProcessErrorMessage. Paging callbacks write only slot 1.
	 */
	private String[] error_info = new String[3];
	/**
	 * Message codes handled by onHandleMessage.
	 */
	private static final int MSG_INIT_DATA = 2000;
	private static final int MSG_INIT_NETWORK_ERROR = 2001;
	private static final int MSG_LOAD_MORE_DATA_TRADE = 2002;
	private static final int MSG_REFRESH_LIST_TRADE = 2003;
	private static final int MSG_NETWORK_ERROR_TRADE = 2004;
	private static final int MSG_LOAD_MORE_DATA_NOTICE = 2005;
	private static final int MSG_REFRESH_LIST_NOTICE = 2006;
	private static final int MSG_NETWORK_ERROR_NOTICE = 2007;
	/**
	 * Request ids for the batched initial call. getPostParams sends the same numbers as strings,
	 * and initData matches each response's id field against these constants.
	 */
	private static final int NETWORK_PROJECT_ATTR = 2008;
	private static final int NETWORK_BATCH_LIST = 2009;
	private static final int NETWORK_TRADE_LIST = 2010;
	private static final int NETWORK_NOTICE_LIST = 2011;
	/**
	 * Set by the initial load. Its name fills the header, and its detail string is bound into
	 * data_attr.
	 */
	InvestDetailModel investModel = null;
	private String investId;
	private TextView common_head_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLayoutInflater = LayoutInflater.from(this);

		initTitle("项目详情");
		// Read before initData because every request sends it as assetId, and the started
		// activities receive it as investId.
		investId = getIntent().getStringExtra("investId");

		// initUI must run first, because the message posted by the initial load updates the
		// adapters and views that initUI creates.
		initUI();
		initData();
	}

	/**
	 * Binds the header views and tabs and inflates the three tab pages. It gives each list its
	 * adapter and item click listener. For the notice and transaction tabs it wires pull-down to
	 * reload page 0 and pull-up to load the next page. It also keeps the tab highlight and the
	 * indicator in step with the pager.
	 */
	private void initUI() {
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		common_head_right = (TextView)findViewById(R.id.common_head_right);
		tab_one = (TextView) findViewById(R.id.tab_one);
		tab_two = (TextView) findViewById(R.id.tab_two);
		tab_three = (TextView) findViewById(R.id.tab_three);
		mIndicator = (Indicator) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.container);
		project_name = (TextView)findViewById(R.id.project_name);
		project_attribute = (ListView)findViewById(R.id.project_attribute);
		tab_one.setOnClickListener(this);
		tab_two.setOnClickListener(this);
		tab_three.setOnClickListener(this);
		common_head_right.setOnClickListener(this);

		// Inflated without a parent; the pager adapter attaches each one to its container when
		// that page is instantiated.
		View view1 = mLayoutInflater.inflate(R.layout.projectdetaillist1, null, false);
		View view2 = mLayoutInflater.inflate(R.layout.projectdetaillist2, null, false);
		View view3 = mLayoutInflater.inflate(R.layout.projectdetaillist3, null, false);

		// The batch tab is a plain ListView, so batches are loaded only by initData and never
		// paged.
		listView_batch = (ListView)view1.findViewById(R.id.list1);
		no_batch = (LinearLayout) view1.findViewById(R.id.no_batch);
		no_notice = (LinearLayout) view2.findViewById(R.id.no_notice);
		mPullRefreshListView_notice = (PullToRefreshListView) view2.findViewById(R.id.list2);
		mPullRefreshListView_trade = (PullToRefreshListView) view3.findViewById(R.id.list3);

		// Adapters and item listeners are set on the inner ListView that each pull-to-refresh view
		// wraps.
		ListView list_trade = mPullRefreshListView_trade.getRefreshableView();
		ListView list_notice = mPullRefreshListView_notice.getRefreshableView();

		mViews.clear();
		mViews.add(view1);
		mViews.add(view2);
		mViews.add(view3);

		attrAdapter = new AttributeAdapter();
		project_attribute.setAdapter(attrAdapter);
		batchAdapter = new BatchAdapter();
		listView_batch.setAdapter(batchAdapter);
		noticeAdapter = new NoticeAdapter();
		list_notice.setAdapter(noticeAdapter);
		tradeAdapter = new TradeAdapter();
		list_trade.setAdapter(tradeAdapter);
		listView_batch.setOnItemClickListener(batchItemClicklistener);
		list_trade.setOnItemClickListener(tradeItemClicklistener);
		list_notice.setOnItemClickListener(noticeItemClicklistener);

		mPullRefreshListView_notice.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData_notice(MSG_REFRESH_LIST_NOTICE);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData_notice(MSG_LOAD_MORE_DATA_NOTICE);
			}
		});
		mPullRefreshListView_trade.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData_trade(MSG_REFRESH_LIST_TRADE);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData_trade(MSG_LOAD_MORE_DATA_TRADE);
			}
		});
		// Serves the preinflated views from mViews. instantiateItem adds the stored view to the
		// container and returns it as the page key, and isViewFromObject matches by identity.
		// destroyItem only detaches the view, so a page keeps its state when scrolled away and
		// back.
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
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(mViews.get(position));
			}

		});

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				resetTabTextColor(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Passes the scroll position and fraction to the indicator; positions at or past
				// the page count are ignored.
				if (position < mViews.size()) mIndicator.scroll(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Highlights the first tab to match the pager's starting page.
		resetTabTextColor(0);
	}

	/**
	 * Resets both paging counters to page 0 before getPostParams builds the batched request, then
	 * shows the progress bar, which onHandleMessage hides on the next message. Success fills all
	 * four lists and posts MSG_INIT_DATA. An illegal login returns early. A business error, a
	 * missing or unparsable part, an exception or a transport failure posts
	 * MSG_INIT_NETWORK_ERROR.
	 */
	private void initData() {
		pageModel_trade.currentPage = 0;
		pageModel_notice.currentPage = 0;
		doShowProgressBar();
		doAsync(new MultiRequest(getPostParams(), false) {
			protected void onSuccess(List<JSONObject> objBusinesses) {
				try {
					// error_info is replaced by the array CommonUtil.getErrorMsg returns, so the
					// slot meanings come from that method.
					error_info = CommonUtil.getErrorMsg(objBusinesses);
			        boolean ret = doProcessIllegalLogin(error_info[0]);
			        if (ret) return;
					// An empty slot 1 means no business error was reported.
					if(StringUtils.isEmpty(error_info[1])){
						// Each stays null until its response is found and parsed, so a null after
						// the loop means that part failed.
						List<TradeListModel> models_tarde = null;
						List<NoticeListModel> models_notice = null;
						List<BatchListModel> models_batch =null;  
						List<ProjectAttribute> attrModels =null; 

						for (JSONObject jsonObject : objBusinesses) {
							// Responses are routed by their id field, not by their position in the
							// list, so the server's order does not matter.
							int id = jsonObject.getInt("id");
							switch (id) {
							case NETWORK_TRADE_LIST: {
								JSONObject total = jsonObject.optJSONObject("result");
								if (total != null) {
									JSONObject pagerObj = total.getJSONObject("pager");
									// Going through toString lets the count parse whether it
									// arrives as a number or a string. A non-numeric value throws
									// and ends in the catch below.
									pageModel_trade.count = Integer.parseInt(pagerObj.get("count").toString());
									String itemsStr = total.getString("items");
									models_tarde = JsonUtils.bindDataList(itemsStr, TradeListModel.class);

								}
								break;
							}
							case NETWORK_NOTICE_LIST: {
								JSONObject notice = jsonObject.optJSONObject("result");
								if (notice != null) {
									JSONObject pagerObj = notice.getJSONObject("pager");
									pageModel_notice.count = Integer.parseInt(pagerObj.get("count").toString());
									String itemsStr = notice.getString("items");
									models_notice = JsonUtils.bindDataList(itemsStr, NoticeListModel.class);

								}
								break;
							}
							case NETWORK_BATCH_LIST: {
								JSONObject list = jsonObject.optJSONObject("result");
								if (list != null) {
									String itemsStr = list.getString("items");
									models_batch = JsonUtils.bindDataList(itemsStr, BatchListModel.class);

								}
								break;
							}

							case NETWORK_PROJECT_ATTR: {
								String attr = jsonObject.optString("result");
								if (attr != null) {
									// The asset model's detail field is itself a JSON list of
									// attributes, which is bound in a second step.
									investModel = JsonUtils.bindData(attr, InvestDetailModel.class);
									if(investModel != null){
										attrModels = JsonUtils.bindDataList(investModel.detail, ProjectAttribute.class);
									}
								}
								break;
							}
							default:
								break;
							}

						}
						// All four parts must be present. If any one is missing, none of the four
						// lists is touched and only the error message is posted.
						if(attrModels!=null&&models_tarde!=null&&models_batch!=null&&models_notice!=null){
							data_attr.clear();
							data_attr.addAll(attrModels);
							data_trade.clear();
							data_trade.addAll(models_tarde);
							data_batch.clear();
							data_batch.addAll(models_batch);
							data_notice.clear();
							data_notice.addAll(models_notice);
							sendMessage(MSG_INIT_DATA);
						}else
						{
							error_info[1] = "数据请求异常";
							sendMessage(MSG_INIT_NETWORK_ERROR);
						}
                        
					}else{
						// The business error text goes to doProcessErrorMessage and is then
						// cleared. The MSG_INIT_NETWORK_ERROR handler toasts only non-empty text,
						// so it does not toast this text as well.
						String msg = error_info[1];
						doProcessErrorMessage(error_info[2], msg);
						error_info[1] = "";
						sendMessage(MSG_INIT_NETWORK_ERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
					error_info[1] = "数据请求异常";
					sendMessage(MSG_INIT_NETWORK_ERROR);

				}

			}

			@Override
			protected void onFailure() {
				// Empty text means the error handler only ends the refresh animation and adds no
				// toast of its own.
				error_info[1]="";
				sendMessage(MSG_INIT_NETWORK_ERROR);
				super.onFailure();
			}
		});

	}
	/**
	 * Ends both pull-to-refresh animations, so neither list stays in the refreshing state when a
	 * request meets a network error; it then returns false.
	 */
	@Override
	protected boolean onNetworkError() {
		mPullRefreshListView_trade.onRefreshComplete();
		mPullRefreshListView_notice.onRefreshComplete();
		return false;    
	}   
    
	/**
	 * Pull-down resets to page 0 and replaces the list. Pull-up moves to the next page and appends
	 * to it. The page index changes before the request is sent and a failed load puts it back.
	 */
	private void loadData_notice(final int what) {
		// The page before this call. It is restored on every failure path, so a failed pull-up can
		// be retried for the same page.
		final int lastPage = pageModel_notice.currentPage;
		if (what == MSG_REFRESH_LIST_NOTICE) {
			pageModel_notice.currentPage = 0;
		} else if (what == MSG_LOAD_MORE_DATA_NOTICE) {
			pageModel_notice.currentPage++;
		}
		Map<String, Object> map = new HashMap<String, Object>(3);
		map.put("start", pageModel_notice.getStart());
		map.put("limit", pageModel_notice.limit);
		map.put("assetId", investId);
		// Sent with request id "1", apart from the batched ids, so the response comes back through
		// this Request's own callbacks.
		String postData = JsonrpcUtil.getPostDataByObject("1", "order.notice_list", map);

		doAsync(new Request(postData, false) {

			protected void onSuccess(Map<?, ?> map) {

				try {
					JSONObject body = new JSONObject(map.get("result").toString());
					JSONObject pagerObj = body.getJSONObject("pager");
					String itemsStr = body.getString("items");
					// Same toString parse as in initData; a bad count throws, and the catch
					// restores the page.
					pageModel_notice.count = Integer.parseInt(pagerObj.get("count").toString());
					List<NoticeListModel> models = JsonUtils.bindDataList(itemsStr, NoticeListModel.class);
					if (models != null) {
						// A refresh clears the list only after the new page has parsed, so a
						// failed refresh keeps the old rows on screen.
						if (what == MSG_REFRESH_LIST_NOTICE) {
							data_notice.clear();
						}
						data_notice.addAll(models);
						// Refresh and load-more post the same message, because the adapter redraws
						// the whole list either way.
						sendMessage(MSG_REFRESH_LIST_NOTICE);
					} else {
						error_info[1] = "数据请求失败";
						pageModel_notice.currentPage = lastPage;
						sendMessage(MSG_NETWORK_ERROR_NOTICE);
					}

				} catch (Exception e) {
					e.printStackTrace();
					error_info[1] = "数据请求失败";
					pageModel_notice.currentPage = lastPage;
					sendMessage(MSG_NETWORK_ERROR_NOTICE);
				}

			}
			@Override
			protected void onFailure(Map<?, ?> map) {
				// Empty text, so the error handler ends the refresh without a toast.
				error_info[1]="";
				pageModel_notice.currentPage = lastPage;
				sendMessage(MSG_NETWORK_ERROR_NOTICE);
				super.onFailure(map);
			}
			@Override
			protected void onNetworkError() {
				// Restores the page on a network error too, before the base handling runs.
				pageModel_notice.currentPage = lastPage;
				super.onNetworkError();
			}
		});

	}

	/**
	 * Pages the transaction tab the way loadData_notice pages notices. Pull-down resets to page 0
	 * and replaces the list after a good parse, and pull-up advances one page and appends. Every
	 * failure path puts currentPage back to its value from before the call. Results post
	 * MSG_REFRESH_LIST_TRADE or MSG_NETWORK_ERROR_TRADE.
	 */
	private void loadData_trade(final int what) {
		final int lastPage = pageModel_trade.currentPage;
		if (what == MSG_REFRESH_LIST_TRADE) {
			pageModel_trade.currentPage = 0;
		} else if (what == MSG_LOAD_MORE_DATA_TRADE) {
			pageModel_trade.currentPage++;
		}
		Map<String, Object> map = new HashMap<String, Object>(3);
		// start comes from PageModel for the page just chosen; the initial batched request sends
		// the same three keys.
		map.put("start", pageModel_trade.getStart());
		map.put("limit", pageModel_trade.limit);
		map.put("assetId", investId);
		String postData = JsonrpcUtil.getPostDataByObject("1", "order.asset_transaction_list", map);

		doAsync(new Request(postData, false) {

			protected void onSuccess(Map<?, ?> map) {

				try {
					JSONObject body = new JSONObject(map.get("result").toString());
					JSONObject pagerObj = body.getJSONObject("pager");
					String itemsStr = body.getString("items");
					pageModel_trade.count = Integer.parseInt(pagerObj.get("count").toString());
					List<TradeListModel> models = JsonUtils.bindDataList(itemsStr, TradeListModel.class);
					if (models != null) {
						// Clearing waits until the page has parsed, so a failed pull-down leaves
						// the current rows in place.
						if (what == MSG_REFRESH_LIST_TRADE) {
							data_trade.clear();
						}
						data_trade.addAll(models);
						sendMessage(MSG_REFRESH_LIST_TRADE);
					} else {
						error_info[1] = "数据请求失败";
						pageModel_trade.currentPage = lastPage;
						sendMessage(MSG_NETWORK_ERROR_TRADE);
					}

				} catch (Exception e) {
					e.printStackTrace();
					error_info[1] = "数据请求失败";
					// Parse failures also roll the page back, so the next pull-up asks for the
					// same page again.
					pageModel_trade.currentPage = lastPage;
					sendMessage(MSG_NETWORK_ERROR_TRADE);
				}

			}
			protected void onFailure(Map<?, ?> map) {
				error_info[1]="";
				pageModel_trade.currentPage = lastPage;
				sendMessage(MSG_NETWORK_ERROR_TRADE);
				super.onFailure(map);
			}
			@Override
			protected void onNetworkError() {
				pageModel_trade.currentPage = lastPage;
				super.onNetworkError();
			}
		});

	}

	/**
	 * Builds one batched JSON-RPC body from three parallel lists, where entry i of the ids,
	 * methods and params together form one call. The lists must therefore stay in the same order.
	 * For example, "2010" pairs with order.asset_transaction_list and map2, and initData routes
	 * that response to the transaction list. The paging params use the current currentPage, which
	 * initData sets to 0 first.
	 */
	private String getPostParams() {
		ArrayList<String> id_list = new ArrayList<String>(4);
		id_list.add("2008");
		id_list.add("2009");
		id_list.add("2010");
		id_list.add("2011");
		ArrayList<String> method_list = new ArrayList<String>(4);
		method_list.add("order.asset_detail");
		method_list.add("order.asset_batch_list");
		method_list.add("order.asset_transaction_list");
		method_list.add("order.notice_list");
		ArrayList<Map<String, Object>> params_list = new ArrayList<Map<String, Object>>(4);
		Map<String, Object> map = new HashMap<String, Object>(1);
		map.put("assetId", investId);
		params_list.add(map);

		Map<String, Object> map1 = new HashMap<String, Object>(1);
		map1.put("assetId", investId);
		params_list.add(map1);

		// The trade and notice calls carry paging fields; the detail and batch calls send only
		// assetId.
		Map<String, Object> map2 = new HashMap<String, Object>(3);
		map2.put("start", pageModel_trade.getStart());
		map2.put("limit", pageModel_trade.limit);
		map2.put("assetId", investId);
		params_list.add(map2);

		Map<String, Object> map3 = new HashMap<String, Object>(3);
		map3.put("start", pageModel_notice.getStart());
		map3.put("limit", pageModel_notice.limit);
		map3.put("assetId", investId);
		params_list.add(map3);

		String postData = JsonrpcUtil.getPostDataByObject(id_list, method_list, params_list);
		return postData;
	}
	/**
	 * Handles every UI update that follows a network callback. It hides the progress bar, applies
	 * the change for the message code, and then recomputes both pull-to-refresh modes, so pull-up
	 * stays on only while fewer rows are loaded than the server reports.
	 */
	@Override
	protected void onHandleMessage(Message msg) {
		doHideProgressBar();
		switch (msg.what) {
		case MSG_INIT_DATA:
			// Chooses the tab to open. Batch rows present give 0; no batches but some notices give
			// 1; both empty give 2. For example, an empty batch list sets index to 1, and an empty
			// notice list then moves it to 2.
			int index=0;
			if(investModel!=null)
			{
				// The content area is shown only when the asset detail arrived.
				ll_content.setVisibility(View.VISIBLE);
				project_name.setText(investModel.name);
				attrAdapter.notifyDataSetChanged();
			}
			// Each of these tabs switches between its list and its empty placeholder.
			if(data_batch != null&&data_batch.size()>0){
				batchAdapter.notifyDataSetChanged();
				no_batch.setVisibility(View.GONE);
				listView_batch.setVisibility(View.VISIBLE);
			}else
			{
				no_batch.setVisibility(View.VISIBLE);
				listView_batch.setVisibility(View.GONE);
				index=1;
			}
			if(data_notice!=null&&data_notice.size()>0){
				if(index!=0)
					index=1;
				noticeAdapter.notifyDataSetChanged();
				mPullRefreshListView_notice.onRefreshComplete();
				no_notice.setVisibility(View.GONE);
				mPullRefreshListView_notice.setVisibility(View.VISIBLE);
			}else
			{
				no_notice.setVisibility(View.VISIBLE);
				mPullRefreshListView_notice.setVisibility(View.GONE);
				if(index!=0)
					index=2;
			}
			resetTabTextColor(index);
			viewPager.setCurrentItem(index);
			// The trade tab has no placeholder, so an empty list just shows no rows.
			tradeAdapter.notifyDataSetChanged();
			mPullRefreshListView_trade.onRefreshComplete();
			break;
		case MSG_INIT_NETWORK_ERROR:
			// Toasts only when slot 1 holds text; callbacks that cleared it end the refresh
			// silently.
			if (!StringUtils.isEmpty(error_info[1])) doToast(error_info[1]);
			mPullRefreshListView_trade.onRefreshComplete();
			break;
		case MSG_REFRESH_LIST_NOTICE:
			noticeAdapter.notifyDataSetChanged();
			mPullRefreshListView_notice.onRefreshComplete();
			break;
		case MSG_REFRESH_LIST_TRADE:
			tradeAdapter.notifyDataSetChanged();
			mPullRefreshListView_trade.onRefreshComplete();
			break;
		case MSG_NETWORK_ERROR_TRADE:
			if (!StringUtils.isEmpty(error_info[1])) doToast(error_info[1]);
			mPullRefreshListView_trade.onRefreshComplete();
			break;
		case MSG_NETWORK_ERROR_NOTICE:
			if (!StringUtils.isEmpty(error_info[1])) doToast(error_info[1]);
			mPullRefreshListView_notice.onRefreshComplete();
			break;

		default:
			break;
		}
		// Checked after every message. For example, with count 25 and getCurrentCount() at 20 the
		// mode stays BOTH and pull-up can fetch more; once getCurrentCount() reaches 25, only
		// pull-down remains.
		if (pageModel_trade.getCurrentCount() >= pageModel_trade.count) {
			mPullRefreshListView_trade.setMode(Mode.PULL_FROM_START);
		} else {
			mPullRefreshListView_trade.setMode(Mode.BOTH);
		}
		if (pageModel_notice.getCurrentCount() >= pageModel_notice.count) {
			mPullRefreshListView_notice.setMode(Mode.PULL_FROM_START);
		} else {
			mPullRefreshListView_notice.setMode(Mode.BOTH);
		}
	}

	/**
	 * The header's right button opens ContractsActivity for the same investId. Each tab moves the
	 * pager to its page and highlights itself.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_right:
			Intent intent = new Intent(this, ContractsActivity.class);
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
		case R.id.tab_three:
			viewPager.setCurrentItem(2);
			resetTabTextColor(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens BatchDetailActivity with the asset id and the tapped row's batchId, reading the row
	 * through the adapter's getItem.
	 */
	OnItemClickListener batchItemClicklistener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(ProjectDetailFixedActivity.this, BatchDetailActivity.class);
			BatchListModel batch = (BatchListModel)parent.getAdapter().getItem(position);
			intent.putExtra("investId", investId);
			intent.putExtra("batchId",batch.batchId);
			startActivity(intent);
		}
	};
	/**
	 * Notice rows with isDown "1" are PDFs. The file name comes from the url through
	 * FileSystemUtil.getMd5FileName under the download folder, and an existing file is not fetched
	 * again. Other rows open their url in CommonWebActivity with encrypt set to false. A
	 * downloadable row with an empty url does nothing.
	 */
	OnItemClickListener noticeItemClicklistener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			NoticeListModel model = (NoticeListModel) parent.getItemAtPosition(position);
			if ("1".equals(model.isDown)) {
				if (!StringUtils.isEmpty(model.url)) {
					String fileName = FileSystemUtil.getMd5FileName(model.url, "pdf");
					// Kept in a field because onDownloadFinished opens the file from here.
					downloadFile = FileSystemUtil.createFilePath(ProjectDetailFixedActivity.this, "download", fileName);
					if (downloadFile.exists()) {
						sendMessage(13);
					} else {
						doAsync(new Download(downloadFile, model.url));
					}
				}

			} else {
				Intent intent = new Intent(ProjectDetailFixedActivity.this, CommonWebActivity.class);
				intent.putExtra("url", model.url);
				intent.putExtra("encrypt", false);
				startActivity(intent);
			}
		}
	};
	/**
	 * Opens TradeDetailActivity with only the tapped row's transactionId.
	 */
	OnItemClickListener tradeItemClicklistener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(ProjectDetailFixedActivity.this, TradeDetailActivity.class);
			intent.putExtra("transactionId", ((TradeListModel)parent.getAdapter().getItem(position)).transactionId);
			startActivity(intent);

		}
	};

	/**
	 * Opens the PDF held in downloadFile, set by the most recent notice tap, rather than the file
	 * argument.
	 */
	@Override
	protected void onDownloadFinished(File file) {
		PDFUtil.openPdfReader(this, downloadFile);
	}

	/**
	 * Draws batch rows from data_batch using view holders: a recycled row reuses the holder stored
	 * in its tag instead of looking up its views again.
	 */
	class BatchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return null == data_batch ? 0 : data_batch.size();
		}

		@Override
		public Object getItem(int position) {
			// A position past the end gives null instead of throwing.
			return data_batch.size() > position ? data_batch.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= getCount()) {
				return null;
			}
			ViewHolderBatch viewHolder;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.projectdetail_list_item1, null, false);
				viewHolder = new ViewHolderBatch(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolderBatch) convertView.getTag();
			}
			BatchListModel model = data_batch.get(position);
			// Any parse error is logged, and the row keeps whatever was set before the failing
			// step.
			try{
				// profit is a JSON object. style chooses the color (positive is red, negative is
				// green, anything else is black), value is the figure shown, and name is its
				// caption.
				JSONObject jsonObj = new JSONObject(model.profit);
				if("positive".equals(jsonObj.optString("style")))
				{
					viewHolder.invest_shouyi.setTextColor((getResources().getColor(R.color.common_red_d10926)));
				}else if("negative".equals(jsonObj.optString("style"))){
					viewHolder.invest_shouyi.setTextColor(getResources().getColor(R.color.common_green));
				}else
				{
					viewHolder.invest_shouyi.setTextColor(getResources().getColor(R.color.common_black));
				}
				viewHolder.invest_shouyi.setText(jsonObj.optString("value"));
				viewHolder.invest_shouyi_desc.setText(jsonObj.optString("name"));
				viewHolder.name.setText(model.name);
				// detail is a JSON array of name/value objects, and each one becomes a gray 12sp
				// line. For example, {"name":"A","value":"1"} shows as A：1.
				JSONArray jsonarr = new JSONArray(model.detail);
				// Removes the lines added for the row this recycled view showed before; without
				// this, lines would pile up while scrolling.
				viewHolder.ll_batch_attr.removeAllViews();
				for (int i = 0,j=jsonarr.length(); i<j; i++) {
					TextView txt = new TextView(ProjectDetailFixedActivity.this);
					txt.setPadding(0, 9, 0, 0);
					txt.setTextColor(getResources().getColor(R.color.common_gray_999));
					txt.setTextSize(12);
					viewHolder.ll_batch_attr.addView(txt);
					txt.setText(jsonarr.optJSONObject(i).getString("name")+"："+ jsonarr.optJSONObject(i).getString("value"));
					
				}

				
			}catch(Exception e){e.printStackTrace();}

		
			return convertView;
		}
	}
	/**
	 * Shows data_attr as key/value rows, with the value taken from the model's getRichText()
	 * rather than plain text.
	 */
	class AttributeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return null == data_attr ? 0 : data_attr.size();
		}

		@Override
		public Object getItem(int position) {
			return data_attr.size() > position ? data_attr.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= getCount()) {
				return null;
			}
			ViewHolderAttr viewHolder;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.self_adaption_list_item, null, false);
				viewHolder = new ViewHolderAttr(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolderAttr) convertView.getTag();
			}
			ProjectAttribute model = data_attr.get(position);
			viewHolder.attr_key.setText(model.name);
			viewHolder.attr_value.setText(model.getRichText());

			return convertView;
		}
	}

	class NoticeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return null == data_notice ? 0 : data_notice.size();
		}

		@Override
		public Object getItem(int position) {
			return data_notice.size() > position ? data_notice.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Sets the title, type name and date for each notice. Any exception while binding is
		 * logged, and the row is returned as far as it got.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				if (position >= getCount()) {
					return null;
				}
				ViewHolderNotice viewHolder;
				if (convertView == null) {
					convertView = mLayoutInflater.inflate(R.layout.projectdetail_list_item2, null, false);
					viewHolder = new ViewHolderNotice(convertView);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolderNotice) convertView.getTag();
				}
				NoticeListModel model = data_notice.get(position);
				viewHolder.name.setText(model.title);
				viewHolder.desc.setText(model.typeName);
				viewHolder.date.setText(model.date);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	class TradeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return null == data_trade ? 0 : data_trade.size();
		}

		@Override
		public Object getItem(int position) {
			return data_trade.size() > position ? data_trade.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Sets the type, quantity, time and status text for each transaction, logging any binding
		 * exception.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				if (position >= getCount()) {
					return null;
				}
				ViewHolderTrade viewHolder;
				if (convertView == null) {
					convertView = mLayoutInflater.inflate(R.layout.trade_record_list_item, null, false);
					viewHolder = new ViewHolderTrade(convertView);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolderTrade) convertView.getTag();
				}
				TradeListModel model = data_trade.get(position);
				viewHolder.trade_type.setText(model.transactionTypeName);
				viewHolder.trade_amount.setText(model.quantityDesc);
				viewHolder.trade_date.setText(model.transactionTime);
				viewHolder.trade_state.setText(model.orderStatusDesc);
				// Only the orange style gets the yellow status color; any other value, including
				// null, gets gray.
				if("orange".equals(model.orderStatusStyle))
				{
					viewHolder.trade_state.setTextColor(getResources().getColor(R.color.common_yellow));
				}else
				{
					viewHolder.trade_state.setTextColor(getResources().getColor(R.color.common_gray_999));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Caches a batch row's views; BatchAdapter refills ll_batch_attr for every row it binds.
	 */
	class ViewHolderBatch {
		TextView name;
		LinearLayout ll_batch_attr;
		TextView invest_shouyi;
		TextView invest_shouyi_desc;

		public ViewHolderBatch(View view) {
			name = (TextView) view.findViewById(R.id.name);
			ll_batch_attr = (LinearLayout) view.findViewById(R.id.ll_batch_attr);
			invest_shouyi = (TextView) view.findViewById(R.id.invest_shouyi);
			invest_shouyi_desc = (TextView) view.findViewById(R.id.invest_shouyi_desc);

		}
	}
	class ViewHolderAttr {
		TextView attr_key;
		TextView attr_value;

		public ViewHolderAttr(View view) {
			attr_key = (TextView) view.findViewById(R.id.attr_key);
			attr_value = (TextView) view.findViewById(R.id.attr_value);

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
			// The name field in the trade row layout is hidden once, when the holder is created,
			// and stays hidden on every reuse of the row.
			trade_name.setVisibility(View.GONE);

		}
	}

	/**
	 * 更改tab的文字颜色
	 */
	private void resetTabTextColor(int position) {
		// The selected tab gets the highlight color and the other two get black. Positions other
		// than 0, 1 and 2 leave all three unchanged.
		if (position == 0) {
			tab_one.setTextColor(Color.parseColor("#1972f6"));
			tab_two.setTextColor(0xFF000000);
			tab_three.setTextColor(0xFF000000);
		} else if (position == 1) {
			tab_two.setTextColor(Color.parseColor("#1972f6"));
			tab_one.setTextColor(0xFF000000);
			tab_three.setTextColor(0xFF000000);
		} else if (position == 2) {
			tab_three.setTextColor(Color.parseColor("#1972f6"));
			tab_one.setTextColor(0xFF000000);
			tab_two.setTextColor(0xFF000000);
		}
	}
}
