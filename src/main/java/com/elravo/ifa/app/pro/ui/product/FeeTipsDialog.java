/*
 * Shows a fee-tips dialog in one of three modes, chosen by the constructor. Detail mode shows an
 * instruction with highlighted parts plus invest, fee and total rows. Rule mode shows only the
 * instruction text. Tier-table mode fills up to four rate tiers from a list of ModelRateList rows.
 * onCreate picks the layout from mIsEmpty, and show() fills the views after super.show(), since
 * the content view only exists once the dialog has been created.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.util.ResourceUtil;

import java.util.List;

public class FeeTipsDialog extends AlertDialog {
    /**
     * Also passed to ResourceUtil.getId when the tier views are looked up by name.
     */
    Activity mContext;
    private String mInstruction;
    /**
     * True only for tier-table mode; it picks both the layout in onCreate and the setView path in
     * show().
     */
    private boolean mIsEmpty;
    private String mInvestStr;
    private String mFeeStr;
    private String mAllStr;
    /**
     * When true, the instruction gets a second highlight between "计" and "元".
     */
    private boolean mFlag;

    /**
     * 1,000,000 fen is 10,000 yuan, which is 1万, so dividing a fen bound by this value gives it in
     * 万.
     */
    private final int WANG_MONEY_FEN = 1000000;
    List<ModelRateList> mRateList;
    int mIsOutlay;
    /** Tier bounds are shown in this unit: 万 by default, 元 (100 fen) for unit code "2". */
    private int mUnitFen = WANG_MONEY_FEN;
    private String mUnitName = "万";
    /** Rule mode: only the instruction shows, without the amount rows. */
    private boolean mIsRule;

    /**
     * Detail-mode constructor; the strings are shown as given, and "元" is appended to the invest
     * and fee values.
     */
    public FeeTipsDialog(Activity context, String result, String investStr, String feeStr, String allStr, boolean sFlag) {
        super(context);
        this.mContext = context;
        this.mInstruction = result;
        this.mInvestStr = investStr;
        this.mFeeStr = feeStr;
        this.mAllStr = allStr;
        this.mFlag = sFlag;
        mIsEmpty = false;
    }

    /**
     * Tier-table constructor; the list must not be null, since setView reads its size.
     */
    public FeeTipsDialog(Activity context,List<ModelRateList> result, int rIsOutlay) {
        super(context);
        this.mContext = context;
        this.mRateList = result;
        this.mIsOutlay = rIsOutlay;
        mIsEmpty = true;
    }

    /**
     * Detail mode as above; dialogId names the string the instruction was formatted from.
     */
    public FeeTipsDialog(Activity context, String result, String investStr, String feeStr, String allStr, boolean sFlag, int dialogId, String unitCode) {
        this(context, result, investStr, feeStr, allStr, sFlag);
    }

    /**
     * Tier-table mode with the bounds in the product's unit (unit code "2" is 元, else 万元).
     */
    public FeeTipsDialog(Activity context, List<ModelRateList> result, String unitCode) {
        // The tier mode is set up first; only unit code "2" then switches the divisor to 100, so
        // bounds print in 元.
        this(context, result, 0);
        if ("2".equals(unitCode)) {
            mUnitFen = 100;
            mUnitName = "元";
        }
    }

    /**
     * Rule mode for a product charged no subscription fee, before an amount is typed: the text
     * tells whether it is a contract product and whether a join fee is charged.
     */
    public FeeTipsDialog(Activity context, boolean hasJoin, boolean isContract, String unitCode) {
        // Picks the rule text: the join-fee text wins over the contract text, and the free text is
        // the fallback. mIsRule is set after delegation, so onCreate still uses the detail layout.
        this(context, context.getString(hasJoin ? R.string.subscribe_rule_contract_join
                : isContract ? R.string.subscribe_rule_contract : R.string.subscribe_rule_free), null, null, null, false);
        mIsRule = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mIsEmpty) {
            setContentView(R.layout.pay_fee_tips_dialog_empty);
        }else {
            setContentView(R.layout.pay_fee_tips_dialog);
        }
    }

    @Override
    public void show() {
        super.show();

        if(mIsEmpty){
            // Tier mode ignores mIsRule and the detail strings entirely.
            setView();
        }else if(mIsRule){
            ((TextView) this.findViewById(R.id.instructionText)).setText(mInstruction);
            // Each row is hidden through the parent of its text view, so any label beside the
            // value disappears as well.
            for (int id : new int[]{R.id.investText, R.id.feeText, R.id.allText}) {
                ((View) this.findViewById(id).getParent()).setVisibility(View.GONE);
            }
        }else{
            SpannableStringBuilder spannable = getSpannableStr(mInstruction);
            TextView instructionText = (TextView) this.findViewById(R.id.instructionText);
            TextView investText = (TextView) this.findViewById(R.id.investText);
            TextView feeText = (TextView) this.findViewById(R.id.feeText);
            TextView allText = (TextView) this.findViewById(R.id.allText);

            instructionText.setText(spannable);
            investText.setText(mInvestStr + "元");
            feeText.setText(mFeeStr + "元");
            allText.setText(mAllStr);
        }


        // Every mode's layout must provide btn_close, since it is wired here without a null check.
        Button confirmView = (Button) this.findViewById(R.id.btn_close);
        confirmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Fills tier rows 1 to 4, whose view ids are looked up from names built with the 1-based
     * index, such as levelRelative1. Rows beyond the list size keep the layout's own visibility.
     * Bounds are in fen, and integer division truncates them: 5,000,000 gives "5万" by default, or
     * "50000元" with unit code "2", while 1,500,000 gives "1万".
     */
    private void setView() {
        int size = 4;
        if(mRateList.size() <= 4){
            size = mRateList.size();
        }
        for (int i = 0; i < size; i++) {
            int levelRelativeId = ResourceUtil.getId(mContext, "levelRelative"+(i+1));
            this.findViewById(levelRelativeId).setVisibility(View.VISIBLE);
            String levelUpper = mRateList.get(i).level_upper;
            // A level_upper of "0" marks the open-ended top tier, shown as "投资金额 ≥ X万" or "> X万"
            // with the upper-bound views hidden.
            if("0".equals(levelUpper)){
                Long levelLowerLong = Long.parseLong(mRateList.get(i).level_lower)/mUnitFen;
                //投资金额
                TextView investMoneyView = (TextView) this.findViewById(ResourceUtil.getId(mContext, "levelUpper"+(i+1)));
                investMoneyView.setText("投资金额");
                //投资金额 大于等于、大于
                String includeUpper = mRateList.get(i).include_lower;
                if("1".equals(includeUpper)){
                    TextView investView = (TextView) this.findViewById(ResourceUtil.getId(mContext, "includeUpper"+(i+1)));
                    // The symbol comes from include_lower, where "1" means the lower bound is
                    // included.
                    investView.setText("\u2265");
                }else{
                    TextView investView = (TextView) this.findViewById(ResourceUtil.getId(mContext, "includeUpper"+(i+1)));
                    investView.setText(">");
                }
                //投资金额 下限
                TextView investMoneyLowerView = (TextView) this.findViewById(ResourceUtil.getId(mContext, "investMoney"+(i+1)));
                investMoneyLowerView.setText(levelLowerLong+mUnitName);

                //投资金额 小于等于、小于隐藏
                this.findViewById(ResourceUtil.getId(mContext, "includeLower"+(i+1))).setVisibility(View.INVISIBLE);
                //投资金额 上限隐藏
                this.findViewById(ResourceUtil.getId(mContext, "levelLower"+(i+1))).setVisibility(View.INVISIBLE);
                //费用信息提示
                String rateFlagStr = mRateList.get(i).rate_flag;
                if("1".equals(rateFlagStr)){
                    // With rate_flag "1", charge_fee is a fixed fee in fen: "50000" becomes
                    // "费用500元". Other flags print charge_fee as a percentage string unchanged.
                    Long chargeFeeLong = Long.parseLong(mRateList.get(i).charge_fee) / 100;
                    TextView feeTipView = (TextView) this.findViewById(ResourceUtil.getId(mContext, "feeTip"+(i+1)));
                    feeTipView.setText("费用"+chargeFeeLong+"元");
                }else{
                    TextView feeTipView = (TextView) this.findViewById(ResourceUtil.getId(mContext, "feeTip"+(i+1)));
                    feeTipView.setText("费率"+mRateList.get(i).charge_fee+"%");
                }
            }else{
                // A bounded tier reads left to right as "lower, symbol, 投资金额, symbol, upper". For
                // example, 1,000,000 to 5,000,000 with both flags "1" shows "1万 ≤ 投资金额 ≤ 5万".
                Long levelUpperLong = Long.parseLong(mRateList.get(i).level_upper)/mUnitFen;
                Long levelLowerLong = Long.parseLong(mRateList.get(i).level_lower)/mUnitFen;

                //投资金额下限
                TextView investUpperView = (TextView) this.findViewById(ResourceUtil.getId(mContext, "levelUpper"+(i+1)));
                // The view named levelUpper holds the lower bound here, and the view named
                // levelLower holds the upper bound below.
                investUpperView.setText(levelLowerLong+mUnitName);
                //投资金额 小于等于、小于
                String includeUpper = mRateList.get(i).include_lower;
                if("1".equals(includeUpper)){
                    TextView investView = (TextView) this.findViewById(ResourceUtil.getId(mContext, "includeUpper"+(i+1)));
                    investView.setText("\u2264");
                }else{
                    TextView investView = (TextView) this.findViewById(ResourceUtil.getId(mContext, "includeUpper"+(i+1)));
                    investView.setText("<");
                }
                //投资金额VIEW
                TextView investMoneyView = (TextView) this.findViewById(ResourceUtil.getId(mContext, "investMoney"+(i+1)));
                investMoneyView.setText("投资金额");
                //投资金额 小于等于、小于
                String includeLower = mRateList.get(i).include_upper;
                if("1".equals(includeLower)){
                    TextView investLowerView = (TextView) this.findViewById(ResourceUtil.getId(mContext, "includeLower"+(i+1)));
                    investLowerView.setText("\u2264");
                }else{
                    TextView investLowerView = (TextView) this.findViewById(ResourceUtil.getId(mContext, "includeLower"+(i+1)));
                    investLowerView.setText("<");
                }
                //投资金额上限
                TextView investLowerView = (TextView) this.findViewById(ResourceUtil.getId(mContext, "levelLower"+(i+1)));
                investLowerView.setText(levelUpperLong+mUnitName);
                //费用信息提示
                String rateFlagStr = mRateList.get(i).rate_flag;
                if("1".equals(rateFlagStr)){
                    Long chargeFeeLong = Long.parseLong(mRateList.get(i).charge_fee) / 100;
                    TextView feeTipView = (TextView) this.findViewById(ResourceUtil.getId(mContext, "feeTip"+(i+1)));
                    feeTipView.setText("费用" + chargeFeeLong + "元");
                }else{
                    TextView feeTipView = (TextView) this.findViewById(ResourceUtil.getId(mContext, "feeTip"+(i+1)));
                    feeTipView.setText("费率" + mRateList.get(i).charge_fee + "%");
                }

            }
        }
    }

    /**
     * Colors the text after the first "取" up to the first "手" orange; for "收取100手续费" that is
     * "100". The string must contain each marker character in order, because indexOf returns -1
     * when one is missing and setSpan rejects the resulting range.
     */
    private SpannableStringBuilder getSpannableStr(String strLink) {
        int orangeColor = Color.rgb(255, 141, 64);
        SpannableStringBuilder spannable = new SpannableStringBuilder(strLink);
        spannable.setSpan(new ForegroundColorSpan(orangeColor), strLink.indexOf("取") + 1, strLink.indexOf("手"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        if (mFlag) {
            spannable.setSpan(new ForegroundColorSpan(orangeColor), strLink.indexOf("计") + 1, strLink.indexOf("元"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannable;
    }
}
