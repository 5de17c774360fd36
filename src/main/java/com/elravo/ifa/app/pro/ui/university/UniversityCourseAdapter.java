/*
 * Serves a fixed list of fragments as ViewPager pages, one per course category. getItemPosition
 * always answers POSITION_NONE, so notifyDataSetChanged makes the pager rebuild every page.
 * instantiateItem wraps positions past the end of the list back into it.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 方舟大学课程ViewPager适配器
 */
public class UniversityCourseAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, so later changes the caller makes to the list show up in getItem and
     * getCount.
     */
    private ArrayList<Fragment> fragments;

    /**
     * 每个课程目录一页, 页面为给定的fragment列表
     */
    public UniversityCourseAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }


    /**
     * Example: with 3 fragments, position 4 becomes 4 % 3 = 1, while positions 0 to 2 pass
     * unchanged.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 位置超出列表大小时取模循环
        return super.instantiateItem(container,
                fragments.size() <= position ? position % fragments.size()
                        : position);
    }
}
