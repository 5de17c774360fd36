/*
 * Click listener for the title bar's right button; each tap calls the fragment's openMyCourses,
 * and the listener keeps no state of its own.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.view.View;

/**
 * 标题栏右边的按钮: 我的课程
 */
class MyCourseClickListener implements View.OnClickListener {
    final UniversityMainFragment fragment;

    MyCourseClickListener(UniversityMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openMyCourses();
    }
}
