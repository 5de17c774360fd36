/*
 * Lets the user type feedback, shows a running character count against 500, and sends the text to
 * the server as a post request. A text watcher keeps the submit button and counter in step with
 * the input. submitButtonOnclick sends the request, and its success callback posts
 * MSG_SUBMIT_SUGGEST_SUCCESS. onHandleMessage answers that message with a thank-you dialog that
 * closes the screen.
 */
package com.elravo.ifa.app.pro.ui.setting;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.widget.CustomAlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * “意见建议”页面
 *
 */
public class SuggestActivity extends BaseHeadActivity {
	/**
	 * Message code shared by the request's success callback and onHandleMessage; both must use the
	 * same value for the thank-you dialog to appear.
	 */
	private static final int MSG_SUBMIT_SUGGEST_SUCCESS = 1000;
	private Button mSubmitBtn;
	private EditText mSuggestEdt;
	private TextView mCountTev;
	/**
	 * Held in a field so the dialog's own click listener can reach it and dismiss it.
	 */
	private CustomAlertDialog dlg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	initTitle("意见建议");

        mSubmitBtn =(Button) findViewById(R.id.submit_btn);
        mSuggestEdt = (EditText) findViewById(R.id.input_suggest);
        mCountTev = (TextView) findViewById(R.id.input_count);
        mSuggestEdt.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			// Runs after every edit: an empty field disables submit, and the counter shows the
			// current length over 500, so 12 characters reads "12/500".
			public void afterTextChanged(Editable s) {
				if(s.toString().length() == 0 ){
					mSubmitBtn.setEnabled(false);
				}else{
					mSubmitBtn.setEnabled(true);
				}
				mCountTev.setText(s.toString().length() + "/500");
			}
		});
    }

    public void submitButtonOnclick (View v){
    	String content	= mSuggestEdt.getEditableText().toString();
    	// Input that StringUtils.isNull rejects stops here with a toast, and no request is sent.
    	if(StringUtils.isNull(content)) {
    		 doToast("请输入您的建议");
    		return;
    	}
    	
		Map<String, String> params = new HashMap<String, String>(2);
        params.put("type", "2");
        params.put("content", content);
		String requestData = JsonrpcUtil.getPostData("1", "common.send_suggest", params);
		doAsync(new Request(requestData){
			@Override
			protected void onSuccess(Map<?, ?> jsonObj) {
				// Hides the progress indicator first, then hands off to the message handler, which
				// shows the dialog.
				doHideProgressBar();
				sendMessage(MSG_SUBMIT_SUGGEST_SUCCESS);
			}
		});
    }
    

	@Override
	protected void onHandleMessage(Message msg) {
		// 提交意见成功
		if(MSG_SUBMIT_SUGGEST_SUCCESS == msg.what){
			dlg = new CustomAlertDialog(this, "提示", "感谢您的意见和建议，我们将尽快处理或与您联系。如您需要直接与我们沟通，请致电我们的客服电话000000。谢谢。", "知道了", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Dismissing before finish() and clearing the field leaves no dialog attached
					// to the closing activity.
					dlg.dismiss();
					dlg=null;
					finish();
				}
			});
			dlg.show();
		}
	}

}
