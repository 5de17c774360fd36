/*
 * Shows one investment batch. It posts the JSON-RPC call order.asset_batch_detail with the asset
 * and batch ids taken from the intent, binds the result into a BatchDetailModel, and copies its
 * detail and distributionSchedule into two lists. The network callback fills those lists and then
 * sends a message. onHandleMessage updates the header text and tells both adapters to refresh.
 * Failures go through the same message path with an optional toast text held in error_info.
 */
package com.elravo.ifa.app.pro.ui.invest;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.invest.BatchAllocationModel;
import com.elravo.ifa.app.pro.model.invest.BatchDetailModel;
import com.elravo.ifa.app.pro.model.invest.ProjectAttribute;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * @Description:批次详情页
 *
 */
public class BatchDetailActivity extends BaseHeadActivity{
	/**
	 * Message codes handled in onHandleMessage; both branches also hide the progress bar.
	 */
	private static final int MSG_INIT_DATA = 2000;
	private static final int MSG_NETWORK_ERROR = 3002;

	/**
	 * These lists are the backing data for both adapters. They are only replaced as a pair inside
	 * onSuccess.
	 */
	private ArrayList<ProjectAttribute> data_attr = new ArrayList<ProjectAttribute>();
	private ArrayList<BatchAllocationModel> data_batch = new ArrayList<BatchAllocationModel>();
	private ListView project_attribute;
	private ListView batch_detail_list;
	
	private TextView banner;
	private TextView project_name;
	private AttributeAdapter attrAdapter;
	private BatchAllocationAdapter batchAdapter;
	private LayoutInflater mLayoutInflater;
	
	private LinearLayout ll_content;
	
	private String investId = "";
	private String batchId = "";
	
