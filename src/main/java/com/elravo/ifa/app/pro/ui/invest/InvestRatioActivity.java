/*
 * Shows the split between market-investment and fixed holdings that arrive as a JSON array string
 * in the intent extra "detail". The screen has two percentage labels, two amount labels and a
 * two-slice PinChart. onCreate reads the extra before initUI binds the views and initData fills
 * them, because initData needs both. Any parse failure is caught and printed, including an array
 * with fewer than two entries, and the labels and chart then keep their defaults.
 */
package com.elravo.ifa.app.pro.ui.invest;

import android.os.Bundle;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvestRatioActivity extends BaseHeadActivity {

    PinChart pinchart;
    // 项目投资占比
    private TextView market_ratio;
    private TextView market_money;
    // 现金 定期
    private TextView fixed_ratio;
    private TextView fixed_money;

    // 项目投资、现金、定期
    private String detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("资产配比");
        detail = this.getIntent().getStringExtra("detail");
        initUI();
        initData();
    }

    /**
     * 初始化UI对象
     */
    private void initUI() {
        pinchart = (PinChart) findViewById(R.id.pinchart);
        market_ratio = (TextView) findViewById(R.id.market_ratio);
        market_money = (TextView) findViewById(R.id.market_money);
        fixed_ratio = (TextView) findViewById(R.id.fixed_ratio);
        fixed_money = (TextView) findViewById(R.id.fixed_money);
    }

    private void initData() {
        if (!StringUtils.isNull(detail)) {
            try {
                JSONArray jsonarr = new JSONArray(detail);
                JSONObject obj1 = jsonarr.optJSONObject(0);
                JSONObject obj2 = jsonarr.optJSONObject(1);
                int[] resId = new int[2];
                int loopResId = 0;
                double ratio_market = 0;
                double ratio_fixed = 0;
                String sum_market = "";
                String sum_fixed = "";

                // The element whose assetType is "2" becomes the market share and the other
                // becomes fixed, whatever their order in the array. A missing proportion or sum
                // key throws and lands in the catch below.
                if ("2".equals(obj1.getString("assetType"))) {
                    ratio_market = obj1.getInt("proportion");
                    ratio_fixed = obj2.getInt("proportion");
                    sum_market = obj1.getString("sum");
                    sum_fixed = obj2.getString("sum");
                } else {
                    ratio_market = obj2.getInt("proportion");
                    ratio_fixed = obj1.getInt("proportion");
                    sum_market = obj2.getString("sum");
                    sum_fixed = obj1.getString("sum");
                }

                // 第一个扇形颜色，第二个扇形颜色，第三个扇形外边框颜色
                market_ratio.setText(ratio_market == 0 ? "-" : "占" + ratio_market + "%");
                fixed_ratio.setText(ratio_fixed == 0 ? "-" : "占" + ratio_fixed + "%");
                market_money.setText(sum_market);
                fixed_money.setText(sum_fixed);
                float ratio = 0;

                // Market is drawn in common_yellow and fixed in common_yellow_light. At exactly
                // 100, or at 0 with fixed non-zero, ratio stays 0, so PinChart gives all 360
                // degrees to its second slice. The colour pair is swapped between these two
                // branches so that the full circle takes the colour of whichever share owns it.
                if (ratio_market == 100) {
                    resId[0] = R.color.common_yellow_light;
                    resId[1] = R.color.common_yellow;
                    loopResId = R.color.common_ratio;
                } else if (ratio_market == 0) {
                    // Both shares are zero, so the chart uses the grey empty-state colours and
                    // ring.
                    if (ratio_fixed == 0) {
                        resId[0] = R.color.common_gray_bbb;
                        resId[1] = R.color.common_ratio_no;
                        loopResId = R.color.common_ratio_loop;
                    } else {
                        resId[0] = R.color.common_yellow;
                        resId[1] = R.color.common_yellow_light;
                        loopResId = R.color.common_ratio;
                    }
                } else {
                    resId[0] = R.color.common_yellow_light;
                    resId[1] = R.color.common_yellow;
                    loopResId = R.color.common_ratio;
                    // ratio is the fixed slice, clamped so that neither slice drops below a tenth.
                    // Market 95 gives ratio 10 (36 degrees), market 5 gives 90, and market 40 with
                    // fixed 60 gives 60 (216 degrees).
                    if (ratio_market > 90) {
                        ratio = 10;
                    } else if (ratio_market < 10) {
                        ratio = 90;
                    } else {
                        ratio = (float) ratio_fixed;
                    }
                }
                // Divides by 100 because invalidate_ takes the first slice as a 0..1 fraction.
                pinchart.invalidate_(ratio / 100, resId, loopResId);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
