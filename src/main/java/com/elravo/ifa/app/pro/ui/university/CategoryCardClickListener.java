/*
 * Holds the one category captured when the card was built and passes it to the fragment's
 * openCategory on click, so each card opens its own category.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.view.View;

import com.elravo.ifa.app.pro.model.CourseCategoryModel;

/**
 * 点击课程目录: 打开该目录的课程列表
 */
class CategoryCardClickListener implements View.OnClickListener {
    final UniversityMainFragment fragment;
    private final CourseCategoryModel category;

    CategoryCardClickListener(UniversityMainFragment fragment, CourseCategoryModel category) {
        this.fragment = fragment;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        fragment.openCategory(category);
    }
}
