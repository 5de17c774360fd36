/*
 * Lets the user enter a subscription amount for one product, shows the fees that amount carries,
 * and moves on to SubscribeConfirmActivity. onCreate wires the views and keeps the content hidden.
 * onPrepareData sends a product.product_order call; its result is bound to orderModel and arrives
 * as message 1001, which builds the page, the fee tiers and the pay dates. AmountTextWatcher then
 * turns each edit into fen amounts held in shared fields, using calcRateFee and calcJoinFee, and
 * enables submit only once a customer, an amount and, for super booking, a pay date are present.
 * Picking a customer reloads orderModel for that customer (message 1002), and submitting checks
 * the product limits in a fixed order before goToConfirm.
 */
package com.elravo.ifa.app.pro.ui.subscribe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.PayProductOrderModel;
import com.elravo.ifa.app.pro.model.YellowModel;
import com.elravo.ifa.app.pro.ui.CommonWebActivity;
import com.elravo.ifa.app.pro.ui.product.ChooseCustomerActivity;
import com.elravo.ifa.app.pro.ui.product.HasOrderDialog;
import com.elravo.ifa.app.pro.ui.product.ModelPayDateList;
import com.elravo.ifa.app.pro.ui.product.ModelRateList;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.MoneyFormater;
import com.elravo.king.framework.util.ToastUtil;
import com.elravo.king.framework.widget.CustomAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeProductActivity extends BaseHeadActivity {
    private int mode = 0;
    private int state = 0;
    private RelativeLayout yellowStripLayout;
    private ScrollView contentScroll;
    private TextView investTipsView, yellowStripTitle, expirationView;
    private TextView customerNameView, paydateView;
    TextView investLabelView;
    private View chooseCustomerRow, reservationRow, reservationDateRow;
    TextView investAmountView, totalAmountView;
    private LinearLayout orderItemsLayout, investTipsLayout;
    private LinearLayout firstPaymentLayout;
    Button submitButton;
    EditText amountInput;
    /**
     * Rate of the matched percentage tier as a fraction, so a rate_flag 2 value of 1.5 becomes
     * 0.015; it is reset to 0 when no tier matches.
     */
    private Double feeRate = 0.0d;
    private int matchedRateIndex = 0;
    /**
     * Kind of fee from the last calcRateFee call: 2 for a percentage tier, 1 for a fixed fee or
     * any other rate_flag, and 0 when no tier matched or parsing failed. buttonOnclick chooses its
     * dialog text by this value.
     */
    private int rateType = 0;
    /**
     * Join fee in the same fen units as the amounts; it is 0 unless has_join_fee is "1", and the
     * watcher fills it from calcJoinFee.
     */
    Double joinFee = 0.0;
    /**
     * Entered amount in fen, which is the typed integer times unitDivisor; 5 typed in 万元 mode is
     * 5,000,000.
     */
    Long investAmount = 0L;
    int unitDivisor = 1000000; // 万元对应的分值
    private String unitCode = "1";// 单位: 2为元，其余为万元
    /**
     * Amount paid now. It equals investAmount except for category 3 products with a first_payment
     * percentage, where it is that share of investAmount.
     */
    Long paymentAmount = 0L;
    /**
     * Subscription fee in fen from calcRateFee, charged on paymentAmount or investAmount depending
     * on the base the watcher picks.
     */
    Double feeAmount = 0.0d;
    /**
     * Chosen customer id; it stays null until onActivityResult(100), and submit remains disabled
     * while it is empty.
     */
    String customerId = null;
    private String customerName = null;
    private LayoutInflater inflater;
    String productId = "";
    private TextView unitLabel;
    String bookingType = "0"; //是否支持超级预约, 1=支持，0=不支持
    /**
     * Key of the chosen pay date, passed to the confirm page only in super booking mode; while it
     * is empty in that mode, submit stays disabled.
     */
    String chosenPaydateKey;
    private String chosenPaydateText;
    /**
     * Fee tiers parsed from rate_list. calcRateFee searches them in list order, so the first
     * matching tier wins.
     */
    private List<ModelRateList> rateLevels;
    /**
     * Null until the first load succeeds, then replaced by each customer reload; the watcher
     * ignores input while it is null.
     */
    PayProductOrderModel orderModel;
    /**
     * Kept in a field so SubscribeCallback can dismiss it before continuing.
     */
    HasOrderDialog orderDialog;
    /**
     * True only for collect type 3. In that mode tiers also carry calRate, the subscribe button
     * prefers the rate tips, and the minimum-amount message distinguishes first purchases from
     * follow-up purchases.
     */
    private boolean isCalcRate = false;
    /**
     * Pay date choices for super booking. Each 1001 message refills this list, and
     * ReservationClickListener offers its entries.
     */
    List<ModelPayDateList> paydateList;

    /**
     * Bound from contract_yellow_strip in message 1001; the click listener reads its title and
     * URL.
     */
    YellowModel yellowStrip;

    /**
     * Multiplies the amount by join_fee_x and divides by 100. It then rounds by join_precision (1
     * to a whole number, 2 to one decimal, 3 to two decimals, anything else unrounded) and scales
     * back by 100. With x 0.013 and amount 123,456: 1604.928 / 100 = 16.04928. Precision 2 gives
     * 16.0 and a result of 1600; precision 3 gives 16.05, about 1605.
     */
    private Double calcJoinFee(Double investAmount) {
        Double joinFeeX = 1.0d;
        Double joinFeeY = 0.0;
        Double totalFee = 0.0;
        // join_precision is parsed outside the try, so a non-numeric value throws out of this
        // method rather than falling back to no rounding.
        int joinFeePrecision = Integer.parseInt(orderModel.getJoin_precision());

        try {
            // If join_fee_x does not parse, totalFee stays 0 and the join fee comes out as 0.
            joinFeeX = Double.parseDouble(orderModel.getJoin_fee_x());
            totalFee = joinFeeX * investAmount;
        } catch (Exception ex) {
        }
        //实收加入费
        joinFeeY = totalFee / 100;
        //根据精度四舍五入
        switch (joinFeePrecision) {
            case 1:
                joinFeeY = (double) Math.round(joinFeeY);
                break;
            case 2:
                joinFeeY = Math.round(joinFeeY * 10) * 1.0 / 10;
                break;
            case 3:
                joinFeeY = Math.round(joinFeeY * 100) * 1.0 / 100;
                break;
            default:
                break;
        }
        return joinFeeY * 100;
    }

    /**
     * Finds the first tier that the investAmount field falls in and prices the given amount with
     * that tier. The watcher passes either paymentAmount or investAmount, so the tier is chosen by
     * the full investment even when the fee applies to the first payment. feeRate, feeAmount and
     * rateType are set as side effects.
     */
    private Double calcRateFee(Long amount) {
        try {
            for (int i = 0; i < rateLevels.size(); i++) {
                Long upperLevel = Long.parseLong(rateLevels.get(i).level_upper);
                Long lowerLevel = Long.parseLong(rateLevels.get(i).level_lower);

                // A tier matches in four cases: its upper bound is 0 (no cap) and the amount is
                // above the lower bound; the amount lies strictly between the bounds; the amount
                // equals the lower bound and include_lower is "1"; or it equals the upper bound
                // and include_upper is "1". With lower 0, upper 1,000,000 and include_upper "1",
                // an amount of 1,000,000 matches by the last case.
                if ((0l == upperLevel && investAmount > lowerLevel)
                        || (investAmount > lowerLevel && investAmount < upperLevel)
                        || ("1".equals(rateLevels.get(i).include_lower) && lowerLevel.equals(investAmount))
                        || ("1".equals(rateLevels.get(i).include_upper) && upperLevel.equals(investAmount))) {
                    //按募集类型取出费率
                    String rate;
                    // Collect type 3 charges by the calculated rate, which handleMessage only parses
                    // when isCalcRate is set. Other types use charge_fee.
                    if (!"3".equals(orderModel.getCollectType())) {
                        rate = rateLevels.get(i).charge_fee;
                    } else {
                        rate = rateLevels.get(i).calRate;
                    }
                    if ("2".equals(rateLevels.get(i).rate_flag)) // 费率
                    {
                        // The tier value is a percentage: 1.5 gives feeRate 0.015, so 2,000,000
                        // fen costs about 30,000.
                        feeRate = Double.parseDouble(rate) * 0.01;
                        feeAmount = feeRate * amount;
                        rateType = 2;
                    } else if ("1".equals(rateLevels.get(i).rate_flag)) // 固定费
                    {
                        // A fixed fee is used as given, in the same units as the amounts, whatever
                        // the amount is; feeRate keeps its previous value.
                        feeAmount = Double.parseDouble(rate);
                        rateType = 1;
                    } else {
                        // Any other rate_flag counts as no fee.
                        rateType = 1;
                        feeAmount = 0d;
                        feeRate = 0.0d;
                    }
                    matchedRateIndex = i;
                    return feeAmount;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when no tier matches or a bound or rate fails to parse. feeAmount is not reset
        // here, but the watcher stores the returned 0 into it.
        feeRate = 0.0d;
        rateType = 0;
        return 0.0d;
    }

    /**
     * Hands the current figures to SubscribeConfirmActivity: the fee as formatted yuan, the
     * entered and payment amounts as fen strings, and the total as the text already on screen. It
     * must therefore run after the watcher has filled those fields.
     */
    final void goToConfirm() {
        Intent intent = new Intent(this, SubscribeConfirmActivity.class);
        intent.putExtra("m_unit", unitCode);
        // Subscription fee plus join fee, divided by 100 to go from fen to yuan before formatting.
        StringBuilder money = new StringBuilder(MoneyFormater.format((feeAmount + joinFee) / 100.0));// 认购费
        intent.putExtra("fee_money", money.toString());//认购费
        intent.putExtra("invest_amount", investAmount.toString()); // 输入的金额
        intent.putExtra("payment_amount", paymentAmount.toString()); // 付款金额
        // Read from the view rather than recomputed, so this is whatever the watcher last
        // displayed, or "0" before any input.
        intent.putExtra("invest_amount_all", totalAmountView.getText() // 总计金额
                .toString());
        intent.putExtra("charge_flag", orderModel.charge_flag);
        intent.putExtra("product_name", orderModel.product_name);
        intent.putExtra("product_id", orderModel.product_id);
        intent.putExtra("has_join", orderModel.getHas_join_fee());
        // first_payment is sent only for category 3 (contract) products, the same condition the
        // page uses to keep that row visible.
        if (orderModel.getProduct_category().equals("3")) {
            intent.putExtra("first_payment", orderModel.getFirst_payment());
        }
        intent.putExtra("chooseCustomerId", customerId);
        intent.putExtra("chooseCustomerName", customerName);
        // The pay date extras are always put; outside super booking they are empty strings.
        if ("1".equals(bookingType)) {
            intent.putExtra("reservation_flag", "1");
            intent.putExtra("choosePaydateKey", chosenPaydateKey);
            intent.putExtra("dateValue", chosenPaydateText);
        } else {
            intent.putExtra("reservation_flag", "0");
            intent.putExtra("choosePaydateKey", "");
            intent.putExtra("dateValue", "");
        }
        intent.putExtra("productCategory", orderModel.getProduct_category());
        intent.putExtra("collectType", orderModel.getCollectType());
        startActivity(intent);
    }

    /**
     * Message 1001 follows the product-level load and builds the whole page. Message 1002 follows
     * a customer-specific reload and only rebuilds the order items and the invest tips.
     */
    @Override
    protected final void handleMessage(Message msg) {
        if (msg.what == 1001) {
            // 募集类型为3时按计算后费率收费
            if ("3".equals(orderModel.getCollectType())) {
                // Must be set before the tiers are parsed below, because calRate is read only
                // while this flag is on.
                isCalcRate = true;
            }
            // 设置是否支持超级预约
            bookingType = orderModel.booking_type;
            try {
                // Without a unit the defaults stay: unitCode "1", 1,000,000 fen per 万元, and the
                // unit label as laid out.
                if (!TextUtils.isEmpty(orderModel.getUnit())) {
                    unitCode = orderModel.getUnit();
                    if ("2".equals(orderModel.getUnit())) {
                        // 单位为元
                        unitDivisor = 100;
                        unitLabel.setText("元");
                        // Ten digits in yuan is at most 9,999,999,999 × 100 fen, which fits
                        // comfortably in a long.
                        InputFilter[] filters = {new InputFilter.LengthFilter(10)};
                        amountInput.setFilters(filters);
                    } else {
                        unitDivisor = 1000000;
                        unitLabel.setText("万元");
                        // Six digits in 万元 is at most 999,999 × 1,000,000 fen.
                        InputFilter[] filters = {new InputFilter.LengthFilter(6)};
                        amountInput.setFilters(filters);
                    }
                }
                // The items field of orderConfirmDetail is read as a string and re-parsed as an
                // array of name/value rows. A JSON failure anywhere in this try skips everything
                // after it, leaving tiers, pay dates and expiration unset.
                String order = (new JSONObject(orderModel.getOrderConfirmDetail())).getString("items");
                JSONArray itemsJSON = new JSONArray(order);
                for (int i = 0; i < itemsJSON.length(); i++) {
                    JSONObject item = itemsJSON.optJSONObject(i);
                    View itemView = inflater.inflate(R.layout.item_order_items, null);
                    TextView label = (TextView) itemView.findViewById(R.id.tvOrderItemLabel);
                    TextView value = (TextView) itemView.findViewById(R.id.tvOrderItemValue);
                    label.setText(item.getString("name"));
                    value.setText(item.getString("value"));
                    // Rows are appended without clearing the layout, unlike the 1002 path.
                    orderItemsLayout.addView(itemView);
                }
                // The tiers are appended to rateLevels, which onPrepareData clears before each
                // request.
                JSONArray rateJsonArr = new JSONArray(orderModel.rate_list);
                // Each tier field is read with getString, so a tier missing any of these keys
                // throws and stops parsing at that tier.
                for (int i = 0; i < rateJsonArr.length(); i++) {
                    ModelRateList rateLevel = new ModelRateList();
                    rateLevel.level_upper = rateJsonArr.getJSONObject(i).getString(
                            "level_upper");
                    rateLevel.include_upper = rateJsonArr.getJSONObject(i).getString(
                            "include_upper");
                    rateLevel.level_lower = rateJsonArr.getJSONObject(i).getString(
                            "level_lower");
                    rateLevel.include_lower = rateJsonArr.getJSONObject(i).getString(
                            "include_lower");
                    rateLevel.charge_fee = rateJsonArr.getJSONObject(i).getString(
                            "charge_fee");
                    rateLevel.rate_flag = rateJsonArr.getJSONObject(i).getString("rate_flag");
                    if (isCalcRate) {
                        rateLevel.calRate = rateJsonArr.getJSONObject(i).getString("calRate");
                    }
                    this.rateLevels.add(rateLevel);
                }
                if("1".equals(bookingType)){
                    // Cleared first so a repeated 1001 message does not duplicate the dates.
                    paydateList.clear();
                    JSONArray dateJsonArr = new JSONArray(orderModel.time_array);
                    for (int i = 0; i < dateJsonArr.length(); i++) {
                        ModelPayDateList modelPayDateList = new ModelPayDateList("","");
                        modelPayDateList.key= dateJsonArr.getJSONObject(i).getString(
                                "key");
                        modelPayDateList.value= dateJsonArr.getJSONObject(i).getString(
                                "value");
                        paydateList.add(modelPayDateList);
                    }
                }
                if (!TextUtils.isEmpty(orderModel.getExpiration_time())) {
                    // The expiration text is wrapped in colored HTML with two fixed color values
                    // and rendered through Html.fromHtml.
                    String tip = CommonUtil.toColorHtml(orderModel.getExpiration_time(),
                            "ff7f25", "999999");
                    expirationView
                            .setText(Html.fromHtml(tip));
                    expirationView.setVisibility(View.VISIBLE);
                } else {
                    expirationView.setVisibility(View.GONE);
                    expirationView.setText("");
                }
            } catch (JSONException ex) {
            }
            // 初始化小黄条
            try {
                // The strip is shown only when the JSON binds to a non-null YellowModel. An
                // exception leaves the strip's visibility as it was and is only logged.
                if (TextUtils.isEmpty(orderModel.getContract_yellow_strip())) {
                    yellowStripLayout.setVisibility(View.GONE);
                } else {
                    yellowStrip = JsonUtils.bindData(
                            orderModel.getContract_yellow_strip(), YellowModel.class);
                    if (yellowStrip != null) {
                        yellowStripLayout.setVisibility(View.VISIBLE);
                        yellowStripTitle.setText(yellowStrip.getTitle());
                        yellowStripLayout.setOnClickListener(new YellowStripClickListener(this));
                    } else {
                        yellowStripLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                LogDebugger.debug("productdetailactivity", "小黄条初始化失败");
            }
            // The content hidden in onCreate appears only now that the data has arrived, even if
            // parsing above partly failed.
            contentScroll.setVisibility(View.VISIBLE);
            // 预约界面，超级预约显示
            if("1".equals(bookingType)){
                // Super booking replaces the top head with the super tab and makes the reservation
                // row open the pay date chooser; otherwise both reservation rows are hidden.
                this.setHeadTitle("超级预约产品");
                reservationRow.setOnClickListener(new ReservationClickListener(this));
                findViewById(R.id.layout_top_head).setVisibility(View.GONE);
                findViewById(R.id.layout_super_tab_top).setVisibility(View.VISIBLE);
            }else{
                this.setHeadTitle("预约产品");
                reservationRow.setVisibility(View.GONE);
                reservationDateRow.setVisibility(View.GONE);
                findViewById(R.id.layout_top_head).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_super_tab_top).setVisibility(View.GONE);
            }

            // 如果不是契约产品，去掉首次支付
            if (!orderModel.getProduct_category().equals("3")) {
                firstPaymentLayout.setVisibility(View.GONE);
            }
            final Long maxSingle = Long.valueOf(Long
                    .parseLong(orderModel.max_single));// 获取最大限额
            Long remainAmount = Long.valueOf(Long
                    .parseLong(orderModel.remain_amount));// 获取剩余限额

            // 初始化投资提示语

            if ("2".equals(orderModel.getCollectType())) {
                // Collect type 2 shows the invest tips and the top amount tip; "$$" in the tips
                // text marks a line break.
                investTipsLayout.setVisibility(View.VISIBLE);
                String investTips = orderModel.getInvestTips();
                if (!TextUtils.isEmpty(investTips)) {
                    if (investTips.contains("$$")) {
                        investTips = investTips.replace("$$", "\n");
                    }
                    investTipsView.setText(investTips);
                } else {
                    investTipsView.setText("");
                }
                findViewById(R.id.layout_top_amount_tip).setVisibility(View.VISIBLE);
            } else {
                investTipsLayout.setVisibility(View.GONE);
                findViewById(R.id.layout_top_amount_tip).setVisibility(View.GONE);
            }

            //增加顶部显示产品名称
            findViewById(R.id.layout_prod_summary_intro).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_prod_summary_title)).setText(orderModel.product_name);
            //产品按照浮动费率或按照免费规则显示 "认购费"行
            View feeLine = findViewById(R.id.top_order_prod_fee);
            // The fee line is hidden only for a product with charge_flag "1" and no join fee
            // outside calc-rate mode; in every other case it shows.
            if (!isCalcRate && "1".equals(orderModel.charge_flag) && orderModel.getHas_join_fee().equals("0")) {
                feeLine.setVisibility(View.GONE);
            } else {
                feeLine.setVisibility(View.VISIBLE);
            }
        } else if (msg.what == 1002) {
            try {
                // The reloaded model's items replace the old rows. Rate tiers and pay dates from
                // the first load are kept even though orderModel now comes from the customer
                // reload.
                String order = (new JSONObject(orderModel.getOrderConfirmDetail())).getString("items");
                JSONArray itemsJSON = new JSONArray(order);
                this.orderItemsLayout.removeAllViews();
                for (int i = 0; i < itemsJSON.length(); i++) {
                    JSONObject item = itemsJSON.optJSONObject(i);
                    View itemView = inflater.inflate(R.layout.item_order_items, null);
                    TextView label = (TextView) itemView.findViewById(R.id.tvOrderItemLabel);
                    TextView value = (TextView) itemView.findViewById(R.id.tvOrderItemValue);
                    label.setText(item.getString("name"));
                    value.setText(item.getString("value"));
                    this.orderItemsLayout.addView(itemView);
                }
                // Tips are refreshed whatever the collect type, but their layout stays hidden
                // unless 1001 showed it for collect type 2.
                String investTips = orderModel.getInvestTips();
                if (!TextUtils.isEmpty(investTips)) {
                    if (investTips.contains("$$")) {
                        investTips = investTips.replace("$$", "\n");
                    }
                    investTipsView.setText(investTips);
                } else {
                    investTipsView.setText("");
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Handles two buttons. btnSubscribe explains the subscription fee in a FeeTipsDialog or the
     * rate tips dialog; btnOrderSubmit checks the amount against the product limits before going
     * to the confirm page.
     */
    public void buttonOnclick(View v) {
        com.elravo.ifa.app.pro.ui.product.FeeTipsDialog dialogSubscribe;
        switch (v.getId()) {
            case R.id.btnSubscribe:
                // In calc-rate mode the rate tips, when present, take the place of the fee dialog;
                // without them the tier table is shown.
                if (isCalcRate) {
                    String rateTip = orderModel.getRateTips();
                    if (!TextUtils.isEmpty(rateTip)) {
                        RateTipsDialog rateDialog = new RateTipsDialog(this,
                                rateTip);
                        rateDialog.show();
                        return;
                    } else {
                        dialogSubscribe = new com.elravo.ifa.app.pro.ui.product.FeeTipsDialog(this, rateLevels, unitCode);
                    }
                } else {
                    // Before any amount is entered the dialog only describes the rules.
                    // charge_flag "1" products get flags for contract category and join fee; other
                    // products get the tier table.
                    if (0l == investAmount) {
                        if (orderModel.charge_flag.equals("1")) {
                            if (orderModel.getProduct_category().equalsIgnoreCase(
                                    "3")) {
                                if (orderModel.getHas_join_fee().equalsIgnoreCase("1")) {
                                    dialogSubscribe = new com.elravo.ifa.app.pro.ui.product.FeeTipsDialog(
                                            this, true, true, unitCode);
                                } else {
                                    dialogSubscribe = new com.elravo.ifa.app.pro.ui.product.FeeTipsDialog(
                                            this, false, true, unitCode);
                                }
                            } else {
                                dialogSubscribe = new com.elravo.ifa.app.pro.ui.product.FeeTipsDialog(this, false, false, unitCode);
                            }
                        } else {
                            dialogSubscribe = new com.elravo.ifa.app.pro.ui.product.FeeTipsDialog(this, rateLevels, unitCode);
                        }
                    } else {// 输入了金额,展示认购费明细
                        // With an amount, a percentage tier gets a worked breakdown. rateType 1
                        // and rateType 0 (no tier matched, fee 0) both fall to the fixed-fee
                        // branch.
                        if (rateType == 2) { // 收费标准为费率
                            if (orderModel.getProduct_category().equals(
                                    "3")) {
                                // The percentage text is feeRate × 100 printed as a plain double
                                // followed by a percent sign.
                                String feePercentage = feeRate * 100 + "%";
                                String money;
                                int dialogId;
                                double feeNum;
                                // subscription_target "1" charges the rate on the full
                                // investAmount; any other value charges it on paymentAmount, the
                                // same base the watcher chose. The fee is recomputed here rather
                                // than read from feeAmount.
                                if (orderModel.getSubscription_target().equals("1")) {
                                    feeNum = investAmount * feeRate;
                                    if (orderModel.getHas_join_fee().equals("1")) {
                                        feeNum += joinFee;
                                        money = getString(R.string.subscribe_contract_fee_amount_join);
                                        money = String.format(money, feePercentage,
                                                MoneyFormater.format(joinFee / 100.0),
                                                MoneyFormater.format(feeNum / 100.0));
                                        dialogId = R.string.subscribe_contract_fee_amount_join;
                                    } else {
                                        money = getString(R.string.subscribe_contract_fee_amount);
                                        money = String.format(money, feePercentage,
                                                MoneyFormater.format(feeNum / 100.0));
                                        dialogId = R.string.subscribe_contract_fee_amount;
                                    }
                                } else {
                                    feeNum = paymentAmount * feeRate;
                                    if (orderModel.getHas_join_fee().equals("1")) {
                                        feeNum += joinFee;
                                        money = getString(R.string.subscribe_contract_fee_payment_join);
                                        money = String.format(money, feePercentage,
                                                MoneyFormater.format(joinFee / 100.0),
                                                MoneyFormater.format(feeNum / 100.0));
                                        dialogId = R.string.subscribe_contract_fee_payment_join;
                                    } else {
                                        money = getString(R.string.subscribe_contract_fee_payment);
                                        money = String.format(money, feePercentage,
                                                MoneyFormater.format(feeNum / 100.0));
                                        dialogId = R.string.subscribe_contract_fee_payment;
                                    }
                                }
                                // The total shown here is the fee plus paymentAmount, with every
                                // figure converted from fen to yuan.
                                dialogSubscribe = new com.elravo.ifa.app.pro.ui.product.FeeTipsDialog(
                                        this,
                                        money,
                                        MoneyFormater.format(paymentAmount / 100.0),
                                        MoneyFormater.format(feeNum / 100.0),
                                        MoneyFormater.format((feeNum + paymentAmount) / 100.0),
                                        true, dialogId, unitCode);
                            } else {
                                String feePercentage = feeRate * 100 + "%";
                                // Other categories charge the rate on the whole investAmount, and
                                // the total is the amount plus the fee.
                                double feeNum = investAmount * feeRate;
                                String feeText = MoneyFormater.format(feeNum / 100.0);
                                String money = String.format(getString(R.string.subscribe_fee_with_percentage),
                                        feePercentage, feeText);
                                dialogSubscribe = new com.elravo.ifa.app.pro.ui.product.FeeTipsDialog(this, money,
                                        MoneyFormater.format(investAmount / 100.0),
                                        MoneyFormater.format(feeNum / 100.0),
                                        MoneyFormater.format((feeNum + investAmount) / 100.0),
                                        true, R.string.subscribe_fee_with_percentage, unitCode);
                            }
                        } else { // 固定费
                            // Contract products with a join fee list the join fee and base the
                            // total on paymentAmount; every other case uses investAmount and the
                            // fee alone.
                            if (orderModel.getProduct_category().equals(
                                    "3")
                                    && orderModel.getHas_join_fee().equals("1")) {
                                String money = getString(R.string.subscribe_fee_join);
                                money = String.format(money, MoneyFormater.format(joinFee / 100.0),
                                        MoneyFormater.format((feeAmount + joinFee) / 100.0));
                                dialogSubscribe = new com.elravo.ifa.app.pro.ui.product.FeeTipsDialog(
                                        this,
                                        money,
                                        MoneyFormater.format(paymentAmount / 100.0),
                                        MoneyFormater.format((feeAmount + joinFee) / 100.0),
                                        MoneyFormater.format((paymentAmount + joinFee + feeAmount) / 100.0),
                                        true, R.string.subscribe_fee_join, unitCode);
                            } else {
                                String money = getString(R.string.subscribe_fee);
                                // This path passes a raw double into the format, unlike the other
                                // paths, which use MoneyFormater.
                                money = String.format(money, feeAmount / 100.0);
                                dialogSubscribe = new com.elravo.ifa.app.pro.ui.product.FeeTipsDialog(this, money,
                                        MoneyFormater.format(investAmount / 100.0),
                                        MoneyFormater.format(feeAmount / 100.0),
                                        MoneyFormater.format((investAmount + feeAmount) / 100.0),
                                        false, R.string.subscribe_fee, unitCode);
                            }
                        }
                    }
                }
                // Each branch above either returns or assigns dialogSubscribe, so it is set by the
                // time it is shown here.
                dialogSubscribe.show();
                break;
            case R.id.btnOrderSubmit:
                // All limits are in fen and are parsed on each tap. The messages divide by
                // unitDivisor using integer division, so 1,500,000 fen appears as 1 万元.
                Long minSingle = Long.parseLong(orderModel.min_single);// 获取最小购买值
                Long addSingle = Long.parseLong(orderModel.min_single_add);// 获取增加金额
                Long max_single = Long.parseLong(orderModel.max_single);// 最大投资金额
                Long remain_amount = Long.parseLong(orderModel.remain_amount);// 剩余金额
                // Step check example in yuan units: min 10,000,000, step 1,000,000 and input
                // 125000 (12,500,000 fen) give (12,500,000 − 10,000,000) % 1,000,000 = 500,000, so
                // the step message appears.
                Long add = (investAmount - minSingle) % addSingle;
                String addtip = "";
                if ("2".equals(unitCode)) {
                    addtip = "元";
                } else {
                    addtip = "万元";
                }

                // The checks run in this order and only the first failure is shown: minimum,
                // maximum, sold out, too little left, more than what is left, then step.
                if (investAmount < minSingle) {
                    String errorMsg = "该产品的起投金额为" + minSingle / unitDivisor
                            + addtip;
                    if (isCalcRate) {
                        if ("1".equals(orderModel.getIsFirstInvest())) {
                            errorMsg = "首次购买最低为" + minSingle / unitDivisor
                                    + addtip;
                        } else {
                            errorMsg = "追加购买最低金额为" + minSingle / unitDivisor
                                    + addtip;
                        }
                    }
                    ToastUtil.showMessage(this, errorMsg, 2000);
                } else if (investAmount > max_single
                        && max_single != 0) {
                    // Reached only when max_single is non-zero; a value of 0 means there is no
                    // upper limit.
                    ToastUtil.showMessage(this, "该产品的最大投资金额为"
                            + (max_single / unitDivisor) + addtip,
                            2000);
                } else if (0 == remain_amount && !"1".equals(bookingType)) {
                    // The three remaining-amount checks apply only outside super booking, where
                    // the remaining quota is not enforced.
                    ToastUtil.showMessage(this, "产品已卖光", 2000);
                } else if (remain_amount < minSingle && !"1".equals(bookingType)) {
                    ToastUtil.showMessage(this, "产品剩余可投金额不足",
                            2000);
                } else if (investAmount > remain_amount && !"1".equals(bookingType)) {
                    ToastUtil.showMessage(this, "剩余可投金额不足,当前最多可投" + remain_amount / unitDivisor + addtip, 2000);
                } else if (0 != add) {
                    ToastUtil.showMessage(this, minSingle / unitDivisor + addtip + "起投，以"
                            + addSingle / unitDivisor + addtip + "的整数倍递增", 2000);
                } else {
                    // A pending order goes through HasOrderDialog, whose SubscribeCallback
                    // continues to goToConfirm; the dialog is kept in orderDialog so the callback
                    // can dismiss it.
                    if ("1".equals(orderModel.has_order)) {// 有未完成订单
                        orderDialog = new HasOrderDialog(this,
                                new SubscribeCallback(this));
                        orderDialog.show();
                    } else {// 没有未完成订单
                        goToConfirm();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the product-level order data with only product_id; customer-specific reloads add uid
     * in onActivityResult.
     */
    @Override
    public final void onPrepareData() {
        // The tiers are cleared here because handleMessage appends the freshly parsed list.
        rateLevels.clear();
        HashMap<String, Object> productOrderRequest = new HashMap<String, Object>(1);
        productOrderRequest.put("product_id", productId);
        String key = JsonrpcUtil.getPostDataByObject("1", "product.product_order",
                productOrderRequest);
        this.doAsync(new ProductOrderRequest(key));
    }

    /**
     * Request 100 is the customer picker, and 101 is the pay date choice, which
     * ReservationClickListener delivers by calling this method directly. resultCode is not
     * checked; a null data Intent throws inside the try and the exception is only printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            switch (requestCode) {
                case 101:
                    chosenPaydateKey = data.getStringExtra("paydate_key");
                    chosenPaydateText = data.getStringExtra("paydate_date");
                    paydateView
                            .setTextColor(getResources().getColor(
                                    R.color.gray));
                    paydateView.setText(chosenPaydateText);
                    // Pay date choices happen only in super booking, so the customer and a
                    // non-zero amount are the remaining conditions.
                    if (!TextUtils.isEmpty(customerId)
                            && investAmount != 0) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }
                    break;
                case 100:
                    customerId = data.getStringExtra("uid");
                    customerName = data.getStringExtra("name");
                    customerNameView.setTextColor(this.getResources()
                            .getColor(R.color.gray));
                    customerNameView.setText(customerName);
                    // Outside super booking no pay date is needed; in it, a pay date must already
                    // be chosen.
                    if (investAmount != 0l
                            && (!"1".equals(bookingType) || !TextUtils
                            .isEmpty(chosenPaydateKey))) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }
                    // Reloads the order data for this customer. The result replaces orderModel and
                    // refreshes the items through message 1002.
                    if (!TextUtils.isEmpty(customerId)) {
                        HashMap<String, Object> requestMap = new HashMap<String, Object>();
                        requestMap.put("product_id", productId);
                        requestMap.put("uid", customerId);
                        String key = JsonrpcUtil.getPostDataByObject("1", "product.product_order",
                                requestMap);
                        this.doAsync(new CustomerOrderRequest(key));
                    }
                    break;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds views and listeners before any data exists. productId comes from the launching Intent
     * and is what onPrepareData requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadTitle("预约产品");
        setPageName("预约产品");
        this.mBack.setBackgroundResource(R.drawable.arrow_back);
        this.inflater = LayoutInflater.from(this);

        Intent intent = getIntent();
        this.productId = intent.getStringExtra("product_id");

        // Both lists are created once here and afterwards only cleared and refilled.
        this.rateLevels = new ArrayList<ModelRateList>();
        this.paydateList=new ArrayList<ModelPayDateList>();
        this.contentScroll = (ScrollView) this
                .findViewById(R.id.layout_subscribe_product_activity);
        // Hidden until message 1001 has filled the page.
        this.contentScroll.setVisibility(View.GONE);
        this.unitLabel = (TextView) findViewById(R.id.tvAmountUnit);
        this.orderItemsLayout = (LinearLayout) this
                .findViewById(R.id.layout_subscribe_order_items);
        this.investTipsLayout = (LinearLayout) this
                .findViewById(R.id.layout_subscribe_invest_tips);

        this.expirationView = (TextView) this
                .findViewById(R.id.expiration_time);
        this.yellowStripLayout = (RelativeLayout) this.findViewById(R.id.layoutYellowStrip);
        this.yellowStripTitle = (TextView) this
                .findViewById(R.id.yellow_strip_title);

        this.investTipsView = (TextView) findViewById(R.id.subscribe_invest_tips);
        // 选择客户
        this.chooseCustomerRow = findViewById(R.id.layout_choose_customer);
        //预约
        this.reservationRow = findViewById(R.id.layout_make_reservation);
        //预约日期
        this.reservationDateRow = findViewById(R.id.layout_reservation_date);
        // 契约产品的认购首次投入
        this.firstPaymentLayout = (LinearLayout) findViewById(R.id.layout_subscribe_payment);
        // This view shows paymentAmount, while investLabelView below shows the fee plus the join
        // fee, as the watcher sets them.
        this.investAmountView = (TextView) findViewById(R.id.tv_first_payment);
        chooseCustomerRow.setOnClickListener(new ChooseCustomerClickListener(this));
        this.investLabelView = (TextView) findViewById(R.id.tvInvestAmount);
        this.totalAmountView = (TextView) findViewById(R.id.tvInvestTotalAmount);
        // Starts at "0" because goToConfirm reads the total from this text.
        this.totalAmountView.setText("0");
        customerNameView = (TextView) findViewById(R.id.tvChooseCustomerHint);
        paydateView = (TextView) this.findViewById(R.id.tv_paydate_date);
        submitButton = (Button) this.findViewById(R.id.btnOrderSubmit);
        amountInput = (EditText) this.findViewById(R.id.etAmountInput);
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
    }

    /**
     * 输入金额: 换算成分, 计算认购费、加入费、首期缴款和合计, 并决定能否提交
     */
    static final class AmountTextWatcher implements TextWatcher {
        private final SubscribeProductActivity activity;

        AmountTextWatcher(SubscribeProductActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            SubscribeProductActivity a = activity;
            // Input typed before the first load has nothing to price, so the edit is ignored.
            if (a.orderModel == null) {
                return;
            }
            // Empty input counts as 0; otherwise the digits are multiplied by unitDivisor, so "5"
            // is 5,000,000 fen in 万元 mode or 500 fen in yuan mode.
            a.investAmount = TextUtils.isEmpty(s) ? 0L : Long.parseLong(s.toString()) * a.unitDivisor;
            // 契约产品先缴首期 (first_payment 为百分比)
            a.paymentAmount = a.investAmount;
            if ("3".equals(a.orderModel.getProduct_category()) && !TextUtils.isEmpty(a.orderModel.getFirst_payment())) {
                // With first_payment 30, an amount of 5,000,000 gives 1,500,000. The multiply
                // happens before the divide, so only the final result is truncated.
                a.paymentAmount = a.investAmount * Long.parseLong(a.orderModel.getFirst_payment()) / 100;
            }
            // The fee is charged on the first payment only for contract products whose
            // subscription_target is not "1", the same split buttonOnclick uses.
            boolean onPayment = "3".equals(a.orderModel.getProduct_category())
                    && !"1".equals(a.orderModel.getSubscription_target());
            a.feeAmount = a.calcRateFee(onPayment ? a.paymentAmount : a.investAmount);
            // The join fee is always based on the full investAmount, not on the first payment.
            a.joinFee = "1".equals(a.orderModel.getHas_join_fee()) ? a.calcJoinFee(a.investAmount.doubleValue()) : 0.0;
            // charge_flag 2: 认购费另付, 计入合计
            double total = a.paymentAmount + a.joinFee + ("2".equals(a.orderModel.charge_flag) ? a.feeAmount : 0);
            // Example with charge_flag 2: payment 1,500,000, fee 18,000 and join fee 0 give a
            // total of 1,518,000 fen, which is 15,180 yuan before formatting. With any other
            // charge_flag the total leaves the fee out.
            a.investLabelView.setText(MoneyFormater.format((a.feeAmount + a.joinFee) / 100.0) + "元");
            a.investAmountView.setText(MoneyFormater.format(a.paymentAmount / 100.0) + "元");
            a.totalAmountView.setText(MoneyFormater.format(total / 100.0) + "元");
            // Same rule as onActivityResult: a customer, a non-zero amount, and a pay date when
            // booking type is "1".
            a.submitButton.setEnabled(!TextUtils.isEmpty(a.customerId) && a.investAmount != 0
                    && (!"1".equals(a.bookingType) || !TextUtils.isEmpty(a.chosenPaydateKey)));
        }
    }

    /**
     * 选择客户, 结果在 onActivityResult(100) 中处理
     */
    static final class ChooseCustomerClickListener implements View.OnClickListener {
        private final SubscribeProductActivity activity;

        ChooseCustomerClickListener(SubscribeProductActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivityForResult(new Intent(activity, ChooseCustomerActivity.class), 100);
        }
    }

    /**
     * 超级预约选择缴款日期: 选中的日期和选择页返回的一样, 交给 onActivityResult(101)
     */
    static final class ReservationClickListener implements View.OnClickListener {
        private final SubscribeProductActivity activity;

        ReservationClickListener(SubscribeProductActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Read at click time, so the dates from the latest 1001 message are offered; the
            // tapped index maps back into this same list.
            final List<ModelPayDateList> dates = activity.paydateList;
            String[] items = new String[dates.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = dates.get(i).value;
            }
            new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent data = new Intent();
                    data.putExtra("paydate_key", dates.get(which).key);
                    data.putExtra("paydate_date", dates.get(which).value);
                    // Passes the choice through the same code as a picker result, which updates
                    // the date text and the submit button.
                    activity.onActivityResult(101, RESULT_OK, data);
                }
            }).show();
        }
    }

    /**
     * 有未完成订单时确认继续预约
     */
    static final class SubscribeCallback implements View.OnClickListener {
        private final SubscribeProductActivity activity;

        SubscribeCallback(SubscribeProductActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Dismisses the pending-order dialog before leaving for the confirm page.
            activity.orderDialog.dismiss();
            activity.goToConfirm();
        }
    }

    /**
     * 小黄条: 打开它的页面
     */
    static final class YellowStripClickListener implements View.OnClickListener {
        private final SubscribeProductActivity activity;

        YellowStripClickListener(SubscribeProductActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The listener is attached only right after yellowStrip binds to a non-null model, so
            // its title and URL are read from that model.
            Intent intent = new Intent(activity, CommonWebActivity.class);
            intent.putExtra("title", activity.yellowStrip.getTitle());
            intent.putExtra("url", activity.yellowStrip.getUrl());
            activity.startActivity(intent);
        }
    }

    /**
     * 费率提示
     */
    static final class RateTipsDialog extends CustomAlertDialog {

        RateTipsDialog(Context context, String rateTip) {
            super(context, "\u63d0\u793a", rateTip, "\u6211\u77e5\u9053\u4e86");
        }
    }

    /**
     * 产品的预约信息, 到达后由 1001 初始化页面
     */
    final class ProductOrderRequest extends Request {

        ProductOrderRequest(String postData) {
            super(postData);
        }

        @Override
        protected void onSuccess(Map<?, ?> map) {
            // A null binding sends no message, so the content stays hidden.
            orderModel = JsonUtils.bindData(map.get("result"), PayProductOrderModel.class);
            if (orderModel != null) {
                sendMessage(1001);
            }
        }
    }

    /**
     * 所选客户的预约信息, 到达后由 1002 刷新明细和提示
     */
    final class CustomerOrderRequest extends Request {

        CustomerOrderRequest(String postData) {
            super(postData);
        }

        @Override
        protected void onSuccess(Map<?, ?> map) {
            PayProductOrderModel model = JsonUtils.bindData(map.get("result"), PayProductOrderModel.class);
            if (model != null) {
                // Only a non-null result replaces orderModel; otherwise the previous model stays
                // in use.
                orderModel = model;
                sendMessage(1002);
            }
        }
    }
}
