/*
 * Maps the list's two gestures to loadCourses codes: 2001 for pull-to-refresh and 2002 for
 * load-more, which CourseListRequest uses to decide whether to clear the list.
 */
package com.elravo.ifa.app.pro.ui.university;

import com.elravo.ifa.app.pro.ui.view.XListView;

/**
 * 下拉刷新从第一页重新请求, 上拉加载下一页
 */
class ListRefreshListener implements XListView.IXListViewListener {
    final UniversityFragment fragment;

    ListRefreshListener(UniversityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadCourses(2001);
    }

    @Override
    public void onLoadMore() {
        fragment.loadCourses(2002);
    }
}
