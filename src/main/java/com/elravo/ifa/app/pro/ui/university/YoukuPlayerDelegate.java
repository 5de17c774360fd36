/*
 * Connects the player's initialization to YoukuPlayerActivity: once the player is ready, its
 * holder is saved on the activity and playback begins.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.app.Activity;

import com.elravo.ifa.app.pro.ui.youku.player.base.PlayerDelegate;
import com.elravo.ifa.app.pro.ui.youku.player.base.PlayerHolder;

/**
 * 播放页的播放器代理: 播放器初始化好后保存它并开始播放
 */
class YoukuPlayerDelegate extends PlayerDelegate {
    final YoukuPlayerActivity activity;

    YoukuPlayerDelegate(YoukuPlayerActivity activity, Activity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    @Override
    public void onInitializationSuccess(PlayerHolder holder) {
        // Stored first, so the holder is already on the activity when playVideo runs.
        activity.playerHolder = holder;
        activity.playVideo();
    }
}
