/*
 * Runs the first step of resetting a forgotten login password. The user enters a phone number,
 * asks for a verification code, and sends the code to the server to be checked. Network callbacks
 * never touch views directly: they post message codes through sendMessage, and onHandleMessage
 * then starts the countdown, reveals the voice-code option, opens step two, or shows a suspension
 * dialog. Several handlers share the get-code link's enabled state: the phone watcher, send
 * failure, network error and countdown end. It is enabled only for a valid number while no
 * countdown is running.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.content.Intent;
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
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.DialogUtil;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.PhoneNumberCheckUtil;
import com.elravo.king.framework.util.SharedPreferencesUtil;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.widget.CustomAlertDialog;
import com.elravo.king.framework.widget.CustomCountdown;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetLoginPasswordAActivity extends BaseHeadActivity implements 
CustomCountdown.ICountdownFinishedListener{

	private EditText phoneView,codeView;
	private TextView infoAView,infoBView,infoCView,getCodeView;
	private Button nextBtn;
	/**
	 * Runs the resend wait on getCodeView. Its getIsCountdown flag keeps the link disabled while
	 * waiting, and it calls onCountdownFinished on this activity when the wait ends.
	 */
	private CustomCountdown myCountdown = new CustomCountdown(this);
	private CustomAlertDialog dlg;
	
	/**
	 * Codes posted from request callbacks and matched against msg.what in onHandleMessage.
	 */
	private static final int MSG_SEND_CODE_SUCCESS=1001;
	private static final int MSG_VALIDATE_CODE_SUCCESS=1002;
	private static final int MSG_SEND_CODE_FAILURE=1003;
	private static final int MSG_SUSPEND_FIND_LOGIN_PASSWORD = 1004;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		this.initTitle("验证手机1/2");
		
		this.initUI();
		
		mBack.setBackgroundResource(R.drawable.head_cancel_btn);
	}
	
	private void initUI(){
		this.phoneView = (EditText)this.findViewById(R.id.account_phone_number);
		this.codeView = (EditText)this.findViewById(R.id.account_verification_code);
		this.infoAView = (TextView)this.findViewById(R.id.register_text_a);
		this.infoBView = (TextView)this.findViewById(R.id.register_text_b);
		this.infoCView = (TextView)this.findViewById(R.id.register_text_c);
		this.getCodeView = (TextView)this.findViewById(R.id.account_get_code);
		this.nextBtn = (Button)this.findViewById(R.id.next_btn);
	     
		// Both controls start disabled. The watchers below enable them once a valid number or a
		// non-empty code has been typed.
		this.nextBtn.setEnabled(false);
	    this.getCodeView.setEnabled(false);
	    
	    this.getCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The link is disabled before the request so repeated taps cannot send more
				// requests. It comes back only through send failure, a network error or the end of
				// the countdown.
				getCodeView.setEnabled(false);
				
				String phone = phoneView.getEditableText().toString().trim();
				
				@SuppressWarnings("unchecked")
				Map<String,String> map = new HashMap<String,String>(2);
				map.put("mobilePhone", phone);
				// The voice-code request further down sends type "2" with the same flag "2".
				map.put("type", "1");
				map.put("flag", "2");
				String dataForPost = JsonrpcUtil.getPostData("1", "fa.send_phone_code", map);
				doAsync(new Request(dataForPost){
					@Override
					protected void onSuccess(@SuppressWarnings("rawtypes") Map map) {
						// Only the progress bar is handled here. Every view change waits for
						// MSG_SEND_CODE_SUCCESS in onHandleMessage.
						doHideProgressBar();
						sendMessage(MSG_SEND_CODE_SUCCESS);
					}
					
					@Override
					protected void onFailure(@SuppressWarnings("rawtypes") Map map) {
						// The re-enable message is posted before the base class's own failure
						// handling runs.
						sendMessage(MSG_SEND_CODE_FAILURE);
						super.onFailure(map);
					}
				});
			}
		});
	    
	    
	    // All three hint views stay hidden until a code has been sent successfully.
	    this.infoAView.setVisibility(View.GONE);
	    this.infoBView.setVisibility(View.GONE);
	    this.infoCView.setVisibility(View.GONE);

	     //给文本框设置监听器
	    this.phoneView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
		
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A valid number does not enable the link while a countdown is running. Editing
				// the number mid-wait therefore cannot bring the link back early, while an invalid
				// number always disables it.
				if(PhoneNumberCheckUtil.isValid(s.toString())){
					if(!myCountdown.getIsCountdown()){
					    getCodeView.setEnabled(true);
					}
				}else{
					getCodeView.setEnabled(false);
				}
			}
		});
	    
	    this.codeView.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Any non-empty code enables Next. The phone and code are checked properly in
				// nextstepButtonOnclick.
				if(s.toString().length()==0)
				{
					nextBtn.setEnabled(false);
				}
				else{
					nextBtn.setEnabled(true);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
	
			}
		});
		    
	    // infoCView becomes visible only after a successful send. Confirming its dialog posts the
	    // type "2" request built with the extra false argument, ignores the result, and closes the
	    // dialog without waiting for a reply.
	    this.infoCView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				doConfirm("提示", "请接听400-000-0000的语音验证码", "好的", "取消", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String phone = phoneView.getEditableText().toString().trim();
						@SuppressWarnings("unchecked")
						Map<String,String> map = new HashMap<String,String>(2);
						map.put("mobilePhone", phone);
						map.put("type", "2");
						map.put("flag", "2");
						String dataForPost = JsonrpcUtil.getPostData("1", "fa.send_phone_code", map);
						doAsync(new Request(dataForPost, false) {
							@Override
							protected void onSuccess(@SuppressWarnings("rawtypes") Map map) {
								
							}
						});
						
						DialogUtil.dismissConfirmDialog();
					}
				});
			}
	    });	    
	}
	
	/**
	 * The checks run in order and stop at the first failure with a toast. First the phone must
	 * pass PhoneNumberCheckUtil, then the code must be non-empty, and only then is
	 * fa.check_phone_code called.
	 */
	public void nextstepButtonOnclick(View v){		
		String phone=this.phoneView.getEditableText().toString().trim();
		String code=this.codeView.getEditableText().toString().trim();
		if(!PhoneNumberCheckUtil.isValid(phone))
		{
			this.doToast("输入有效的11位手机号");
		}
		else if(StringUtils.isNull(code)){
			this.doToast("请输入验证码");
		}
		else
		{
			@SuppressWarnings("unchecked")
			Map<String,String> map = new HashMap<String,String>(3);
			map.put("mobilePhone", phone);
			map.put("phoneCode", code);//画面输入的验证码
			map.put("type", "2");
			String dataForPost = JsonrpcUtil.getPostData("1", "fa.check_phone_code", map);
			doAsync(new Request(dataForPost) {
				@Override
				protected void onSuccess(@SuppressWarnings("rawtypes") Map map) {
					doHideProgressBar();
					
					sendMessage(MSG_VALIDATE_CODE_SUCCESS);
				}
				@Override
				protected void onFailure(@SuppressWarnings("rawtypes") Map map) {
					String errcode = JsonrpcUtil.getErrorCode(map);
					// When the error code is "11211", the dialog below is used instead of the base
					// failure handling. Any other code goes to super.onFailure.
					if ("11211".equalsIgnoreCase(errcode)) {
						String error = (String) map.get("error");
						String errMsg = "对不起，您尝试验证的次数已经超过规定次数，忘记登录密码功能将暂停使用24小时，请之后再试。";
						try {
							// The "message" field of the JSON error string replaces the built-in
							// suspension text. If parsing fails, the exception is printed and the
							// built-in text is kept.
							JSONObject errObj = new JSONObject(error);
							errMsg = errObj.getString("message");
						} catch (JSONException e) {
							e.printStackTrace();
						} 
						sendMessage(2);
						// The chosen text travels as msg.obj and becomes the body of the dialog.
						sendMessage(MSG_SUSPEND_FIND_LOGIN_PASSWORD, errMsg);
					} else {
						super.onFailure(map);
					}
				}
			});
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {
		if(msg.what==MSG_SEND_CODE_SUCCESS){
			this.doToast("验证码已发送到您手机");
    		// Starting the countdown makes getIsCountdown true, which the watcher, failure and
    		// network-error paths all check before re-enabling the link.
    		this.myCountdown.StartCountdown(getCodeView);
    		String info = "验证码已发送到您手机";
    		this.infoAView.setText(info);
    		this.infoAView.setVisibility(View.GONE);
    		this.infoBView.setVisibility(View.VISIBLE);
    		this.infoCView.setVisibility(View.VISIBLE);
		}
		else if(msg.what==MSG_VALIDATE_CODE_SUCCESS){
			Intent intent = new Intent(this, ForgetLoginPasswordBActivity.class);
			// The trimmed phone goes as the "phone" extra, which ForgetLoginPasswordBActivity
			// reads in onCreate.
			intent.putExtra("phone", phoneView.getEditableText().toString().trim());
			startActivity(intent);
			// Finishing here keeps this step from being shown again when the next one closes.
			finish();
		}
		else if(msg.what==MSG_SEND_CODE_FAILURE){
			// A failed send re-enables the link only if no countdown is under way.
			if(!myCountdown.getIsCountdown()){
			   getCodeView.setEnabled(true);
			}
		}else if (msg.what == MSG_SUSPEND_FIND_LOGIN_PASSWORD) {
			// Confirming clears the login flag, the stored phone number and the sid, both in Ifa
			// and in SharedPreferences. It then opens LoginIndexActivity with
			// FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task has the activities
			// above it removed.
			dlg = new CustomAlertDialog(ForgetLoginPasswordAActivity.this,"提示",msg.obj.toString(),"确定",new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    // The field is cleared so it never refers to a dismissed dialog.
                    dlg = null;
                    Ifa.hasLogin = false;
                    SharedPreferencesUtil.setLoginPhoneNumber(ForgetLoginPasswordAActivity.this, "");
                    Ifa.userSid = "";
                    SharedPreferencesUtil.setSid(ForgetLoginPasswordAActivity.this, "");
                    Intent intent = new Intent(ForgetLoginPasswordAActivity.this, LoginIndexActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
            dlg.show();
		}
	}

	@Override
	public void onCountdownFinished() {
		// When the wait ends, the link returns only if the number in the field is still valid.
		if (PhoneNumberCheckUtil.isValid(phoneView.getEditableText().toString())) {
			getCodeView.setEnabled(true);
		}
	}
	
	@Override
	protected boolean onNetworkError() {
		// After a network error the link is re-enabled under the same two conditions as in the
		// phone watcher: no running countdown and a valid number.
		if(!myCountdown.getIsCountdown()){
			String phone = phoneView.getEditableText().toString();
			if (PhoneNumberCheckUtil.isValid(phone)) {
				getCodeView.setEnabled(true);
			}
		}	
		return false;
	}
	
}
