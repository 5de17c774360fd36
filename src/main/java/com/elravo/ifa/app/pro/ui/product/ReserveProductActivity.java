/*
 * Loads a product's reservation terms through product.product_order. The user then chooses a
 * customer, an amount in ten-thousands of yuan and an offline-pay flag. Each edit of the amount
 * recalculates the fee from the rate tiers, and then the total. Amounts are held in fen, while the
 * input field and the minimum, step and remaining labels use ten-thousands. Choosing a customer
 * reloads the terms with that uid. The next button checks the amount against the minimum and step
 * before opening ReserveConfirmActivity.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.PayProductOrderModel;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.MoneyFormater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约产品: 为客户选择预约金额(万元)和支付方式, 然后到预约确认页
 */
public class ReserveProductActivity extends BaseHeadActivity {
	private static final int MSG_LOAD_DATA_FINISHED = 1001;
	private static final int REQUEST_CHOOSE_CUSTOMER = 100;
	/** 1万元对应的分值 */
	private final long WANG_MONEY_FEN = 10000 * 100;

	private TextView productNameText, minSingleText, minSingleAddText, remainAmountText, chooseCustomerBtn,
			feeMoneyText, totalAmountText;
	private EditText reserveAmountEdit;
	private ImageView userCheck;
	private View allLayout, payExtraRelative;
	private HasOrderDialog hasOrderDialog;

	private String product_id;
	private PayProductOrderModel model;
	private List<ModelRateList> rateList = new ArrayList<ModelRateList>();
	private String chooseCustomerId, chooseCustomerName;
	/** 线下转账支付 */
	private boolean offlinePay = false;
	/** 预约金额和手续费, 单位为分 */
	private Long invest_amount = 0L;
	/**
	 * The fee is in fen, held as a double because a percentage rate can give fractions.
	 */
	private Double fee = 0d;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("预约产品");
		product_id = getIntent().getStringExtra("product_id");

		allLayout = findViewById(R.id.all_LinearLayout);
		productNameText = (TextView) findViewById(R.id.product_name);
		minSingleText = (TextView) findViewById(R.id.min_single);
		minSingleAddText = (TextView) findViewById(R.id.min_single_add);
		remainAmountText = (TextView) findViewById(R.id.remain_amount);
		chooseCustomerBtn = (TextView) findViewById(R.id.reserveproduct_choosecustomer_btn);
		reserveAmountEdit = (EditText) findViewById(R.id.reserve_amount);
		userCheck = (ImageView) findViewById(R.id.user_check);
		payExtraRelative = findViewById(R.id.payExtraRelative);
		feeMoneyText = (TextView) findViewById(R.id.pay_fee_money);
		totalAmountText = (TextView) findViewById(R.id.total_amount);

