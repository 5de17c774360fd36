/*
 * Shows the advisor's customer list as an expandable list with pinned group headers. Group 0,
 * keyed "Title", holds the action rows; an optional group of new customers awaiting contact
 * follows; then come contacted customers grouped by the upper-cased first letter of their pinyin.
 * onResume calls initData, which sends one two-call JSON-RPC batch. On success, onSuccess fills
 * data_init and models_un and posts MSG_INIT_DATA, and onHandleMessage then runs processData to
 * rebuild groupData and data_analy and push them into the adapter. Each groupData entry must be a
 * key in data_analy, because the child click handler looks up children by
 * groupData[groupPosition].
 */
package com.elravo.ifa.app.pro.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.H5URL;
import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.MyCustomerModel;
import com.elravo.ifa.app.pro.ui.share.ShareDialog;
import com.elravo.ifa.app.pro.umeng.UmengMain;
import com.elravo.king.framework.app.BaseFragment;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerManagementFragment extends BaseFragment{
    /**
     * These labels are shown as row and group text and are also the values the child click handler
     * switches on and compares with, so changing one changes both the display and the matching.
     */
    public final static String CUSTOMER_INVITE = "邀请新客户";
    public final static String CUSTOMER_LATENT = "我的潜在客户";
    public final static String CUSTOMER_BITTHDAY = "客户生日";
    public final static String CUSTOMER_NEW = "待联系的新客户";
    
    private static final int MSG_INIT_DATA = 2000;
    /**
     * Passed to initData on resumes after the first, where it only suppresses the progress bar; a
     * successful load still posts MSG_INIT_DATA.
     */
    private static final int MSG_LOAD_DATA = 2001;
    private static final int MSG_NETWORK_ERROR = 3002;
    /**
     * JSON-RPC request ids; each response object echoes its id in "id", and onSuccess routes
     * results by it.
     */
    private static final int NETWORK_UN_CONTACT = 1;
    private static final int NETWORK_CONTACT = 2;
    
    private LayoutInflater myinflater;
    private View view;
    private RelativeLayout ll_customer_birthday;
    private RelativeLayout ll_invite_customer;
    private RelativeLayout ll_latent_customer;
    private  PinnedHeaderExpandableListView explistview = null;
    /**
     * Maps a group title to that group's children; it is rebuilt by processData and handed to the
     * adapter together with groupData.
     */
    private HashMap<String, List<MyCustomerModel>> data_analy = new HashMap<String, List<MyCustomerModel>>();
    private ArrayList<MyCustomerModel> data_init = new ArrayList<MyCustomerModel>();
    /**
     * Ordered group titles, where the index is the group position the adapter and click handler
     * use.
     */
    private String[] groupData = new String[0];
    /**
     * Stays null until a response carries id NETWORK_UN_CONTACT; processData treats null the same
     * as empty.
     */
    private List<MyCustomerModel> models_un = null;
    private PinnedHeaderExpandableAdapter adapter;
    private ScrollView customer_no;
    private LinearLayout ll_list;
    /**
     * Replaced by CommonUtil.getErrorMsg on each response: index 0 goes to doProcessIllegalLogin,
     * index 1 is the message toasted in onHandleMessage, and index 2 goes to
     * doProcessErrorMessage.
     */
    private String[] error_info = new String[3];
    /**
     * Counts onResume calls; a value of 1 marks the first load, which alone shows the progress bar
     * and error feedback.
     */
    private int time;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The inflated view is cached, so the list, adapter and listeners are built only once and
		// later calls return the same view.
		if (view == null){		
			myinflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.customermanagementfragment, null);
			
			ll_customer_birthday = (RelativeLayout) view.findViewById(R.id.ll_customer_birthday);
			ll_invite_customer = (RelativeLayout) view.findViewById(R.id.ll_invite_customer);
			ll_latent_customer = (RelativeLayout) view.findViewById(R.id.ll_latent_customer);
			ll_customer_birthday.setOnClickListener(clickListener);
			ll_latent_customer.setOnClickListener(clickListener);
			ll_invite_customer.setOnClickListener(clickListener);

                TextView title = (TextView) view.findViewById(R.id.common_head_title);
                title.setText("我的客户");
	
				customer_no = (ScrollView) view.findViewById(R.id.customer_no);
				explistview = (PinnedHeaderExpandableListView) view.findViewById(R.id.explistview);
				ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
				
				// Before any data arrives, the list holds just the action group, so its rows are
				// visible while loading.
				groupData = new String[1];
				groupData[0] = "Title";
				ArrayList<MyCustomerModel> cus = new ArrayList<MyCustomerModel>();
				MyCustomerModel m = new MyCustomerModel();
				m.name = CUSTOMER_INVITE;
				m.iconId = R.drawable.customer_invite;
				cus.add(m);
				// The latent-customer row is added only when potentialCustomer is "1", so the
				// action group has two or three children and their positions shift; the click
				// handler therefore switches on the model's name instead of its position.
				if ("1".equals(Ifa.initUIInfo.potentialCustomer)){
					 m = new MyCustomerModel();
					m.name = CUSTOMER_LATENT;
					m.iconId = R.drawable.customer_latent;
					cus.add(m);
				}
				
				m = new MyCustomerModel();
				m.name = CUSTOMER_BITTHDAY;
				m.iconId = R.drawable.customer_birthday;
				cus.add(m);
				
				data_analy.put(groupData[0], cus);
				
				View header=myinflater.inflate(R.layout.customer_group, explistview, false);
				explistview.setHeaderView(header);
				adapter = new PinnedHeaderExpandableAdapter(groupData, data_analy,getActivity(), explistview);
				explistview.setAdapter(adapter);
				// Every group is expanded so that children show without a tap; processData expands
				// them again after each refresh.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					explistview.expandGroup(i);
				}
				
				explistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
							int childPosition, long id) {
					
								try {
									Intent intent=new Intent();
									MyCustomerModel model;
									// In both the initial layout and every layout built by
									// processData, position 0 is the "Title" action group.
									if (groupPosition == 0){
										model = data_analy.get(groupData[groupPosition]).get(childPosition);
										switch (model.name){
										case CUSTOMER_INVITE:
                                                String link = H5URL.downLoadApkUrl();
                                                String smsMessage = "邀请您加入财富方舟，体验最专业的理财师服务。" + link;
                                                String webchatTitle = "财富方舟——专业理财师服务";
                                                String webchatContent = "理财师" + (Ifa.faInfo == null ? "" : Ifa.faInfo.realName) + "邀请您加入财富方舟，体验最专业的理财师服务。";
                                                String content = "在您发出的邀请网页中直接注册的客户，默认与您绑定。\n如果客户选择下载APP，需要在APP中注册后输入您的理财师编码，才会与您发生绑定关系。";

                                            ShareDialog dlg = new ShareDialog(getActivity(), link, "", smsMessage, webchatTitle, webchatContent, content);
												dlg.show();
												break;
										case CUSTOMER_BITTHDAY:
											intent.setClass(getActivity(), CustomerBirthdayActivity.class);
											Bundle bundle = new Bundle();
											// Passes the whole contacted-customer list, which is
											// still empty if the first load has not finished.
											bundle.putSerializable("customer", data_init);
											intent.putExtras(bundle);
											break;
										case CUSTOMER_LATENT:
											intent.setClass(getActivity(), CustomerLatentActivity.class);
											break;
										}
									}else {
										model = data_analy.get(groupData[groupPosition]).get(childPosition);
										// isLast marks the synthetic total-count row that
										// processData appends; tapping it is consumed without
										// opening anything.
										if (model.isLast){
											return true;
										}
										
										// Only the awaiting-contact group is titled CUSTOMER_NEW;
										// every other group here is a pinyin letter group of
										// contacted customers.
										if (CUSTOMER_NEW.equals(groupData[groupPosition].toString())){//新客户
											Bundle bundle = new Bundle();
											bundle.putSerializable("customer", model);
											intent.putExtras(bundle);
											intent.setClass(getActivity(), CustomerNewActivity.class);
										}else {//已联系
											intent.setClass(getActivity(), CustomerInformationActivity.class);
											intent.putExtra("uid", model.uid);
											intent.putExtra("customerId", model.customerId);
											intent.putExtra("supportOrder", model.supportOrder);
									}
								}
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
				          return true;
					}
				});
			
		}
		
		// A view can have only one parent, so the cached view is detached from its previous
		// container before it is returned for re-adding.
		ViewGroup parent = (ViewGroup) view.getParent(); 
		if (parent != null) { 
			parent.removeView(view); 
		} 
		return view;
	}
	
	/**
	 * Handles the three fixed rows of the layout, which processData shows in the empty state;
	 * unlike the list path, the birthday row passes a null "customer" extra.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.ll_invite_customer:
                String link = H5URL.downLoadApkUrl();
                String smsMessage = "邀请您加入财富方舟，体验最专业的理财师服务。" + link;
                String webchatTitle = "财富方舟——专业理财师服务";
                String webchatContent = "理财师" + (Ifa.faInfo == null ? "" : Ifa.faInfo.realName) + "邀请您加入财富方舟，体验最专业的理财师服务。";
                String content = "在您发出的邀请网页中直接注册的客户，默认与您绑定。\n如果客户选择下载APP，需要在APP中注册后输入您的理财师编码，才会与您发生绑定关系。";

                ShareDialog dlg = new ShareDialog(getActivity(), link, "", smsMessage, webchatTitle, webchatContent, content);
                dlg.show();
                break;
			case R.id.ll_latent_customer:
				intent.setClass(getActivity(), CustomerLatentActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_customer_birthday:
				intent.setClass(getActivity(), CustomerBirthdayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("customer", null);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
		}
	};
	
	/**
	 * For example, the first visit makes time 1 and loads with MSG_INIT_DATA and a progress bar,
	 * while returning from a detail screen makes time 2 and reloads silently with MSG_LOAD_DATA.
	 */
	public void onResume() {
		super.onResume();
		UmengMain.onPageResume("MainActivity");
		
		time=time+1;
		if(time==1){
			initData(MSG_INIT_DATA);
		} else {
			initData(MSG_LOAD_DATA);
		}
	}
	
	public void onPause() {
		super.onPause();
		UmengMain.onPagePause("MainActivity");
	}
	
	public void onDestroy(){
		super.onDestroy();
		// Resets the counter so that, if this instance is resumed again, its next load counts as
		// the first one.
		time = 0;
	}
	
	private void initData(int what) {
		if(what == MSG_INIT_DATA){
			doShowProgressBar();
		}		
		String post = getPostParams();
		doAsync(new MultiRequest(post, false) {
			@Override
			protected void onSuccess(List<JSONObject> objBusinesses) {
				try {
					error_info = CommonUtil.getErrorMsg(objBusinesses);	
					// When this returns true, no message is posted for this response.
					boolean ret = doProcessIllegalLogin(error_info[0]);
					if(!ret){
						// An empty message at index 1 means the batch carried no business error.
						if (StringUtils.isEmpty(error_info[1])) {
							List<MyCustomerModel> models = null;
							for (JSONObject jsonObject : objBusinesses) {
								int id = jsonObject.getInt("id");
								String result = jsonObject.optString("result");
								
								switch (id) {
									case NETWORK_UN_CONTACT:
										// The awaiting-contact list is written straight to the
										// field; if a response lacks this id, the previous list
										// stays in place.
										models_un = JsonUtils.bindDataList(result, MyCustomerModel.class);
										break;
									case NETWORK_CONTACT:
										models = JsonUtils.bindDataList(result, MyCustomerModel.class);
										break;
									default:
										break;
								}
							}
							
							// Success depends only on the contacted list being present; a missing
							// awaiting-contact result does not count as an error.
							if(models != null){
								data_init.clear();
								data_init.addAll(models);
								sendMessage(MSG_INIT_DATA);
							}else {
								error_info[1] = "数据请求异常";
								sendMessage(MSG_NETWORK_ERROR);
							}
							
						}else {
							// The message is reported through doProcessErrorMessage and then
							// cleared, so onHandleMessage does not toast it a second time.
							String temp = error_info[1];
							doProcessErrorMessage(error_info[2],temp);
							error_info[1] = "";
							sendMessage(MSG_NETWORK_ERROR);
						}
					}
				} catch (JSONException e) {		
					e.printStackTrace();
					error_info[1] = "数据请求异常";
					sendMessage(MSG_NETWORK_ERROR);
				}	
			}
			@Override
			protected void onFailure() {
				// A transport failure has no message to toast, and the base failure handling runs
				// only on the first load.
				error_info[1] = "";
				sendMessage(MSG_NETWORK_ERROR);
				if(time <= 1){//仅首次加载时提示
				super.onFailure();	
				}
			}
		});
	}
	
	private String getPostParams() {
		// The ids and methods are paired by index, giving id 2 to fa.customer_list and id 1 to
		// fa.customer_to_be_contact; both calls share one empty parameter map.
		ArrayList<String> id_list = new ArrayList<String>(2);
		id_list.add(NETWORK_CONTACT + "");
		id_list.add(NETWORK_UN_CONTACT + "");

		ArrayList<String> method_list = new ArrayList<String>(2);
		method_list.add("fa.customer_list");
		method_list.add("fa.customer_to_be_contact");

		ArrayList<Map<String, Object>> params_list = new ArrayList<Map<String, Object>>(2);
		Map<String, Object> map = new HashMap<String, Object>(0);
		params_list.add(map);
		params_list.add(map);
		String postData = JsonrpcUtil.getPostDataByObject(id_list, method_list, params_list);
		return postData;
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		// The progress bar is hidden for every message, including reloads where it was never
		// shown.
		doHideProgressBar();
		switch (msg.what) {
		// MSG_LOAD_DATA is never sent as a message, so it has no case here.
		case MSG_INIT_DATA:
			processData();
			break;
		case MSG_NETWORK_ERROR:
			if(time <= 1){//仅首次加载时提示
			if (!StringUtils.isEmpty(error_info[1])) {
				doToast(error_info[1]);
			}
			}
			break;
		default:
			break;
		}
		
	}
	
	private void processData() {
		data_analy.clear();
		// The list is shown if either list has entries; otherwise the fixed-row empty state is
		// shown.
		if (data_init.size()>0 || (models_un != null && models_un.size() > 0)){
			customer_no.setVisibility(View.GONE);
			ll_list.setVisibility(View.VISIBLE);
			
			for (MyCustomerModel model:data_init) {
				try {
					// Customers with empty pinyin are left out of every group but still counted in
					// the total row, which uses data_init.size(); for example, 10 customers with 2
					// lacking pinyin give 8 listed and "10 位客户".
					if (!StringUtils.isEmpty(model.pinyin) ) {
						// For example, pinyin "zhang" goes into group "Z"; the catch lets one bad
						// entry be skipped without stopping the loop.
						String letter = String.valueOf(model.pinyin.charAt(0)).toUpperCase();
						if (data_analy.containsKey(letter)){
							data_analy.get(letter).add(model);
						}else {
							ArrayList<MyCustomerModel> m = new ArrayList<MyCustomerModel>();
							m.add(model);
							data_analy.put(letter, m);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// HashMap order is unspecified, so the letter groups are sorted by String.compareTo on
			// their keys; at this point data_analy holds only letter groups.
			List<Map.Entry<String, List<MyCustomerModel>>> infoIds = new ArrayList<Map.Entry<String, List<MyCustomerModel>>>(data_analy.entrySet());
		
			Collections.sort(infoIds, new Comparator<Map.Entry<String, List<MyCustomerModel>>>() {
				@Override
				public int compare(Map.Entry<String, List<MyCustomerModel>> o1, Map.Entry<String, List<MyCustomerModel>> o2) {
					return o1.getKey().toString().compareTo(o2.getKey().toString());
				}
			});
			
			int size = infoIds.size();
			int lastIndex = size - 1;
			groupData = new String[size];
			for (int i = 0; i < size; i++) {
				groupData[i] = infoIds.get(i).getKey();
				// The count row goes at the end of the last sorted group; when data_init is empty,
				// size is 0 and no count row is added.
				if (i == lastIndex){//最后一组末尾添加客户总数项
					MyCustomerModel d = new MyCustomerModel();
					d.isLast = true;
					d.name = data_init.size() + " 位客户";
					infoIds.get(i).getValue().add(d);
				}
			}
			
			String[] temp;
			// For example, letters A and C give ["Title", CUSTOMER_NEW, "A", "C"] when customers
			// await contact, and ["Title", "A", "C"] otherwise.
			if(models_un != null && models_un.size() > 0){//选择显示待联系的新客户
				temp = new String[size + 2];
				temp[0] = "Title";
				ArrayList<MyCustomerModel> cus = new ArrayList<MyCustomerModel>();
				MyCustomerModel m = new MyCustomerModel();
				m.name = CUSTOMER_INVITE;
				m.iconId = R.drawable.customer_invite;
				cus.add(m);
				if ("1".equals(Ifa.initUIInfo.potentialCustomer)){
					 m = new MyCustomerModel();
					m.name = CUSTOMER_LATENT;
					m.iconId = R.drawable.customer_latent;
					cus.add(m);
				}
				m = new MyCustomerModel();
				m.name = CUSTOMER_BITTHDAY;
				m.iconId = R.drawable.customer_birthday;
				cus.add(m);
				data_analy.put(temp[0], cus);

				temp[1] = CUSTOMER_NEW;
				data_analy.put(temp[1], models_un);

				System.arraycopy(groupData, 0, temp, 2, size);
			}else {//不显示待联系的新客户
				 temp = new String[size + 1];
				 temp[0] = "Title";
				 ArrayList<MyCustomerModel> cus = new ArrayList<MyCustomerModel>();
					MyCustomerModel m = new MyCustomerModel();
					m.name = CUSTOMER_INVITE;
					m.iconId = R.drawable.customer_invite;
					cus.add(m);
					if ("1".equals(Ifa.initUIInfo.potentialCustomer)){
						 m = new MyCustomerModel();
						m.name = CUSTOMER_LATENT;
						m.iconId = R.drawable.customer_latent;
						cus.add(m);
					}
					m = new MyCustomerModel();
					m.name = CUSTOMER_BITTHDAY;
					m.iconId = R.drawable.customer_birthday;
					cus.add(m);
					data_analy.put(temp[0], cus);
				
				 System.arraycopy(groupData, 0, temp, 1, size);
			}
			groupData = temp;
			// The adapter receives the rebuilt titles and map, and all groups are then
			// re-expanded.
			adapter.notifyDataSetChanged(groupData, data_analy);
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				explistview.expandGroup(i);
			}
			
		}else {
			// In the empty state, the latent row follows the same "1" flag that controls the
			// list's latent entry.
			if("1".equals(Ifa.initUIInfo.potentialCustomer)){
				ll_latent_customer.setVisibility(View.VISIBLE);
			}else {
				ll_latent_customer.setVisibility(View.GONE);
			}
			customer_no.setVisibility(View.VISIBLE);
			ll_list.setVisibility(View.GONE);
		}
	
	}
	
}
