/*
 * Shows the detail of one commission. It reads commissionId from the launching intent, posts a
 * JSON-RPC fa.commission_detail request and binds the result into a BonusDetailModel. Outcomes
 * reach the UI as message codes handled in onHandleMessage. Success fills the amount, one inflated
 * row per entry of the description array and the order fields, then reveals the scroll content;
 * failure hides it and may toast. The order, customer and product rows reparse the stored
 * orderDescription on each click to open the trade, customer or product screen.
 */
package com.elravo.ifa.app.pro.ui.studio;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.bonus.BonusDetailModel;
import com.elravo.ifa.app.pro.ui.customer.CustomerInformationActivity;
import com.elravo.ifa.app.pro.ui.invest.TradeDetailActivity;
import com.elravo.ifa.app.pro.ui.product.ProductDetailActivity;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 佣金详情页
 */
public class BonusDetailActivity extends BaseHeadActivity implements View.OnClickListener {
	private LinearLayout ll_attribute, ll_order, ll_customer, ll_product;
	private ScrollView content;
	private TextView txt_bonus, txt_order, txt_customerName, txt_productName, txt_amount, txt_date;
	/**
	 * Only index 1 is used: it holds the toast text for MSG_NETWORK_ERROR, and an empty value
	 * means no toast is shown.
	 */
	private String[] error_info = new String[2];
	
	/**
	 * Written by the async success callback, then read by onHandleMessage and onClick.
	 */
	private BonusDetailModel data = null;// 返回类
	private String commissionId;// 佣金id

	/**
	 * Message codes sent from the request callbacks and dispatched in onHandleMessage.
	 */
	private static final int MSG_INIT_DATA = 2000;
	private static final int MSG_NETWORK_ERROR = 3002;

	private LayoutInflater mInflater;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("佣金详情");
		
		// getStringExtra returns null when the extra is absent, and that null is then sent as the
		// request parameter.
		commissionId = getIntent().getStringExtra("commissionId");
		
