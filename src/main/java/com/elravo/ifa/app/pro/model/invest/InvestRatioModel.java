/*
 * Asset summary used by two endpoints; all values are strings, detail stays raw JSON, and
 * profitStyle decides how profit is coloured.
 */
package com.elravo.ifa.app.pro.model.invest;

/**
 * 客户投资汇总 (order.asset_sum, order.customer_asset_sum)
 */
public class InvestRatioModel {
	/**在投总资产*/
	public String sum;
	/**累计收益及其正负: positive, negative, 其它为持平*/
	public String profit;
	public String profitStyle;
	/**各类资产的占比, json数组*/
	public String detail;
	/**客户姓名, 性别, 手机号*/
	public String name;
	public String sex;
	public String tel;
	/**是否已绑卡: 1-是*/
	public String supportOrder;
}
