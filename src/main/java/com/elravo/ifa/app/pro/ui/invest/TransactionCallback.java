/*
 * Binds one page of trades into activity.tradeList and transactionPage through PageCallback, with
 * 2004 as the done code, so mode 2004 replaces the list and 2003 appends.
 */
package com.elravo.ifa.app.pro.ui.invest;

import com.elravo.ifa.app.pro.model.invest.TradeListModel;
import com.elravo.king.framework.app.BaseActivity;

/**
 * 交易列表 (order.asset_transaction_list) 的一页: mode 2004 换掉列表, 其他追加; 成功发 2004, 失败发 2005。
 */
class TransactionCallback extends PageCallback<TradeListModel> {

	/** host 是发出请求的页面 */
	TransactionCallback(ProjectPolicyActivity activity, BaseActivity host, String api, int mode) {
		super(activity, host, api, mode, activity.transactionPage, activity.tradeList, TradeListModel.class, 2004, 2005);
	}
}
