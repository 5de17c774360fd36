package com.elravo.ifa.app.pro.ui.product;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送合同地址到邮箱
 */
public class SendMailActivity extends BaseHeadActivity implements View.OnClickListener {


    /**
     * Screen for entering an email address that the contract address for productId is sent to.
     */
    private EditText emailInput;
    //    发送按钮
    private Button sendButton;
    //    错误信息
    TextView errorView;
    /**
     * Set from the input when send is tapped. Message 3333 writes this field back into the input.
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
        // The watcher takes this activity, so it can reach errorView and the other fields.
        emailInput.addTextChangedListener(new EmailTextWatcher(this));

        sendButton.setOnClickListener(this);

//        历史邮箱
        Map<String,Object> map = new HashMap<String,Object>();
        // The history lookup sends an empty parameter map. Its result is delivered through
        // handleMessage.
        String url = com.elravo.king.framework.util.UrlUtil.buildObjectUrl("1", "contract.email_history",map);

        executeTask(new EmailHistoryTask(this,this,url));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent()!=null&&getIntent().getExtras()!=null){
            // productId stays null when the intent has no extras. Sending then only shows the
            // retry toast.
            productId = getIntent().getExtras().getString("productId");
        }

        setTitleText(this.getString(R.string.dialog_wrap_instruction));
        setPageTitle(this.getString(R.string.dialog_wrap_instruction));
    }

    @Override
    protected final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            // Fills the input with the email field that the history task is expected to set before
            // it sends 3333.
            case 3333:
                emailInput.setText(email);
                break;
            case 3334:
                //				发送邮件成功后，提示成功，停留三秒，跳转回之前的页面
                showToast("已发送，请注意查收邮件",3000);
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
                // The format is checked before productId, so an invalid address shows the inline
                // error even when productId is missing.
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
                    String mail_url = com.elravo.king.framework.util.UrlUtil.buildObjectUrl("1", "product.product_send_email", map);
                    // The request carries both the address and the product id. Success arrives as
                    // message 3334.
                    executeTask(new SendEmailTask(this, this, mail_url));
                }else{//请退出重试
                    showToast("数据获取异常，请退出重试",2000);
                }
                break;
            default:

                break;
        }
    }


}
