/*
 * Keeps only a category id and name. On click it builds a fresh CourseCategoryModel with just
 * those two fields set and calls the fragment's openCategory; every other field of that model
 * stays at its default.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.view.View;

import com.elravo.ifa.app.pro.model.CourseCategoryModel;

/**
 * 最新课程栏目的"更多": 打开该目录的课程列表
 */
class CategoryMoreClickListener implements View.OnClickListener {
    final UniversityMainFragment fragment;
    private final String categoryId;
    private final String categoryName;

    CategoryMoreClickListener(UniversityMainFragment fragment, String categoryId, String categoryName) {
        this.fragment = fragment;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    @Override
    public void onClick(View v) {
        CourseCategoryModel category = new CourseCategoryModel();
        category.setCategoryId(categoryId);
        category.setCategoryName(categoryName);
        fragment.openCategory(category);
    }
}
