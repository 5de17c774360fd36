/*
 * Shows one customer's investments as a pull-to-refresh list whose first row is a summary
 * (customer name and total invested) and whose other rows are the individual holdings. Each load
 * sends one batched JSON-RPC request carrying the asset summary and one page of the asset list.
 * The page counter in pageModel is moved before the request and put back if the load fails. The
 * async callbacks only update the shared fields (data, investTotal, pageModel, error_info,
 * isLoadSuccess) and post a message. onHandleMessage then refreshes the adapter and sets the pull
 * modes on the UI thread.
 */
package com.elravo.ifa.app.pro.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.invest.InvestListModel;
import com.elravo.ifa.app.pro.model.invest.InvestRatioModel;
import com.elravo.ifa.app.pro.model.invest.PageModel;
import com.elravo.ifa.app.pro.ui.invest.InvestRatioActivity;
import com.elravo.ifa.app.pro.ui.invest.ProjectDetailFixedActivity;
import com.elravo.ifa.app.pro.ui.invest.ProjectDetailMarketActivity;
import com.elravo.ifa.app.pro.ui.invest.TradeRecordActivity;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshBase;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * 客户投资列表： 进入我的理财,查看特定用户信息
 * 
 */
public class CustomerInvestListActivity extends BaseHeadActivity {

	private static final int MSG_INIT_DATA 				= 2000; 						// 初始化数据
	private static final int MSG_LOAD_MORE_DATA 		= 2002; 						// 加载更多
	private static final int MSG_REFRESH_LIST 			= 2003; 						// 刷新投资列表
	
	private static final int MSG_NO_MORE_DATA 			= 3001; 						// 没有更多
	private static final int MSG_NETWORK_ERROR 			= 3002; 						// 网络异常
	
	/**
	 * Request ids in the batch; onSuccess uses the "id" of each response object to tell the two
	 * results apart.
	 */
	private final static int NETWORK_INVEST_TOTAL 		= 2; 							// 投资汇总
	private final static int NETWORK_INVEST_LIST 		= 3; 							// 投资列表
	
	private LayoutInflater myinflater;													
	private PullToRefreshListView mPullRefreshListView;									// 列表控件
	private InvestAdapter adapter;														// 列表适配器
	
	private String uid;
	private List<InvestListModel> data = new ArrayList<InvestListModel>();
	PageModel pageModel = new PageModel();
	private InvestRatioModel investTotal =null;											//投资汇总
	/**
	 * Replaced by the array from CommonUtil.getErrorMsg on each successful response: index 0 goes
	 * to the illegal-login check, index 1 is the message whose emptiness means success, and index
	 * 2 is passed to doProcessErrorMessage.
	 */
	private String []error_info = new String[3]; 										//错误描述可以设置（MSG_NETWORK_ERROR，MSG_NO_MORE_DATA）
	/**
	 * Read by the adapter when the list is empty to choose between the two summary-row layouts.
	 */
	private boolean isLoadSuccess=false;												//加载数据是否成功
	
