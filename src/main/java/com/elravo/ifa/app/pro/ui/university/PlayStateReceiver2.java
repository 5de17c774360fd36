/*
 * Copies playback updates from the service onto the matching audio row of CourseDetailActivity and
 * redraws the list. An isplay broadcast finds that row and remembers it in playingAudio. Later
 * info and cache broadcasts update only that row.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elravo.ifa.app.pro.model.CourseAudioModel;

/**
 * 课程详情页接收播放服务的广播: "isplay" 播放状态(1 播放, 2 暂停, 3 未开始/已停止)和音频,
 * "info" 播放进度(毫秒), "cache" 缓冲百分比; 本课程的音频在列表里显示这些状态
 */
class PlayStateReceiver2 extends BroadcastReceiver {
    final CourseDetailActivity activity;
    /** 列表里正在播放的一项 */
    CourseAudioModel playingAudio;
    /**
     * Last playback state received; it starts at 3, and an isplay broadcast without the extra also
     * resets it to 3.
     */
    int state = 3;

    PlayStateReceiver2(CourseDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets the row that info and cache broadcasts update, until the next isplay broadcast with a
     * model replaces it.
     */
    void setPlayingAudio(CourseAudioModel audio) {
        playingAudio = audio;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("isplay".equals(action)) {
            state = intent.getIntExtra("state", 3);
            CourseAudioModel model = (CourseAudioModel) intent.getSerializableExtra("model");
            if (model != null) {
                // Cleared first, so audio from another course, or a url not in the list, leaves no
                // row selected and the following info and cache broadcasts are ignored.
                playingAudio = null;
                // 只有本课程的音频才对应到列表的一项
                for (int i = 0; i < activity.audioAdapter.getCount(); i++) {
                    CourseAudioModel item = activity.audioAdapter.getItem(i);
                    // A row matches only when the broadcast's course id equals this activity's and
                    // the urls are equal; if several rows share a url, the last one wins.
                    if (activity.courseWareId.equals(model.courseWareId) && item.url.equals(model.url)) {
                        item.current = model.current;
                        item.duration = model.duration;
                        item.progress = model.progress;
                        item.playingState = model.playingState;
                        playingAudio = item;
                    }
                }
            }
        } else if (playingAudio != null && "info".equals(action)) {
            int current = intent.getIntExtra("current", 0);
            int duration = intent.getIntExtra("duration", 0);
            playingAudio.current = CourseDetailActivity.formatTime(current);
            playingAudio.duration = CourseDetailActivity.formatTime(duration);
            // Percent played: 90000 of 180000 ms gives 50. The long multiply keeps long tracks
            // from overflowing int, and a zero duration gives 0 instead of dividing by zero.
            playingAudio.progress = duration == 0 ? 0 : (int) (current * 100L / duration);
        } else if (playingAudio != null && "cache".equals(action)) {
            playingAudio.percent = intent.getIntExtra("percent", 0);
        }
        // Runs for every broadcast, including ignored ones, so the list always redraws.
        activity.audioAdapter.notifyDataSetChanged();
    }
}
