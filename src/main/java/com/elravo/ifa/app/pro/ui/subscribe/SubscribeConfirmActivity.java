/*
 * Shows a booking confirmation for one customer and product using values passed in the launching
 * Intent, then submits the booking as a JSON-RPC post and reacts to the server's answer.
 * submitBooking picks a plain booking or a super booking by reservationFlag. BookingTask and
 * SuperBookingTask turn success into message 1001 or 1000, and turn known errors into 1002, 1005
 * or 1006 through readBookingError, which stores the error detail in fields that handleMessage
 * later reads. Those messages either open the success screen or show a dialog whose listeners
 * dismiss the shared dialog field and may resubmit, either with the remaining amount or as a
 * cancel-then-book batch handled by CancelAndBookTask. investAmount is in fen, and amounts shown
 * in dialogs are divided by unitScale.
 */
package com.elravo.ifa.app.pro.ui.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.ReserveConfirmModel;
import com.elravo.ifa.app.pro.model.ReserveConfirmSupperModel;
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

/**
 * 预约确认
 */
public class SubscribeConfirmActivity extends BaseHeadActivity {
    /**
     * Shown in the customer name view and also forwarded to the success screen on message 1001.
     */
    private String customerName;
    private String productName;
    /**
     * 预约金额 以分为单位
     */
    Long investAmount = 0L;
    /**
     * Fee text from the fee_money extra, shown with a currency suffix; its row is visible when
     * chargeFlag is "2" or hasJoin is "1".
     */
    private String feeMoney;
    /**
     * Passed straight to investAllView with no formatting.
     */
    private String investAllAmount;
    private String chargeFlag;
    private String hasJoin;
    /**
     * 首期缴款比例
     */
    private String firstPayment;

    /**
     * 缴款金额
     */
    private Long paymentAmount = 0L;
    /**
     * Sent as uid in every booking request and written to Ifa.X_KGW_UID before each
     * cancel-and-book batch.
     */
    String customerId;
    String productId;

    private RelativeLayout firstPaymentLayout;
    /**
     * 客户姓名
     */
    private TextView customerNameView;
    /**
     * 产品姓名
     */
    private TextView productNameView;
    /**
     * 认购金额
     */
    private TextView amountView;
    /**
     * 管理费
     */
    private TextView feeView;
    /**
     * 累计申购金额
     */
    private TextView investAllView;
    /**
     * 首期缴款文字
     */
    private TextView firstPaymentView;
    /**
     * 首期缴款金额
     */
    private TextView paymentAmountText;
    /**
     * 预约弹框提示处理对话框
     *
     */
    CustomConfirmDialog dialog;
    /**
     * 是否有待确认预约订单
     */
    String hasPendingBooking = "";
    /**
     * 原订单状态
     */
    String orderStatus = "";
    /**
     * 订单id
     */
    String bookingOrderId = "";
    /**
     * 是否是超级预约
     */
    private String reservationFlag = "0";
    /**
     * 截止缴款日
     */
    String payDate;
    /**
     * 日期
     */
    private String dateValue;
    /**
     * 处理后的预约结果
     */
    ReserveConfirmModel reserveConfirmModel;

    /**
     * 批量订单的booking id
     */
    String superBookingId = "";
    /**
     * 原有订单
     */
    String existingOrderId = "";

    /**
     * 剩余金额
     */
    Long availableAmount = 0L;

    /**
     * 最小步长
     */
    Long stepAmount = 0L;
    /**
     * 默认单位转换为（分）
     */
    private int unitScale = 1000000;

    /**
     * Unit code from the m_unit extra: onCreate keeps "2" and forces everything else, null
     * included, to "1"; message 1005 picks its unit text from it.
     */
    private String unit = "1";
    /**
     * 超级预约处理后返回的结果
     */
    ReserveConfirmSupperModel superReserveConfirmModel;
    /**
     * Result of CommonUtil.getErrorMsg for the last cancel-and-book batch: index 0 goes to
     * doProcessIllegalLogin and index 1 holds the error text that message 3002 toasts.
     */
    String[] pendingUrls;

