/*
 * Phone verification step of registration. A valid number enables the get-code view, which
 * requests "fa.send_phone_code" with type "1". On success, onHandleMessage starts a countdown and
 * shows a link that sends the same request with type "2". The next button checks the code through
 * "fa.check_phone_code". Success opens RegisterBActivity, and error 11218 shows a dialog that
 * offers login. The get-code view's enabled state is shared by the phone watcher, the countdown
 * callback, the send-failure message and onNetworkError, and most of them enable it only for a
 * valid number when no countdown is running.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.DialogUtil;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.PhoneNumberCheckUtil;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.widget.CustomConfirmDialog;
import com.elravo.king.framework.widget.CustomCountdown;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证手机号页面
 * 
 */
public class RegisterAActivity extends BaseHeadActivity implements
		CustomCountdown.ICountdownFinishedListener {
	private EditText phoneNumberEdt;
	private EditText codeEdt;

	private TextView getCodeView;
	private Button loginBtn;

	private BaseHeadActivity baseActivity;

	/**
	 * Message codes posted from request callbacks and dispatched in onHandleMessage.
	 */
	private static final int MSG_SEND_CODE_SUCCESS = 1001;
	private static final int MSG_VALIDATE_CODE_SUCCESS = 1002;
	private static final int MSG_VALIDATE_CODE_FAILURE = 1003;
	private static final int MSG_VALIDATE_NEXT_BTN_FAILURE = 1004;

	/**
	 * Number captured when a code was requested. It is later used for Ifa.userPhone and the login
	 * intent, so it can differ from the number typed when the code is checked.
	 */
	private String phoneNumStr;
	private TextView registerTextTops;
	/**
	 * Kept in a field so its own click listener can dismiss it and then release it.
	 */
	private CustomConfirmDialog dlg;

	/**
	 * Constructed with this activity as listener, so onCountdownFinished runs when the countdown
	 * ends.
	 */
	private CustomCountdown myCountdown = new CustomCountdown(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseActivity = this;

		initTitle("验证手机");
		mBack.setBackgroundResource(R.drawable.head_cancel_btn);

		initUI();
	}

	private void initUI() {
		phoneNumberEdt = (EditText) findViewById(R.id.account_phone_number);
		codeEdt = (EditText) findViewById(R.id.account_verification_code);
		getCodeView = (TextView) findViewById(R.id.account_obtain_code);
		// Disabled until the phone watcher sees a valid number.
		getCodeView.setEnabled(false);

		loginBtn = (Button) findViewById(R.id.account_next);
		registerTextTops = (TextView) findViewById(R.id.register_text_tips);

		phoneNumberEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (PhoneNumberCheckUtil.isValid(s.toString())) {
					// While a countdown runs, typing a valid number does not re-enable the view,
					// so a new code cannot be requested early.
					if (!myCountdown.getIsCountdown()) {
						getCodeView.setEnabled(true);
					}
				} else {
					getCodeView.setEnabled(false);
				}
			}
		});

		codeEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s.toString().length() == 0) {
					loginBtn.setEnabled(false);
				} else {
					loginBtn.setEnabled(true);
				}
			}
		});
	}

	public void nextButtonOnclick(View v) {
		switch (v.getId()) {

		case R.id.account_next:

			final String phone = phoneNumberEdt.getEditableText().toString()
					.trim();
			String code = codeEdt.getEditableText().toString().trim();

			// The phone is checked first and the code second, so only one toast is shown per tap.
			if (!PhoneNumberCheckUtil.isValid(phone)) {
				doToast("输入有效的11位手机号");
			} else {
				if (StringUtils.isNull(code)) {
					doToast("请输入验证码");
				} else {

					// Stored before the check so later steps, such as the invite-code page's
					// "mobilePhone" parameter, can read it.
					Ifa.faInfo.tel = phone;

					Map<String, String> params = new HashMap<String, String>(3);
					params.put("mobilePhone", phone);
					params.put("phoneCode", code);
					// Type "1" matches the type used when the code was sent.
					params.put("type", "1");

					String postData = JsonrpcUtil.getPostData("1",
							"fa.check_phone_code", params);

					doAsync(new Request(postData) {

						@Override
						protected void onSuccess(Map<?, ?> map) {
							// 操作成功
							Ifa.userPhone = phoneNumStr;

							doHideProgressBar();
							sendMessage(MSG_VALIDATE_CODE_SUCCESS);
						}

						@Override
						protected void onFailure(Map<?, ?> map) {
							String errCode = JsonrpcUtil.getErrorCode(map);
							// For this error code the tip comes from the "message" field of the
							// error JSON. If parsing fails, the default already-registered text is
							// kept.
							if ("11218".equalsIgnoreCase(errCode)) {
								String errorJsonStr = (String) map.get("error");

								String tips = "账户已注册，请登录";
								try {
									JSONObject jsonObject = new JSONObject(
											errorJsonStr);
									tips = jsonObject.getString("message");
								} catch (JSONException e) {
									e.printStackTrace();
								}

								sendMessage(2);
								sendMessage(MSG_VALIDATE_NEXT_BTN_FAILURE, tips);
							} else {
								// Any other error falls back to the Request's default failure
								// handling.
								super.onFailure(map);
							}
						}
					});
				}
			}
			break;

		case R.id.account_obtain_code:
			// Disabled at once so repeated taps cannot send several requests. The send-failure
			// message, onNetworkError or the end of the countdown turns it back on.
			getCodeView.setEnabled(false);

			phoneNumStr = phoneNumberEdt.getEditableText().toString().trim();

			Map<String, String> params = new HashMap<String, String>(3);
			params.put("mobilePhone", phoneNumStr); // 输入的手机号
			params.put("type", "1");
			params.put("flag", "1");

			String postData = JsonrpcUtil.getPostData("1", "fa.send_phone_code",
					params);

			doAsync(new Request(postData) {

				@Override
				protected void onSuccess(Map<?, ?> map) {
					doHideProgressBar();

					sendMessage(MSG_SEND_CODE_SUCCESS);
				}

				@Override
				protected void onFailure(Map<?, ?> map) {

					// Posted before the base handling so the view can be re-enabled after the
					// failure.
					sendMessage(MSG_VALIDATE_CODE_FAILURE);
					super.onFailure(map);
				}
			});

			break;
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {
		if (msg.what == MSG_SEND_CODE_SUCCESS) {
			doToast("验证码已发送到您手机");

			// The countdown runs on getCodeView, and onCountdownFinished re-enables it.
			myCountdown.StartCountdown(getCodeView);

			registerTextTops.setVisibility(View.VISIBLE);
			String strtip = "收不到短信验证码？点此语音验证";

			// The clickable range starts one past "？", so only the text after the question mark is
			// a link.
			SpannableStringBuilder spannable1 = CommonUtil.getSpannable(strtip,
					strtip.indexOf("？") + 1, strtip.length(), new ClickableSpan() {
						@Override
						public void onClick(View widget) {

							registerTextTops.setHighlightColor(getResources()
									.getColor(android.R.color.transparent));
							doConfirm("提示", "请接听400-555-0100的语音验证码", "好的", "取消",
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Reads the current field text again rather than using
											// phoneNumStr.
											String phone = phoneNumberEdt
													.getEditableText()
													.toString().trim();

											Map<String, String> params = new HashMap<String, String>(
													3);
											params.put("mobilePhone", phone); // 输入的手机号
											// Type "2" requests the alternative delivery offered
											// by the link; it uses no callbacks of its own.
											params.put("type", "2");
											params.put("flag", "1");

											String postData = JsonrpcUtil
													.getPostData("1",
															"fa.send_phone_code",
															params);

											doAsync(new RegisterAActivity.Request(
													postData, false));

											DialogUtil.dismissConfirmDialog();
										}
									});
						}
					});

			registerTextTops.setText(spannable1);
			registerTextTops.setMovementMethod(LinkMovementMethod.getInstance());

		} else if (msg.what == MSG_VALIDATE_CODE_SUCCESS) {
			Intent intent = new Intent();
			intent.setClass(this, RegisterBActivity.class);
			startActivity(intent);
			// Finishing keeps this page off the back stack once the number is verified.
			finish();
		} else if (msg.what == MSG_VALIDATE_NEXT_BTN_FAILURE) {

			// msg.obj carries the tip text built in the check request's failure handler.
			dlg = new CustomConfirmDialog(this, "提示", msg.obj.toString(), "登录",
					"取消", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dlg.dismiss();
							dlg = null;

							// 登录
							Intent intent = new Intent(RegisterAActivity.this,
									LoginIndexActivity.class);
							intent.putExtra("phone_num", phoneNumStr);

							// 清空以上的activity，然后回到登录界面
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					});

			dlg.show();

		} else if (msg.what == MSG_VALIDATE_CODE_FAILURE) {
			// After a send failure the view is re-enabled unless a countdown is running; the
			// number is not checked again here.
			if (!myCountdown.getIsCountdown()) {
				getCodeView.setEnabled(true);
			}
		}
	}

	@Override
	public void onCountdownFinished() {
		// The view is re-enabled only if the number currently typed is still valid.
		if (PhoneNumberCheckUtil.isValid(phoneNumberEdt.getEditableText()
				.toString())) {
			getCodeView.setEnabled(true);
		}
	}

	@Override
	protected boolean onNetworkError() {
		// After a network error the view is restored under the same conditions as in the phone
		// watcher.
		if (!myCountdown.getIsCountdown()) {
			if (PhoneNumberCheckUtil.isValid(phoneNumberEdt.getEditableText()
					.toString())) {
				getCodeView.setEnabled(true);
			}
		}

		return false;

	}

}
