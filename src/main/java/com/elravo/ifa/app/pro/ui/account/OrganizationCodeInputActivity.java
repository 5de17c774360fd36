/*
 * Last step of a registration flow: the user enters an organization invite code, and the next
 * button sends it to the "fa.register_exterior" JSON-RPC method along with the password, phone,
 * real name and ID number already held in the shared Ifa state. The request runs through doAsync,
 * and its success handler only posts MSG_SEND_SUCCESS. onHandleMessage then clears the held
 * password, opens MainActivity and finishes. Two link texts lead to other paths: a trial
 * application and entry as an organization. The head back button and the Back key both ask for
 * confirmation before registration is abandoned.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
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

import java.util.HashMap;
import java.util.Map;

/**
 * 输入机构邀请码页面
 * 
 */
public class OrganizationCodeInputActivity extends BaseHeadActivity {
	private EditText codeEdt;

	/**
	 * Next button; enabled only while the invite code field holds at least one character.
	 */
	private Button loginBtn;

	/**
	 * Posted from the register request's success callback and handled in onHandleMessage.
	 */
	private static final int MSG_SEND_SUCCESS = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initTitle("输入机构邀请码");
		// Replaces the head back action with a confirmation; the supplied listener closes the
		// dialog and finishes this activity, which drops the unfinished registration.
		initListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doConfirm("提示", "注册未完成，是否继续？", "放弃", "继续",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								DialogUtil.dismissConfirmDialog();

								finish();
							}
						});

			}
		});
		// Cancel-style image on the back button, since leaving here means giving up registration.
		mBack.setBackgroundResource(R.drawable.head_cancel_btn);
		// 用于记录名片照片地址
		Ifa.businessCardUri = "";

		// Listeners must be attached after the layout views exist, which the base onCreate
		// arranges.
		initUI();
	}

	private void initUI() {
		loginBtn = (Button) findViewById(R.id.account_next);
		// Starts disabled because the code field starts empty.
		loginBtn.setEnabled(false);

		codeEdt = (EditText) findViewById(R.id.organization_code);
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

				// Checks the raw length, so a code of only spaces still enables the button;
				// nextButtonOnclick trims it and sends nothing in that case.
				if (s.toString().length() == 0) {
					loginBtn.setEnabled(false);

				} else {
					loginBtn.setEnabled(true);
				}

			}
		});

		TextView apply100 = (TextView) findViewById(R.id.apply_100);
		String strIFA = "申请100天体验，佣金直接结算给我";
		// The span covers the whole text (0 to its length), so a tap anywhere on it opens the
		// trial application page.
		SpannableStringBuilder spannable1 = CommonUtil.getLinkSpannable(strIFA, 0
				, strIFA.length(), new ClickableSpan() {
					@Override
					public void onClick(View widget) {

						((TextView) widget).setHighlightColor(getResources().getColor(
								android.R.color.transparent));
						
						Intent i = new Intent(OrganizationCodeInputActivity.this,
								ApplyTasteActivity.class);
						startActivity(i);
					}
				});
		apply100.setText(spannable1);
		// Without LinkMovementMethod the ClickableSpan would not receive taps.
		apply100.setMovementMethod(LinkMovementMethod.getInstance());
		
		TextView orgEnter = (TextView) findViewById(R.id.org_enter);
		String strEnter = "我想以机构形式入驻";
		SpannableStringBuilder spannable2 = CommonUtil.getLinkSpannable(strEnter, 0
				, strEnter.length(), new ClickableSpan() {
					@Override
					public void onClick(View widget) {

						((TextView) widget).setHighlightColor(getResources().getColor(
								android.R.color.transparent));
						
						Intent i = new Intent(OrganizationCodeInputActivity.this,
								OrganizationApplyActivity.class);
						startActivity(i);
					}
				});
		orgEnter.setText(spannable2);
		orgEnter.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back is consumed by returning true, so the activity closes only through the confirmation
		// listener; all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doConfirm("提示", "注册未完成，是否继续？", "放弃", "继续",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							DialogUtil.dismissConfirmDialog();

							finish();
						}
					});

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;

	}

	/**
	 * Bound to the button by view id and does nothing for other views or a blank trimmed code;
	 * failures use the Request's own default handling.
	 */
	public void nextButtonOnclick(View v) {
		if (R.id.account_next == v.getId()) {
			String codeStr = codeEdt.getText().toString().trim();
			if (!TextUtils.isEmpty(codeStr)) {
				// 注册
				Map<String, String> params = new HashMap<String, String>(4);
				// Values come from earlier registration steps; for example, RegisterAActivity sets
				// Ifa.faInfo.tel before moving on.
				params.put("password", Ifa.tempString); // 输入的密码
				params.put("mobilePhone", Ifa.faInfo.tel); // 输入的手机号
				params.put("realName", Ifa.faInfo.realName); // 真实姓名
				params.put("idCard", Ifa.faInfo.idCardNo); // 身份证
				params.put("code", codeStr);

				String postData = JsonrpcUtil.getPostData("1",
						"fa.register_exterior", params);

				doAsync(new Request(postData) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						doHideProgressBar();

						// Navigation is deferred to onHandleMessage instead of being done inside
						// the request callback.
						sendMessage(MSG_SEND_SUCCESS);
					}
				});

			}

		}

	}

	@Override
	protected void onHandleMessage(Message msg) {
		if (MSG_SEND_SUCCESS == msg.what) {
			// The held password is no longer needed once registration has succeeded.
			Ifa.tempString = "";

			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);

			// Finishing removes this page so Back from MainActivity does not return to
			// registration.
			finish();
		}

	}

}