    /**
     * 预约产品类别
     */
    private String productCategory = "";
    /**
     * 集合类别
     */
    private String collectType = "";

    /**
     * Reads the extras and fills the views inside one try block, so a missing or non-numeric
     * invest_amount or payment_amount makes Long.parseLong throw and skips the rest of the setup,
     * leaving later fields at their defaults and later views unset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("\u9884\u7ea6\u786e\u8ba4");
        setHeadTitle("\u9884\u7ea6\u786e\u8ba4");
        try {
            feeMoney = getIntent().getStringExtra("fee_money");
            /**
             *  单位，1:万元 2:元
             */
            unit = getIntent().getStringExtra("m_unit");
            // Sets the scale from fen to the display unit: 100 fen per yuan for "2", and 1000000
            // fen per ten-thousand yuan otherwise. So 3000000 fen shows as 3 in the default unit,
            // or as 30000 with "2".
            if (unit != null && "2".equals(unit)) {
                unitScale = 100;
            } else {
                unit = "1";
                unitScale = 1000000;
            }
            // Must hold a decimal long; this value is the default amount for every later
            // submission and rebooking.
            investAmount = Long.parseLong(getIntent().getStringExtra(
                    "invest_amount"));
            productId = getIntent().getStringExtra("product_id");
            investAllAmount = getIntent().getStringExtra(
                    "invest_amount_all");
            chargeFlag = getIntent().getStringExtra("charge_flag");
            productName = getIntent().getStringExtra("product_name");
            customerId = getIntent().getStringExtra("chooseCustomerId");
            customerName = getIntent()
                    .getStringExtra("chooseCustomerName");

            hasJoin = getIntent().getStringExtra("has_join");
            firstPayment = getIntent().getStringExtra("first_payment");
            paymentAmount = Long.parseLong(getIntent().getStringExtra(
                    "payment_amount"));
            reservationFlag = getIntent().getStringExtra("reservation_flag");
            payDate = getIntent().getStringExtra("choosePaydateKey");
            dateValue = getIntent().getStringExtra("dateValue");

            productCategory = getIntent().getStringExtra("productCategory");
            // An empty or absent productCategory falls back to "1"; it is forwarded unchanged to
            // the success screen.
            if (TextUtils.isEmpty(productCategory)) {
                productCategory = "1";
            }
            collectType = getIntent().getStringExtra("collectType");

            // Only "1" selects a super booking; any other value, null included, hides the super
            // booking section and also routes submitBooking to the plain booking call.
            if ("1".equals(reservationFlag)) {
                View supperReservLayout;
                setHeadTitle("\u8d85\u7ea7\u9884\u7ea6\u786e\u8ba4");
                supperReservLayout = this.findViewById(R.id.supper_reservation_layout);
                supperReservLayout.setVisibility(View.VISIBLE);
                TextView date = (TextView) this
                        .findViewById(R.id.supper_reservation_date);
                date.setText(dateValue);
            } else {
                findViewById(R.id.supper_reservation_layout).setVisibility(View.GONE);
            }
            customerNameView = (TextView) findViewById(R.id.customer_name);
            customerNameView.setText(customerName);
            productNameView = (TextView) findViewById(R.id.product_name);
            productNameView.setText(productName);
            amountView = (TextView) findViewById(R.id.amount);
            // Divides by 100.00 in floating point to turn fen into yuan, e.g. 1234550 fen becomes
            // 12345.5 before MoneyFormater.
            amountView.setText(MoneyFormater.format(investAmount.longValue() / 100.00) + "\u5143");
            feeView = (TextView) findViewById(R.id.fee);
            feeView.setText(feeMoney + "\u5143");
            investAllView = (TextView) findViewById(R.id.investAll);
            investAllView.setText(investAllAmount);
            firstPaymentView = (TextView) findViewById(R.id.first_payment);
            paymentAmountText = (TextView) findViewById(R.id.payment_mount);
            firstPaymentLayout = (RelativeLayout) findViewById(R.id.first_payment_layout);

