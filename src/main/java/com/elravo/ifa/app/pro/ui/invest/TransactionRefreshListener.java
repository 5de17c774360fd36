/*
 * Maps the two pull gestures on the transaction list to loadTransactionList: pulling down passes
 * 2004, which TransactionCallback treats as a reload, and pulling up passes 2003, which appends.
 */
package com.elravo.ifa.app.pro.ui.invest;

import android.widget.ListView;

import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshBase;

/**
 * 交易列表的刷新: 下拉从第一页重新加载 (2004), 上拉加载下一页 (2003)
 */
class TransactionRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private final ProjectPolicyActivity activity;

	TransactionRefreshListener(ProjectPolicyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadTransactionList(2004);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadTransactionList(2003);
	}
}
