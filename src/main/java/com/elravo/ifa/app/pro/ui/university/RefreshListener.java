/*
 * Pull-to-refresh listener for the home fragment's ScrollView. Each pull reloads the home data,
 * passing 457 through unchanged, and reloads the tips. Nothing here ends the refresh animation.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.widget.ScrollView;

import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshBase;

/**
 * 下拉刷新: 重新取首页数据和提示信息
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final UniversityMainFragment fragment;

    RefreshListener(UniversityMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        fragment.loadHomeData(457);
        fragment.loadTips();
    }
}
