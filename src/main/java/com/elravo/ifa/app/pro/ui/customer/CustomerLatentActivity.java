/*
 * Fetches the adviser's potential customers with one JSON-RPC call and shows them in an expandable
 * list with pinned headers, grouped by the first letter of each customer's pinyin. The request
 * callback fills data_init and posts MSG_INIT_DATA. processData then runs on the handler and
 * rebuilds data_analy and groupData, adds a footer item to the last group, and passes both to the
 * adapter. The child click listener reads the same groupData and data_analy to find the tapped
 * customer. Footer items are marked isLast and do not open anything.
 */
package com.elravo.ifa.app.pro.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.MyCustomerModel;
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
 * 潜在客户
 */

public class CustomerLatentActivity extends BaseHeadActivity { 	
	
	private static final int MSG_INIT_DATA 				= 2000; 						// 初始化/刷新数据
	private static final int MSG_NETWORK_ERROR 			= 3002; 						// 网络异常
	
	private PinnedHeaderExpandableListView explistview = null;							//带边固定组头的ExpandableListView
	private PinnedHeaderExpandableAdapter_Latent adapter;								//扩展列表适配器				
	/**
	 * Maps an upper-case first letter to that group's customers, plus the footer item in the last
	 * group.
	 */
	private HashMap<String, List<MyCustomerModel>> data_analy = new HashMap<String, List<MyCustomerModel>>();//原始数据分组
	private ArrayList<MyCustomerModel> data_init = new ArrayList<MyCustomerModel>();	//原始数据
	/**
	 * Replaced with a new array on every processData, so the adapter is given the new reference
	 * each time.
	 */
	private String[] groupData = {};													//分组数据
	/**
	 * Only index 1 is used, as the text to toast.
	 */
	private String[] error_info = new String[2]; 										//错误描述
	private LinearLayout customer_none,ll_list;											//包括无数据显示和列表		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initTitle("我的潜在客户");
		initUI();
		initData(MSG_INIT_DATA);
	}
	
	private void initUI(){
		ll_list = (LinearLayout) findViewById(R.id.ll_list);
		customer_none = (LinearLayout) findViewById(R.id.customer_none);		
		explistview = (PinnedHeaderExpandableListView) findViewById(R.id.explistview);
		adapter = new PinnedHeaderExpandableAdapter_Latent(groupData,data_analy,this,explistview);		
		explistview.setAdapter(adapter);
		explistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				try{
					Intent intent = new Intent();
					// Both the group key and the child index are looked up in the same data that
					// was last passed to the adapter. The listener always returns true, so the
					// click is consumed even on the footer or when the lookup throws.
					MyCustomerModel model = data_analy.get(groupData[groupPosition]).get(childPosition);				
					if(!model.isLast){
						intent.setClass(CustomerLatentActivity.this, CustomerInformationActivity.class);
						intent.putExtra("customerId", model.customerId);
						intent.putExtra("source","CustomerLatentActivity");
						startActivity(intent);
					}
				}catch(Exception e){
					e.printStackTrace();
				}				
				return true;  
			}
		});
	}
	
	/** 加载数据  */	
	private void initData(int what) {
		if(what==MSG_INIT_DATA){
			this.doShowProgressBar();
		}
		Map<String,Object> map = new HashMap<String, Object>(0);
		String postData = JsonrpcUtil.getPostDataByObject("1", "fa.potential_customer", map);	
		doAsync(new BaseActivity.Request(postData,false) {

			@Override
			protected void onSuccess(Map<?, ?> map) {				
				try{
					String result = map.get("result").toString();
					List<MyCustomerModel> models = JsonUtils.bindDataList(result, MyCustomerModel.class);
					
					if(models != null){						
						// Only MSG_INIT_DATA ever reaches here, so each load replaces the previous
						// list rather than appending to it.
						if (what == MSG_INIT_DATA) {
							data_init.clear();
						}
						data_init.addAll(models);
						sendMessage(MSG_INIT_DATA);
					}else{
						error_info[1] = "数据请求异常";
						sendMessage(MSG_NETWORK_ERROR);
					}
				}catch(Exception e){
					e.printStackTrace();
					error_info[1] = "数据请求异常";
					sendMessage(MSG_NETWORK_ERROR);
				}
			}
			
			@Override
			protected void onFailure(Map<?, ?> map) {
				// An empty message means no toast is shown here; the superclass call handles the
				// failure.
				error_info[1] = "";
				sendMessage(MSG_NETWORK_ERROR);
				super.onFailure(map);
			}
		});

	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		doHideProgressBar();
		switch(msg.what){
			case MSG_INIT_DATA:
				processData();
				break;		
			case MSG_NETWORK_ERROR:
				if (!StringUtils.isEmpty(error_info[1])) {
					this.doToast(error_info[1]);
				}
				break;
		}
	}	
	
	/**处理数据*/
	private void processData(){
		// Groups are rebuilt from scratch so that footers from earlier loads do not stay in the
		// lists.
		data_analy.clear();
		if(data_init.size()>0){
			for(MyCustomerModel model:data_init){				
				try{
					// Customers with an empty pinyin are left out of every group, but they still
					// count toward the footer total. For example, pinyin "zhang" is placed under
					// key "Z".
					if(!StringUtils.isEmpty(model.pinyin)){						
						String letter =String.valueOf(model.pinyin.charAt(0)).toUpperCase();
						if(data_analy.keySet().contains(letter)){
							data_analy.get(letter).add(model);
						}else{
							ArrayList<MyCustomerModel> m = new ArrayList<MyCustomerModel>();
							m.add(model);
							data_analy.put(letter, m);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			List<Map.Entry<String, List<MyCustomerModel>>> infoIds = new ArrayList<Map.Entry<String, List<MyCustomerModel>>>(data_analy.entrySet());
			
			// Group keys are sorted with String.compareTo, so letters come out in ascending
			// character order.
			Collections.sort(infoIds, new Comparator<Map.Entry<String, List<MyCustomerModel>>>() {
				@Override
	            public int compare(Map.Entry<String, List<MyCustomerModel>> o1, Map.Entry<String, List<MyCustomerModel>> o2) {
	                return (o1.getKey().toString()).compareTo(o2.getKey());
	            }
	        });	
			
			int size = infoIds.size();
			int lastIndex = size -1;
			groupData = new String[size];			
			MyCustomerModel d ;
			for(int i=0;i<size;i++){
				groupData[i] = infoIds.get(i).getKey();
				// A footer item is added only to the last group. For example, if three customers
				// fall under A and B, it reads "3 位客户" and sits at the end of B.
				if(i == lastIndex){
					d = new MyCustomerModel();
					d.isLast = true;
					d.name = data_init.size()+" 位客户";
					infoIds.get(i).getValue().add(d);
				}
			}			
			adapter.notifyDataSetChanged(groupData,data_analy);
			// Every group is expanded after each reload, so all customers are visible without
			// tapping the headers.
			for(int i=0;i<adapter.getGroupCount();i++){
				explistview.expandGroup(i);
			}
			customer_none.setVisibility(View.GONE);
			ll_list.setVisibility(View.VISIBLE);			
		}else{
			customer_none.setVisibility(View.VISIBLE);
			ll_list.setVisibility(View.GONE);
		}
		
		
	}

	
}