		mInflater = LayoutInflater.from(this);
		initUI();
		// initUI must run before initData, because the message handler writes into the views it
		// looks up.
		initData();
	}
	
	private void initUI(){
		content = (ScrollView) findViewById(R.id.content);
		ll_attribute = (LinearLayout) findViewById(R.id.ll_attribute);
		txt_bonus = (TextView) findViewById(R.id.txt_bonus);
		txt_order = (TextView) findViewById(R.id.txt_order);
		txt_customerName = (TextView) findViewById(R.id.txt_customerName);
		txt_productName = (TextView) findViewById(R.id.txt_productName);
		txt_amount = (TextView) findViewById(R.id.txt_amount);
		txt_date = (TextView) findViewById(R.id.txt_date);
		ll_order = (LinearLayout) findViewById(R.id.ll_order);//订单详情
		ll_customer = (LinearLayout) findViewById(R.id.ll_customer);//客户详情
		ll_product = (LinearLayout) findViewById(R.id.ll_product);//产品详情
		ll_order.setOnClickListener(this);
		ll_customer.setOnClickListener(this);
		ll_product.setOnClickListener(this);
	}
	
	/**
	 * 從服务里面加载数据
	 */
	private void initData() {
		// Hidden again in onHandleMessage, whichever message arrives.
		doShowProgressBar();
		HashMap<String, Object> map = new HashMap<String, Object>(1);
		map.put("commissionId", commissionId);

		// The body carries a single parameter, commissionId.
		String postData = JsonrpcUtil.getPostDataByObject("1", "fa.commission_detail", map);
		doAsync(new BaseActivity.Request(postData, false){

			@Override
			protected void onSuccess(Map<?, ?> resultMap) {
				try {
					// A missing result key makes toString throw; the catch below turns that into
					// the same error toast as a failed bind.
					String json = resultMap.get("result").toString();
					data = JsonUtils.bindData(json, BonusDetailModel.class);
					if (data != null) {
						sendMessage(MSG_INIT_DATA);
					} else {
						error_info[1] = "数据请求异常";
						sendMessage(MSG_NETWORK_ERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
					error_info[1] = "数据请求异常";
					sendMessage(MSG_NETWORK_ERROR);
				}
			}

			@Override
			protected void onFailure(Map<?, ?> resultMap) {
				// Left empty so this handler shows no toast of its own; super.onFailure still runs
				// afterwards.
				error_info[1] = "";
				sendMessage(MSG_NETWORK_ERROR);
				super.onFailure(resultMap);
			}
		});
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		doHideProgressBar();
		try {
			switch (msg.what) {
			case MSG_INIT_DATA:
				if(data!=null){
					txt_bonus.setText(data.commissionAmount);
					// Only the exact string "1" selects red; any other value, null included, gives
					// dark grey.
					if("1".equals(data.commissionAmountStyle)){
						txt_bonus.setTextColor(Color.parseColor("#ec2c2c"));
					}else{
						txt_bonus.setTextColor(Color.parseColor("#333333"));
					}
					
					// The description is parsed as an array of objects with name and value, e.g.
					// [{"name":"Rate","value":"5%"}] yields one row showing Rate and 5%. Rows are
					// appended to ll_attribute without clearing it first.
					JSONArray jsonarray = new JSONArray(data.commissionDescription);
					View view = null;
					TextView name = null;
					TextView value = null;
					int j = jsonarray.length();
					JSONObject jb = null;
					for(int i=0;i<j;i++){
						// optJSONObject gives null for a non-object entry; the call on jb then
						// throws into the outer catch, which hides the content.
						jb = jsonarray.optJSONObject(i);
						view = mInflater.inflate(R.layout.bonus_detail_item, null);
						name = (TextView) view.findViewById(R.id.name);
						value = (TextView) view.findViewById(R.id.value);
						name.setText(jb.optString("name"));
						value.setText(jb.optString("value"));
						ll_attribute.addView(view);
					}
					
					// optString returns an empty string for absent keys, so a missing field shows
					// as a blank label.
					JSONObject order = new JSONObject(data.orderDescription);
					txt_order.setText(order.optString("orderId"));
					txt_customerName.setText(order.optString("customerName"));
					txt_productName.setText(order.optString("productName"));
					txt_amount.setText(order.optString("amount"));
					txt_date.setText(order.optString("customerPayTime"));
					
					// Content becomes visible only after every parse above succeeds; any exception
					// goes to the catch, which keeps it hidden.
					content.setVisibility(View.VISIBLE);
				}
				break;

			case MSG_NETWORK_ERROR:
				content.setVisibility(View.GONE);
				if (!StringUtils.isEmpty(error_info[1])) {
					doToast(error_info[1]);
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			content.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// Parsed again on each click from the stored model rather than cached.
			JSONObject order = new JSONObject(data.orderDescription);
			String uid;
			switch (v.getId()) {
			case R.id.ll_order:
				String transactionId = order.optString("orderId");//订单id
				uid = order.optString("uId");
				Intent intent = new Intent(this,TradeDetailActivity.class);
				intent.putExtra("transactionId", transactionId);
				// The trade screen receives uid through this static field, while the customer
				// screen below receives it as an intent extra.
				Ifa.X_KGW_UID = uid;
				startActivity(intent);
				break;
			case R.id.ll_customer:
				String customerId = order.optString("customerId");//客户id
				String supportOrder = order.optString("supportOrder");//能否新建订单标识
				uid = order.optString("uId");
				intent = new Intent(this,CustomerInformationActivity.class);
				intent.putExtra("customerId", customerId);
				intent.putExtra("supportOrder", supportOrder);
				intent.putExtra("uid", uid);
				startActivity(intent);
				break;
			case R.id.ll_product:
				String mProductId = order.optString("productId");//产品id
				intent = new Intent(this, ProductDetailActivity.class);
				intent.putExtra("id", mProductId);
				startActivity(intent);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
