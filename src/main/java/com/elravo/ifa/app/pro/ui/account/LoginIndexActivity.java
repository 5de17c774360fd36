/*
 * Runs the phone-and-password login screen: it checks the input locally, then sends a fa.login
 * JSON-RPC call through the base activity's async Request. On success the phone is stored in Ifa
 * and shared preferences, and MSG_LOGIN_SUCCESS is posted; onHandleMessage turns that into a move
 * to MainActivity that carries pageFlag. A password or captcha failure posts an error message
 * instead, which shows the captcha panel and downloads a fresh captcha image. downloadingFlag is
 * set when a download starts and cleared by onDownloadFinished or onDownloadError, so only one
 * captcha download runs at a time.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.elravo.ifa.app.pro.H5URL;
import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.ui.MainActivity;
import com.elravo.ifa.app.pro.ui.setting.phoneNoTextWatcher;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.util.FileSystemUtil;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.PhoneNumberCheckUtil;
import com.elravo.king.framework.util.SharedPreferencesUtil;
import com.elravo.king.framework.util.SignUtil;
import com.elravo.king.framework.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 登入首页
 */
public class LoginIndexActivity extends BaseActivity {

    /**
     * Message codes read by onHandleMessage; the password and captcha error codes get the same
     * handling there.
     */
    private static final int MSG_LOGIN_SUCCESS = 1001;
    private static final int MSG_LOGIN_PWD_ERROR = 1002;
    private static final int MSG_LOGIN_CAPTCHA_ERROR = 1003;

    private EditText phoneNumberEdt;
    private EditText passwordEdt;
    private Button loginBtn;
    private ImageView clearPhonenumberBtn;
    private ImageView clearPasswordBtn;
    private EditText validateCodeEdt;
    /**
     * Read from the launch intent and passed unchanged to MainActivity on success; getStringExtra
     * returns null when the extra is absent, which replaces this default.
     */
    private String pageFlag = ""; // 首页标识

    private String phoneNum = "";
    /**
     * Holds the cleaned phone number from the latest login attempt. The success callback stores
     * this value, not the current field text, so edits made while the request runs are not saved.
     */
    private String mPhone = "";