            // Uses integer division by 100L, so fen below one yuan are dropped before formatting:
            // 12399 fen is shown from 123.
            paymentAmountText.setText(MoneyFormater.format(paymentAmount.longValue()
                    / 100L) + "\u5143");
            // If neither condition holds, the fee row is hidden and fee_layout_empty keeps the
            // visibility it has in the layout.
            if ("2".equals(chargeFlag)
                    || (!TextUtils.isEmpty(hasJoin) && hasJoin
                    .equals("1"))) {
                findViewById(R.id.fee_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.fee_layout_empty).setVisibility(View.GONE);
            } else {
                findViewById(R.id.fee_layout).setVisibility(View.GONE);
            }
            // An empty or "0" first payment hides the row; any other value is shown as a
            // percentage in the label.
            if (TextUtils.isEmpty(firstPayment)
                    || firstPayment.equals("0")) {
                firstPaymentLayout.setVisibility(View.GONE);

            } else {
                firstPaymentLayout.setVisibility(View.VISIBLE);
                firstPaymentView
                        .setText("\u9996\u671f\u7f34\u6b3e(" + firstPayment + "%)");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the normal submission with the amount the screen was opened with; the null tells
     * submitBooking to use investAmount.
     */
    public void buttonOnclick(View v) {
        submitBooking(null);
    }

    /**
     * 如是提交超级预约订单则request url不一样
     * @param subAmount 拆分提交的金额
     *
     */
    private void submitBooking(Long subAmount) {
        // Both branches send uid, productId and amount as a string of fen. The super booking adds
        // the pay date key as payTime, and the plain one adds the campaign flag instead. A
        // non-null subAmount, passed by ConfirmReserveAmountListener after a 11005 error, replaces
        // investAmount.
        if ("1".equals(reservationFlag)) {
            HashMap<String, Object> params = new HashMap<>(4);
            params.put("uid", customerId);
            params.put("productId", productId);
            if (subAmount == null) {
                params.put("amount", investAmount.toString());
            } else {
                params.put("amount", subAmount.toString());
            }
            params.put("payTime", payDate);
            // Request id "1" is fixed for a single call; the task's callbacks decide the follow-up
            // message.
            String requestUrl = JsonrpcUtil.getPostDataByObject(
                    "1", "fa.super_booking", params);
            doAsync(new SuperBookingTask(requestUrl));
        } else {
            HashMap<String, Object> params = new HashMap<>(4);
            params.put("uid", customerId);
            params.put("productId", productId);
            if (subAmount == null) {
                params.put("amount", investAmount.toString());
            } else {
                params.put("amount", subAmount.toString());
            }
            // 普通预约下单时带上营销标志
            params.put("compaign",
                    "1f");
            String requestUrl = JsonrpcUtil.getPostDataByObject(
                    "1", "fa.booking", params);
            doAsync(new BookingTask(requestUrl));
        }
    }

    /**
     * 取消原订单或原超级预约后重新提交超级预约
     */
    private void resubmitSuperBooking() {
        // Shows the loading indicator that CancelAndBookTask hides in each of its callbacks.
        showLoading();
        // Ids pair by position with methods and paramsList: 1007 is the cancel and 1008 the new
        // super booking. SuperRebookingTask looks for 1008 to read the booking result, so the ids
        // and their order must stay in step with it.
        ArrayList<String> requestIds = new ArrayList<>(2);
        requestIds.add("1007");
        requestIds.add("1008");
        Ifa.X_KGW_UID = customerId;
        ArrayList<String> methods = new ArrayList<>(2);
        // A known existing order takes priority and is cancelled by orderId; otherwise the earlier
        // super booking is cancelled by superBookingId. Both ids come from the last 11002 error
        // read by readBookingError.
        if (!TextUtils.isEmpty(existingOrderId)) {
            methods.add("order.cancel_order");
        } else {
            methods.add("fa.cancel_super_booking");
        }
        methods.add("fa.super_booking");
        ArrayList<Map<String, Object>> paramsList = new ArrayList<>(2);
        Map<String, Object> cancelParams = new HashMap<>(2);
        if (!TextUtils.isEmpty(existingOrderId)) {
            cancelParams.put("orderId", existingOrderId);
        } else {
            cancelParams.put("superBookingId", superBookingId);
        }
        paramsList.add(cancelParams);
        Map<String, Object> bookingParams = new HashMap<>(4);
        bookingParams.put("uid", customerId);
        bookingParams.put("productId", productId);
        // Rebooks with the original investAmount, not availableAmount, and with the same payTime
        // as the first attempt.
        bookingParams.put("amount", investAmount.toString());
        bookingParams.put("payTime", payDate);
        paramsList.add(bookingParams);
        String requestUrl = JsonrpcUtil.getPostDataByObject(requestIds, methods, paramsList);
        doAsync(new SuperRebookingTask(requestUrl));
    }

    /**
     * 取消原订单后重新提交普通预约
     */
    private void resubmitBooking() {
        showLoading();
        // 1003 cancels the order named by bookingOrderId and 1004 places the new booking.
        // RebookingTask reads the result with id 1004, so these ids and their order must stay in
        // step with it.
        ArrayList<String> requestIds = new ArrayList<>(2);
        requestIds.add("1003");
        requestIds.add("1004");
        Ifa.X_KGW_UID = customerId;
        ArrayList<String> methods = new ArrayList<>(2);
        methods.add("order.cancel_order");
        methods.add("fa.booking");
        ArrayList<Map<String, Object>> paramsList = new ArrayList<>(2);
        Map<String, Object> cancelParams = new HashMap<>(1);
        cancelParams.put("orderId", bookingOrderId);
        paramsList.add(cancelParams);
        Map<String, Object> bookingParams = new HashMap<>(4);
        bookingParams.put("uid", customerId);
        bookingParams.put("productId", productId);
        bookingParams.put("amount", investAmount.toString());
        bookingParams.put("compaign", "1f");
        paramsList.add(bookingParams);
        String requestUrl = JsonrpcUtil.getPostDataByObject(requestIds, methods, paramsList);
        doAsync(new RebookingTask(requestUrl));
    }

    /**
     * Handles the messages that the request tasks send. Models and error fields are assigned
     * before each sendMessage, so each branch reads values set by the task that sent it.
     */
    @Override
    protected final void handleMessage(Message msg) {
        if (1001 == msg.what) {
            // 预约成功
            Intent intent = new Intent();
            // Flag "0" tells the success screen this is a plain booking; the times come from
            // reserveConfirmModel, bound by BookingTask or RebookingTask.
            intent.putExtra("reservation_flag", "0");
            intent.setClass(this, SubscribeSuccessActivity.class);

            intent.putExtra("expireTime",
                    reserveConfirmModel.getExpireTime());
            intent.putExtra("placeTime",
                    reserveConfirmModel.getPlaceTime());
            // FLAG_ACTIVITY_CLEAR_TOP is set on this plain booking path; the super booking path
            // starts the same screen without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("toAccountTime",
                    reserveConfirmModel.getToAccountTime());
            intent.putExtra("chooseCustomerName",
                    customerName);
            intent.putExtra("productCategory", productCategory);
            intent.putExtra("collectType", collectType);
            startActivity(intent);

        } else if (1000 == msg.what) {
            // 超级预约成功
            Intent intent = new Intent();
            intent.setClass(this, SubscribeSuccessActivity.class);
            // Only timeDesc from the super booking model is forwarded, together with flag "1".
            intent.putExtra("timeDesc",
                    superReserveConfirmModel.timeDesc);
            intent.putExtra("reservation_flag", "1");
            intent.putExtra("productCategory", productCategory);
            intent.putExtra("collectType", collectType);
            startActivity(intent);
        } else if (1006 == msg.what) {
            // 提示是否继续预约
            dialog = new CustomConfirmDialog(
                    this,
                    "\u63d0\u793a",
                    "\u60a8\u5df2\u4e3a\u8be5\u5ba2\u6237\u9884\u7ea6\u8be5\u4ea7\u54c1\uff0c\u5ba2\u6237\u5c1a\u672a\u652f\u4ed8\u3002\u7ee7\u7eed\u9884\u7ea6\u5c06\u53d6\u6d88\u539f\u8ba2\u5355\u3002 \u662f\u5426\u7ee7\u7eed\u9884\u7ea6\uff1f",
                    "\u6682\u4e0d\u5904\u7406",
                    "\u7ee7\u7eed\u9884\u7ea6",
                    new SkipSuperBookingListener(SubscribeConfirmActivity.this),
                    new ContinueSuperBookingListener(
                            SubscribeConfirmActivity.this));
            dialog.show();

        }
         else if (1002 == msg.what) {
            // Reached from BookingTask after error 11002 with an order id. A pending booking of
            // "1" gets an alert and no resubmission. Otherwise, order status "2" or "3" offers to
            // cancel that order and book again through ContinueBookingListener, and any other
            // status gets an alert.
            if ("1".equals(hasPendingBooking)) {
                this.showAlert("\u63d0\u793a",
                        "\u6bcf\u4f4d\u5ba2\u6237\u6bcf\u4e2a\u4ea7\u54c1\u4ec5\u80fd\u540c\u65f6\u9884\u7ea6\u4e00\u5355\u4ea7\u54c1\u3002\u60a8\u4e3a\u8be5\u5ba2\u6237\u9884\u7ea6\u7684\u4ea7\u54c1\u6b63\u5728\u786e\u8ba4\u652f\u4ed8\u7ed3\u679c\uff0c\u8bf7\u786e\u8ba4\u540e\u518d\u6b21\u9884\u7ea6\u3002");
            } else {
                if ("2".equals(orderStatus)
                        || "3".equals(orderStatus)) {
                    dialog = new CustomConfirmDialog(
                            this,
                            "\u63d0\u793a",
                            "\u60a8\u5df2\u4e3a\u8be5\u5ba2\u6237\u9884\u7ea6\u8be5\u4ea7\u54c1\uff0c\u5ba2\u6237\u5c1a\u672a\u652f\u4ed8\u3002\u7ee7\u7eed\u9884\u7ea6\u5c06\u53d6\u6d88\u539f\u8ba2\u5355\u3002 \u662f\u5426\u7ee7\u7eed\u9884\u7ea6\uff1f",
                            "\u6682\u4e0d\u5904\u7406",
                            "\u7ee7\u7eed\u9884\u7ea6",
                            new SkipBookingListener(
                                    SubscribeConfirmActivity.this),
                            new ContinueBookingListener(
                                    SubscribeConfirmActivity.this));
                    dialog.show();
                } else {
                    this.showAlert("\u63d0\u793a",
                            "\u8be5\u5ba2\u6237\u6709\u81ea\u4e3b\u4e0b\u5355\u4ea7\u54c1\u5c1a\u672a\u652f\u4ed8\uff0c\u60a8\u6682\u65f6\u4e0d\u53ef\u4e3a\u5176\u9884\u7ea6\u3002");
                }
            }
        }
        else if (1005 == msg.what) {
            // Reached after error 11005 for either booking type; availableAmount and stepAmount
            // come from that error's detail.
            String unitText;
            String placeAmountInfo;
            String cancelButtonName;
            if ("2".equals(unit)) {
                unitText = "\u5143";
            } else {
                unitText = "\u4e07\u5143";
            }
            // Default text, kept when neither case below matches, e.g. when the remainder equals
            // the request or exceeds it by at least one step.
            placeAmountInfo = "\u5efa\u8bae\u9884\u7ea6\u91d1\u989d\u4e3a"
                    + availableAmount / unitScale;
            // Used when more is requested than remains: with scale 1000000, investAmount 3000000
            // and availableAmount 2000000, the text offers at most 2 in the unit.
            if (investAmount - availableAmount > 0) {
                placeAmountInfo = "\u5269\u4f59\u53ef\u9884\u7ea6\u91d1\u989d\u4e0d\u8db3\uff0c\u5f53\u524d\u6700\u591a\u53ef\u9884\u7ea6"
                        + availableAmount / unitScale + unitText;

            } else if (availableAmount - investAmount > 0
                    && availableAmount - investAmount < stepAmount) {
                // Reached when the remainder exceeds the request by less than one step. Example:
                // available 3500000, requested 3000000, step 1000000. The gap of 500000 is under
                // the step, and 3500000 - 2000000 is not negative, so the text adds the
                // smaller-amount suggestion. Integer division shows 3500000 / 1000000 as 3.
                if (availableAmount.longValue() - 2 * stepAmount.longValue() >= 0) {
                    placeAmountInfo = "\u4e3a\u4fdd\u8bc1\u52df\u96c6\u5b8c\u6210\uff0c\u4f60\u53ef\u4ee5\u9884\u7ea6"
                            + availableAmount.longValue() / unitScale
                            + unitText
                            + "\u6216\u8005\u5c1d\u8bd5\u5176\u4ed6\u66f4\u5c0f\u7684\u91d1\u989d";
                } else {
                    placeAmountInfo = "\u4e3a\u4fdd\u8bc1\u52df\u96c6\u5b8c\u6210\uff0c\u4f60\u53ef\u4ee5\u9884\u7ea6"
                            + availableAmount.longValue() / unitScale
                            + unitText;
                }
            }
            cancelButtonName = "\u53d6\u6d88";
            // The confirm button names the remaining amount, and ConfirmReserveAmountListener
            // resubmits exactly availableAmount, whichever text was chosen above.
            String okButtonName = "\u9884\u7ea6"
                    + availableAmount.longValue() / unitScale + unitText;
            dialog = new CustomConfirmDialog(
                    SubscribeConfirmActivity.this,
                    "\u63d0\u793a",
                    placeAmountInfo, cancelButtonName,
                    okButtonName, new CancelReserveAmountListener(
                            SubscribeConfirmActivity.this), new ConfirmReserveAmountListener(
                            this));
            dialog.show();


        } else if (3002 == msg.what) {
            // Toasts the error text CancelAndBookTask stored at index 1, if there is any.
            if (!StringUtils.isEmpty(pendingUrls[1])) {
                showToast(pendingUrls[1]);
            }
        }
    }