		registerClickView(R.id.reserveproduct_choosecustomer_btn);
		registerClickView(R.id.ll_protocol);
		registerClickView(R.id.pay_btn_tips);
		registerClickView(R.id.reserve_next);
		reserveAmountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any text change reruns the fee and total, so they always match the field.
				updateAmount();
			}
		});
	}

	@Override
	protected void onPrepareData() {
		loadOrder(null);
	}

	/**
	 * 产品的预约信息; 选了客户后带上客户uid重新取, has_order 说明该客户有无未支付的预约
	 */
	private void loadOrder(String uid) {
		HashMap<String, Object> map = new HashMap<String, Object>(2);
		map.put("product_id", product_id);
		if (uid != null) {
			map.put("uid", uid);
		}
		String postData = JsonrpcUtil.getPostDataByObject("1", "product.product_order", map);
		doAsync(new Request(postData) {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				PayProductOrderModel result = JsonUtils.bindData(map.get("result"), PayProductOrderModel.class);
				// A reply that does not bind posts nothing, so the screen keeps its previous
				// state.
				if (result != null) {
					sendMessage(MSG_LOAD_DATA_FINISHED, result);
				}
			}
		});
	}

	@Override
	protected void onHandleMessage(Message msg) {
		if (MSG_LOAD_DATA_FINISHED == msg.what) {
			model = (PayProductOrderModel) msg.obj;
			productNameText.setText(model.product_name);
			// Server amounts are in fen and are divided by WANG_MONEY_FEN (1,000,000) with integer
			// division; e.g. 150,000,000 shows 150, while 1,500,000 shows just 1.
			minSingleText.setText("起投金额 " + Long.parseLong(model.min_single) / WANG_MONEY_FEN + "万元");
			minSingleAddText.setText("递增金额 " + Long.parseLong(model.min_single_add) / WANG_MONEY_FEN + "万元");
			remainAmountText.setText("剩余可投 " + Long.parseLong(model.remain_amount) / WANG_MONEY_FEN + "万元");
			List<ModelRateList> rates = JsonUtils.bindDataList(model.rate_list, ModelRateList.class);
			// Missing or unreadable tiers become an empty list, which makes every fee 0.
			rateList = rates != null ? rates : new ArrayList<ModelRateList>();
			// 手续费另付时才显示手续费一行, 合计为预约金额加手续费
			payExtraRelative.setVisibility("2".equals(model.charge_flag) ? View.VISIBLE : View.GONE);
			allLayout.setVisibility(View.VISIBLE);
			// Reruns the calculation because the tiers and charge_flag may have changed with the
			// new terms.
			updateAmount();
		}
	}

	private void updateAmount() {
		String text = reserveAmountEdit.getText().toString();
		// The field holds ten-thousands of yuan, e.g. "30" becomes 30 × 1,000,000 = 30,000,000
		// fen; an empty field counts as 0.
		invest_amount = TextUtils.isEmpty(text) ? 0L : Long.parseLong(text) * WANG_MONEY_FEN;
		fee = calcFee(invest_amount);
		feeMoneyText.setText(MoneyFormater.format(fee / 100) + "元");
		// Before the terms load, model is null, so the total is the amount alone; only charge_flag
		// "2" adds the fee.
		double total = "2".equals(model == null ? null : model.charge_flag) ? invest_amount + fee : invest_amount;
		totalAmountText.setText(MoneyFormater.format(total / 100) + "元");
	}

	/**
	 * 按金额所在的费率档算手续费(分): rate_flag 为 1 时 charge_fee 为固定费用(分), 否则为百分比;
	 * level_upper 为 0 的档没有上限
	 */
	private Double calcFee(Long amount) {
		// Tiers are tried in list order and the first match wins, so for overlapping tiers the
		// server's order decides.
		for (ModelRateList rate : rateList) {
			long lower = Long.parseLong(rate.level_lower);
			long upper = Long.parseLong(rate.level_upper);
			// E.g. take a tier from 0 to 0 with include_lower "1", rate_flag "0" and charge_fee
			// "1". It matches every amount from 0 up, so 30,000,000 fen costs 30,000,000 × 1 / 100
			// = 300,000 fen, which is 3,000 yuan.
			boolean aboveLower = amount > lower || ("1".equals(rate.include_lower) && amount == lower);
			boolean belowUpper = upper == 0 || amount < upper || ("1".equals(rate.include_upper) && amount == upper);
			if (aboveLower && belowUpper) {
				if ("1".equals(rate.rate_flag)) {
					return Double.parseDouble(rate.charge_fee);
				}
				return amount * Double.parseDouble(rate.charge_fee) / 100;
			}
		}
		// An amount outside every tier, or an empty tier list, costs nothing.
		return 0d;
	}

	@Override
	public void onViewClick(int id) {
		switch (id) {
		case R.id.reserveproduct_choosecustomer_btn:
			startActivityForResult(new Intent(this, ChooseCustomerActivity.class), REQUEST_CHOOSE_CUSTOMER);
			break;
		case R.id.ll_protocol:
			// Each tap flips the flag and swaps the check image; the flag later becomes investtype
			// for the confirm page.
			offlinePay = !offlinePay;
			userCheck.setImageResource(offlinePay ? R.drawable.user_check : R.drawable.user_uncheck);
			break;
		case R.id.pay_btn_tips:
			// The dialog gets the tiers, plus 1 when the fee is paid on top (charge_flag "2") or 0
			// otherwise.
			new FeeTipsDialog(this, rateList, "2".equals(model.charge_flag) ? 1 : 0).show();
			break;
		case R.id.reserve_next:
			// Nothing happens until the terms have loaded, since the checks below read the model.
			if (model == null) {
				break;
			}
			long minSingle = Long.parseLong(model.min_single);
			long addSingle = Long.parseLong(model.min_single_add);
			// 剩余额度由服务器在预约时检查 (11005), 确认页给出建议金额
			if (TextUtils.isEmpty(chooseCustomerId)) {
				doToast("请选择客户");
			} else if (invest_amount == 0) {
				doToast("请输入预约金额");
			} else if (invest_amount < minSingle) {
				doToast("该产品的起投金额为" + minSingle / WANG_MONEY_FEN + "万元");
			} else if (addSingle > 0 && (invest_amount - minSingle) % addSingle != 0) {
				doToast(minSingle / WANG_MONEY_FEN + "万元起投，以" + addSingle / WANG_MONEY_FEN + "万元的整数倍递增");
			} else if ("1".equals(model.has_order)) {
				hasOrderDialog = new HasOrderDialog(this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hasOrderDialog.dismiss();
						goToConfirm();
					}
				});
				hasOrderDialog.show();
			} else {
				goToConfirm();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ChooseCustomerActivity 以结果码100返回所选客户的uid和姓名
		if (requestCode == REQUEST_CHOOSE_CUSTOMER && resultCode == 100 && data != null) {
			chooseCustomerId = data.getStringExtra("uid");
			chooseCustomerName = data.getStringExtra("name");
			chooseCustomerBtn.setText(chooseCustomerName);
			// Reloading with the uid refreshes has_order and the other terms for this customer.
			loadOrder(chooseCustomerId);
		}
	}

	private void goToConfirm() {
		Intent intent = new Intent(this, ReserveConfirmActivity.class);
		intent.putExtra("fee_money", MoneyFormater.format(fee / 100));
		intent.putExtra("invest_amount", invest_amount.toString());
		// The total goes as the label text, already formatted with its yuan suffix, while
		// invest_amount goes as fen and fee_money as formatted yuan; investtype is "2" for offline
		// transfer and "1" otherwise.
		intent.putExtra("invest_amount_all", totalAmountText.getText().toString());
		intent.putExtra("charge_flag", model.charge_flag);
		intent.putExtra("product_name", model.product_name);
		intent.putExtra("product_id", model.product_id);
		intent.putExtra("chooseCustomerId", chooseCustomerId);
		intent.putExtra("chooseCustomerName", chooseCustomerName);
		intent.putExtra("investtype", offlinePay ? "2" : "1");
		startActivity(intent);
	}
}
