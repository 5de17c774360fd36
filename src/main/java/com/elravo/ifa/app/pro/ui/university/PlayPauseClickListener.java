/*
 * Play/pause button of the lock-screen player; each click calls the activity's togglePlayState, so
 * the activity owns the current state.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.view.View;

/**
 * 锁屏播放界面的播放/暂停按钮
 */
class PlayPauseClickListener implements View.OnClickListener {
    final ScreenOffPlayerActivity activity;

    PlayPauseClickListener(ScreenOffPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.togglePlayState();
    }
}
