/*
 * Pager listener that keeps the tab strip of UniversityCourseFragment in step with swipes: scroll
 * offsets move the indicator continuously, and a settled page selects its tab.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.support.v4.view.ViewPager;

/**
 * 翻页时指示条跟着移动, 选中的页卡高亮
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final UniversityCourseFragment fragment;

    PageChangeListener(UniversityCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset runs from 0 to 1 between page position and the next page, so halfway from
        // page 1 to page 2 passes (1, 0.5).
        fragment.indicator.scroll(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
