/*
 * Shows the user's trade records as a paged list that reloads from the first page on pull-down and
 * appends the next page on pull-up. loadData sets pageModel.currentPage, posts an
 * "order.trade_record" JSON-RPC call and, in the async callbacks, fills the shared data list or
 * puts the page back. The outcome reaches onHandleMessage only as a message code, and that method
 * alone updates the UI. Tapping a row opens TradeDetailActivity with the record's transactionId.
 */
package com.elravo.ifa.app.pro.ui.invest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.invest.PageModel;
import com.elravo.ifa.app.pro.model.invest.TradeListModel;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshBase;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 交易记录
 */
public class TradeRecordActivity extends BaseHeadActivity {
	
	/**
	 * Backing list for TradeRecordAdapter; cleared on initial load and refresh, appended on
	 * load-more, and read by the row-click handler.
	 */
	private List<TradeListModel> data = new ArrayList<TradeListModel>();
	
	private PullToRefreshListView mPullRefreshListView;
	private TradeRecordAdapter adapter;
	private LayoutInflater myinflater;
	/**
	 * Shown in place of the list when a finished load leaves data empty.
	 */
	private LinearLayout trade_no_result; //交易记录_无交易记录
	
	/**
	 * Shared page cursor; a request callback may restore it to the value it had before the
	 * request.
	 */
	PageModel  pageModel = new PageModel();
	
	/**
	 * Only index 1 is used: the toast text for MSG_NETWORK_ERROR, left empty when no toast should
	 * appear.
	 */
	private String[] error_info = new String[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initTitle("交易记录");
		initUI();
		loadData(MSG_INIT_DATA);
	}
	
