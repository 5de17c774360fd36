/*
 * Asks the server to email something about a product to an address the user types, with the last
 * used address pre-filled. initViews wires the input and send button and requests
 * "contract.email_history"; EmailHistoryTask stores the first entry in email and posts 3333 so
 * handleMessage fills the input. onClick checks the address with CommonUtil.isEmail and sends
 * "product.product_send_email" with productId from the launching intent. Success posts 3334, which
 * shows a toast and schedules MESSAGE_FINISH three seconds later to close the screen.
 * EmailTextWatcher hides the error line whenever the text changes.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.JsonrpcUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 发送合同地址到邮箱
 */
public class SendMailActivity extends BaseHeadActivity implements View.OnClickListener {


    private EditText emailInput;
    //    发送按钮
    private Button sendButton;
    //    错误信息
    TextView errorView;
    /**
     * Shared by EmailHistoryTask, which writes it before posting 3333, by handleMessage, which
     * copies it into the input, and by onClick, which overwrites it with the typed text.
     */
    String email;
    //    产品ID
    private String productId;

    @Override
    protected final void initViews() {
        super.initViews();
        emailInput = ((EditText) findViewById(R.id.activity_send_mail_content_input));
        sendButton = ((Button) findViewById(R.id.activity_send_mail_content_send));
        errorView = (TextView) findViewById(R.id.activity_send_mail_content_error);
        emailInput.addTextChangedListener(new EmailTextWatcher(this));

        sendButton.setOnClickListener(this);

//        历史邮箱
        Map<String,Object> map = new HashMap<String,Object>();
        String url = JsonrpcUtil.getPostDataByObject("1", "contract.email_history",map);

        doAsync(new EmailHistoryTask(url));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent()!=null&&getIntent().getExtras()!=null){
            // productId stays null when the intent has no extras or no "productId"; onClick then
            // shows a retry toast instead of sending.
            productId = getIntent().getExtras().getString("productId");
        }

        setHeadTitle(this.getString(R.string.dialog_wrap_instruction));
        setPageName(this.getString(R.string.dialog_wrap_instruction));
    }

    @Override
    protected final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 3333:
                // Posted by EmailHistoryTask after it has stored the first history address in
                // email.
                emailInput.setText(email);
                break;
            case 3334:
                //				发送邮件成功后，提示成功，停留三秒，跳转回之前的页面
                showToast("已发送，请注意查收邮件",3000);
                // The delay matches the 3000 ms toast, so the screen closes once the message has
                // been shown.
                sendEmptyMessageDelayed(MESSAGE_FINISH,3000L);
                break;
            case MESSAGE_FINISH:
                SendMailActivity.this.finish();
                break;
        }

    }
    private static final int MESSAGE_FINISH	= 3335;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_send_mail_content_send:
                //发送邮箱
                email = emailInput.getText().toString();
                // An invalid address only shows the error and sends nothing; the next edit hides
                // the error through EmailTextWatcher.
                if(!CommonUtil.isEmail(email)){
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(this.getString(R.string.error_tip_email));
                    return;
                }
                if(!TextUtils.isEmpty(productId)){
                    Map<String,Object> map = new HashMap<String,Object>();
                    map.put("email", email);
                    map.put("product_id", productId);
//					mail_url发送邮箱
                    String mail_url = JsonrpcUtil.getPostDataByObject("1", "product.product_send_email", map);
                    doAsync(new SendEmailTask(mail_url));
                }else{//请退出重试
                    showToast("数据获取异常，请退出重试",2000);
                }
                break;
            default:

                break;
        }
    }


    /**
     * 输入邮箱时隐藏错误提示
     */
    static final class EmailTextWatcher implements TextWatcher {
        private final SendMailActivity activity;

        EmailTextWatcher(SendMailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            activity.errorView.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 历史邮箱: 取最近发送过的邮箱填入输入框
     */
    final class EmailHistoryTask extends Request {

        EmailHistoryTask(String postData) {
            super(postData, false, false);
        }

        @Override
        protected void onSuccess(Map<?, ?> map) {
            try {
                JSONArray history = new JSONArray(map.get("result").toString());
                // An empty history leaves the input untouched; only the entry at index 0 is used.
                if (history.length() > 0) {
                    email = history.getJSONObject(0).getString("email");
                    sendMessage(3333);
                }
            } catch (JSONException e) {
                // A malformed history result is printed and otherwise ignored, so the input simply
                // stays empty.
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送邮件, 成功后发出 3334
     */
    final class SendEmailTask extends Request {

        SendEmailTask(String postData) {
            super(postData);
        }

        @Override
        protected void onSuccess(Map<?, ?> map) {
            sendMessage(3334);
        }
    }
}
