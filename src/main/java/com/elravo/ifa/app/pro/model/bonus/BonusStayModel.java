/*
 * Pending commission row, shaped like the settled row except that customerPayTime takes the place
 * of the month.
 */
package com.elravo.ifa.app.pro.model.bonus;

/**
 * 待结算佣金 (fa.commission_list)
 */
public class BonusStayModel {
	public String commissionId;
	public String customerName;
	public String productName;
	public String amount;
	/** "1" 红字显示金额 */
	public String amountStyle;
	public String commissionType;
	public String customerPayTime;
}