	/**
	 * Only index 1 is used. An empty value means the error is shown without a toast.
	 */
	private String[] error_info = new String[2];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLayoutInflater = LayoutInflater.from(this);
		initTitle("批次详情");
		// The batch's asset id arrives under the "investId" extra and is sent as "assetId".
		investId = getIntent().getStringExtra("investId");
		batchId = getIntent().getStringExtra("batchId");
		// initUI runs before initData so the adapters exist before any reply message can reach
		// onHandleMessage.
		initUI();
		initData();
	}
	
	private void initData(){
		doShowProgressBar();
		HashMap<String, Object> map = new HashMap<String, Object>(2);
		map.put("assetId", investId);
		map.put("batchId", batchId);
		// The JSON-RPC request id is always "1".
		String postData = JsonrpcUtil.getPostDataByObject("1",
				"order.asset_batch_detail",map);
		
		doAsync(new BaseActivity.Request(postData, false) {

			@Override
			protected void onSuccess(Map<?, ?> m) {
				try {
					JSONObject json_result = new JSONObject(m.get("result")
							.toString());
					BatchDetailModel batchDetailModel = JsonUtils.bindData(json_result, BatchDetailModel.class);
					List<ProjectAttribute> modelList_attr = JsonUtils.bindDataList(batchDetailModel.detail,
							ProjectAttribute.class);
					List<BatchAllocationModel> modelList_batch = JsonUtils.bindDataList(batchDetailModel.distributionSchedule,
							BatchAllocationModel.class);
					// Both lists must bind. If either is null the old data stays in place and the
					// error message is sent instead.
					if (modelList_attr != null && modelList_batch != null) {
						// Clear then addAll keeps the same list objects that the adapters read.
						data_attr.clear();
						data_attr.addAll(modelList_attr);
						data_batch.clear();
						data_batch.addAll(modelList_batch);
						// The model travels in msg.obj so the header can be filled on the handler
						// side.
						sendMessage(MSG_INIT_DATA, batchDetailModel);
					} else {
						// 数据请求异常
						error_info[1] = "数据请求异常";
						sendMessage(MSG_NETWORK_ERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// 数据请求异常
					error_info[1] = "数据请求异常";
					sendMessage(MSG_NETWORK_ERROR);
				}
			}

			@Override
			protected void onFailure(Map<?, ?> m) {
				// An empty error text suppresses the toast in onHandleMessage; the base class
				// failure handling still runs afterwards.
				error_info[1] = "";
				sendMessage(MSG_NETWORK_ERROR);
				super.onFailure(m);
			}
		});
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		// Runs for every message, so the progress bar opened in initData is hidden on success and
		// on failure alike.
		doHideProgressBar();
		switch (msg.what) {
		case MSG_INIT_DATA:
			BatchDetailModel batchDetailModel = (BatchDetailModel) msg.obj;
			// The content area stays hidden unless a model arrived; the adapters are refreshed
			// either way.
			if(batchDetailModel != null){
				ll_content.setVisibility(View.VISIBLE);
				project_name.setText(batchDetailModel.name);
				banner.setText(batchDetailModel.banner);
			}
			attrAdapter.notifyDataSetChanged();
			batchAdapter.notifyDataSetChanged();
			break;
		case MSG_NETWORK_ERROR:
			if (!StringUtils.isEmpty(error_info[1])) {
				doToast(error_info[1]);
			}
			break;

		default:
			break;
		}
	}
	
	private void initUI(){
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		project_name = (TextView) findViewById(R.id.project_name);
		banner = (TextView) findViewById(R.id.banner);
		batch_detail_list = (ListView) findViewById(R.id.batch_detail_list);
		project_attribute = (ListView) findViewById(R.id.project_attribute);
		attrAdapter = new AttributeAdapter();
		project_attribute.setAdapter(attrAdapter);
		batchAdapter = new BatchAllocationAdapter();
		batch_detail_list.setAdapter(batchAdapter);
	}
	
	class AttributeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data_attr == null ? 0 : data_attr.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end yield null instead of throwing.
			return data_attr.size() > position ? data_attr.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view = null;
			// Out-of-range positions produce a null view; otherwise the row view is recycled
			// through its tagged holder.
			if (position < getCount()) {
				ViewHolderAttr holderAttr;
				if (null == convertView) {
					convertView = mLayoutInflater.inflate(
							R.layout.self_adaption_list_item,
							null, false);
					holderAttr = new ViewHolderAttr(convertView);
					convertView.setTag(holderAttr);
				} else {
					holderAttr = (ViewHolderAttr) convertView.getTag();
				}
				
				// Each row shows the attribute name and its rich-text value.
				ProjectAttribute model = data_attr
						.get(position);
				holderAttr.attr_key.setText(model.name);
				holderAttr.attr_value.setText(model.getRichText());
				
				view = convertView;
			}
			
			return view;
		}
	}
	
	class BatchAllocationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data_batch == null ? 0 : data_batch.size();
		}

		@Override
		public Object getItem(int position) {
			return data_batch.size() > position ? data_batch.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view = null;
			if (position < getCount()) {
				ViewHolderBatch holderBatch;
				if (null == convertView) {
					convertView = mLayoutInflater.inflate(
							R.layout.batch_detail_list_item,
							null, false);
					holderBatch = new ViewHolderBatch(convertView);
					convertView.setTag(holderBatch);
				} else {
					holderBatch = (ViewHolderBatch) convertView.getTag();
				}
				
				BatchAllocationModel model = data_batch
						.get(position);
				holderBatch.type.setText(model.action);
				holderBatch.time.setText(model.date);
				
				// The up and down connectors form a timeline: the first row hides the line above,
				// the last row hides the line below. With 3 rows, row 0 hides up, row 2 hides down
				// and row 1 shows both. A single row hides both. Both branches must set visibility
				// because recycled views keep their old state.
				if(position == 0){
					holderBatch.view_up.setVisibility(View.INVISIBLE);
				}else{
					holderBatch.view_up.setVisibility(View.VISIBLE);
				}
				
				if (position == getCount() - 1) {
					holderBatch.view_down.setVisibility(View.INVISIBLE);
				}else{
					holderBatch.view_down.setVisibility(View.VISIBLE);
				}
				
				view = convertView;
			}
			
			return view;
		}
	}
	
	/**
	 * Caches the two text views of an attribute row so findViewById runs once per inflated view.
	 */
	class ViewHolderAttr {
		TextView attr_key;
		TextView attr_value;
		public ViewHolderAttr(View root) {
			attr_key = (TextView) root.findViewById(R.id.attr_key);
			attr_value = (TextView) root.findViewById(R.id.attr_value);
		}
	}
	
	/**
	 * Caches the label, time and the two timeline connector views of a schedule row.
	 */
	class ViewHolderBatch {
		TextView type;
		TextView time;
		View view_up;
		View view_down;
		public ViewHolderBatch(View root) {
			type = (TextView) root.findViewById(R.id.type);
			time = (TextView) root.findViewById(R.id.time);
			view_up = root.findViewById(R.id.view_up);
			view_down = root.findViewById(R.id.view_down);
		}
	}
}
