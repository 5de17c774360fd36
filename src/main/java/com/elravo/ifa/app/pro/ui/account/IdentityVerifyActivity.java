/*
 * Registration step that takes the user's real name and ID card number, checks both locally, and
 * sends them to fa.id_card_verify. When the server accepts them, OrganizationCodeInputActivity is
 * opened and this screen finishes. The header back button and the hardware Back key both lead to
 * the same abandon-or-continue confirmation. The name and number are written to Ifa.faInfo before
 * the request is sent, so they remain there even if the server rejects them.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.DialogUtil;
import com.elravo.king.framework.util.IDCardValidateUtil;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class IdentityVerifyActivity extends BaseHeadActivity { 
	private EditText realnameEdt;
	private EditText idCardEdt;
	private Button loginBtn;
	private String realName;
	private final int MSG_REGISTER_SUCCESS=1001;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initTitle("身份验证");
		
		this.initListener(new View.OnClickListener() {
			public void onClick(View v) {
				doConfirm("提示", "注册未完成，是否继续？", "放弃", "继续", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {		
						DialogUtil.dismissConfirmDialog();
						finish();
					}
				});
			}
		});
		
		mBack.setBackgroundResource(R.drawable.head_cancel_btn);
		
		this.initUI();
	}
	
	private void initUI(){
		this.realnameEdt = (EditText)this.findViewById(R.id.account_name);
		this.idCardEdt = (EditText)this.findViewById(R.id.account_id_number);
		this.loginBtn = (Button)this.findViewById(R.id.account_next);
	
		
		// Next is enabled by a non-empty name alone. The ID number is only checked on tap.
		this.realnameEdt.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if(s.toString().length()==0)
				{
					loginBtn.setEnabled(false);
				}
				else{
					loginBtn.setEnabled(true);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}
	
	
	public void nextButtonOnclick(View view)
	{		
		realName = this.realnameEdt.getText().toString().trim();
		String cardNo = this.idCardEdt.getText().toString().trim();
		  
		// The name must be non-empty and pass CommonUtil.isChineseChar. On failure, focus moves to
		// the name field.
		if(StringUtils.isNull(realName) || !CommonUtil.isChineseChar(realName))
    	{
    		this.doToast("姓名不正确");
    		// Making the field focusable, including in touch mode, lets requestFocus succeed on a
    		// touch device.
    		this.realnameEdt.setFocusable(true);
    		this.realnameEdt.setFocusableInTouchMode(true);
    		this.realnameEdt.requestFocus();
    		this.realnameEdt.findFocus();
    	}
    	else
    	{
    		// The card number is normalised before validation. Seventeen characters get an "X"
    		// appended, for example 17 digits becoming 17 digits plus "X". An 18-character number
    		// that contains a lowercase "x" at any position keeps its first 17 characters and has
    		// its last replaced by "X".
    		if(cardNo.length()==17){
    			cardNo = cardNo + "X";
    		}else{
    			if(cardNo.length()==18 && cardNo.lastIndexOf("x")!=-1){
    				cardNo = cardNo.substring(0,17) + "X";
    			}
    		}
    		
    		if(!IDCardValidateUtil.validate(cardNo)){
    			doToast("身份证号不正确");
    			this.idCardEdt.setFocusable(true);
    			this.idCardEdt.setFocusableInTouchMode(true);
    			this.idCardEdt.requestFocus();
    			this.idCardEdt.findFocus();
    		}else{
    			// Stored before the request is sent, independent of the server's answer.
    			Ifa.faInfo.idCardNo = cardNo;
    			Ifa.faInfo.realName = realName;
    			
    			@SuppressWarnings("unchecked")
				Map<String,String> map = new HashMap<String,String>(2);
    			map.put("cardName", realName);
    			map.put("cardNo", cardNo);
    	    	String dataForPost = JsonrpcUtil.getPostData("1", "fa.id_card_verify", map);
    			this.doAsync(new Request(dataForPost) {
					@Override
					protected void onSuccess(@SuppressWarnings("rawtypes") Map map) {
						// Moving on is left to onHandleMessage through MSG_REGISTER_SUCCESS.
						sendMessage(MSG_REGISTER_SUCCESS);
					}
				});
    		}
    	}
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		if(msg.what == MSG_REGISTER_SUCCESS){
	    	Intent intent = new Intent(this,OrganizationCodeInputActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true and shows the confirmation instead of closing the
		// screen. Every other key goes to the base handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) { 	
			doConfirm("提示", "注册未完成，是否继续？", "放弃", "继续", new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					DialogUtil.dismissConfirmDialog();
					finish();
				}
			});			
		    return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}

	}
}
