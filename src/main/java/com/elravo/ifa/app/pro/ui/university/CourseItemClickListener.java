/*
 * Opens CourseDetailActivity with the course id of the tapped row. It takes the item from the
 * AdapterView rather than indexing a list, and ignores anything that is not a
 * UniversityCourseModel; unlike GridItemClickListener, it passes no audio model.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elravo.ifa.app.pro.model.UniversityCourseModel;

/**
 * 点击课程: 打开课程详情
 */
class CourseItemClickListener implements AdapterView.OnItemClickListener {
    final UniversityFragment fragment;

    CourseItemClickListener(UniversityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // 列表的下拉头和加载更多不是课程
        if (item instanceof UniversityCourseModel) {
            Intent intent = new Intent(fragment.getActivity(), CourseDetailActivity.class);
            intent.putExtra("courseWareId", ((UniversityCourseModel) item).getCoursewareId());
            fragment.startActivity(intent);
        }
    }
}
