/*
 * Item click listener for the video grid; it passes the clicked video's link and password as
 * extras to YoukuPlayerActivity, started from the detail activity.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elravo.ifa.app.pro.model.CourseVideoModel;

/**
 * 点击视频: 在优酷播放页播放该视频(链接和密码)
 */
class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final CourseDetailActivity activity;

    VideoItemClickListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read through the AdapterView, so the position is resolved by whatever adapter that view
        // holds.
        CourseVideoModel video = (CourseVideoModel) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, YoukuPlayerActivity.class);
        intent.putExtra("link", video.link);
        intent.putExtra("password", video.password);
        activity.startActivity(intent);
    }
}
