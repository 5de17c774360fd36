/*
 * Finishes the given UniversityActivity on any click, so this control simply closes the screen.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.view.View;

/**
 * 标题栏的返回
 */
class BackClickListener implements View.OnClickListener {
    final UniversityActivity activity;

    BackClickListener(UniversityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
