/*
 * Shows one transaction's detail screen, keyed by the "transactionId" intent extra. onCreate binds
 * the views and then initData sends the "order.transaction_detail" JSON-RPC request. Its callback
 * binds the result into tradeDetail and posts a message. onHandleMessage then runs processData,
 * which fills the payment area, the status flow, the optional bank panel and the detail groups. A
 * countdown re-posts MSG_REFRESH_DATE every second to redraw the remaining transfer time. The
 * cancel button asks for confirmation and then sends "order.cancel_invoice"; on success it sets
 * Ifa refresh flags and closes the screen.
 */
package com.elravo.ifa.app.pro.ui.invest;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.imageloader.ImageloaderWrapper;
import com.elravo.ifa.app.pro.model.invest.ProjectAttribute;
import com.elravo.ifa.app.pro.model.invest.TradeDetailModel;
import com.elravo.ifa.app.pro.ui.product.ProductDetailActivity;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.RemainTimeColorFormatter;
import com.elravo.king.framework.util.ResourceUtil;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.util.TimeFormatterUtil;
import com.elravo.king.framework.widget.CustomConfirmDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * [交易明细]
 */
public class TradeDetailActivity extends BaseHeadActivity implements View.OnClickListener {
	
	/**
	 * Model bound from the response "result"; it is null until the detail request succeeds, and
	 * processData, countDown, productDetailOnClick and cancelOrderOnClick all read it.
	 */
	private TradeDetailModel tradeDetail;
	
	/**
	 * Taken from the intent extra and sent as the only parameter of the detail request; it is null
	 * if the extra is absent.
	 */
	private String transactionId;
	
	private LayoutInflater mLayoutInflater;
	
	private LinearLayout linll_pay;		// 支付布局
	
	private TextView pay_valid_time;	// 支付倒计时
	
	private  TextView pay_valid_time_2;	// 支付备注文字
	
	private LinearLayout ll_trade;		// 所有交易明细条目的父布局
	
	private static final int MSG_CANCEL_ORDER	= 2001; // 取消订单
	
	/**
	 * Posted only when the response binds to a non-null model.
	 */
	private static final int MSG_INIT_DATA				= 2000; // 请求成功
	
	/**
	 * Posted for both bind errors and request failures; error_info[1] is set first and carries the
	 * toast text.
	 */
	private static final int MSG_NETWORK_ERROR			= 3002; // 连网错误
	
	/**
	 * Only index 1 is written and read here; an empty value means onHandleMessage shows no toast.
	 */
	private String[] error_info = new String[2];

	private LinearLayout ll_product_detail;				// 产品详情
	
