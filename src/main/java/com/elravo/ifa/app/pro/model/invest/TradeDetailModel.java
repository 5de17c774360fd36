/*
 * Transaction detail kept as raw strings. Flags are compared as text, and times are in seconds, so
 * the payment countdown is expireTime minus currentTime, e.g. 3600 − 600 = 3000. Status, lineBank
 * and detail stay JSON arrays.
 */
package com.elravo.ifa.app.pro.model.invest;

/**
 * 交易明细 (order.transaction_detail)
 */
public class TradeDetailModel {
	/**缴款单id, 为空时不显示支付*/
	public String invoiceId;
	/**缴款单类型: 2 线下转账 (显示缴款信息)*/
	public String invoiceType;
	/**订单来源 1, 2, 3*/
	public String orderSource;
	/**1: 未生效, 显示支付布局*/
	public String isUnactive;
	/**缴款截止时间, 秒*/
	public String expireTime;
	/**服务器当前时间, 秒*/
	public String currentTime;
	/**资金到账时间, 秒*/
	public String finishTime;
	/**交易类型: 1 时可查看产品*/
	public String transactionType;
	public String productId;
	/**状态流, json数组: name, label, icon*/
	public String status;
	/**缴款数额*/
	public String amountDesc;
	/**缴款银行, json数组: 我方与公司方*/
	public String lineBank;
	/**详情, json数组: title, items (ProjectAttribute)*/
	public String detail;
}