	private void initUI(){
		trade_no_result = (LinearLayout) findViewById(R.id.trade_no_result);
		
		mPullRefreshListView= (PullToRefreshListView) findViewById(R.id.trade_record_list);
        ListView trade_record_list = mPullRefreshListView.getRefreshableView();
		adapter = new TradeRecordAdapter();
		trade_record_list.setAdapter(adapter);
		trade_record_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The clicked position runs one ahead of the data index, so position 1 reads
				// data[0].
				TradeListModel m = data.get(position - 1);
				Intent intent = new Intent(TradeRecordActivity.this,TradeDetailActivity.class);
				intent.putExtra("transactionId", m.transactionId);
				startActivity(intent);
			}
		});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
	        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	            // 下拉刷新
				loadData(MSG_REFRESH_LIST);
	        }
	        @Override
	        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	            // 加载
				loadData(MSG_LOAD_MORE_DATA);
	        }
	    });
	}
	
	/**
	 * Initial load and pull-down both restart at page 0; pull-up advances one page, and a failed
	 * load puts the page back. The request always carries the page's start offset and limit with type
	 * "all".
	 */
	private void loadData(final int what) {
		// Saved before the page changes so every failure callback can put the cursor back; a
		// failed load-more then retries the same page.
		final int lastPage = pageModel.currentPage;
		if(what == MSG_INIT_DATA){
			doShowProgressBar();
			pageModel.currentPage = 0;
		}else if(what == MSG_REFRESH_LIST){
			pageModel.currentPage = 0;
		}else if(what == MSG_LOAD_MORE_DATA){
			pageModel.currentPage += 1;
		}
		HashMap<String, Object> map = new HashMap<String, Object>(3);
		map.put("start", pageModel.getStart());
		map.put("limit", pageModel.limit);
		map.put("type", "all");
		String postData = JsonrpcUtil.getPostDataByObject("1","order.trade_record", map);
		doAsync(new BaseActivity.Request(postData, false) {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				try {
					JSONObject jsonObj = new JSONObject(map.get("result").toString());
					JSONObject pagerObj =jsonObj.getJSONObject("pager");
					// pager.count is the server's total record count, which decides below whether
					// pull-up stays enabled.
					pageModel.count = Integer.parseInt(pagerObj.get("count").toString());
					String items = jsonObj.getString("items");
					List<TradeListModel> models = JsonUtils.bindDataList(items, TradeListModel.class);
					if (models != null) {
						// Only a load-more keeps the rows already loaded; initial load and refresh
						// replace them.
						if(what == MSG_INIT_DATA || what == MSG_REFRESH_LIST){
							data.clear();
						}
						data.addAll(models);
						// Once the loaded count reaches the total, MSG_NO_MORE_DATA makes the
						// handler switch to pull-down-only mode.
						if(pageModel.getCurrentCount() >= pageModel.count){
							sendMessage(MSG_NO_MORE_DATA);
						}else{
							sendMessage(MSG_REFRESH_LIST);
						}
					}else {
						error_info[1] = "数据请求异常";
						pageModel.currentPage = lastPage;
						sendMessage(MSG_NETWORK_ERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
					error_info[1] = "数据请求异常";
					pageModel.currentPage = lastPage;
					sendMessage(MSG_NETWORK_ERROR);
				}
			}
			
			@Override
			protected void onFailure(Map<?, ?> map) {
				// Cleared so the MSG_NETWORK_ERROR handler shows no toast on this path.
				error_info[1] = "";
				pageModel.currentPage = lastPage;
				sendMessage(MSG_NETWORK_ERROR);
				super.onFailure(map);
			}

			@Override
			protected void onNetworkError() {
				// Only the page is restored here before delegating; no message is sent from this
				// callback.
				pageModel.currentPage = lastPage;
				super.onNetworkError();
			}
		});
	}
	
	
	@Override
	protected boolean onNetworkError() {
		// Ends the refresh animation and returns false.
		mPullRefreshListView.onRefreshComplete();
		return false;
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		// Every message code ends the initial progress bar, whichever load started it.
		doHideProgressBar();
		switch (msg.what) {
		// MSG_REFRESH_LIST serves both as a load kind for loadData and as the success code meaning
		// more pages remain.
		case MSG_REFRESH_LIST:
			if (data.size() == 0) {
				mPullRefreshListView.setVisibility(View.GONE);
				trade_no_result.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
			// BOTH re-enables pull-up because the server reported more records than are loaded.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			break;
		case MSG_NO_MORE_DATA:
			if (data.size() == 0) {
				mPullRefreshListView.setVisibility(View.GONE);
				trade_no_result.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
			// PULL_FROM_START turns off pull-up once everything is loaded; pull-down can still
			// reload.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			break;
		case MSG_NETWORK_ERROR:
			if(!StringUtils.isEmpty(error_info[1])){
				doToast(error_info[1]);
			}
			mPullRefreshListView.onRefreshComplete();
			// After an error both directions are allowed again, so the user can retry either load.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			break;
		}
	}
	
	
	/**
	 * 交易记录List
	 * 自定义数据适配器
	 * 
	 */
	class TradeRecordAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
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
			return position >= getCount() ? null : getItemView(position, convertView, parent);
		}
		
		private View getItemView(int position, View convertView, ViewGroup parent){
			ViewHolder viewHolder;
			// A recycled view is reused only if it carries a ViewHolder tag; otherwise a new row
			// is inflated and tagged.
			if(convertView != null && convertView.getTag() != null){
				viewHolder = (ViewHolder) convertView.getTag();
			}else {
				convertView = myinflater.inflate(R.layout.trade_record_list_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			
			TradeListModel model = data.get(position);
			viewHolder.trade_type.setText(model.transactionTypeName);
			viewHolder.trade_amount.setText(model.quantityDesc);
			viewHolder.trade_name.setText(model.productName);
			viewHolder.trade_date.setText(model.transactionTime);
			viewHolder.trade_state.setText(model.orderStatusDesc);
			// Status style "orange" is shown in common_yellow; any other value, null included, in
			// common_gray_999.
			if("orange".equals(model.orderStatusStyle)){
				viewHolder.trade_state.setTextColor(getResources().getColor(R.color.common_yellow));
			}else {
				viewHolder.trade_state.setTextColor(getResources().getColor(R.color.common_gray_999));
			}
			return convertView;
		}
	}
	
	class ViewHolder { 
		TextView trade_type;
		TextView trade_amount;
		TextView trade_name;
		TextView trade_date;
		TextView trade_state;
		
		public ViewHolder(View view){
			trade_type = (TextView) view.findViewById(R.id.trade_type);
			trade_amount = (TextView) view.findViewById(R.id.trade_amount);
			trade_name = (TextView) view.findViewById(R.id.trade_name);
			trade_date = (TextView) view.findViewById(R.id.trade_date);
			trade_state = (TextView) view.findViewById(R.id.trade_state);
		}
	}
	
	/**
	 * Codes 2000–2002 select the kind of load; 3001 and 3002 report how a load ended.
	 */
	private static final int MSG_INIT_DATA = 2000;
	private static final int MSG_LOAD_MORE_DATA = 2001;
	private static final int MSG_REFRESH_LIST = 2002;
	
	private static final int MSG_NO_MORE_DATA = 3001;
	private static final int MSG_NETWORK_ERROR = 3002;
	
}
