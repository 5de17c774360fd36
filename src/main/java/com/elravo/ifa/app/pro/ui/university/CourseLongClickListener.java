/*
 * Returns true for every long click, so the event is consumed and no default long-press handling
 * runs.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.view.View;

/**
 * 屏蔽网页的长按 (不弹出复制菜单)
 */
class CourseLongClickListener implements View.OnLongClickListener {
    final MyCourseActivity activity;

    CourseLongClickListener(MyCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
