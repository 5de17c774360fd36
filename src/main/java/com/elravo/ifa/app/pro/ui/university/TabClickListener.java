/*
 * Tab click listener that uses the tapped view's id as the page index for the pager and for the
 * highlight.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.view.View;

/**
 * 点击页卡: 翻到该页 (页卡的id就是页的位置)
 */
class TabClickListener implements View.OnClickListener {
    final UniversityCourseFragment fragment;

    TabClickListener(UniversityCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.viewPager.setCurrentItem(v.getId());
        // Called directly as well, because the pager reports no selection when the tapped page is
        // already current.
        fragment.selectTab(v.getId());
    }
}
