/*
 * Second step of resetting the login password, reached from step one with the verified phone
 * number in the "phone" extra. The user types the new password twice. Tapping OK checks the
 * password rule and that both entries match before calling fa.reset_password. On success, a toast
 * shows and a message is delayed by 1000 ms; onHandleMessage then marks the user logged in with
 * that phone, saves it, and opens MainActivity.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.ui.MainActivity;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.DialogUtil;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.SharedPreferencesUtil;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgetLoginPasswordBActivity extends BaseHeadActivity {

	private EditText resetPwd1Edt, resetPwd2Edt;
	private TextView tipTev;
	/**
	 * Read in initUI before any change, so the tip can go back to this colour after being turned
	 * red.
	 */
	private int tipDefaultColor;
	private Button okBtn;
	private String phoneNum;
	
	private final static int MSG_RESET_CODE_SUCCESS = 1001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.initTitle("重置登录密码2/2");
		
		// The header's back action asks for confirmation first. The listener passed in closes the
		// dialog and finishes this activity.
		this.initListener(new View.OnClickListener() {
			public void onClick(View v) {
				doConfirm("提示", "找回还未完成，是否继续？", "放弃", "继续", new View.OnClickListener() {
					@Override
					public void onClick(View v){
						DialogUtil.dismissConfirmDialog();
						finish();
					}
				});
			}
		});
		
	    this.initUI();
	    
	    // phoneNum is only used after a successful reset. It is null if the activity was started
	    // without the extra.
	    phoneNum = this.getIntent().getStringExtra("phone");
	    
	    mBack.setBackgroundResource(R.drawable.head_cancel_btn);
	}
	
	private void initUI(){
		this.resetPwd1Edt = (EditText)this.findViewById(R.id.account_reset_password1);
		this.resetPwd2Edt = (EditText)this.findViewById(R.id.account_reset_password2);
		this.tipTev = (TextView)this.findViewById(R.id.account_password_tip);
		this.tipDefaultColor = tipTev.getTextColors().getDefaultColor();
		this.okBtn = (Button)this.findViewById(R.id.ok_btn);
		this.okBtn.setEnabled(false);
		
		this.resetPwd1Edt.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Each watcher checks its own text plus the other field. OK is therefore enabled
				// only while both fields are non-empty, and clearing either one disables it.
				if(s.toString().length()==0 || StringUtils.isNull(resetPwd2Edt.getEditableText().toString()))
				{
					okBtn.setEnabled(false);
				}
				else{
					okBtn.setEnabled(true);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		this.resetPwd1Edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When the first field loses focus, only the tip colour changes: red if
				// CommonUtil.isPasswordValid rejects the text, the saved default otherwise.
				// Submission is not blocked.
				if(!hasFocus){
					if(CommonUtil.isPasswordValid(resetPwd1Edt.getEditableText().toString())){
						tipTev.setTextColor(tipDefaultColor);
					}else{
						tipTev.setTextColor(Color.RED);
					}
				}
			}
		});
		
        this.resetPwd2Edt.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if(s.toString().length()==0 || StringUtils.isNull(resetPwd1Edt.getEditableText().toString()))
				{
					okBtn.setEnabled(false);
				}
				else{
					okBtn.setEnabled(true);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}
	
	public void okButtonOnclick(View v){
		String resetPwd1 = resetPwd1Edt.getEditableText().toString();
		String resetPwd2 = resetPwd2Edt.getEditableText().toString();
		
		// Only the first entry is checked against the rule. Requiring the second to be equal to it
		// extends the rule to both.
		if(!CommonUtil.isPasswordValid(resetPwd1)){
			this.doToast("请按照要求设置密码");
		}else if(!resetPwd1.equals(resetPwd2)){
			this.doToast("密码不一致");
		}else{
			// Only the new password goes into the request map.
			Map<String,String> map = new HashMap<String,String>(1);
			map.put("password", resetPwd1);
			String dataForPost = JsonrpcUtil.getPostData("1", "fa.reset_password", map);
			doAsync(new Request(dataForPost) {
				@SuppressWarnings("rawtypes")
				@Override
				protected void onSuccess(Map map) {
					doHideProgressBar();
					
					ToastUtil.showSuccessMessage(ForgetLoginPasswordBActivity.this, "重置登录密码成功!",1000);
					// The 1000 ms delay matches the toast duration passed above, so the next
					// screen opens as the toast ends.
					sendMessageDelayed(MSG_RESET_CODE_SUCCESS, 1000);
				}
			});
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {
		if(msg.what == MSG_RESET_CODE_SUCCESS){
			// The phone from step one becomes the logged-in user's phone, both in Ifa and in
			// SharedPreferences, before MainActivity is opened.
			Ifa.userPhone = phoneNum;
	    	Ifa.hasLogin = true;
	    	SharedPreferencesUtil.setLoginPhoneNumber(ForgetLoginPasswordBActivity.this, Ifa.userPhone);

		    Intent intent = new Intent(ForgetLoginPasswordBActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
}
