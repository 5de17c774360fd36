/*
 * One order row kept entirely as strings; a payment countdown is expireTime minus currentTime
 * after parsing, e.g. 900 − 300 = 600 seconds.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 订单列表的一项 (fa.transaction_list)
 */
public class SellListModel {
	public String transactionId;
	public String uid;
	public String userName;
	public String productName;
	/** 投资金额 */
	public String quantityDesc;
	/** 订单状态: 1 待支付, 2/4 已支付, 906/907 待转账 ... */
	public String orderStatus;
	public String orderStatusDesc;
	/** 发票类型: 1 在线, 2 线下 */
	public String invoiceType;
	/** 支付截止与当前时间 (秒) */
	public String expireTime;
	public String currentTime;
	/** 支付确认时间 */
	public String transactionTime;
}
