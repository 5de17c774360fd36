/*
 * Opens CourseDetailActivity for the tapped grid course, passing its courseware id and the
 * fragment's audioModel under "model"; a null audioModel is passed as it is.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elravo.ifa.app.pro.model.UniversityCourseModelFirst;

/**
 * 点击最新课程: 打开课程详情, 带上正在播放的音频
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    final UniversityMainFragment fragment;

    GridItemClickListener(UniversityMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the grid's adapter holds only UniversityCourseModelFirst items, as
        // CourseGridAdapter does; any other type would throw ClassCastException.
        UniversityCourseModelFirst course = (UniversityCourseModelFirst) parent.getItemAtPosition(position);
        Intent intent = new Intent(fragment.getActivity(), CourseDetailActivity.class);
        intent.putExtra("courseWareId", course.getCoursewareId());
        intent.putExtra("model", fragment.audioModel);
        fragment.startActivity(intent);
    }
}
