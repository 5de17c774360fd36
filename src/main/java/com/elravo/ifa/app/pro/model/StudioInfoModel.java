/*
 * Studio figures, all as strings; avatar and sevenDaysHistoryInvest hold raw JSON text that the
 * reader parses itself, the latter into one ChartModel per day through getSevenDaysHistoryInvest.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 工作室数据 (fa.studio)
 */
public class StudioInfoModel {
	/** 客户投资总额 */
	public String customerInvestTotal;
	/** 待结佣金 */
	public String waitPayCommission;
	/** 已结佣金 */
	public String hasPaiedCommission;
	/** 待支付订单 */
	public String orderWaitPay;
	/** 待成立订单 */
	public String orderHasBuilder;
	/** 存续中 */
	public String assetRemaining;
	/** 客户总数 */
	public String totalCustomer;
	/** 已成交客户 */
	public String hasTransactionCustomer;
	/** 人均投资 */
	public String averageInvestment;
	/** 头像, json: {"raw": url} */
	public String avatar;
	/** 近七日客户投资, json 数组 (ChartModel) */
	public String sevenDaysHistoryInvest;

	public String getSevenDaysHistoryInvest() {
		return sevenDaysHistoryInvest;
	}
}
