/*
 * Builds one row per audio item, reading the shared playback state from the activity's
 * playReceiver to decide which row is current and whether it is playing. It never plays audio
 * itself: the play/pause button and the seek bar only send commands to MediaPlayService through
 * startService with a "what" extra.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.CourseAudioModel;
import com.elravo.ifa.app.pro.service.MediaPlayService;
import com.elravo.king.framework.adapter.BaseListAdapter;

import java.util.List;

/**
 * 课程详情的音频列表: 每一项可播放/暂停; 正在播放的一项显示进度, 拖动进度条跳到该位置
 */
class AudioListAdapter extends BaseListAdapter<CourseAudioModel> {
    final CourseDetailActivity activity;

    AudioListAdapter(CourseDetailActivity activity, Context context, List<CourseAudioModel> items) {
        super(context, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.course_detail_audio_item, parent, false);
        }
        final CourseAudioModel item = getItem(position);
        // Reference comparison: only the very object held by playReceiver counts as current, not
        // another object with the same content.
        final boolean current = item == activity.playReceiver.playingAudio;
        final boolean playing = current && activity.playReceiver.state == 1;
        ((TextView) convertView.findViewById(R.id.audio_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.audio_time)).setText(current && item.duration != null ? item.current + "/" + item.duration : "");
        ImageView button = (ImageView) convertView.findViewById(R.id.audio_play_pause);
        button.setImageResource(playing ? R.drawable.player_led_pause_normal : R.drawable.player_led_play_normal);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MediaPlayService.class);
                // The current row sends pause unless state is 3. Any other row, or state 3, sends
                // play with the model itself as the item to play.
                if (current && activity.playReceiver.state != 3) {
                    intent.putExtra("what", "audio_pause_small");
                } else {
                    intent.putExtra("what", "play");
                    intent.putExtra("model", item);
                }
                activity.startService(intent);
            }
        });
        SeekBar seekBar = (SeekBar) convertView.findViewById(R.id.audio_progress);
        seekBar.setProgress(current ? item.progress : 0);
        seekBar.setSecondaryProgress(current ? item.percent : 0);
        // Rows that are not current show zero progress and cannot be dragged, so a recycled row
        // neither shows nor seeks another item's position.
        seekBar.setEnabled(current);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                Intent intent = new Intent(activity, MediaPlayService.class);
                intent.putExtra("what", "seekto");
                intent.putExtra("seekto", bar.getProgress());
                activity.startService(intent);
            }
        });
        return convertView;
    }
}