	/**
	 * Posted by countDown() to itself with a one-second delay while seconds remain.
	 */
	private static final int MSG_REFRESH_DATE = 4000;	// 支付倒计时计数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before initData runs, so processData can inflate rows once data arrives.
		mLayoutInflater = LayoutInflater.from(this);
		initTitle("交易明细");
		transactionId = getIntent().getStringExtra("transactionId");
		// Views are bound before the request starts, so the handler never sees unbound fields.
		initUI();
		initData();
	}
	
	/**
	 * [UI实例化]
	 */
	private void initUI() {
		pay_valid_time = (TextView) findViewById(R.id.pay_valid_time);      // 支付倒计时
		pay_valid_time_2 = (TextView) findViewById(R.id.pay_valid_time_2);  // 支付备注文字     
		ll_trade = (LinearLayout) findViewById(R.id.ll_trade);				// 所有交易明细条目的父布局
		linll_pay = (LinearLayout) findViewById(R.id.ll_pay);				// 支付布局
		ll_product_detail = (LinearLayout) findViewById(R.id.ll_product_detail); // 产品详情
}

	/**
	 * [请求交易明细数据]
	 */
	private void initData() {
		// Hidden again in onHandleMessage, whichever message arrives.
		doShowProgressBar();
		Map<String, Object> pamams = new HashMap<String, Object>(1);
		pamams.put("transactionId", transactionId);
		String postData = JsonrpcUtil.getPostDataByObject("1",  "order.transaction_detail", pamams);
		Request req = new Request(postData, false) {
			@Override
			protected void onSuccess(Map<?, ?> json) {
				try {
					// Any exception from binding, such as a result of the wrong shape, goes to the
					// catch and produces the same toast as a null model.
					tradeDetail = JsonUtils.bindData(json.get("result"),
							TradeDetailModel.class);
					if (tradeDetail != null) {
						sendMessage(MSG_INIT_DATA);
					} else {
						// 无数据
						error_info[1] = "数据请求异常";
						sendMessage(MSG_NETWORK_ERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// 数据请求异常
					error_info[1] = "数据请求异常";
					sendMessage(MSG_NETWORK_ERROR);
				}
			}

			@Override
			protected void onFailure(Map<?, ?> json) {
				// 请求失败
				error_info[1] = "";
				sendMessage(MSG_NETWORK_ERROR);
				super.onFailure(json);
			}
		};
		doAsync(req);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// Runs for every message, including each countdown tick, so the progress bar and dialog
		// are cleared on any outcome.
		doHideProgressBar();
		doHideProgressDialog();

		switch (msg.what) {

		case MSG_INIT_DATA:// 页面数据处理
			processData();
			break;

		case MSG_CANCEL_ORDER: // 取消订单成功
			doToast("取消预约成功");
			// Sets static flags on Ifa before closing this screen.
			Ifa.refreshStudio = true;
			Ifa.refreshSellList = true;
			finish();
			break;

		case MSG_NETWORK_ERROR:
			if (!StringUtils.isEmpty(error_info[1])) {
				doToast(error_info[1]);
			}
			break;
		case MSG_REFRESH_DATE:
			// The field is decremented first, then countDown() redraws the text and decides
			// whether to schedule another tick.
			countDown--;
			countDown();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 倒计时剩余秒数
	 */
	private int countDown;
	/**
	 * Shares its name with the field above; the field holds the seconds left and is set by
	 * processData from expireTime minus currentTime.
	 */
	private void countDown() {
		// At zero or below, pending ticks are removed and the countdown stops; otherwise the next
		// tick is queued. Scheduling comes before the try, so a formatting exception does not stop
		// the ticking.
		if (countDown <= 0) {
			removeMessages(MSG_REFRESH_DATE);
		} else {
			sendMessageDelayed(MSG_REFRESH_DATE, 1000);
		}
		long nd = 1000L * 24l * 60 * 60;
		long nh = 1000L * 60 * 60;
		long nm = 1000L * 60;
		long ns = 1000L;
		String result = "";
		String result_2 ="";
		long day;
		long hour;
		long min;
		long sec;
		try {
			// countDown is an int, but multiplying by the long ns widens it to long, so the
			// millisecond value does not overflow. Example: 90061 s gives 90,061,000 ms, which
			// splits into day 1, hour 1, min 1, sec 1.
			long diff = countDown * ns;
			day = diff / nd;// 相差天数
			hour = diff % nd / nh;// 相差小时
			min = diff % nd % nh / nm;// 相差分钟
			sec = diff % nd % nh % nm / ns;// 相差秒数
			pay_valid_time.setVisibility(View.VISIBLE);
			pay_valid_time_2.setVisibility(View.VISIBLE);
			// finishTime is parsed with Integer.parseInt; a null or non-numeric value throws, and
			// the catch hides both views.
			if (countDown <= 0) {
				//倒计时小于等于零文案
				StringBuffer sb = new StringBuffer();
				sb.append("<font color='#999999'>").append("为确保资金于").append(TimeFormatterUtil.format(Integer.parseInt(tradeDetail.finishTime), "M月d日 H:mm"))
				.append("前到账").append("</font>");
				result = sb.toString();
				result_2 ="建议线下转账时间已过，正在确认资金到账信息";
			} else {
				//倒计时大于零文案
				String htmlText = RemainTimeColorFormatter.format(day, hour, min, sec, "#ec2c2c");
				StringBuffer sb = new StringBuffer();
				sb.append("<font color='#999999'>").append("为确保资金于").append(TimeFormatterUtil.format(Integer.parseInt(tradeDetail.finishTime), "M月d日 H:mm"))
				.append("前到账").append("</font>");
				result = sb.toString();
				result_2 ="需在" + htmlText + "内线下转账！";
		
			}
		} catch (Exception e) {
			e.printStackTrace();
			// When an exception occurs, result and result_2 stay empty, so the hidden views also
			// get empty text below.
			pay_valid_time.setVisibility(View.GONE);
			pay_valid_time_2.setVisibility(View.GONE);
		}
		pay_valid_time.setText(Html.fromHtml(result));
		pay_valid_time_2.setText(Html.fromHtml(result_2));
	}

	/**
	 * Runs on the handler after MSG_INIT_DATA. The step order is payment area, product button,
	 * status flow, bank panel and detail groups. One outer catch swallows any failure, so the
	 * sections filled before the error stay on screen.
	 */
	private void processData() {
		TradeDetailModel trade = tradeDetail;
		try {
			if (trade != null) {
				/**
				 * 支付判断
				 */
				if (StringUtils.isEmpty(tradeDetail.invoiceId)) {
					linll_pay.setVisibility(View.GONE);
					pay_valid_time.setVisibility(View.GONE);
				} else {
					// For orderSource "2" or "3": with invoiceType "1", the pay layout is shown
					// without a countdown. Otherwise the pay layout shows only when isUnactive is
					// "1", and the countdown starts.
					if ("2".equals(tradeDetail.orderSource)
							|| "3".equals(tradeDetail.orderSource)) {
						if ("1".equals(this.tradeDetail.invoiceType)) {
							pay_valid_time.setVisibility(View.GONE);
							linll_pay.setVisibility(View.VISIBLE);
						} else {
							if ("1".equals(tradeDetail.isUnactive)) {
								linll_pay.setVisibility(View.VISIBLE);
							} else {
								linll_pay.setVisibility(View.GONE);
							}
							try {
								// Example: expireTime "1000" and currentTime "400" give 600
								// seconds, which displays as 10 minutes. A parse failure skips the
								// countdown, and the views keep their previous state.
								countDown = 
									Integer.parseInt(tradeDetail.expireTime)
										- Integer.parseInt(tradeDetail.currentTime);
								countDown();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else if ("1".equals(tradeDetail.orderSource)) {
						// For orderSource "1", the pay layout stays hidden in both branches; only
						// invoiceType values other than "1" start the countdown. Other orderSource
						// values leave the payment views untouched.
						if ("1".equals(tradeDetail.invoiceType)) {
							pay_valid_time.setVisibility(View.GONE);
							linll_pay.setVisibility(View.GONE);
						}  else {
							try {
								// 取消支付按钮
								linll_pay.setVisibility(View.GONE);
								// 计算倒计时
								countDown = 
									Integer.parseInt(tradeDetail.expireTime)
										- Integer.parseInt(tradeDetail.currentTime);
								countDown();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				if ("1".equals(tradeDetail.transactionType)) {
					// 交易类型为1时显示产品查看按钮,否则隐藏
					ll_product_detail.setVisibility(View.VISIBLE);
				} else {
					ll_product_detail.setVisibility(View.GONE);
				}
				
				// 设置状态流
				JSONArray statusFlow = new JSONArray(tradeDetail.status);
				// status is a JSON array string with one object per step, each holding "name",
				// "label" and "icon".
				int number = statusFlow.length();
				// Only 1 to 4 steps have stub layouts. Any other count returns here, which also
				// skips the bank panel and the detail groups.
				if (number > 4 || number == 0) {
					return;
				}
				// The stub is resolved by name, e.g. 3 steps give "stub_3"; it is inflated once,
				// and its h/t/img/line ids are then found below.
				int stubId = ResourceUtil.getId(this, "stub_" + number);
				((ViewStub)findViewById(stubId)).inflate();

				String flag = "";
				int color = 0;
				if (number >= 1) {
					((TextView) findViewById(R.id.h1)).setText(statusFlow
							.getJSONObject(0).getString("name"));
					((TextView) findViewById(R.id.t1)).setText(statusFlow
							.getJSONObject(0).getString("label"));
					// flag carries the previous step's icon into the next block, where it picks
					// the color of the connector below that step.
					flag = statusFlow.getJSONObject(0).getString("icon");
					Drawable drawable = getResources().getDrawable(
							ResourceUtil.getDrawableId(this, "trade_icon_" + flag));
					((ImageView) findViewById(R.id.img1))
							.setImageDrawable(drawable);
				}
				// Each connector has two halves. line<k>_down takes the color of step k's icon,
				// and line<k+1>_up takes the color of step k+1's icon. For example, line1_down
				// uses step 1's flag and line2_up uses step 2's flag.
				if (number >= 2) {
					color = getResources().getColor(
							ResourceUtil.getColorId(this, "trade_color_" + flag));
					findViewById(R.id.line1_down).setBackgroundColor(color);
					((TextView) findViewById(R.id.h2))
							.setText(statusFlow.getJSONObject(1).getString(
									"name"));
					((TextView) findViewById(R.id.t2))
							.setText(statusFlow.getJSONObject(1).getString(
									"label"));
					flag = statusFlow.getJSONObject(1).getString("icon");
					Drawable drawable = 
							getResources().getDrawable(ResourceUtil.getDrawableId(this, "trade_icon_" + flag));
					color = getResources().getColor(
							ResourceUtil.getColorId(this, "trade_color_" + flag));
					((ImageView) findViewById(R.id.img2))
							.setImageDrawable(drawable);
					findViewById(R.id.line2_up).setBackgroundColor(color);
				}
				if (number >= 3) {
					findViewById(R.id.line2_down).setBackgroundColor(color);
					((TextView) findViewById(R.id.h3))
							.setText(statusFlow.getJSONObject(2).getString(
									"name"));
					((TextView) findViewById(R.id.t3))
							.setText(statusFlow.getJSONObject(2).getString(
									"label"));
					flag = statusFlow.getJSONObject(2).getString("icon");
					Drawable drawable = 
							getResources().getDrawable(ResourceUtil.getDrawableId(this, "trade_icon_" + flag));
					color = getResources().getColor(
							ResourceUtil.getColorId(this, "trade_color_" + flag));
					((ImageView) findViewById(R.id.img3))
							.setImageDrawable(drawable);
					findViewById(R.id.line3_up).setBackgroundColor(color);
				}
				if (number >= 4) {
					findViewById(R.id.line3_down).setBackgroundColor(color);
					((TextView) findViewById(R.id.h4))
							.setText(statusFlow.getJSONObject(3).getString(
									"name"));
					((TextView) findViewById(R.id.t4))
							.setText(statusFlow.getJSONObject(3).getString(
									"label"));
					flag = statusFlow.getJSONObject(3).getString("icon");
					Drawable drawable = 
							getResources().getDrawable(ResourceUtil.getDrawableId(this, "trade_icon_" + flag));
					color = getResources().getColor(
							ResourceUtil.getColorId(this, "trade_color_" + flag));
					((ImageView) findViewById(R.id.img4))
							.setImageDrawable(drawable);
					findViewById(R.id.line4_up).setBackgroundColor(color);
				}
					
				// 缴款信息
				if ("2".equals(tradeDetail.invoiceType)) {
					// Runs only for invoiceType "2". Failures are caught here, so a bad bank block
					// drops only this panel, and the detail groups still render.
					try {
						// 处理缴款信息mybankinfo是我方，companybankinfo是公司方
						View vw = mLayoutInflater.inflate(R.layout.trade_detail_bank_info, null);
						
						TextView pay_amount = (TextView) vw.findViewById(R.id.pay_amount);							//数额
						TextView my_band = (TextView) vw.findViewById(R.id.my_band);								// 银行类型 - 我方
						TextView user_bankName = (TextView) vw.findViewById(R.id.user_bankName); 					// 银行名字 - 我方
						ImageView user_bankIcon = (ImageView) vw.findViewById(R.id.user_bankIcon);					//银行icon - 我方
						TextView user_name = (TextView) vw.findViewById(R.id.user_name);							// 用户名字 - 我方
						TextView user_cardnum = (TextView) vw.findViewById(R.id.user_cardnum);						// 卡号 - 我方
						TextView user_cardName_txt = (TextView) vw.findViewById(R.id.user_cardName_txt);			// 我方户名
						TextView user_cardNo_txt = (TextView) vw.findViewById(R.id.user_cardNo_txt);				// 我方卡号
						TextView company_bankName = (TextView) vw.findViewById(R.id.company_bankName);				//公司银行名字 - 公司方
						ImageView company_bankIcon = (ImageView) vw.findViewById(R.id.company_bankIcon);			//银行icon - 公司方
						TextView company_name = (TextView) vw.findViewById(R.id.company_name);						// 公司方户名
						TextView company_cardnum = (TextView) vw.findViewById(R.id.company_cardnum);				// 公司方卡号
						TextView company_band = (TextView) vw.findViewById(R.id.company_band);						// 公司方卡类型
						TextView company_cardName_txt = (TextView) vw.findViewById(R.id.company_cardName_txt);		// 公司方户名
						TextView company_cardNo_txt = (TextView) vw.findViewById(R.id.company_cardNo_txt);			// 公司方卡号
						pay_amount.setText(tradeDetail.amountDesc); // 数值
						// Expects exactly two entries: the first is our side and the second is the
						// company side. Each has an "item" array of two {name,value} pairs, for
						// account name and card number. Any other shape skips the panel without a
						// message.
						JSONArray lineBank = new JSONArray(tradeDetail.lineBank);
						int j = lineBank.length();
						if (j == 2) {
						JSONObject obj1 = lineBank.optJSONObject(0);
						JSONObject obj2 = lineBank.optJSONObject(1);
						JSONArray mybankinfo = new JSONArray(obj1.optString("item"));
						JSONArray companybankinfo = new JSONArray(obj2.optString("item"));
						// 我方
						if  (mybankinfo.length() == 2
							&&  companybankinfo.length() == 2) { 
							my_band.setText(obj1.optString("typeName"));
							user_bankName.setText(obj1.optString("bankName"));
							//用户icon
							int backcode;
							backcode = Integer.parseInt(obj1.optString("bankCode"));
							// Codes 1001 to 1017 use the bundled drawable "bank_<code>"; any other
							// code loads the bankICON URL through ImageloaderWrapper. A
							// non-numeric bankCode throws and drops the panel.
							if (1001 <= backcode && backcode <= 1017) {
								Drawable img = getResources().getDrawable(
										ResourceUtil.getDrawableId(this,
												"bank_" + backcode));
								user_bankIcon.setImageDrawable(img);
							}else {
								ImageloaderWrapper.displayImage(obj1.optString("bankICON"),user_bankIcon);
							}
							// 用户名字
							user_cardName_txt.setText(mybankinfo.optJSONObject(0).optString("name")); // 户名
							user_name.setText(mybankinfo.optJSONObject(0).optString("value")); 	
							// 卡号
							user_cardNo_txt.setText(mybankinfo.optJSONObject(1).optString("name"));
							user_cardnum.setText(mybankinfo.optJSONObject(1).optString("value")); 	
							
							// 公司方
							company_band.setText(obj2.optString("typeName"));
							company_bankName.setText(obj2.optString("bankName"));
							//公司icon
							backcode = Integer.parseInt(obj2.optString("bankCode"));
							if (1001 <= backcode && backcode <= 1017) {
								Drawable img = getResources().getDrawable(
										ResourceUtil.getDrawableId(this,
												"bank_" + backcode));
								company_bankIcon.setImageDrawable(img);
							}else {
								ImageloaderWrapper.displayImage(obj2.optString("bankICON"),company_bankIcon);
							}
							// 公司名字
							company_cardName_txt.setText(companybankinfo.optJSONObject(0).optString("name")); // 户名
							company_name.setText(companybankinfo.optJSONObject(0).optString("value")); 	
							// 卡号
							company_cardNo_txt.setText(companybankinfo.optJSONObject(1).optString("name"));
							company_cardnum.setText(companybankinfo.optJSONObject(1).optString("value")); 
							
							// Added only when both item arrays have two entries, and before the
							// detail groups, so the panel appears above them.
							ll_trade.addView(vw);
							}
						}
						}catch (Exception e) {
							e.printStackTrace();
						}
					} 
					
					// 详情信息
					JSONArray detail = new JSONArray(tradeDetail.detail);
					// detail is a JSON array of groups, each with a "title" and an "items" array
					// bound to ProjectAttribute.
					int j = detail.length();
					for (int i = 0; i < j; i++) {
						JSONObject obj = detail.optJSONObject(i);
						// A missing "title" or "items" makes getString throw into the outer catch,
						// which stops the remaining groups; groups already added stay.
						String title = obj.getString("title");
						List<ProjectAttribute> itemList = JsonUtils
								.bindDataList(obj.getString("items"),
										ProjectAttribute.class);
	
						// Each group inflates a header view, and each of its items adds a
						// key/value row under ll_info.
						View view1 = mLayoutInflater.inflate(R.layout.trade_detail_item, null);
						TextView txt_info = (TextView) view1
								.findViewById(R.id.txt_info);
						LinearLayout ll_info = (LinearLayout) view1
								.findViewById(R.id.ll_info);
						txt_info.setText(title);
						for (ProjectAttribute item : itemList) {
							View cview = mLayoutInflater
									.inflate(R.layout.self_adaption_list_item,
											null);
							TextView attr_key = (TextView) cview
									.findViewById(R.id.attr_key);
							TextView attr_value = (TextView) cview
									.findViewById(R.id.attr_value);
							attr_key.setText(item.name);
							// The value column uses the item's rich text, while the key column
							// uses its plain name.
							attr_value.setText(item.getRichText());
							ll_info.addView(cview);
						}
						ll_trade.addView(view1);
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_product_detail:
			productDetailOnClick();
			break;
		case R.id.cancel_order_btn:
			// The first button only closes the dialog. The second closes it and then cancels the
			// order. Both set con_dlg to null, so the next click builds a new dialog.
			con_dlg = new CustomConfirmDialog(this, "提示", "是否确认取消该预约？", "取消",
					"确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (con_dlg != null) {
								con_dlg.dismiss();
								con_dlg = null;
							}
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (con_dlg != null) {
								con_dlg.dismiss();
								con_dlg = null;
							}
							cancelOrderOnClick();
						}
					});
			con_dlg.show();
			break;
		default:
			break;
		}	
	}

	/**
	 * Holds the confirmation dialog while it is open, and null otherwise.
	 */
	private CustomConfirmDialog con_dlg;

	/**
	 * [产品详情]
	 */
	private void productDetailOnClick(){
		Intent intent = new Intent(this, ProductDetailActivity.class);
		// If the detail has not loaded, the product screen starts without an "id" extra.
		if (tradeDetail != null) {
			intent.putExtra("id", tradeDetail.productId);
		}
		startActivity(intent);
	}
	
	/**
	 * [取消订单]
	 */
	private void cancelOrderOnClick() {
		// Hidden by onHandleMessage when either the cancel result or the error message arrives.
		doShowProgressDialog();
		Map<String, Object> pamams = new HashMap<String, Object>(1);
		// Reads tradeDetail directly, so the detail must have loaded before cancelling.
		pamams.put("invoiceId", tradeDetail.invoiceId);
		String postData = JsonrpcUtil.getPostDataByObject("1", "order.cancel_invoice", pamams);
		Request req = new Request(postData, false) {
			@Override
			protected void onSuccess(Map<?, ?> json) {
				// The response body is not inspected; any success callback counts as a cancelled
				// order.
				try {
					//  订单取消成功
					sendMessage(MSG_CANCEL_ORDER);
				} catch (Exception e) {
					e.printStackTrace();
					// 订单取消失败
					error_info[1] = "数据请求异常";
					sendMessage(MSG_NETWORK_ERROR);
				}
			}

			@Override
			protected void onFailure(Map<?, ?> json) {
				// 请求失败
				error_info[1] = "";
				sendMessage(MSG_NETWORK_ERROR);
				super.onFailure(json);
			}
		};
		doAsync(req);
	} 

/**
 * Caches the attr_key and attr_value TextViews found in a given row view.
 */
class ViewHolderAttr {
	TextView attr_key, attr_value;

	public ViewHolderAttr(View view) {
		attr_key = (TextView) view.findViewById(R.id.attr_key);
		attr_value = (TextView) view.findViewById(R.id.attr_value);
	}
}
}
