/*
 * Adapter with no data of its own: count and items read fragment.courses on every call, and each
 * row comes from the fragment's getCourseView. Changing that list and notifying the adapter is
 * therefore enough to update the rows.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 课程列表: 数据是页面的courses, 每一行由页面生成
 */
class CourseListAdapter extends BaseAdapter {
    final UniversityFragment fragment;

    CourseListAdapter(UniversityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.courses.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return fragment.getCourseView(position, convertView);
    }
}
