/*
 * Mirrors the playback service on the home fragment. It remembers the last audio reported and
 * refreshes the scrolling title when that title changes. From the state it shows or hides the
 * audio bar and the equalizer animation.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elravo.ifa.app.pro.model.CourseAudioModel;

/**
 * 首页接收播放服务的 "isplay" 广播: 有音频时显示音频栏和它的标题, 播放中(1)时显示跳动动画,
 * 停止(3)时收起音频栏
 */
class PlayStateReceiver extends BroadcastReceiver {
    final UniversityMainFragment fragment;

    PlayStateReceiver(UniversityMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the state extra counts as 3, so it hides the bar.
        int state = intent.getIntExtra("state", 3);
        CourseAudioModel model = (CourseAudioModel) intent.getSerializableExtra("model");
        if (model != null) {
            // The model is kept across broadcasts, so a later broadcast without a model still
            // shows the bar for the last audio.
            fragment.audioModel = model;
            // The marquee restarts its scroll only when the title actually changes, not on every
            // state update.
            if (!model.title.equals(fragment.audioMarquee.getText().toString())) {
                fragment.audioMarquee.setText(model.title);
                fragment.handler.post(fragment.autoScrollTask);
            }
        }
        // If no audio has ever been reported, the bar is hidden whatever the state.
        if (state == 3 || fragment.audioModel == null) {
            fragment.audioPanel.setVisibility(View.GONE);
            fragment.equalizerAnimation.stop();
        } else {
            fragment.audioPanel.setVisibility(View.VISIBLE);
            if (state == 1) {
                fragment.equalizerIcon.setVisibility(View.VISIBLE);
                fragment.equalizerAnimation.start();
            } else {
                fragment.equalizerIcon.setVisibility(View.INVISIBLE);
                fragment.equalizerAnimation.stop();
            }
        }
    }
}