    private View inputValidateCodePanel;
    private ImageView validateCodeBtn;
    /**
     * True while a captcha download is pending. reloadValidateCodeImage does nothing until a
     * finish or error callback clears it, so repeated taps start at most one download.
     */
    private boolean downloadingFlag = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Either extra may be missing and come back as null; phoneNum is checked with
        // TextUtils.isEmpty before it is used.
        pageFlag = getIntent().getStringExtra("pageFlag");
        phoneNum = getIntent().getStringExtra("phone_num");
        initUI();
    }

    private void initUI() {
        phoneNumberEdt = (EditText) findViewById(R.id.account_phone_number);
        passwordEdt = (EditText) findViewById(R.id.account_password);

        validateCodeEdt = (EditText) findViewById(R.id.account_validatecode);
        inputValidateCodePanel = findViewById(R.id.account_input_validatecode_panel);
        // The panel starts hidden, and its visibility is the only record of whether a captcha is
        // now required and must be sent with the login.
        inputValidateCodePanel.setVisibility(View.GONE);
        clearPhonenumberBtn = (ImageView) findViewById(R.id.deletePhonenumberButton);
        clearPhonenumberBtn.setVisibility(View.INVISIBLE);
        clearPasswordBtn = (ImageView) findViewById(R.id.deletePasswordButton);
        clearPasswordBtn.setVisibility(View.INVISIBLE);
        // When a phone number was passed in, it is filled in and focus moves to the password
        // field, so the user only has to type the password.
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneNumberEdt.setText(phoneNum);
            passwordEdt.setFocusable(true);
            passwordEdt.setFocusableInTouchMode(true);
            passwordEdt.requestFocus();
            passwordEdt.findFocus();
        }
        // The super call keeps phoneNoTextWatcher's own handling; the override only shows the
        // clear button while the field has text.
        phoneNumberEdt.addTextChangedListener(new phoneNoTextWatcher(phoneNumberEdt) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.toString().length() == 0) {
                    clearPhonenumberBtn.setVisibility(View.INVISIBLE);
                } else {
                    clearPhonenumberBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // 密码文本框输入监控
        passwordEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    clearPasswordBtn.setVisibility(View.INVISIBLE);
                } else {
                    clearPasswordBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // For both fields, a clear button shows only while its field has focus and text; losing
        // focus hides it even when text remains.
        phoneNumberEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (phoneNumberEdt.getEditableText().length() > 0)
                        clearPhonenumberBtn.setVisibility(View.VISIBLE);
                    else
                        clearPhonenumberBtn.setVisibility(View.INVISIBLE);
                } else {
                    clearPhonenumberBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        passwordEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (passwordEdt.getEditableText().length() > 0)
                        clearPasswordBtn.setVisibility(View.VISIBLE);
                    else
                        clearPasswordBtn.setVisibility(View.INVISIBLE);
                } else {
                    clearPasswordBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        loginBtn = (Button) findViewById(R.id.account_login_btn);
        loginBtn.setEnabled(true);
        validateCodeBtn = (ImageView) findViewById(R.id.validateCodeButton);
    }

    // 登入按钮监听
    public void loginButtonOnclick(View view) {
        // Spaces are removed after trimming, so input such as "138 0000 0000" becomes
        // "13800000000" before it is checked and sent.
        mPhone = phoneNumberEdt.getEditableText().toString().trim();
        if (mPhone != null) {
            mPhone = mPhone.replaceAll(" ", "");
        }
        String pass = passwordEdt.getEditableText().toString().trim();
        String code = validateCodeEdt.getEditableText().toString().trim();
        // Checks run in order and stop at the first failure: empty phone, bad phone format, empty
        // password, then an empty captcha, which only counts when the panel is visible.
        if (StringUtils.isNull(mPhone)) {
            doToast("请输入手机号");
        } else if (!PhoneNumberCheckUtil.isValid(mPhone)) {
            doToast("手机号格式错误");
        } else if (StringUtils.isNull(pass)) {
            doToast("请输入密码");
        } else if (inputValidateCodePanel.getVisibility() == View.VISIBLE && StringUtils.isNull(code)) {
            doToast("请输入验证码");
        } else {
            HashMap<String, String> map = new HashMap<String, String>(3);
            map.put("mobilePhone", mPhone);
            map.put("password", pass);
            // imgCode is added only once the panel is visible, which happens after an earlier
            // password or captcha failure.
            if (inputValidateCodePanel.getVisibility() == View.VISIBLE) {
                map.put("imgCode", code);
            }
            // Wraps the parameter map in a JSON-RPC body with id "1" and method fa.login.
            String postData = JsonrpcUtil.getPostData("1", "fa.login", map);
            //@formatter:off
            Request request = new Request(postData) {
            	@Override
                protected void onSuccess(Map<?, ?> map) {
                    // Global login state and the saved phone number are updated before
                    // MSG_LOGIN_SUCCESS is posted and the screen moves on.
                    Ifa.userPhone = mPhone;
                    Ifa.hasLogin = true;
                    // 登陆成功保存登陆手机号
                    SharedPreferencesUtil.setLoginPhoneNumber(LoginIndexActivity.this, Ifa.userPhone);
                    doHideProgressBar();
                    sendMessage(MSG_LOGIN_SUCCESS);
                }
                
                @Override
                protected void onFailure(Map<?, ?> map) {
                	// Error 11105 posts the password-error message, and 16001 or 16002 post the
                	// captcha-error message. Other codes post nothing here, and every failure
                	// still reaches the base onFailure.
                	String errorCode = JsonrpcUtil.getErrorCode(map);
                    if (errorCode.equalsIgnoreCase("11105")) {
                        sendMessage(MSG_LOGIN_PWD_ERROR);
                    } else if (errorCode.equalsIgnoreCase("16001") 
                    		|| errorCode.equalsIgnoreCase("16002")) {
                        sendMessage(MSG_LOGIN_CAPTCHA_ERROR);
                    }
                    super.onFailure(map);
                }
            };
            //@formatter:on
            doAsync(request);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // On success it opens MainActivity with loginWayFlag set to "normallogin" and the original
        // pageFlag, then finishes, so Back does not return to the login screen.
        if (msg.what == MSG_LOGIN_SUCCESS) {
            Intent intent = new Intent(LoginIndexActivity.this, MainActivity.class);
            intent.putExtra("loginWayFlag", "normallogin");
            intent.putExtra("pageFlag", pageFlag);
            startActivity(intent);
            finish();
        } else if (msg.what == MSG_LOGIN_PWD_ERROR ||msg.what == MSG_LOGIN_CAPTCHA_ERROR ) {
            // Both error kinds are handled the same way. The first failure shows the panel and
            // loads an image; later failures only load a new image, so each new attempt gets a
            // fresh captcha.
            if (inputValidateCodePanel.getVisibility() != View.VISIBLE) {
                reloadValidateCodeImage();
                inputValidateCodePanel.setVisibility(View.VISIBLE);
            } else {// 再输错一次
            	reloadValidateCodeImage();
            }
        }
    }

    private void reloadValidateCodeImage() {
        if (!downloadingFlag) {
            // Each captcha download writes to its own randomly named file under the download
            // directory.
            String fileName = FileSystemUtil.genRandomFileName("ifa");
            File downloadFile = FileSystemUtil.createFilePath(this, "download", fileName);
            // Signing an empty payload supplies the t, sign and sid query values; w and h are
            // fixed at 100 and 34.
            Map<String, String> sign = SignUtil.sign("");
            String url = H5URL.GET_IMG_CAPTCHA + "kgw_t=" +sign.get("t") + "&kgw_sign=" + sign.get("sign")+ 
            		"&kgw_sid=" + sign.get("sid") + "&w=100&h=34";
            // Set before doAsync, so a second call made before this download ends is ignored.
            downloadingFlag = true;
            Download download = new Download(downloadFile, url, false, true);
            doAsync(download);
        }
    }

    @Override
    protected void onDownloadFinished(File downFile) {
        // The decoded image replaces the captcha button's picture, and only then is the flag
        // cleared so another download can start.
        validateCodeBtn.setImageBitmap(BitmapFactory.decodeFile(downFile.getAbsolutePath()));
        downloadingFlag = false;
    }

    @Override
    protected void onDownloadError(File downFile) {
        // On error the previous image stays and only the flag is cleared, so tapping the captcha
        // retries the download.
        downloadingFlag = false;
    }

    // 注册按钮监听
    public void registerButtonOnclick(View view) {    	
        Intent intent = new Intent(this, RegisterAActivity.class);
        startActivity(intent);  
        
    }

    public void forgetPasswordButtonOnclick(View view) {
        Intent intent = new Intent(this, ForgetLoginPasswordAActivity.class);
        startActivity(intent);
    }
    
    // 删除手机号按钮监听
    public void deletePhonenumberButtonOnclick(View view) {
        phoneNumberEdt.setText("");
    }

    public void deletePasswordButtonOnclick(View view) {
        passwordEdt.setText("");
    }
    
    /**
     * Tapping the captcha asks for a new image; the tap is ignored while a download is still
     * pending.
     */
    public void validateCodeButtonOnclick(View v) {
    	reloadValidateCodeImage();
    }

}
