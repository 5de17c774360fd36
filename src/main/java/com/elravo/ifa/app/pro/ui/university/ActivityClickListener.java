/*
 * Finishes the given YoukuPlayerActivity on any click, closing the player screen.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.view.View;

/**
 * 播放页的关闭按钮
 */
class ActivityClickListener implements View.OnClickListener {
    final YoukuPlayerActivity activity;

    ActivityClickListener(YoukuPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