    /**
     * 11002: the customer already has a booking of this product (detail: orderId, orderStatus,
     * hasPendingBooking); 11005: the amount does not fit what remains (detail: amount, min in fen).
     * Returns the error code; the detail goes into the fields that messages 1002/1005/1006 read.
     */
    private String readBookingError(Map<?, ?> map) {
        // The code stays empty if error is not valid JSON or has no code; once read, it is
        // returned even when a later parse step throws.
        String code = "";
        try {
            JSONObject error = new JSONObject((String) map.get("error"));
            code = error.getString("code");
            // A data value that is empty or not JSON throws here and is caught below, so the code
            // is returned with no detail fields changed.
            JSONObject detail = new JSONObject(error.optString("data")).optJSONObject("detail");
            if (detail == null) {
                return code;
            }
            // Fields are only overwritten, never reset, so values from an earlier 11002 remain
            // after later failures. optString yields an empty string for missing keys, and the
            // tasks test for that.
            if ("11002".equals(code)) {
                hasPendingBooking = detail.optString("hasPendingBooking");
                orderStatus = detail.optString("orderStatus");
                bookingOrderId = detail.optString("orderId");
                existingOrderId = detail.optString("orderId");
                superBookingId = detail.optString("superBookingId");
            } else if ("11005".equals(code)) {
                // getLong throws on a missing key. If min is missing, availableAmount is already
                // updated but stepAmount keeps its previous value.
                availableAmount = detail.getLong("amount");
                stepAmount = detail.getLong("min");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 普通预约
     */
    final class BookingTask extends Request {

        BookingTask(String postData) {
            super(postData);
        }

        @Override
        protected void onSuccess(Map<?, ?> map) {
            // A result that binds to null sends no message, so the screen stays as it was.
            reserveConfirmModel = JsonUtils.bindData(map.get("result"), ReserveConfirmModel.class);
            if (reserveConfirmModel != null) {
                sendMessage(1001);
            }
        }

        @Override
        protected void onFailure(Map<?, ?> map) {
            String code = readBookingError(map);
            // A 11002 with no order id falls through to the base class handling, as do all other
            // codes.
            if ("11002".equals(code) && !TextUtils.isEmpty(bookingOrderId)) {
                sendMessage(1002);
            } else if ("11005".equals(code)) {
                sendMessage(1005);
            } else {
                super.onFailure(map);
            }
        }
    }

    /**
     * 超级预约
     */
    final class SuperBookingTask extends Request {

        SuperBookingTask(String postData) {
            super(postData);
        }

        @Override
        protected void onSuccess(Map<?, ?> map) {
            superReserveConfirmModel = JsonUtils.bindData(map.get("result"), ReserveConfirmSupperModel.class);
            if (superReserveConfirmModel != null) {
                sendMessage(1000);
            }
        }

        @Override
        protected void onFailure(Map<?, ?> map) {
            String code = readBookingError(map);
            // Either an existing order id or an earlier super booking id is enough to offer
            // cancel-and-rebook through message 1006.
            if ("11002".equals(code)
                    && (!TextUtils.isEmpty(existingOrderId) || !TextUtils.isEmpty(superBookingId))) {
                sendMessage(1006);
            } else if ("11005".equals(code)) {
                sendMessage(1005);
            } else {
                super.onFailure(map);
            }
        }
    }

    /**
     * The cancel and the new booking go in one batch; the first error in it is shown (3002),
     * otherwise the booking's answer (id) leads on with message next.
     */
    abstract class CancelAndBookTask extends MultiRequest {
        /**
         * Request id of the booking call in the batch whose result is bound.
         */
        private final String bookingId;
        /**
         * Message sent after a successful bind: 1001 for a plain booking, 1000 for a super
         * booking.
         */
        private final int next;

        CancelAndBookTask(String postData, String bookingId, int next) {
            super(postData, false);
            this.bookingId = bookingId;
            this.next = next;
        }

        /**
         * Binds the booking result into the outer field that the next message reads, and returns
         * whether a model was produced.
         */
        abstract boolean bind(String result);

        @Override
        protected void onSuccess(List<JSONObject> objBusinesses) {
            // Hides the indicator shown by resubmitBooking or resubmitSuperBooking before any
            // outcome is handled.
            hideLoading();
            try {
                pendingUrls = CommonUtil.getErrorMsg(objBusinesses);
                // An illegal-login code ends handling here, before any error text or result is
                // looked at.
                if (doProcessIllegalLogin(pendingUrls[0])) {
                    return;
                }
                // Any error in the batch, including one from the cancel call, stops the rebooking
                // result from being used.
                if (!StringUtils.isEmpty(pendingUrls[1])) {
                    sendMessage(3002);
                    return;
                }
                // bind runs only for the entry with the matching id, because the id test comes
                // first in the condition.
                for (JSONObject business : objBusinesses) {
                    if (bookingId.equals(business.getString("id")) && bind(business.getString("result"))) {
                        sendMessage(next);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Builds a three-slot array so message 3002 can read index 1 just as it would from
                // getErrorMsg.
                pendingUrls = new String[]{"", "\u6570\u636e\u8bf7\u6c42\u5f02\u5e38", ""};
                sendMessage(3002);
            }
        }

        @Override
        protected void onFailure() {
            // Each failure path also clears the loading indicator before the base class handles
            // it.
            hideLoading();
            super.onFailure();
        }

        @Override
        protected void onNetworkError() {
            hideLoading();
            super.onNetworkError();
        }
    }

    /**
     * 取消原订单并重新预约
     */
    final class RebookingTask extends CancelAndBookTask {

        RebookingTask(String postData) {
            // Matches the second id set in resubmitBooking and leads to the plain success message.
            super(postData, "1004", 1001);
        }

        @Override
        boolean bind(String result) {
            reserveConfirmModel = JsonUtils.bindData(result, ReserveConfirmModel.class);
            return reserveConfirmModel != null;
        }
    }

    /**
     * 取消原订单或原超级预约并重新超级预约
     */
    final class SuperRebookingTask extends CancelAndBookTask {

        SuperRebookingTask(String postData) {
            // Matches the second id set in resubmitSuperBooking and leads to the super success
            // message.
            super(postData, "1008", 1000);
        }

        @Override
        boolean bind(String result) {
            superReserveConfirmModel = JsonUtils.bindData(result, ReserveConfirmSupperModel.class);
            return superReserveConfirmModel != null;
        }
    }

    /**
     * 继续预约: 取消原订单后重新预约
     */
    static final class ContinueBookingListener implements View.OnClickListener {
        private final SubscribeConfirmActivity activity;

        ContinueBookingListener(SubscribeConfirmActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The dialog field is shared by every prompt, so this dismisses the one most recently
            // created.
            activity.dialog.dismiss();
            // Starts the cancel-and-book batch for the order stored in bookingOrderId.
            activity.resubmitBooking();
        }
    }

    /**
     * 暂不处理
     */
    static final class SkipBookingListener implements View.OnClickListener {
        private final SubscribeConfirmActivity activity;

        SkipBookingListener(SubscribeConfirmActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.dialog.dismiss();
        }
    }

    /**
     * 继续超级预约: 取消原订单或原超级预约后重新提交
     */
    static final class ContinueSuperBookingListener implements View.OnClickListener {
        private final SubscribeConfirmActivity activity;

        ContinueSuperBookingListener(SubscribeConfirmActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.dialog.dismiss();
            // Cancels by existingOrderId if it is set, else by superBookingId, then books again.
            activity.resubmitSuperBooking();
        }
    }

    /**
     * 暂不处理
     */
    static final class SkipSuperBookingListener implements View.OnClickListener {
        private final SubscribeConfirmActivity activity;

        SkipSuperBookingListener(SubscribeConfirmActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.dialog.dismiss();
        }
    }

    /**
     * 按剩余可预约金额预约
     */
    static final class ConfirmReserveAmountListener implements View.OnClickListener {
        private final SubscribeConfirmActivity activity;

        ConfirmReserveAmountListener(SubscribeConfirmActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.dialog.dismiss();
            // Passes the remaining amount as subAmount. submitBooking still picks the call by
            // reservationFlag, and a new 11005 error can open this dialog again.
            activity.submitBooking(activity.availableAmount);
        }
    }

    /**
     * 取消
     */
    static final class CancelReserveAmountListener implements View.OnClickListener {
        private final SubscribeConfirmActivity activity;

        CancelReserveAmountListener(SubscribeConfirmActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Closes the prompt without resubmitting; the fields read from the error stay set.
            activity.dialog.dismiss();
        }
    }
}
