/*
 * Fetches course categories for a UniversityCourseFragment, parses the "result" list, and hands
 * the outcome to the fragment's onHandleMessage on the UI thread.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.os.Message;

import com.elravo.ifa.app.pro.model.CourseCategoryModel;
import com.elravo.king.framework.app.BaseFragment;
import com.elravo.king.framework.util.JsonUtils;

import java.util.List;
import java.util.Map;

/**
 * 课程目录 (fa.course_ware_category): 有目录时 4001, 没有时 4002, 在主线程处理
 */
class CategoryRequest extends BaseFragment.Request {
    final UniversityCourseFragment fragment;

    CategoryRequest(UniversityCourseFragment fragment, BaseFragment outer, String url) {
        outer.super(url, false);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(Map<?, ?> map) {
        // Parsing happens before the hop to the UI thread; only the list swap and the message run
        // there.
        final List<CourseCategoryModel> categories = JsonUtils.bindDataList(map.get("result"), CourseCategoryModel.class);
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty result does not clear fragment.categories and only reports 4002, so the
                // previous list is kept.
                if (categories.size() > 0) {
                    fragment.categories.clear();
                    fragment.categories.addAll(categories);
                    fragment.onHandleMessage(Message.obtain(null, 4001));
                } else {
                    fragment.onHandleMessage(Message.obtain(null, 4002));
                }
            }
        });
    }
}
