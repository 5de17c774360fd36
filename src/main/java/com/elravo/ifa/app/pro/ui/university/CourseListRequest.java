/*
 * Loads one page of courses for a UniversityFragment. On success it parses "result", then on the
 * UI thread updates fragment.courses and reports a status code through onHandleMessage.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.os.Message;

import com.elravo.ifa.app.pro.model.UniversityCourseModel;
import com.elravo.king.framework.app.BaseFragment;
import com.elravo.king.framework.util.JsonUtils;

import java.util.List;
import java.util.Map;

/**
 * 课程列表的一页 (fa.course_ware_list): 刷新时替换列表, 加载更多时接在后面; 再在主线程处理
 * 3000 (还有下一页), 3001 (没有更多), 3002 (列表为空)
 */
class CourseListRequest extends BaseFragment.Request {
    final UniversityFragment fragment;
    private final int loadType;

    CourseListRequest(UniversityFragment fragment, BaseFragment outer, String url, int loadType) {
        outer.super(url, false);
        this.fragment = fragment;
        this.loadType = loadType;
    }

    @Override
    protected void onSuccess(Map<?, ?> map) {
        final List<UniversityCourseModel> page = JsonUtils.bindDataList(map.get("result"), UniversityCourseModel.class);
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any load type other than 2002, the load-more code from ListRefreshListener,
                // clears the list first; a refresh therefore replaces the list and 2002 appends to
                // it.
                if (loadType != 2002) {
                    fragment.courses.clear();
                }
                fragment.courses.addAll(page);
                // A full page signals more: with pageSize 10, 10 items give 3000 and 4 give 3001.
                // An empty page on an empty list gives 3002.
                int what = page.size() >= fragment.pageSize ? 3000 : (fragment.courses.isEmpty() ? 3002 : 3001);
                fragment.onHandleMessage(Message.obtain(null, what));
            }
        });
    }
}
