/*
 * Lets the user pick one customer who supports the order flow and returns that customer to the
 * caller. initData fetches "fa.customer_list" and keeps entries whose supportOrder is "1".
 * processData groups them by the upper-cased first letter of pinyin into data_analy, with sorted
 * letters in groupData, and both go to the pinned-header adapter. A child tap returns uid and name
 * with result code 100 and finishes.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.MyCustomerModel;
import com.elravo.ifa.app.pro.ui.customer.PinnedHeaderExpandableAdapter_Latent;
import com.elravo.ifa.app.pro.ui.customer.PinnedHeaderExpandableListView;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择支持订单流程的用户
 */
public class ChooseCustomerActivity  extends BaseHeadActivity {
	private PinnedHeaderExpandableListView explistview = null;
	private PinnedHeaderExpandableAdapter_Latent adapter;
	/**
	 * Letter-to-customers map; the adapter receives this same instance and processData clears and
	 * refills it.
	 */
	private HashMap<String, List<MyCustomerModel>> data_analy = new HashMap<String, List<MyCustomerModel>>(); 
	private ArrayList<MyCustomerModel> data_init = new ArrayList<MyCustomerModel>();
	/**
	 * Group letters in sorted order; the child-click handler maps a group position back to its
	 * letter through this array.
	 */
	private String[] groupData = new String[]{};
	private TextView latentNum;
	private LinearLayout ll_list;
	private LinearLayout customer_none;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("我的客户");
		initUI();
		initData(MSG_INIT_DATA);
	}

	private void initUI(){
		ll_list = (LinearLayout) findViewById(R.id.ll_list);
		customer_none = (LinearLayout) findViewById(R.id.customer_none);
		latentNum = (TextView) findViewById(R.id.latentNum);
		explistview = (PinnedHeaderExpandableListView) findViewById(R.id.explistview);
		adapter = new PinnedHeaderExpandableAdapter_Latent(groupData, data_analy, this, explistview);
		explistview.setAdapter(adapter);
		
		explistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				try {
					// An exception here is only logged; the click still counts as handled and the
					// screen stays open.
					final MyCustomerModel model = data_analy.get(groupData[groupPosition]).get(childPosition);
					Intent mIntent = new Intent();  
				    mIntent.putExtra("uid", model.uid);  
				    mIntent.putExtra("name", model.name);  
				    setResult(100, mIntent);
				    finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		});
	}
	
	private void initData(final int what) {
		if (what == MSG_INIT_DATA) {
			doShowProgressBar();
		}

		Map<String, Object> map = new HashMap<String, Object>(0);
		String postData = JsonrpcUtil.getPostDataByObject("1","fa.customer_list", map);
		doAsync(new BaseActivity.Request(postData, false) {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				try {
					List<MyCustomerModel> models = null;
					
					String result = map.get("result").toString();
					if (!StringUtils.isEmpty(result)) {
						models = JsonUtils.bindDataList(result, MyCustomerModel.class);
					}
					if (models != null) {
						if (what == MSG_INIT_DATA) {
							data_init.clear();
						}
						for (MyCustomerModel item : models) {
							// Only the string "1" counts as support; any other value or null drops
							// the customer.
							if("1".equals(item.supportOrder)){
								data_init.add(item);
							}
						}
						// MSG_NETWORK_ERROR has no case in onHandleMessage, so on failure only the
						// progress bar is hidden.
						sendMessage(MSG_INIT_DATA);
					} else {
						sendMessage(MSG_NETWORK_ERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
					sendMessage(MSG_NETWORK_ERROR);
				}
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				sendMessage(MSG_NETWORK_ERROR);
				super.onFailure(map);
			}
		});
	}

	@Override
	protected void onHandleMessage(Message msg) {
		doHideProgressBar();
		switch (msg.what) {
		case MSG_INIT_DATA:
			processData();
			break;
		}
	}
	
	private void processData(){
		data_analy.clear();
		if(data_init.size()>0){
			for (MyCustomerModel model : data_init) {
				// Customers with empty pinyin join no group but still count in the total shown
				// below.
				if (!TextUtils.isEmpty(model.pinyin)) {
					// For example pinyin "zhang" gives the group key "Z".
					String letter = String.valueOf(model.pinyin.charAt(0)).toUpperCase();
					if (data_analy.keySet().contains(letter)) {
						data_analy.get(letter).add(model);
					} else {
						ArrayList<MyCustomerModel> m = new ArrayList<MyCustomerModel>();
						m.add(model);
						data_analy.put(letter, m);
					}
				}
			}
	        
	        List<Map.Entry<String, List<MyCustomerModel>>> infoIds = new ArrayList<Map.Entry<String, List<MyCustomerModel>>>(data_analy.entrySet());
	        Collections.sort(infoIds, new Comparator<Map.Entry<String, List<MyCustomerModel>>>() {
	            @Override
	            public int compare(Map.Entry<String, List<MyCustomerModel>> o1,
	                    Map.Entry<String, List<MyCustomerModel>> o2) {
	                // Keys sort by String.compareTo, so letters fall in ascending character order.
	                return (o1.getKey().toString().compareTo(o2.getKey().toString()));
	            }
	        });
	        
	        int size = infoIds.size();
	        // A new array replaces the field, so the adapter is given the new reference in the
	        // next call.
	        groupData = new String[size];
	        for (int i = 0; i < size; i++) {
	            groupData[i] = infoIds.get(i).getKey();
	        }

	        adapter.notifyDataSetChanged(groupData,data_analy);
	        
	        // Every group is expanded, so all customers are visible without tapping headers.
	        for (int i= 0,len = adapter.getGroupCount(); i < len; i++) {
	            explistview.expandGroup(i);
	        }
	        latentNum.setText(data_init.size() + " 位客户");
	        
	        customer_none.setVisibility(View.GONE);
			ll_list.setVisibility(View.VISIBLE);
		}else {
			customer_none.setVisibility(View.VISIBLE);
			ll_list.setVisibility(View.GONE);
		}
	}
	
	private static final int MSG_INIT_DATA = 2000;
	private static final int MSG_NETWORK_ERROR = 3002;

}
