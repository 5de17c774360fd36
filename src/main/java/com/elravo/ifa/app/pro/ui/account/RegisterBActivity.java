/*
 * Second registration step: it collects a password and its confirmation, requires the agreement
 * checkbox, and submits the password through a JSON-RPC "fa.try_register" call. The text watchers
 * and the checkbox toggle all lead into setNextButtonState, which gates the next button, and
 * nextButtonOnclick validates the input and sends the request. On success the response flag is
 * stored in isNoah and MSG_REGISTER_SUCCESS is sent, so navigation happens later in
 * onHandleMessage, which opens MainActivity or IdentityVerifyActivity and closes this screen. Both
 * the header back button and the hardware back key ask for confirmation before leaving.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.H5URL;
import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.ui.CommonWebActivity;
import com.elravo.ifa.app.pro.ui.MainActivity;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.DialogUtil;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册-设置密码页面
 */
public class RegisterBActivity extends BaseHeadActivity {

	/**
	 * Message code sent from the request callback and matched in onHandleMessage, so the two
	 * places must agree.
	 */
	private final int MSG_REGISTER_SUCCESS = 1001;

	private EditText resetPwd1Edt; // 密码
	private EditText resetPwd2Edt; // 确认密码
	private Button loginBtn; // 下一步按钮
	/**
	 * Result flag from the register response; it stays "-1" unless the response sets it, and any
	 * value other than "1" routes to identity verification.
	 */
	private String isNoah = "-1";
	private ImageView checkIFA;// IFA协议选中
	private TextView registerIFA;// IFA协议
	private LinearLayout ifa_protocol_ll; // IFA协议
	private TextView tipTev;
	private int tipDefaultColor;
	/**
	 * Agreement consent state; it starts true, so the next button can be enabled as soon as both
	 * password fields hold text.
	 */
	private boolean isChecked = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initTitle("设置登录密码");
		// The header back button asks for confirmation, and the listener given to doConfirm
		// dismisses the dialog and closes the page, the same flow onKeyDown uses for the back key.
		initListener(new View.OnClickListener() {

			@Override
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
		initUI();
	}

	private void initUI() {
		resetPwd1Edt = (EditText) findViewById(R.id.account_password);
		resetPwd2Edt = (EditText) findViewById(R.id.account_password_again);
		checkIFA = (ImageView) findViewById(R.id.ifa_protocol_img);
		loginBtn = (Button) findViewById(R.id.account_next);

		// The button stays disabled until setNextButtonState finds both fields filled and the
		// agreement accepted.
		loginBtn.setEnabled(false);
		tipTev = (TextView) findViewById(R.id.account_password_tip);
		ifa_protocol_ll = (LinearLayout) findViewById(R.id.ifa_protocol_ll);
		ifa_protocol_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping anywhere on the agreement row flips consent, swaps the checkbox image
				// and re-evaluates the next button.
				isChecked = !isChecked;
				if (isChecked) {
					checkIFA.setImageResource(R.drawable.account_checkbox_selected);
				} else {
					checkIFA.setImageResource(R.drawable.account_checkbox_normal);
				}
				setNextButtonState();
			}
		});
		// The tip's normal color is captured here so it can be restored after a red warning.
		tipDefaultColor = tipTev.getTextColors().getDefaultColor();
		resetPwd1Edt.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				setNextButtonState();
			}
		});
		// Password validity is checked only when the first field loses focus: the tip turns red
		// for an invalid password and returns to its default color otherwise, while typing only
		// updates the button.
		resetPwd1Edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (CommonUtil.isPasswordValid(resetPwd1Edt.getEditableText().toString())) {
						tipTev.setTextColor(tipDefaultColor);
					} else {
						tipTev.setTextColor(Color.RED);
					}
				}
			}
		});
		resetPwd2Edt.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				setNextButtonState();
			}
		});
		registerIFA = (TextView) findViewById(R.id.register_ifa);
		// Each clickable span opens CommonWebActivity with the matching agreement URL and title;
		// the highlight is set transparent so the tapped text shows no selection background.
		SpannableStringBuilder spannable1 = getSpannableStr(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				registerIFA.setHighlightColor(getResources().getColor(android.R.color.transparent));
				Intent intent = new Intent(RegisterBActivity.this, CommonWebActivity.class);
				intent.putExtra("url", H5URL.WENOAH_AGREEMENT);
				intent.putExtra("title", "财富方舟平台投资顾问行为规范");
				startActivity(intent);
			}
		}, new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				registerIFA.setHighlightColor(getResources().getColor(android.R.color.transparent));
				Intent intent = new Intent(RegisterBActivity.this, CommonWebActivity.class);
				intent.putExtra("url", H5URL.WENOAH_PLANNER_REGISTER);
				intent.putExtra("title", "财富方舟平台理财师注册协议");
				startActivity(intent);
			}
		});
		registerIFA.setText(spannable1);
		// LinkMovementMethod is needed for the ClickableSpans to receive taps.
		registerIFA.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Builds the consent text with two clickable, colored, non-underlined ranges. The first 《 is
	 * at index 7 and 范 is at 21, so the first range is [7, 23) and ends after 》. The second range
	 * starts at the literal 23, the second 《, and 议 at 36 gives an end of 38, the text length.
	 * Editing the text means rechecking these offsets.
	 */
	private SpannableStringBuilder getSpannableStr(ClickableSpan clickListener1, ClickableSpan clickListener2) {
		int redColor = Color.rgb(25, 114, 246);
		String strIFA = "我已阅读并同意《财富方舟平台投资顾问行为规范》《财富方舟平台理财师注册协议》";
		SpannableStringBuilder spannable = new SpannableStringBuilder(strIFA);
		spannable.setSpan(clickListener1, strIFA.indexOf("《"), strIFA.indexOf("范") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new CommonUtil.NoUnderlineSpan(), strIFA.indexOf("《"), strIFA.indexOf("范") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(redColor), strIFA.indexOf("《"), strIFA.indexOf("范") + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannable.setSpan(clickListener2, 23, strIFA.indexOf("议") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new CommonUtil.NoUnderlineSpan(), 23, strIFA.indexOf("议") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(redColor), 23, strIFA.indexOf("议") + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return spannable;
	}

	private void setNextButtonState() {
		// Only emptiness is checked here; the password rules and the match between the two fields
		// are left to nextButtonOnclick.
		if (StringUtils.isNull(resetPwd1Edt.getEditableText().toString()) || StringUtils.isNull(resetPwd2Edt.getEditableText().toString()) || !isChecked) {
			loginBtn.setEnabled(false);
		} else {
			loginBtn.setEnabled(true);
		}
	}

	public void nextButtonOnclick(View view) {
		String pwd1 = resetPwd1Edt.getEditableText().toString();
		String pwd2 = resetPwd2Edt.getEditableText().toString();
		// The checks run in order, password rules first and then equality of both entries, and the
		// request is sent only when both pass.
		if (!CommonUtil.isPasswordValid(pwd1)) {
			doToast("请按照要求设置密码");
		}else if (!pwd1.equals(pwd2)) {
			doToast("密码不一致");
		} else {
			// The password is kept in Ifa.tempString before the request is made.
			Ifa.tempString = pwd1;
			Map<String, String> extra = new HashMap<String, String>(2);
			extra.put("password", pwd1);
			String postData = JsonrpcUtil.getPostData("1", "fa.try_register", extra);
			doAsync(new BaseActivity.Request(postData) {

				@Override
				protected void onSuccess(Map<?, ?> resp) {
					try {
						// Reads the "result" field of resp as a JSON object and takes its "result"
						// string. If parsing fails the exception is only printed, isNoah keeps its
						// previous value, and the success message is still sent.
						JSONObject jsonObject = new JSONObject(resp.get("result").toString());
						isNoah = jsonObject.getString("result");

					} catch (Exception e) {
						e.printStackTrace();
					}
					RegisterBActivity.this.sendMessage(MSG_REGISTER_SUCCESS);
				}
			});
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {
		if (msg.what == MSG_REGISTER_SUCCESS) {

			// Exactly "1" goes to the main page; anything else, including the default "-1", goes
			// to identity verification, and this page finishes in either case.
			if ("1".equals(isNoah)) {
				startActivity(new Intent(RegisterBActivity.this, MainActivity.class));
			} else {
				startActivity(new Intent(RegisterBActivity.this, IdentityVerifyActivity.class));
			}
			finish();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed (returns true) and shows the same leave confirmation as the
		// header button; other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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
