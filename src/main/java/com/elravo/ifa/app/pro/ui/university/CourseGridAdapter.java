/*
 * Grid adapter over a package-visible courses list that it never changes itself. Each cell shows
 * the cover through ImageUtil, plus the course name and subtitle.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.UniversityCourseModelFirst;
import com.elravo.king.framework.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页一个目录的最新课程: 封面、课程名和副标题
 */
class CourseGridAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so the grid shows nothing until items are added and the adapter is notified.
     */
    List<UniversityCourseModelFirst> courses = new ArrayList<UniversityCourseModelFirst>();

    CourseGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell skips inflation, and every field is then rewritten, so no previous
        // course shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.university_home_course_item, parent, false);
        }
        UniversityCourseModelFirst course = courses.get(position);
        ImageUtil.displayImage((ImageView) convertView.findViewById(R.id.home_course_cover), course.getCoverImage());
        ((TextView) convertView.findViewById(R.id.home_course_name)).setText(course.getCoursewareName());
        ((TextView) convertView.findViewById(R.id.home_course_subtitle)).setText(course.getSubTitle());
        return convertView;
    }
}
