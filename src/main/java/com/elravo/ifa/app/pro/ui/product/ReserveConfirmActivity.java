/*
 * Shows a booking confirmation screen filled from intent extras and sends a "fa.booking" JSON-RPC
 * request for the chosen customer and product. A successful reply is bound into a
 * ReserveConfirmModel and routed through onHandleMessage to an online or offline success screen,
 * chosen by the pay type. Error 11002 with an invoice id can lead to a dialog that cancels that
 * invoice and rebooks in one batched request. Error 11005 supplies an amount and a minimum, which
 * are used to offer a suggested amount that is booked through startBooking again. The network
 * callbacks write shared fields (mInvoiceId, mOrderSource, mAmount, mMin, model, error_info) that
 * the message handler reads later.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.ReserveConfirmModel;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.MoneyFormater;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.widget.CustomConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReserveConfirmActivity extends BaseHeadActivity {
	private TextView customerNameText, productNameText, reserveNumText, feeNumText, feeAllText,
			feeTitleText, user_paytype;
	private String fee_money, invest_amount_all, charge_flag, product_name;
	/**
	 * Amount in fen: initUI divides it by 100 to show yuan, and it is compared directly with the
	 * server's amount and min.
	 */
	private Long invest_amount = 0L;
	private String product_id, chooseCustomerId, chooseCustomerName;

	/**
	 * Overwritten in onCreate by the "investtype" extra, which may be null; null never equals "1",
	 * so it takes the offline branches in initUI and onHandleMessage.
	 */
	private String pay_type = "1";
	private static final int MSG_LOAD_DATA_FINISHED = 1001;
	private static final int NETWORK_PROJECT_CANCEL = 1003;
	private static final int NETWORK_PROJECT_ORDER = 1004;
	private CustomConfirmDialog mOrderExistDialog;
	private String mOrderSource = "";
	private String mInvoiceId = "";
	private Long mAmount = 0L;
	private Long mMin = 0L;
	private static final int MSG_LOAD_EXIST_ORDER_FAILURE = 1002;
	private static final int MSG_NETWORK_ERROR = 3002;
	private String[] error_info;
	private ReserveConfirmModel model;
	/**
	 * 1,000,000 fen is ten thousand yuan, so integer division gives whole 万 and truncates; e.g.
	 * 50,000,000 fen / WANG_MONEY_FEN = 50.
	 */
	private final int WANG_MONEY_FEN = 10000*100;
    private static final int MSG_PRODUCT_RIGID_STOCK = 1005;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("预约确认");
		// Extras are read before initUI because it displays them.
		try {
			fee_money = getIntent().getStringExtra("fee_money");
			// parseLong throws if the extra is missing or not numeric; the catch then skips initUI
			// and the remaining extras stay unassigned.
			invest_amount = Long.parseLong(getIntent().getStringExtra("invest_amount"));
			product_id = getIntent().getStringExtra("product_id");
			invest_amount_all = getIntent().getStringExtra("invest_amount_all");
			charge_flag = getIntent().getStringExtra("charge_flag");
			product_name = getIntent().getStringExtra("product_name");
			chooseCustomerId = getIntent().getStringExtra("chooseCustomerId");
			chooseCustomerName = getIntent().getStringExtra("chooseCustomerName");
			pay_type = getIntent().getStringExtra("investtype");
			initUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initUI() {
		customerNameText = (TextView) findViewById(R.id.customerName);
		customerNameText.setText(chooseCustomerName);
		productNameText = (TextView) findViewById(R.id.productName);
		productNameText.setText(product_name);
		reserveNumText = (TextView) findViewById(R.id.reserveNum);
		reserveNumText.setText(MoneyFormater.format((double)invest_amount / 100) + "元");
		feeNumText = (TextView) findViewById(R.id.feeNum);
		feeNumText.setText(fee_money + "元");
		feeAllText = (TextView) findViewById(R.id.feeAll);
		feeAllText.setText(invest_amount_all);
		feeTitleText = (TextView) findViewById(R.id.feeTitle);
		// With charge_flag "2" the fee row stays visible under a separate-fee title and the fee
		// tip is hidden; for any other value the fee row itself is hidden.
		if ("2".equals(charge_flag)) {
			feeTitleText.setText("另付手续费");
			findViewById(R.id.feeTip).setVisibility(View.GONE);
		} else {
			findViewById(R.id.relativeFeeNum).setVisibility(View.GONE);
		}
		user_paytype = (TextView) findViewById(R.id.user_paytype);
		if ("1".equals(pay_type)) {
			user_paytype.setText("线上支付");
		} else {
			user_paytype.setText("线下转账支付");
		}
	}

	public void buttonOnclick(View v) {
		// Null means the entered invest_amount is booked rather than a suggested amount.
		startBooking(null);
	}

	private void startBooking(Long bookingAmount) {
		HashMap<String, Object> map = new HashMap<String, Object>(4);
		map.put("uid", chooseCustomerId);
		map.put("productId", product_id);
		//bookingAmount = null 默认选择我输入的金额，否则选择建议金额
		if(bookingAmount == null) {
			map.put("amount", invest_amount.toString());
		}else {
			map.put("amount", bookingAmount.toString());
		}
		map.put("compaign", "1f");
		map.put("invoiceType", pay_type);
		// Request id "1" and method "fa.booking".
		String postData = JsonrpcUtil.getPostDataByObject("1", "fa.booking", map);
		doAsync(new Request(postData) {

			@Override
			protected void onSuccess(Map<?, ?> map) {
				doHideProgressBar();
				// If binding yields null, nothing further happens after the progress bar is
				// hidden.
				model = JsonUtils.bindData(map.get("result"), ReserveConfirmModel.class);
				if (model != null) {
					sendMessage(MSG_LOAD_DATA_FINISHED);
				}
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				doHideProgressBar();
				String errorJsonStr = (String) map.get("error");
				String code = "";
				try {
					JSONObject mjson = new JSONObject(errorJsonStr);
					// The code is read before the detail lookup, so an error without data.detail
					// still keeps its code when JSONException skips the field assignments.
					code = mjson.getString("code"); 
					JSONObject objDetail = mjson.getJSONObject("data").getJSONObject("detail");
					if (code.equals("11002")) {
						mInvoiceId = objDetail.get("invoiceId").toString();
						mOrderSource = objDetail.get("orderSource").toString();
					}else if("11005".equals(code)){
						mAmount = Long.parseLong(objDetail.get("amount").toString());
						mMin = Long.parseLong(objDetail.get("min").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 11002 reaches the existing-order branch only when an invoice id was captured;
				// otherwise the base failure handling runs.
				if (!TextUtils.isEmpty(mInvoiceId) && code.equals("11002")) {
					sendMessage(MSG_LOAD_EXIST_ORDER_FAILURE);
				} else if("11005".equals(code)){
					sendMessage(MSG_PRODUCT_RIGID_STOCK);
				}else {
					super.onFailure(map);
				}
			}

		});
	}

	@Override
	protected void onHandleMessage(Message msg) {
		if (MSG_LOAD_DATA_FINISHED == msg.what) {
			Intent intent = new Intent();
			if ("1".equals(pay_type)) {
				intent.setClass(ReserveConfirmActivity.this, ReserveSuccessActivity.class);
				intent.putExtra("expireTime", model.getExpireTime());
				intent.putExtra("placeTime", model.getPlaceTime());
			} else {
				intent.putExtra("expireTime", model.getPayEndTime());
				intent.putExtra("currentTime", model.getCurrentTime());
				intent.setClass(ReserveConfirmActivity.this, OfflineSuccessActivity.class);
			}
			// FLAG_ACTIVITY_CLEAR_TOP makes the success screen clear any activities above an
			// existing instance of it in the task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("toAccountTime", model.getToAccountTime());
			intent.putExtra("chooseCustomerName", chooseCustomerName);
			startActivity(intent);
		} else if (MSG_LOAD_EXIST_ORDER_FAILURE == msg.what) {

			// model is set only by an earlier successful booking in this activity, so for source
			// "3" the cancel offer needs such a model with status "0"; otherwise an alert blocks
			// booking. Source "2" always gets the offer, and any other source gets a different
			// alert.
			if ("3".equals(mOrderSource)) {
				if (model != null && "0".equals(model.status)) {
					mOrderExistDialog = new CustomConfirmDialog(this, "提示",
							"每位客户仅能同时预约一单产品。您为该客户预约的产品，客户尚未支付。是否取消原预约？", "取消", "确定",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mOrderExistDialog.dismiss();
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mOrderExistDialog.dismiss();
									cancelAndOrder();
								}
							});

					mOrderExistDialog.show();
				} else {
					doAlert("提示", "该客户仍有产品尚未支付，您暂时不可为其预约。");
				}

			}

			else if ("2".equals(mOrderSource)) {
				mOrderExistDialog = new CustomConfirmDialog(this, "提示",
						"每位客户仅能同时预约一单产品。您为该客户预约的产品，客户尚未支付。是否取消原预约？", "取消", "确定",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mOrderExistDialog.dismiss();
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mOrderExistDialog.dismiss();
								cancelAndOrder();
							}
						});

				mOrderExistDialog.show();
			} else {
				doAlert("提示", "该客户有自主下单产品尚未支付，您暂时不可为其预约。");
			}
		} else if (MSG_NETWORK_ERROR == msg.what) {
			// error_info is filled by cancelAndOrder's response handling.
			if (!StringUtils.isEmpty(error_info[1]))
				doToast(error_info[1]);
		} else if(MSG_PRODUCT_RIGID_STOCK == msg.what) {
			// Example: invest 80,000,000 and mAmount 50,000,000 gives the "at most 50万" text.
			// Invest 30,000,000, mAmount 50,000,000 and mMin 30,000,000 leave a 20,000,000 gap
			// below the minimum, and because 50,000,000 − 60,000,000 < 0 the text without the
			// smaller-amount hint is used. With mMin 10,000,000 the gap is not below the minimum,
			// so this default text stays.
			String contentStr = "建议预约金额为" + mAmount/WANG_MONEY_FEN;
			if(invest_amount - mAmount > 0) {
				contentStr = "剩余可预约金额不足，当前最多可预约" + mAmount/WANG_MONEY_FEN + "万元";
			}else if(mAmount - invest_amount > 0 && mAmount - invest_amount < mMin) {
				if(mAmount - 2 * mMin >= 0) {
					contentStr = "为保证募集完成，你可以预约" + mAmount/WANG_MONEY_FEN + "万元或者尝试其他更小的金额";
				}else {
					contentStr = "为保证募集完成，你可以预约" + mAmount/WANG_MONEY_FEN + "万元";
				}
			}
			mOrderExistDialog = new CustomConfirmDialog(this, "提示", contentStr, "取消", "预约" + (mAmount)/ WANG_MONEY_FEN + "万", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mOrderExistDialog.dismiss();
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mOrderExistDialog.dismiss();
					// Books mAmount directly; invest_amount is left unchanged, so a later
					// cancel-and-rebook still uses the entered amount.
					startBooking(mAmount);
				}
			});

			mOrderExistDialog.show();
		}
	}

	private void cancelAndOrder() {
		doShowProgressBar();
		doAsync(new MultiRequest(getPostParams(), false) {

			@Override
			protected void onSuccess(List<JSONObject> objBusinesses) {
				doHideProgressBar();
				try {
					// Index 0 goes to the illegal-login check, and a non-empty index 1 message is
					// shown with index 2 through doProcessErrorMessage.
					error_info = CommonUtil.getErrorMsg(objBusinesses);
					boolean ret = doProcessIllegalLogin(error_info[0]);
					if (!ret) {
						if (!StringUtils.isEmpty(error_info[1])) {
							String msg = error_info[1];
							doProcessErrorMessage(error_info[2], msg);
						} else {
							// Each reply is matched by its id: the cancel reply needs no handling,
							// and the booking reply follows the same success path as startBooking.
							for (JSONObject jsonObject : objBusinesses) {
								int id = jsonObject.getInt("id");
								switch (id) {
								case NETWORK_PROJECT_CANCEL:
									break;
								case NETWORK_PROJECT_ORDER:
									String attr = jsonObject.optString("result");
									doHideProgressBar();
									model = JsonUtils.bindData(attr, ReserveConfirmModel.class);
									if (model != null) {
										sendMessage(MSG_LOAD_DATA_FINISHED);
									}
									break;
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure replaces the message with a generic one, which
					// MSG_NETWORK_ERROR shows as a toast.
					error_info[1] = "数据请求异常";
					sendMessage(MSG_NETWORK_ERROR);
				}
			}

			@Override
			protected void onFailure() {
				super.onFailure();
			}

		});
	}

	/**
	 * Builds a two-call batch whose id, method and params lists line up by index, so the invoice
	 * cancellation comes before the new booking.
	 */
	private String getPostParams() {
		ArrayList<String> id_list = new ArrayList<String>(2);
		id_list.add(NETWORK_PROJECT_CANCEL + "");
		id_list.add(NETWORK_PROJECT_ORDER + "");

		// Building the params also writes the customer id into the static Ifa.X_KGW_UID, which is
		// shared beyond this activity.
		Ifa.X_KGW_UID = chooseCustomerId;

		ArrayList<String> method_list = new ArrayList<String>(2);
		method_list.add("order.cancel_invoice");
		method_list.add("fa.booking");

		ArrayList<Map<String, Object>> params_list = new ArrayList<Map<String, Object>>(2);

		Map<String, Object> map = new HashMap<String, Object>(1);
		// mInvoiceId comes from the 11002 error detail captured in startBooking.
		map.put("invoiceId", mInvoiceId);
		params_list.add(map);

		Map<String, Object> map1 = new HashMap<String, Object>(4);
		map1.put("uid", chooseCustomerId);
		map1.put("productId", product_id);
		// Uses the entered amount, not a suggested mAmount.
		map1.put("amount", invest_amount.toString());
		map1.put("invoiceType", pay_type);
		map1.put("compaign", "1f");
		params_list.add(map1);

		String postData = JsonrpcUtil.getPostDataByObject(id_list, method_list, params_list);
		return postData;
	}
}
