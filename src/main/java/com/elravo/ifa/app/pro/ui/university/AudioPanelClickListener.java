/*
 * Opens CourseDetailActivity for the fragment's audioModel, passing its courseWareId and the model
 * itself. A click does nothing while no audio model is set, so the panel is inert until audio has
 * been chosen.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.content.Intent;
import android.view.View;

/**
 * 点击音频栏: 打开正在播放的音频所在的课程
 */
class AudioPanelClickListener implements View.OnClickListener {
    final UniversityMainFragment fragment;

    AudioPanelClickListener(UniversityMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.audioModel != null) {
            Intent intent = new Intent(fragment.getActivity(), CourseDetailActivity.class);
            intent.putExtra("courseWareId", fragment.audioModel.courseWareId);
            intent.putExtra("model", fragment.audioModel);
            fragment.startActivity(intent);
        }
    }
}
