/*
 * Settled commission row with public fields; date, the settlement month, is the only one that also
 * has a getter.
 */
package com.elravo.ifa.app.pro.model.bonus;

/**
 * 已结算佣金 (fa.commission_settled_list)
 */
public class BonusEndModel {
	public String commissionId;
	public String customerName;
	public String productName;
	public String amount;
	/** "1" 红字显示金额 */
	public String amountStyle;
	public String commissionType;
	/** 结算月份 */
	public String date;

	public String getDate() {
		return date;
	}
}
