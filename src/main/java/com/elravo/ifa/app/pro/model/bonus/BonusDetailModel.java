/*
 * Commission detail whose two description fields stay unparsed JSON strings for the screen to
 * parse; the amount and its style flag are strings too.
 */
package com.elravo.ifa.app.pro.model.bonus;

/**
 * 佣金详情 (fa.commission_detail)
 */
public class BonusDetailModel {
	public String commissionAmount;
	/** "1" 红字显示金额 */
	public String commissionAmountStyle;
	/** json 数组: [{"name", "value"}] */
	public String commissionDescription;
	/** json: orderId, uId, customerId, supportOrder, customerName, productId, productName, amount, customerPayTime */
	public String orderDescription;
}
