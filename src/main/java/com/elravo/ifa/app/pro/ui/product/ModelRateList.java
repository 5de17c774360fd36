/*
 * A serializable rate-tier row whose string fields feed FeeTipsDialog: bounds and fixed fees in
 * fen, flag fields using "1" as true.
 */
package com.elravo.ifa.app.pro.ui.product;

import java.io.Serializable;

public class ModelRateList implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * A value of "0" marks an open-ended tier with no upper bound.
     */
    public String level_upper;
    public String level_lower;
    public String charge_fee;
    public String rate_flag;
    public String include_lower;
    public String include_upper;

    public String fund_name;    // 基金公司
    public String keep_name;    // 托管行
    public String zx_code;    // 折现代码
    public String calRate;    // 计算后费率 (募集类型3按此收费)
}
