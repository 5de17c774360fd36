package com.elravo.ifa.app.pro.model.invest;

/**
 * 交易记录的一条
 */
public class TradeListModel {
	/**交易id, 查看交易明细用*/
	public String transactionId;
	/**交易类型名称*/
	public String transactionTypeName;
	/**交易数额说明*/
	public String quantityDesc;
	/**产品名称*/
	public String productName;
	/**交易时间*/
	public String transactionTime;
	/**订单状态说明*/
	public String orderStatusDesc;
	/**订单状态样式: orange 为黄色, 其余灰色*/
	public String orderStatusStyle;
}
