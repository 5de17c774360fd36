/*
 * Loads the advisor's organization status from fa.get_my_company and keeps both panels hidden
 * until the reply arrives. Status "1" (trial) and "2" (expired) show the join panel, "3" shows the
 * linked organization, and any other value leaves both panels hidden. The join panel shows a
 * rounded-up trial countdown, a link to apply as an organization and an invitation-code field. The
 * code is sent through company.relate_company, and the success screen opens from the handler.
 */
package com.elravo.ifa.app.pro.ui.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.MyOrganizationModel;
import com.elravo.ifa.app.pro.ui.account.OrganizationApplyActivity;
import com.elravo.ifa.app.pro.ui.account.OrganizationSuccessActivity;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 我的机构页面
 */
public class MyOrganizationNoExistActivity extends BaseHeadActivity {

	private static final int MSG_SEND_CODE_SUCCESS = 1001;
	private static final int MSG_MY_COMPANY_SUCCESS = 1002;
	private EditText codeEdt;
	private Button loginBtn;
	private String companyName;
	/**
	 * The default "0" matches none of the statuses routed in onHandleMessage.
	 */
	private String statusInCompany = "0"; //1：试用期内; 2：试用期过期; 3 ：签约成功
	private MyOrganizationModel myModel;
	/**
	 * Red used to highlight the remaining-day count.
	 */
	private int redColor = Color.rgb(209, 9, 38);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("我的机构");
		// Both panels start hidden so neither flashes before the status is known.
		findViewById(R.id.my_org_no_exist).setVisibility(View.GONE);
		findViewById(R.id.my_org_exist).setVisibility(View.GONE);
		getMyCompanyData();
	}

	private void getMyCompanyData() {
		// fa.get_my_company takes no parameters, so the map is empty.
		HashMap<String, Object> map = new HashMap<String, Object>(0);
		String data = JsonrpcUtil.getPostDataByObject("1",
				"fa.get_my_company", map);
		doAsync(new BaseActivity.Request(data) {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				Object result = map.get("result");
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result.toString());
						statusInCompany = json.getString("statusInCompany");
						// The "addition" object is bound to the model; a JSONException skips the
						// message, so both panels stay hidden.
						myModel = JsonUtils.bindData(json.get("addition"), MyOrganizationModel.class);
						sendMessage(MSG_MY_COMPANY_SUCCESS);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The progress bar is hidden whether or not parsing succeeded.
				doHideProgressBar();
			}
		});
	}

	private void initNoExist() {
		findViewById(R.id.my_org_no_exist).setVisibility(View.VISIBLE);
		findViewById(R.id.my_org_exist).setVisibility(View.GONE);
		if ("1".equals(statusInCompany)) {
			// Defaults to one day when remainTime is empty.
			int remainDay = 1;
			if (!TextUtils.isEmpty(myModel.remainTime)) {
				Long timeSec = Long.parseLong(myModel.remainTime);
				// remainTime is in seconds and rounded up to whole days: 90000 gives day 1 with
				// remain 3600, so 2 days; 86400 gives exactly 1.
				int remain = (int) (timeSec % (24 * 60 * 60));
				int day = (int) (timeSec / (24 * 60 * 60));
				if ( remain > 0) {
					remainDay = day +1;
				} else {
					remainDay = day;
				}
			}
			findViewById(R.id.title_overdue).setVisibility(View.GONE);
			findViewById(R.id.title_valid).setVisibility(View.VISIBLE);
			TextView titleValid = (TextView) findViewById(R.id.valid_text);
			// The day count is zero-padded to two digits, so 2 shows as "02".
			String str = String.format(getString(R.string.my_organization_valid), String.format("%02d", remainDay));
			SpannableStringBuilder spannable = 
					getSpannableStr(str,str.indexOf("余")+1,str.indexOf("天"));
			titleValid.setText(spannable);
		} else {
			if (!TextUtils.isEmpty(myModel.tips)) {
				((TextView) findViewById(R.id.overdueText)).setText(myModel.tips);
			}
			findViewById(R.id.title_overdue).setVisibility(View.VISIBLE);
			findViewById(R.id.title_valid).setVisibility(View.GONE);
		}
		loginBtn = (Button) findViewById(R.id.account_next);
		// Disabled until the code field has text, as enforced by the watcher below.
		loginBtn.setEnabled(false);
		final TextView orgEnter = (TextView) findViewById(R.id.org_enter);
		String strEnter = "我想以机构形式入驻";
		SpannableStringBuilder spannable = CommonUtil.getLinkSpannable(strEnter, 0,
				strEnter.length(), new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
						Intent intent = new Intent(MyOrganizationNoExistActivity.this,OrganizationApplyActivity.class);
						startActivity(intent);
					}
				});
		orgEnter.setText(spannable);
		// LinkMovementMethod is needed for the ClickableSpan to receive taps.
		orgEnter.setMovementMethod(LinkMovementMethod.getInstance());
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
				// Any non-empty text enables the button, even whitespace; nextButtonOnclick trims
				// it and sends nothing when blank.
				if (s.toString().length() == 0) {
					loginBtn.setEnabled(false);
				} else {
					loginBtn.setEnabled(true);
				}
			}
		});
	}
	
	private void initExist() {
		findViewById(R.id.my_org_no_exist).setVisibility(View.GONE);
		findViewById(R.id.my_org_exist).setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(myModel.companyName)) {
			TextView titleCompany = (TextView) findViewById(R.id.title_company);
			titleCompany.setText(myModel.companyName);
			TextView titleName = (TextView) findViewById(R.id.title_name);
			titleName.setText(myModel.contactName);
			TextView titlePhone = (TextView) findViewById(R.id.title_phone);
			titlePhone.setText(myModel.mobilePhone);
		}
	}

	/**
	 * The color span is EXCLUSIVE_INCLUSIVE, so text inserted at its end is also red; the 1.9x
	 * size span covers only the original range.
	 */
	public SpannableStringBuilder getSpannableStr(String strLink,int start ,int end){
		SpannableStringBuilder spanStr = new SpannableStringBuilder(strLink);
        spanStr.setSpan(new ForegroundColorSpan(redColor), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanStr.setSpan(new RelativeSizeSpan(1.9f), start, end,
        		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanStr;
	}
	
	// 点击下一步
	public void nextButtonOnclick(View v) {
		// Only account_next is handled; a trimmed empty code sends no request.
		switch (v.getId()) {
		case R.id.account_next:
			String code = codeEdt.getText().toString().trim();
			if (!TextUtils.isEmpty(code)) {
				// 请求接口
				HashMap<String, String> map = new HashMap<String, String>(1);
				// The trimmed invitation code is sent as companyInvitationCode.
				map.put("companyInvitationCode", code);
				String postData = JsonrpcUtil.getPostData("1",
						"company.relate_company", map);
				doAsync(new BaseActivity.Request(postData) {
					@Override
					protected void onSuccess(Map<?, ?> map) {
						Object result = map.get("result");
						if (result != null) {
							try {
								JSONObject json = new JSONObject(result
										.toString());
								companyName = json.getString("companyName");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						doHideProgressBar();
						// The message is sent even when the result is null or parsing failed, so
						// the success screen may get a null company name.
						sendMessage(MSG_SEND_CODE_SUCCESS);
					}
				});
			}
			break;
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {
		if (msg.what == MSG_SEND_CODE_SUCCESS) {
			Intent intent = new Intent(this,
					OrganizationSuccessActivity.class);
			// companyName is whatever the last relate_company reply set.
			intent.putExtra("company_name", companyName);
			startActivity(intent);
		} else if (MSG_MY_COMPANY_SUCCESS == msg.what) {
			// Statuses "1" and "2" both use the join panel; initNoExist separates trial from
			// expired.
			if ("1".equals(statusInCompany) || "2".equals(statusInCompany)) {
				initNoExist();
			} else if ("3".equals(statusInCompany)) {
				initExist();
			}
		}
	}
	
}
