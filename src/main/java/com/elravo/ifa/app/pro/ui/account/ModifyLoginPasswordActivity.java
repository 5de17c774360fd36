/*
 * Changes the login password: the user enters the old password and the new one twice, and the
 * screen sends a fa.modify_password JSON-RPC call. OK is enabled only while all three fields have
 * text. Three watchers keep this in sync, each checking its own text together with the other two
 * fields. When focus leaves the first new-password field, the rule tip turns red if
 * CommonUtil.isPasswordValid rejects it. On success a toast shows and the screen closes after a
 * delay; error 11209 clears the old-password field and returns focus to it, with the server's
 * message.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.graphics.Color;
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
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.util.ToastUtil;
import com.elravo.king.framework.widget.CustomAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyLoginPasswordActivity extends BaseHeadActivity {
    /**
     * Message codes read by onHandleMessage: one closes the screen, the other reports a wrong old
     * password.
     */
    private static final int MSG_RESET_CODE_SUCCESS = 1001;
    private static final int MSG_MODIFY_LOGIN_PASSWORD_ORI_PASSWORD_ERROR = 1002;

    private EditText mOldPwdEdt;
    private EditText mNew1PwdEdt;
    private EditText mNew2PwdEdt;
    private Button mOkBtn;
    private CustomAlertDialog dlg;
    private TextView tipTev;
    /**
     * The tip's original colour, saved at creation so a valid password can restore it after a red
     * warning.
     */
    private int tipDefaultColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle("修改登录密码");

        mBack.setBackgroundResource(R.drawable.head_cancel_btn);

        mOldPwdEdt = (EditText) findViewById(R.id.account_login_password_old);

        mNew1PwdEdt = (EditText) findViewById(R.id.account_login_password_new1);
        mNew2PwdEdt = (EditText) findViewById(R.id.account_login_password_new2);

        mOkBtn = (Button) findViewById(R.id.ok_btn);
        // Starts disabled because all fields are empty; only the text watchers enable it.
        mOkBtn.setEnabled(false);

        tipTev = (TextView) findViewById(R.id.account_password_tip);
        tipDefaultColor = tipTev.getTextColors().getDefaultColor();

        mOldPwdEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables OK only when this field and both other fields have text. All three
                // watchers run the same check with the roles swapped, so the last field changed
                // decides the button state.
                if (s.toString().length() != 0
                        && !StringUtils.isNull(mNew1PwdEdt.getEditableText().toString())
                        && !StringUtils.isNull(mNew2PwdEdt.getEditableText().toString())) {
                    mOkBtn.setEnabled(true);
                } else {
                    mOkBtn.setEnabled(false);
                }
            }
        });

        mNew1PwdEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() != 0
                        && !StringUtils.isNull(mOldPwdEdt.getEditableText().toString())
                        && !StringUtils.isNull(mNew2PwdEdt.getEditableText().toString())) {
                    mOkBtn.setEnabled(true);
                } else {
                    mOkBtn.setEnabled(false);
                }
            }
        });

        mNew2PwdEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() != 0
                        && !StringUtils.isNull(mOldPwdEdt.getEditableText().toString())
                        && !StringUtils.isNull(mNew1PwdEdt.getEditableText().toString())) {
                    mOkBtn.setEnabled(true);
                } else {
                    mOkBtn.setEnabled(false);
                }
            }
        });

        mNew1PwdEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks only when focus leaves the field, so the tip does not turn red while the
                // user is still typing.
                if (!hasFocus) {
                    if (CommonUtil.isPasswordValid(mNew1PwdEdt.getEditableText().toString())) {
                        tipTev.setTextColor(tipDefaultColor);
                    } else {
                        tipTev.setTextColor(Color.RED);
                    }
                }
            }
        });

    }

    public void okButtonOnclick(View v) {
        String oldpwd = mOldPwdEdt.getEditableText().toString();
        String pwd1 = mNew1PwdEdt.getEditableText().toString();
        String pwd2 = mNew2PwdEdt.getEditableText().toString();
        // The new password must pass the rule and match the confirmation before anything is sent;
        // the old password is sent exactly as typed.
        if (!CommonUtil.isPasswordValid(pwd1)) {
            doToast("请按照要求设置密码");
        } else if (!pwd1.equals(pwd2)) {
            doToast("密码不一致");
        } else {
            HashMap<String, String> map = new HashMap<String, String>(2);
            map.put("oldPassword", oldpwd);
            map.put("password", pwd1);
            // Wraps the old and new passwords in a JSON-RPC body with id "1" and method
            // fa.modify_password.
            String postData = JsonrpcUtil.getPostData("1", "fa.modify_password", map);
            //@formatter:off
            Request request = new Request(postData){
                @Override
                protected void onSuccess(Map<?, ?> map) {
                    doHideProgressBar();
                    ToastUtil.showSuccessMessage(ModifyLoginPasswordActivity.this, "修改登录密码成功!", 1000);
                    // Uses the same 1000 passed to the toast, so the toast shows before
                    // MSG_RESET_CODE_SUCCESS closes the screen.
                    sendMessageDelayed(MSG_RESET_CODE_SUCCESS, 1000);
                }
                @SuppressWarnings("deprecation")
                @Override
                protected void onFailure(Map<?, ?> map) {
                    String errorCode = JsonrpcUtil.getErrorCode(map);
                    // Only error 11209 is handled here; every other failure goes to the base
                    // onFailure.
                    if ("11209".equalsIgnoreCase(errorCode)) {
                        String errorJsonStr = (String) map.get("error");
                        // Fallback text, kept if the error string cannot be parsed as JSON with a
                        // message field; otherwise the server's message replaces it.
                        String message = "原密码不正确";
                        try {
                            message = new JSONObject(errorJsonStr).getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendMessage(2);
                        // The text travels as the message object so onHandleMessage can show it in
                        // a toast.
                        sendMessage(MSG_MODIFY_LOGIN_PASSWORD_ORI_PASSWORD_ERROR, message);
                    } else {
                        super.onFailure(map);
                    }
                }
            };
            //@formatter:on
            doAsync(request);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        if (msg.what == MSG_RESET_CODE_SUCCESS) {
            finish();
        } else if (msg.what == MSG_MODIFY_LOGIN_PASSWORD_ORI_PASSWORD_ERROR) {
            // Clears the rejected old password and refocuses that field. Clearing it fires its
            // watcher, which disables OK until the field is filled again; the new-password fields
            // keep their text.
            doToast(msg.obj.toString());
            mOldPwdEdt.setText("");
            mOldPwdEdt.requestFocus();
        }
    }

}
