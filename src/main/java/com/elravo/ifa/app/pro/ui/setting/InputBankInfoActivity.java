/*
 * Collects a payout bank card for the signed-in user. The holder name comes from Ifa.faInfo, the
 * bank is picked in SettingCardOptActivity and returned through onActivityResult, and the card
 * number and branch are typed in. submit validates locally, then posts a fa.bind_bank_card
 * JSON-RPC call through doAsync. On success it sends MSG_BIND_SUCCESS, so onHandleMessage sets the
 * bound flag, shows a toast and closes the screen.
 */
package com.elravo.ifa.app.pro.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/***
 * 填写收款银行卡页面: 持卡人为理财师本人, 开户银行从 SettingCardOptActivity 选择
 */
public class InputBankInfoActivity extends BaseHeadActivity implements View.OnClickListener {

	private static final int REQUEST_CHOOSE_BANK = 1;
	private static final int MSG_BIND_SUCCESS = 1000;

	private TextView bankName;
	private EditText cardNumner;
	private EditText cardAddr;
	/**
	 * Set only by a successful bank pick; while it is null, submit refuses to send.
	 */
	private String bankId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("填写银行卡信息");

		((TextView) findViewById(R.id.userName)).setText(Ifa.faInfo.realName);
		bankName = (TextView) findViewById(R.id.bankName);
		cardNumner = (EditText) findViewById(R.id.cardNumner);
		cardAddr = (EditText) findViewById(R.id.cardAddr);
		findViewById(R.id.bankNameRelative).setOnClickListener(this);
		findViewById(R.id.nextstep_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bankNameRelative:
			startActivityForResult(new Intent(this, SettingCardOptActivity.class), REQUEST_CHOOSE_BANK);
			break;
		case R.id.nextstep_btn:
			submit();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CHOOSE_BANK && resultCode == RESULT_OK) {
			// The id sent to the server and the shown name both come from the picker result, and
			// submit later sends bankName's text as the bank name.
			bankId = data.getStringExtra("bank_id");
			bankName.setText(data.getStringExtra("bank_name"));
		}
	}

	private void submit() {
		// Spaces are stripped before validation, so grouped input such as "1234 5678 9012 3456"
		// becomes 16 digits.
		String cardNo = cardNumner.getText().toString().replace(" ", "");
		String branch = cardAddr.getText().toString().trim();
		if (StringUtils.isNull(bankId)) {
			doToast("请选择开户银行");
			return;
		}
		// Only 16 to 19 digits pass; 15 digits, a letter or a dash shows the toast and nothing is
		// sent.
		if (!cardNo.matches("\\d{16,19}")) {
			doToast("请输入正确的银行卡号");
			return;
		}
		if (StringUtils.isNull(branch)) {
			doToast("请输入开户支行");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>(4);
		params.put("bankId", bankId);
		params.put("bankName", bankName.getText().toString());
		params.put("bankCardNo", cardNo);
		params.put("branchBankName", branch);
		String postData = JsonrpcUtil.getPostData("1", "fa.bind_bank_card", params);
		doAsync(new Request(postData, true) {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				// The callback only sends a message, so the flag, toast and finish all happen in
				// onHandleMessage.
				sendMessage(MSG_BIND_SUCCESS);
			}
		});
	}

	@Override
	protected void onHandleMessage(Message msg) {
		if (msg.what == MSG_BIND_SUCCESS) {
			// 卡已绑定 (与 MyBankcardActivity 的判断一致)
			Ifa.initUIInfo.bindBankCard = "0";
			doToast("银行卡已保存");
			finish();
		}
	}
}
