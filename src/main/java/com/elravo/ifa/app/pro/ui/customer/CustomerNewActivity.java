/*
 * Shows one new customer awaiting contact, received as the serialized "customer" extra, and lets
 * the advisor text or dial that customer's number. The ok button sends fa.contacted_customer with
 * the customer's uid; a success response posts MSG_CONTACTED, which closes the screen in
 * onHandleMessage.
 */
package com.elravo.ifa.app.pro.ui.customer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.MyCustomerModel;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class CustomerNewActivity extends BaseHeadActivity {
	private static final int MSG_NETWORK_ERROR_CONTACTED = 3001;
	private static final int MSG_CONTACTED = 3003;
	
	private MyCustomerModel customer;
	private TextView customerNameText;
	private TextView phoneNumText;
	private Button ok_btn;
	private String[] error_info = new String[2];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("待联系的新客户");
		// CustomerManagementFragment supplies this extra from its awaiting-contact group.
		customer = (MyCustomerModel) getIntent().getExtras().getSerializable("customer");		
		initUI();

	}

	private void initUI(){
		customerNameText =(TextView)findViewById(R.id.customerName);
        phoneNumText =(TextView)findViewById(R.id.phoneNum);
        ok_btn = (Button) findViewById(R.id.ok_btn);
        if (customer != null){

        	customerNameText.setText(customer.name);
        	phoneNumText.setText(customer.tel);
		}else {
			// With no customer, the ok button stays disabled, since okBtnOnClick reads
			// customer.uid.
			ok_btn.setEnabled(false);
		}
      
	}

	public void buttonOnclick(View v) {
		switch (v.getId()) {
		case R.id.btnMessage:
			if (customer != null){
				Uri smsToUri = Uri.parse("smsto:"+customer.tel);  
				Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);  
				// An empty sms_body opens the SMS composer addressed to the customer with blank
				// text.
				intent.putExtra("sms_body", "");
				startActivity(intent);
			}		
			break;
		case R.id.btnPhone:
			if (customer != null){
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ customer.tel));
				startActivity(intent);
			}		
			break;
		case R.id.ok_btn:
			okBtnOnClick();
			break;
		}
	}	

	@Override
	protected void onHandleMessage(Message msg) {
		doHideProgressDialog();
		switch (msg.what) {
		case MSG_NETWORK_ERROR_CONTACTED:
			if(!StringUtils.isEmpty(error_info[1])){
				doToast(error_info[1]);
			}
			break;
		case MSG_CONTACTED: 
			finish(); 
			break;
		}
		
	}
	
	/*
	 * 完成按钮
	 */
	private void okBtnOnClick(){
		doShowProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>(1);
        map.put("uid", customer.uid);
		String postData = JsonrpcUtil.getPostData("1", "fa.contacted_customer", map);
		doAsync(new BaseActivity.Request(postData, false) {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				try {
					// Any success response closes the screen; the result content is not checked.
					sendMessage(MSG_CONTACTED);
				} catch (Exception e) {
					e.printStackTrace();
					error_info[1] = "数据请求异常";
					sendMessage(MSG_NETWORK_ERROR_CONTACTED);
				}
			}
			@Override
			protected void onFailure(Map<?, ?> map) {
				// The message is cleared so that no toast is shown, and reporting is left to the
				// base failure handling.
				error_info[1] = "";
				sendMessage(MSG_NETWORK_ERROR_CONTACTED);
				super.onFailure(map);
			}
		});
		
	}
	
	
}
