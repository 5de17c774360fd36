/*
 * Plain holder for one course row's cover, name, description and date views, so a row's views are
 * looked up once and reused.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 课程列表一行的控件
 */
class CourseViewHolder {
    final UniversityFragment fragment;
    ImageView coverImage;
    TextView nameText;
    TextView descText;
    TextView dateText;

    CourseViewHolder(UniversityFragment fragment) {
        this.fragment = fragment;
    }
}