	private TextView customer_name;
	private ImageView explain_btn;
	private RelativeLayout invest_ratio;
	private Button trade_record_btn;
	private String customerName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.myinflater = LayoutInflater.from(this);
		uid = getIntent().getStringExtra("uid");
		customerName = getIntent().getStringExtra("customerName");
		initUI();
		// The first load shows the progress bar, and the first message handled hides it.
		loadData(MSG_INIT_DATA);
	}
	
	/** 初始化UI */
	private void initUI() {
		trade_record_btn = (Button) findViewById(R.id.trade_record_btn);
		trade_record_btn.setOnClickListener(clickListener);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.invest_list);
		final ListView invest_list = mPullRefreshListView.getRefreshableView();
		adapter = new InvestAdapter();
		invest_list.setAdapter(adapter);
		invest_list.setOnItemClickListener(new InvestOnItemClickListener());
		// Pulling down reloads from page 0, and pulling up fetches the next page; pull-up stays
		// available only while the list is in BOTH mode.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadData(MSG_REFRESH_LIST);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(MSG_LOAD_MORE_DATA);
			}
		});

	}

	/** 加载数据 */
	private void loadData(int what) {
		// Kept so every failure path can restore the page; for example, a load-more from page 1
		// sets page 2, and a failure sets it back to 1.
		final int lastPage = pageModel.currentPage;
		isLoadSuccess = false;
		if (what == MSG_INIT_DATA) {
			pageModel.currentPage = 0;
			this.doShowProgressBar();
		} else if (what == MSG_REFRESH_LIST) {
			pageModel.currentPage = 0;
		} else if (what == MSG_LOAD_MORE_DATA) {
			// Load-more advances the page before the request is built, so getPostParams sees the
			// new page; a failed load puts the page it started from back.
			pageModel.currentPage++;
		}
		doAsync(new BaseActivity.MultiRequest(this.getPostParams(),false) {

			@Override
			protected void onSuccess(List<JSONObject> objBusinesses) {
				try {
					error_info = CommonUtil.getErrorMsg(objBusinesses);
					// When the login check returns true, nothing else in this callback runs and no
					// message is posted.
					boolean ret = CustomerInvestListActivity.this.doProcessIllegalLogin(error_info[0]);
					if (!ret) {
						if (StringUtils.isEmpty(error_info[1])) {//数据请求成功
							isLoadSuccess = true;
							List<InvestListModel> models = null;
							JSONObject obj;
							int id;
							for (JSONObject jsonObject : objBusinesses) {
								id = jsonObject.getInt("id");
								switch (id) {
								case NETWORK_INVEST_TOTAL:
									obj = jsonObject.optJSONObject("result");
									if(obj!=null){
										investTotal = JsonUtils.bindData(obj, InvestRatioModel.class);
									}
									break;
								case NETWORK_INVEST_LIST:
									obj = jsonObject.optJSONObject("result");
									if(obj!=null){
										JSONObject pagerObj = obj.getJSONObject("pager");
										// Read through toString, so the count parses whether the
										// server sends it as a number or as a string.
										pageModel.count = Integer.parseInt(pagerObj.get("count").toString());
										String itemsStr = obj.getString("items");
										models = JsonUtils.bindDataList(itemsStr,InvestListModel.class);
									}
									break;
								}

							}

							// Data is applied only when both the list page and a summary are
							// present; otherwise the page is restored and an error is toasted.
							if (models != null && investTotal !=null) {
								// A first load and a pull-down refresh replace the rows, and a
								// load-more appends them.
								if (what == MSG_INIT_DATA || what == MSG_REFRESH_LIST) {
									data.clear();
								}
								data.addAll(models);
								// Once all rows are held, MSG_NO_MORE_DATA switches the list to
								// pull-from-start only, so pull-up is turned off until a later
								// refresh sets BOTH again.
								if (pageModel.getCurrentCount() >= pageModel.count) {
									// 数据加载完毕
									sendMessage(MSG_NO_MORE_DATA, (Object) null);
								} else {
									sendMessage(MSG_REFRESH_LIST, (Object) null);
								}
							} else {
								pageModel.currentPage = lastPage;
								error_info[1] = "数据请求异常";
								sendMessage(MSG_NETWORK_ERROR);
							}
						} else {
							//数据请求失败
							isLoadSuccess = false;
							pageModel.currentPage = lastPage;
							String msg = error_info[1];
							doProcessErrorMessage(error_info[2], msg);
							// Cleared after being handed to doProcessErrorMessage, so the
							// MSG_NETWORK_ERROR handler skips its toast.
							error_info[1] = "";
							sendMessage(MSG_NETWORK_ERROR);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					isLoadSuccess = false;
					pageModel.currentPage = lastPage;
					error_info[1] = "数据请求异常";
					sendMessage(MSG_NETWORK_ERROR);
				}
			};
			@Override
			protected void onFailure() {
				isLoadSuccess = false;
				pageModel.currentPage = lastPage;
				// An empty message means the handler only ends the refresh animation; the
				// superclass call handles the failure itself.
				error_info[1] = "";
				sendMessage(MSG_NETWORK_ERROR);
				super.onFailure();	
			}

			@Override
			protected void onNetworkError() {
				// Only the page is restored here; no message is posted from this path.
				pageModel.currentPage = lastPage;
				super.onNetworkError();
			}
		});

	}
	
	/*组合Post提交参数*/
	private String getPostParams(){
		// Stores this customer's uid in a static field on Ifa before the request body is built.
		Ifa.X_KGW_UID = this.uid;
		// id_list, method_list and params_list are parallel: the entries at one index describe one
		// call. The summary call takes an empty parameter map, and the list call takes start and
		// limit from pageModel.
		ArrayList<String> id_list = new ArrayList<String>(2);
		id_list.add(String.valueOf(NETWORK_INVEST_TOTAL));
		id_list.add(String.valueOf(NETWORK_INVEST_LIST));
		ArrayList<String> method_list = new ArrayList<String>(2);
		method_list.add("order.asset_sum");
		method_list.add("order.asset_list");
		ArrayList<Map<String,Object>> params_list = new ArrayList<Map<String,Object>>(2);
		Map<String,Object> map = new HashMap<String, Object>(0);
		params_list.add(map);
		map = new HashMap<String, Object>(2);
		map.put("start", pageModel.getStart());
		map.put("limit", pageModel.limit);
		params_list.add(map);
		String postData = JsonrpcUtil.getPostDataByObject(id_list, method_list, params_list);
		return postData;
	}
	
	/** 投资列表适配器，第0项为投资汇总 */
	class InvestAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra row for the summary, so an empty list still shows row 0.
			return data == null ? 0 : data.size() + 1;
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
			return (position >= getCount()) ? null : getItemView(position, convertView, parent);
		}

		private View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (data == null) {
				return null;
			}
			// The summary row is inflated fresh on every call and never recycled, and the
			// activity's customer_name, explain_btn and invest_ratio fields are repointed to the
			// newest copy. Its layout is item1_n only when the list is empty after a successful
			// load; in every other case it is item1_y.
			if (position == 0) {
				if(data.size()==0){
					if(isLoadSuccess){
						convertView = myinflater.inflate(R.layout.investlist_item1_n, null);
					}else{
						convertView = myinflater.inflate(R.layout.investlist_item1_y, null);
					}
				}else{
					convertView = myinflater.inflate(R.layout.investlist_item1_y, null);
				}
				customer_name = (TextView)convertView.findViewById(R.id.customer_name);				
				explain_btn = (ImageView)convertView.findViewById(R.id.explain_btn);
				explain_btn.setOnClickListener(clickListener);
				TextView total_invest = (TextView)convertView.findViewById(R.id.total_invest);
				invest_ratio = (RelativeLayout)convertView.findViewById(R.id.invest_ratio);
				if (investTotal != null) {	
					total_invest.setText(investTotal.sum);
					customer_name.setText(customerName);
				}
				invest_ratio.setOnClickListener(clickListener);
				return convertView;
			}
			// The summary row never gets a tag, so a recycled summary view is not reused as a
			// holding row; a new item2 view is inflated instead.
			if (convertView != null && convertView.getTag() != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = myinflater.inflate(R.layout.investlist_item2, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			// Row positions are shifted by the summary row: position 1 shows data index 0.
			InvestListModel model = data.get(position - 1);
			try {
				// profit is a JSON object with text, name and style; a style of "positive" shows
				// the amount in red, "negative" in green, and anything else in gray.
				JSONObject jsonObj = new JSONObject(model.profit);
				viewHolder.money.setText(jsonObj.getString("text"));
				viewHolder.money_name.setText(jsonObj.getString("name"));
				String style = jsonObj.getString("style");
				if("positive".equals(style)){
					viewHolder.money.setTextColor(getResources().getColor(R.color.common_red_d10926));
				}else if("negative".equals(style)){
					viewHolder.money.setTextColor(getResources().getColor(R.color.common_green));
				}else{
					viewHolder.money.setTextColor(getResources().getColor(R.color.common_gray_999));
				}				
				// detail is a JSON array of name/value pairs. With one entry only the market value
				// line is shown and the net value line is hidden. With two or more, the first two
				// entries fill both lines.
				JSONArray jsonarr = new JSONArray(model.detail);
				if(jsonarr.length()==1){
					viewHolder.market_value.setText(jsonarr.optJSONObject(0).getString("name")+"："+jsonarr.optJSONObject(0).getString("value"));
					viewHolder.net_value.setVisibility(View.GONE);
				}else if(jsonarr.length()>1){
					viewHolder.market_value.setText(jsonarr.optJSONObject(0).getString("name")+"："+jsonarr.optJSONObject(0).getString("value"));
					viewHolder.net_value.setText(jsonarr.optJSONObject(1).getString("name")+"："+jsonarr.optJSONObject(1).getString("value"));
					viewHolder.net_value.setVisibility(View.VISIBLE);
				}
				viewHolder.invest_type.setText(model.assetName);				
				int imgResId = 0;
				viewHolder.invest_name.setText(model.name);
				model.label = "0";
				switch (Integer.parseInt(model.label)) {
				case 0:
					imgResId = 0;
					break;
				case 1:
					imgResId = R.drawable.invest_state_fail;
					break;
				case 2:
					imgResId = R.drawable.invest_state_open;
					break;
				case 3:
					imgResId = R.drawable.invest_state_purchase;
					break;
				case 4:
					imgResId = R.drawable.invest_state_redemption;
					break;
				}
				viewHolder.invest_state.setImageResource(imgResId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	class ViewHolder {
		TextView invest_type, invest_name, market_value, net_value, money,money_name;
		ImageView invest_state;

		public ViewHolder(View view) {
			invest_type = (TextView) view.findViewById(R.id.invest_type);
			invest_name = (TextView) view.findViewById(R.id.invest_name);
			market_value = (TextView) view.findViewById(R.id.market_value);
			net_value = (TextView) view.findViewById(R.id.net_value);
			money = (TextView) view.findViewById(R.id.money);
			invest_state = (ImageView) view.findViewById(R.id.invest_state);
			money_name = (TextView) view.findViewById(R.id.money_name);
		}
	}

	/** ListView 项单击事件 */
	class InvestOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions below 2 are ignored; position 2 opens data index 0. An assetType of "2"
			// opens the market detail screen, and any other value opens the fixed detail screen.
			if (position >= 2 && position < data.size() + 2) {
				InvestListModel bean = data.get(position - 2);
				Intent intent ;
				if("2".equals(bean.assetType)){
					intent = new Intent(CustomerInvestListActivity.this, ProjectDetailMarketActivity.class);
				}else{
					intent = new Intent(CustomerInvestListActivity.this, ProjectDetailFixedActivity.class);
				}
				intent.putExtra("investId", bean.assetId);
				startActivity(intent);
			}
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {			
			switch (v.getId()) {
			case R.id.trade_record_btn:				
				tradeRecordOnclick();
				break;
			case R.id.explain_btn:
				InvestAlertDialog dialog = new InvestAlertDialog(CustomerInvestListActivity.this);
				dialog.show();
				break;
			case R.id.invest_ratio:
				investRatioOnclick();
				break;
			}
		}
	};	

	@Override
	protected void onHandleMessage(Message msg) {
		// Every message hides the progress bar, including messages from pull refreshes that never
		// showed it.
		doHideProgressBar();
		switch (msg.what) {
		case MSG_REFRESH_LIST:
			adapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			break;
		case MSG_NO_MORE_DATA:
			adapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			break;
		//网络错误
		case MSG_NETWORK_ERROR:
			if (!StringUtils.isEmpty(error_info[1])) {
				this.doToast(error_info[1]);
			}
			mPullRefreshListView.onRefreshComplete();
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			break;
		}
	}
	
	/* 投资比例单击*/
	private void investRatioOnclick(){
		Intent intent = new Intent(CustomerInvestListActivity.this,InvestRatioActivity.class);
		// The detail is sent only once a summary has loaded; otherwise the ratio screen starts
		// without it.
		if(investTotal!=null){
			intent.putExtra("detail", investTotal.detail);
		}		
		startActivity(intent);
	}
	
	/*交易单击*/
	private void tradeRecordOnclick(){
		Intent intent = new Intent(CustomerInvestListActivity.this,TradeRecordActivity.class);		
		startActivity(intent);
	}
}
