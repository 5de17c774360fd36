/*
 * Shows the adviser's commissions as two swipeable pages, pending at index 0 and settled at index
 * 1, each a pull-to-refresh list with tabs and a sliding indicator. initData sends one batched
 * JSON-RPC request that fills both lists. Each page's pull-down or pull-up then sends a single
 * paged request through loadData_stay or loadData_end. Network callbacks only write the shared
 * fields (data lists, page models, error_info, tips, totalBonus) and post a message code.
 * onHandleMessage reads those fields to refresh the adapters, close the refresh spinners, switch
 * pull modes and toggle the empty placeholders.
 */
package com.elravo.ifa.app.pro.ui.studio;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.H5URL;
import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.bonus.BonusEndModel;
import com.elravo.ifa.app.pro.model.bonus.BonusStayModel;
import com.elravo.ifa.app.pro.model.invest.PageModel;
import com.elravo.ifa.app.pro.ui.CommonWebActivity;
import com.elravo.ifa.app.pro.ui.product.SpecialDetailActivity;
import com.elravo.ifa.app.pro.ui.setting.InputBankInfoActivity;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.widget.CustomConfirmDialog;
import com.elravo.king.framework.widget.Indicator;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshBase;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BonusListActivity extends BaseHeadActivity implements View.OnClickListener{
	//end已结算 stay待结算
	private static final String NETWORK_BONUS_STAY = "2008";
	private static final String NETWORK_BONUS_END = "2009";
	/**
	 * Message codes posted by the network callbacks and dispatched in onHandleMessage; every
	 * request outcome that sends a message ends in exactly one of these.
	 */
	private static final int MSG_LOAD_MORE_DATA_STAY = 2002;
	private static final int MSG_REFRESH_LIST_STAY = 2003;
	private static final int MSG_NETWORK_ERROR_STAY = 2004;
	private static final int MSG_LOAD_MORE_DATA_END = 2005;
	private static final int MSG_REFRESH_LIST_END = 2006;
	private static final int MSG_NETWORK_ERROR_END = 2007;
	private static final int MSG_INIT_DATA = 2000;
	private static final int MSG_INIT_NETWORK_ERROR = 2001;

	private TextView tab_one,tab_two;
	private View common_head_right;

	/**
	 * The Intent extra "tab" picks the first page: "daijie" gives page 0 and "yijie" gives page 1.
	 * An absent or other value also gives page 0.
	 */
	public static final String INTENT_KEY = "tab";
	public static final String INTENT_VALUE_DAIJIE = "daijie";
	public static final String INTENT_VALUE_YIJIE = "yijie";
	
	private LayoutInflater mLayoutInflater;
	private Indicator mIndicator;
	
	private ViewPager viewPager;
	/**
	 * Pages in ViewPager order; index 0 is the pending list and index 1 the settled list, matching
	 * the tab positions used by resetTabTextColor.
	 */
	private ArrayList<View> mViews = new ArrayList<View>(2);
	
	private BonusAdapterStay bonusAdapterStay;
	private BonusAdapterEnd bonusAdapterEnd;
	
	private PullToRefreshListView mPullRefreshListView_end, mPullRefreshListView_stay;
	
	private LinearLayout bonus_none1,bonus_none2;
	
	/**
	 * Backing lists read directly by the two adapters and click listeners. They are replaced on
	 * initial load or pull-down and appended to on pull-up.
	 */
	private List<BonusStayModel > data_stay=new ArrayList<BonusStayModel>();
	private List<BonusEndModel > data_end=new ArrayList<BonusEndModel>();
	
	private TextView bonus_num_stay,bonus_banner;
	
	private CustomConfirmDialog con_dlg;
	
	/**
	 * Paging state per list: currentPage is moved before a request and rolled back on failure, and
	 * count holds the server's totalRecord.
	 */
	PageModel pageModel_stay = new PageModel();
	PageModel pageModel_end = new PageModel();
	
	/**
	 * Shared error slots from CommonUtil.getErrorMsg: [0] goes to doProcessIllegalLogin, [1] is
	 * the toast text, [2] is passed to doProcessErrorMessage. An empty [1] suppresses the toast in
	 * onHandleMessage.
	 */
	private String [] error_info = new String[3];
	
	private String tabIntentValue = "";
	
	/**
	 * Banner text and total amount taken from the pending-list result; onHandleMessage shows them
	 * on the pending page.
	 */
	private String tips="";
	private String totalBonus="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// May be null when the extra is absent; the equals checks in initUI call equals on the
		// constants, so null just selects page 0.
		tabIntentValue = getIntent().getStringExtra(INTENT_KEY);
		mLayoutInflater = LayoutInflater.from(this);
		initTitle("我的佣金");
		initUI();
		initData();
	}
	
	private void initUI(){
		tab_one = (TextView) findViewById(R.id.tab_one);
		tab_two = (TextView) findViewById(R.id.tab_two);
		common_head_right=findViewById(R.id.common_head_right);
		mIndicator = (Indicator) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.container);
		tab_one.setOnClickListener(this);
		tab_two.setOnClickListener(this);
		common_head_right.setOnClickListener(this);
		
		// Pages are inflated without a parent; the PagerAdapter below attaches and detaches them.
		View view1 = mLayoutInflater.inflate(R.layout.bonuslist1,null,false);
		View view2 = mLayoutInflater.inflate(R.layout.bonuslist2,null,false);
		
		
		mViews.clear();
		mViews.add(view1);
		mViews.add(view2);
		
		bonus_num_stay=(TextView) view1.findViewById(R.id.bonus_num_stay);
		bonus_banner=(TextView) view1.findViewById(R.id.bonus_banner);
		bonus_none1=(LinearLayout) view1.findViewById(R.id.bonus_none1);
		bonus_none2=(LinearLayout) view2.findViewById(R.id.bonus_none2);
		
		bonus_banner.setOnClickListener(this);
		
		mPullRefreshListView_stay = (PullToRefreshListView) view1.findViewById(R.id.bonus_list_stay);
		mPullRefreshListView_end = (PullToRefreshListView) view2.findViewById(R.id.bonus_list_end);
		
		ListView list_end=mPullRefreshListView_end.getRefreshableView();
		ListView list_stay=mPullRefreshListView_stay.getRefreshableView();
		
		bonusAdapterStay = new BonusAdapterStay();
		list_stay.setAdapter(bonusAdapterStay);
		 
		bonusAdapterEnd = new BonusAdapterEnd();
		list_end.setAdapter(bonusAdapterEnd);
		
		list_stay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Subtracts one from the list position, so position 1 maps to data_stay index 0;
				// the listener expects one row ahead of the data.
				BonusStayModel mode = data_stay.get(position - 1);
				if (mode != null) {
					Intent intent= new Intent(BonusListActivity.this,BonusDetailActivity.class);
					intent.putExtra("commissionId", mode.commissionId);
					startActivity(intent);
				}
				
			}
		});
		
		list_end.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				BonusEndModel mode = data_end.get(position - 1);
				if (mode != null) {
					Intent intent= new Intent(BonusListActivity.this,BonusDetailActivity.class);
					intent.putExtra("commissionId", mode.commissionId);
					startActivity(intent);
				}
				
			}
		});
		
		// Pull-down reloads the pending list from page 0; pull-up fetches the next page and
		// appends it.
		mPullRefreshListView_stay
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadData_stay(MSG_REFRESH_LIST_STAY);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadData_stay(MSG_LOAD_MORE_DATA_STAY);
					}
				});
		
		mPullRefreshListView_end
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadData_end(MSG_REFRESH_LIST_END);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadData_end(MSG_LOAD_MORE_DATA_END);
					}
				});
		
		// Serves the two fixed views from mViews; instantiateItem returns the view itself, which
		// is why isViewFromObject compares by identity.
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
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				resetTabTextColor(position);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Guards the indicator against page positions outside the two pages.
				if(position < mViews.size()){
					mIndicator.scroll(position, positionOffset);
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// Sets the starting page and tab colour together, because setCurrentItem here does not go
		// through resetTabTextColor.
		if(INTENT_VALUE_DAIJIE.equals(tabIntentValue)){
			viewPager.setCurrentItem(0);
			resetTabTextColor(0);
			
		}else if(INTENT_VALUE_YIJIE.equals(tabIntentValue)){
			viewPager.setCurrentItem(1);
			resetTabTextColor(1);
			
		}else{
			viewPager.setCurrentItem(0);
			resetTabTextColor(0);
		}
	}
	
	private void initData(){
		// Both page counters are reset before getPostParams runs, so both batched calls ask for
		// the first page.
		pageModel_stay.currentPage = 0;
		pageModel_end.currentPage = 0;
		
		doShowProgressBar();
		// One request carries both list calls; onSuccess receives one JSON object per call.
		doAsync(new BaseActivity.MultiRequest(getPostParams(), false) {
			@Override
			protected void onSuccess(List<JSONObject> objBusinesses) {
				try {
					error_info = CommonUtil.getErrorMsg(objBusinesses);
					// When this returns true, no message is posted, so onHandleMessage does not
					// run for this load.
					boolean ret = doProcessIllegalLogin(error_info[0]);
					if (!ret) {
						if(StringUtils.isEmpty(error_info[1])){
							List<BonusStayModel> models_stay = null;
							List<BonusEndModel> models_end = null;
							// Entries are matched by their "id" field, not by their position in
							// the response.
							for(JSONObject jsonObject : objBusinesses){
								String id = jsonObject.optString("id");
								JSONObject result = jsonObject.optJSONObject("result");
								switch(id){
									case NETWORK_BONUS_STAY:
										if(result != null){
											tips = result.optString("tips");
											totalBonus = result.optString("totalCommission");
											pageModel_stay.count = result.optInt("totalRecord");
											String itemsStr = result.optString("items");
											models_stay=JsonUtils.bindDataList(itemsStr, BonusStayModel.class);
										}
										break;
									case NETWORK_BONUS_END:
										if(result != null){
											pageModel_end.count = result.optInt("totalRecord");
											String itemsStr = result.optString("items");
											models_end = JsonUtils.bindDataList(itemsStr, BonusEndModel.class);
										}
										break;
								}
							}
							// Both lists must have parsed. If either id was missing or had no
							// result, neither list is replaced and the error message is used
							// instead.
							if(models_stay!=null&&models_end!=null){
								data_stay.clear();
								data_stay.addAll(models_stay);
								
								data_end.clear();
								data_end.addAll(models_end);
								
								sendMessage(MSG_INIT_DATA);
								
							}else {
								error_info[1] = "数据请求异常";
								sendMessage(MSG_INIT_NETWORK_ERROR);
							}
						}else{
							// The server message is handed to doProcessErrorMessage and then
							// cleared, so onHandleMessage does not toast it a second time.
							String msg = error_info[1];
							doProcessErrorMessage(error_info[2], msg);
							error_info[1]="";
							sendMessage(MSG_INIT_NETWORK_ERROR);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					error_info[1] = "数据请求异常";
					sendMessage(MSG_INIT_NETWORK_ERROR);
				}
			}

			@Override
			protected void onFailure() {
				// Empty text means no toast in onHandleMessage; the base class then handles the
				// failure.
				error_info[1] = "";
				sendMessage(MSG_INIT_NETWORK_ERROR);
				super.onFailure();
			}
			
		});
	}
	
	/**
	 * Pull-down resets to page 0 and replaces data_stay; pull-up advances one page and appends.
	 * The page counter is set before the request and put back if the load fails.
	 */
	private void loadData_stay(int what) {
		// Saved so every failure path can roll back. For example, currentPage 2 becomes 3 on
		// pull-up and goes back to 2 if the load fails.
		final int lastPage = pageModel_stay.currentPage;
		if (what == MSG_REFRESH_LIST_STAY) {
			pageModel_stay.currentPage = 0;
		} else if (what == MSG_LOAD_MORE_DATA_STAY) {
			pageModel_stay.currentPage++;
		}
		HashMap<String, Object> map = new HashMap<String, Object>(3);
		map.put("start", pageModel_stay.getStart());
		map.put("limit", pageModel_stay.limit);
		// Uses the same method as the batched pending call, with paging taken from pageModel_stay
		// after the adjustment above.
		String postData = JsonrpcUtil.getPostDataByObject("6",
				"fa.commission_list", map);
		
		doAsync(new BaseActivity.Request(postData, false) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						try {
							// A missing "result" entry throws here and is handled by the catch as
							// a failed load.
							JSONObject body = new JSONObject(map.get("result").toString());
							
							tips = body.optString("tips");
							totalBonus = body.optString("totalCommission");
							pageModel_stay.count = body.optInt("totalRecord");
							String itemsStr = body.optString("items");
							List<BonusStayModel> models = JsonUtils
									.bindDataList(itemsStr, BonusStayModel.class);
							if (models != null) {
								// A refresh clears before adding, so the list holds only page 0; a
								// load-more keeps existing rows.
								if (what == MSG_REFRESH_LIST_STAY) {
									data_stay.clear();
								}
								data_stay.addAll(models);
								sendMessage(MSG_REFRESH_LIST_STAY);
							} else {
								error_info[1] = "数据请求失败";
								pageModel_stay.currentPage = lastPage;
								sendMessage(MSG_NETWORK_ERROR_STAY);
							}
						} catch (Exception e) {
							e.printStackTrace();
							error_info[1] = "数据请求失败";
							pageModel_stay.currentPage = lastPage;
							sendMessage(MSG_NETWORK_ERROR_STAY);
						}
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						error_info[1] = "";
						pageModel_stay.currentPage = lastPage;
						sendMessage(MSG_NETWORK_ERROR_STAY);
						super.onFailure(map);
					}

					@Override
					protected void onNetworkError() {
						pageModel_stay.currentPage = lastPage;
						super.onNetworkError();
					}
				});
	}
	
	/**
	 * Same flow as loadData_stay for the settled list, except it does not touch tips or
	 * totalBonus.
	 */
	private void loadData_end(int what) {
		final int lastPage = pageModel_end.currentPage;
		if (what == MSG_REFRESH_LIST_END) {
			pageModel_end.currentPage = 0;
		} else if (what == MSG_LOAD_MORE_DATA_END) {
			pageModel_end.currentPage++;
		}
		HashMap<String, Object> map = new HashMap<String, Object>(3);
		map.put("start", pageModel_end.getStart());
		map.put("limit", pageModel_end.limit);
		String postData = JsonrpcUtil.getPostDataByObject("5",
				"fa.commission_settled_list", map);
		
		doAsync(new BaseActivity.Request(postData, false) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						try {
							JSONObject body = new JSONObject(map.get("result").toString());
							pageModel_end.count = body.optInt("totalRecord");
							String itemsStr = body.optString("items");
							List<BonusEndModel> models_end = JsonUtils
									.bindDataList(itemsStr, BonusEndModel.class);
							if (models_end != null) {
								if (what == MSG_REFRESH_LIST_END) {
									data_end.clear();
								}
								data_end.addAll(models_end);
								sendMessage(MSG_REFRESH_LIST_END);
							} else {
								error_info[1] = "数据请求失败";
								pageModel_end.currentPage = lastPage;
								sendMessage(MSG_NETWORK_ERROR_END);
							}
						} catch (Exception e) {
							e.printStackTrace();
							error_info[1] = "数据请求失败";
							pageModel_end.currentPage = lastPage;
							sendMessage(MSG_NETWORK_ERROR_END);
						}
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						error_info[1] = "";
						pageModel_end.currentPage = lastPage;
						sendMessage(MSG_NETWORK_ERROR_END);
						super.onFailure(map);
					}

					@Override
					protected void onNetworkError() {
						pageModel_end.currentPage = lastPage;
						super.onNetworkError();
					}
				});
	}
	
	/**
	 * Ends the refresh animation on both lists whichever request failed, then returns false.
	 */
	@Override
	protected boolean onNetworkError() {
		mPullRefreshListView_stay.onRefreshComplete();
		mPullRefreshListView_end.onRefreshComplete();
		return false;
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		// Runs for every message code, so the progress bar from initData is hidden on both success
		// and error paths.
		doHideProgressBar();
		switch (msg.what) {
			case MSG_INIT_DATA: {
				// The bank-card prompt is checked only after the initial load, whether it
				// succeeded or failed, never on later refreshes.
				bindCard();
				if(StringUtils.isEmpty(tips)){
					bonus_banner.setVisibility(View.GONE);
				}else{
					bonus_banner.setText(tips);
					bonus_banner.setVisibility(View.VISIBLE);
				}
				
				bonus_num_stay.setText("预计："+totalBonus+"(不含管理费)");
				bonusAdapterStay.notifyDataSetChanged();
				bonusAdapterEnd.notifyDataSetChanged();
				// Only the pending list's refresh is completed here; the initial load is not
				// started by a settled-list pull.
				mPullRefreshListView_stay.onRefreshComplete();
			}
			break;
			
			case MSG_REFRESH_LIST_STAY: {
				if(StringUtils.isEmpty(tips)){
					bonus_banner.setVisibility(View.GONE);
				}else{
					bonus_banner.setText(tips);
					bonus_banner.setVisibility(View.VISIBLE);
				}
				
				bonus_num_stay.setText("预计："+totalBonus+"(不含管理费)");
				bonusAdapterStay.notifyDataSetChanged();
				mPullRefreshListView_stay.onRefreshComplete();
			}
			break;
			
			case MSG_REFRESH_LIST_END: {
				bonusAdapterEnd.notifyDataSetChanged();
				mPullRefreshListView_end.onRefreshComplete();
			}
			break;
			
			case MSG_INIT_NETWORK_ERROR:
				bindCard();
				if (!StringUtils.isEmpty(error_info[1])) {
					doToast(error_info[1]);
				}
				mPullRefreshListView_stay.onRefreshComplete();
				mPullRefreshListView_end.onRefreshComplete();
				break;
			case MSG_NETWORK_ERROR_STAY: {
				if (!StringUtils.isEmpty(error_info[1])) {
					doToast(error_info[1]);
				}
				mPullRefreshListView_stay.onRefreshComplete();
			}
			break;
			case MSG_NETWORK_ERROR_END: {
				if (!StringUtils.isEmpty(error_info[1])) {
					doToast(error_info[1]);
				}
				mPullRefreshListView_end.onRefreshComplete();
			}
			break;
			
		}
		// After every message, pull-up is allowed only while more records remain. With count 25,
		// BOTH is kept until getCurrentCount() reaches 25; after that only pull-down works.
		if (pageModel_stay.getCurrentCount() >= pageModel_stay.count) {
			mPullRefreshListView_stay.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mPullRefreshListView_stay.setMode(PullToRefreshBase.Mode.BOTH);
		}
		if (pageModel_end.getCurrentCount() >= pageModel_end.count) {
			mPullRefreshListView_end.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mPullRefreshListView_end.setMode(PullToRefreshBase.Mode.BOTH);
		}
		
		// An empty pending list shows its placeholder and hides the total header; a non-empty list
		// does the reverse.
		if (data_stay != null && data_stay.size()==0) {
			bonus_none1.setVisibility(View.VISIBLE);
			bonus_num_stay.setVisibility(View.GONE);
		} else {
			bonus_none1.setVisibility(View.GONE);
			bonus_num_stay.setVisibility(View.VISIBLE);
		}
		if (data_end != null && data_end.size()==0) {
			bonus_none2.setVisibility(View.VISIBLE);
		} else {
			bonus_none2.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Shows a confirm dialog only when Ifa.initUIInfo.bindBankCard is "1". Each button dismisses
	 * it and clears con_dlg, and the second button also opens InputBankInfoActivity. A new dialog
	 * is built on each call.
	 */
	private void bindCard() {
		// 开启绑卡提示
		
		if ("1".equals(Ifa.initUIInfo.bindBankCard)) {

			con_dlg = new CustomConfirmDialog(
					this,
					"提示",
					"为保证您正常收取佣金，请尽快完善收款银行卡信息",
					"以后再说", "立即绑卡", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (con_dlg != null) {
								con_dlg.dismiss();
								con_dlg = null;
							}
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (con_dlg != null) {
								con_dlg.dismiss();
								con_dlg = null;
							}
							Intent intent = new Intent(
									BonusListActivity.this,
									InputBankInfoActivity.class);
							startActivity(intent);
						}
					});
			con_dlg.show();

		}
	}
	
	/**
	 * Builds three parallel lists in which index i of the ids, methods and params forms one call.
	 * Index 0 is the pending list and index 1 the settled list, each with its page model's start
	 * and limit.
	 */
	private String getPostParams() {
		ArrayList<String> id_list = new ArrayList<String>(2);
		id_list.add(NETWORK_BONUS_STAY);
		id_list.add(NETWORK_BONUS_END);
		ArrayList<String> method_list = new ArrayList<String>(2);
		method_list.add("fa.commission_list");
		method_list.add("fa.commission_settled_list");
		ArrayList<Map<String, Object>> params_list = new ArrayList<Map<String, Object>>(2);

		Map<String, Object> map = new HashMap<String, Object>(2);
		map.put("start", pageModel_stay.getStart());
		map.put("limit", pageModel_stay.limit);
		params_list.add(map);

		Map<String, Object> map1 = new HashMap<String, Object>(2);
		map1.put("start", pageModel_end.getStart());
		map1.put("limit", pageModel_end.limit);
		params_list.add(map1);

		String postData = JsonrpcUtil.getPostDataByObject(id_list,method_list,params_list);
		return postData;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_one:
			viewPager.setCurrentItem(0);
			resetTabTextColor(0);
			break;
		case R.id.tab_two:
			viewPager.setCurrentItem(1);
			resetTabTextColor(1);
			break;
		case R.id.bonus_banner:
			// faType "1", "2" or "3" opens the H5URL.BONUS_ORGANIZATION page in CommonWebActivity;
			// any other value opens the bundled asset page in SpecialDetailActivity.
			switch (Ifa.faInfo.faType) {
			case "1":
			case "2":
			case "3":

				Intent intent0= new Intent(BonusListActivity.this,CommonWebActivity.class);
				intent0.putExtra("url", H5URL.BONUS_ORGANIZATION);
				intent0.putExtra("title", "百日特别激励详情");
				intent0.putExtra("encrypt", false);
				startActivity(intent0);
				break;
			default:
				Intent intent= new Intent(BonusListActivity.this,SpecialDetailActivity.class);
				intent.putExtra("url", "file:///android_asset/spcial.html");
				intent.putExtra("title", "百日特别激励详情");
				intent.putExtra("encrypt", false);
				startActivity(intent);
				break;
			}
			break;
		case R.id.common_head_right:
			Intent intent1= new Intent(BonusListActivity.this,CommonWebActivity.class);
			intent1.putExtra("url", H5URL.BONUS_FORMULA);
			intent1.putExtra("title", "佣金计税公式");
			intent1.putExtra("encrypt", false);
			startActivity(intent1);
			break;
		
	}
 
	}
	
	/**
	 * Highlights the selected tab in blue and the other in black; positions other than 0 and 1
	 * leave both colours unchanged.
	 */
	private void resetTabTextColor(int position){
		if(position==0){
			tab_one.setTextColor(Color.parseColor("#1972f6"));
			tab_two.setTextColor(Color.BLACK);
		}else if(position==1){
			tab_two.setTextColor(Color.parseColor("#1972f6"));
			tab_one.setTextColor(Color.BLACK);
		}
	}
	
	/**
	 * Reads data_stay directly; getItem returns null, which is why the click listeners index
	 * data_stay themselves.
	 */
	class BonusAdapterStay extends BaseAdapter {

		@Override
		public int getCount() {
			return data_stay == null ? 0 : data_stay.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// For positions past the data size the method returns null instead of a row view.
			if (position < getCount()) {
				// A recycled view is reused only if it carries a holder tag; otherwise a fresh row
				// is inflated and gets its holder below.
				if (convertView != null && convertView.getTag() != null) {
					view = convertView;
				} else {
					convertView = mLayoutInflater.inflate(
							R.layout.bonus_item_stay, null, false);
					view = convertView;
				}
				ViewHolderStay viewHolder = (ViewHolderStay) convertView
						.getTag();
				if (viewHolder == null) {
					viewHolder = new ViewHolderStay(convertView);
					convertView.setTag(viewHolder);
				}
				BonusStayModel model=data_stay.get(position);
				
				viewHolder.username.setText(model.customerName);
				viewHolder.pro_name.setText(model.productName);
				viewHolder.money.setText(model.amount);
				viewHolder.money_name.setText(model.commissionType);
				viewHolder.pay_date.setText("客户支付时间 "+model.customerPayTime);
				// amountStyle "1" colours the amount red; every other value, including null, uses
				// dark grey.
				if("1".equals(model.amountStyle)){
					viewHolder.money.setTextColor(Color.parseColor("#ec2c2c"));
				}else{
					viewHolder.money.setTextColor(Color.parseColor("#333333"));
				}
			}
				
			return view;
		}
	}
	
	/**
	 * Caches the row's TextViews so a recycled row skips repeated findViewById calls.
	 */
	class ViewHolderStay {
		
		public TextView username,pro_name,money,money_name,pay_date;
		
		public ViewHolderStay(View view) {
			username = (TextView) view.findViewById(R.id.username);
			pro_name = (TextView) view.findViewById(R.id.pro_name);
			money = (TextView) view.findViewById(R.id.money);
			money_name = (TextView) view.findViewById(R.id.money_name);
			pay_date = (TextView) view.findViewById(R.id.pay_date);
		}
	}
	
	class BonusAdapterEnd extends BaseAdapter {

		/**
		 * Sorts data_end by date before each redraw, which keeps rows of the same date next to
		 * each other for the month headers. If a date does not parse as an integer, the exception
		 * is caught and the adapter is still notified.
		 */
		@Override
		public void notifyDataSetChanged() {
			try {
				if (getCount() > 0) {
					Collections.sort(data_end, new Comparator<BonusEndModel>() {

						@Override
						public int compare(BonusEndModel b1, BonusEndModel b2) {

							int i = Integer.parseInt(b1.getDate());
							int j = Integer.parseInt(b2.getDate());
							// Ascending numeric order, so "9" sorts before "10", unlike string
							// order.
							return i > j ? 1 : i < j ? -1 : 0;
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data_end == null ? 0 : data_end.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (position < getCount()) {
				if (convertView != null && convertView.getTag() != null) {
					view = convertView;
				} else {
					convertView = mLayoutInflater.inflate(
							R.layout.bonus_item_end, null, false);
					view = convertView;
				}
				ViewHolderEnd viewHolder = (ViewHolderEnd) convertView
						.getTag();
				if (viewHolder == null) {
					viewHolder = new ViewHolderEnd(convertView);
					convertView.setTag(viewHolder);
				}
				BonusEndModel model=data_end.get(position);
				
				viewHolder.username.setText(model.customerName);
				viewHolder.pro_name.setText(model.productName);
				viewHolder.money.setText(model.amount);
				viewHolder.money_name.setText(model.commissionType);
				viewHolder.month.setText(CommonUtil.num2Month(model.date));
				// Show the month header only on the first item of each month
				String section = getSectionForPosition(position);
				if (position == getPositionForSectionFirst(section)) {
					viewHolder.month.setVisibility(View.VISIBLE);
				} else {
					viewHolder.month.setVisibility(View.GONE);
				}
				
				if("1".equals(model.amountStyle)){
					viewHolder.money.setTextColor(Color.parseColor("#ec2c2c"));
				}else{
					viewHolder.money.setTextColor(Color.parseColor("#333333"));
				}
			}
				
			return view;
		}
		
		public String getSectionForPosition(int position) {
			return data_end.get(position).getDate();
		}
		
		/**
		 * Linear scan for the first row whose date is a suffix of section, equal dates included.
		 * It returns -1 for an empty section or no match, and the header is then hidden.
		 */
		public int getPositionForSectionFirst(String section) {
			if(!StringUtils.isEmpty(section)){
				for (int i = 0; i < getCount(); i++) {
					String sortStr = data_end.get(i).getDate();
					if (section.endsWith(sortStr)) {
						return i;
					}
				}
			}
			return -1;
		}
	}
	
	/**
	 * Same role as ViewHolderStay, with a month header view in place of the payment date.
	 */
	class ViewHolderEnd {
		
		public TextView username,pro_name,money,money_name,month;
		
		public ViewHolderEnd(View view) {
			username = (TextView) view.findViewById(R.id.username);
			pro_name = (TextView) view.findViewById(R.id.pro_name);
			money = (TextView) view.findViewById(R.id.money);
			money_name = (TextView) view.findViewById(R.id.money_name);
			month = (TextView) view.findViewById(R.id.month);
		}
	}

}
