/*
 * Maps the two pull gestures on the policy list to loadPolicyList: pulling down passes 2007, which
 * PolicyCallback treats as a reload, and pulling up passes 2006, which it appends.
 */
package com.elravo.ifa.app.pro.ui.invest;

import android.widget.ListView;

import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshBase;

/**
 * 保单列表的刷新: 下拉从第一页重新加载 (2007), 上拉加载下一页 (2006)
 */
class PolicyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private final ProjectPolicyActivity activity;

	PolicyRefreshListener(ProjectPolicyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadPolicyList(2007);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadPolicyList(2006);
	}
}
