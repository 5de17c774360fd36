/*
 * Grid adapter for a course's videos; each cell shows the video's cover image and title. Cells are
 * recycled through convertView, so a cell scrolled off screen is rebound rather than inflated
 * again.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.CourseVideoModel;
import com.elravo.king.framework.adapter.BaseListAdapter;
import com.elravo.king.framework.image.ImageUtil;

import java.util.List;

/**
 * 课程详情的视频网格: 封面和标题
 */
class VideoGridAdapter extends BaseListAdapter<CourseVideoModel> {
    final CourseDetailActivity activity;

    VideoGridAdapter(CourseDetailActivity activity, Context context, List<CourseVideoModel> items) {
        super(context, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent so it gets the right layout params, but not attached,
            // because an adapter must return the view unattached.
            convertView = LayoutInflater.from(context).inflate(R.layout.course_detail_video_item, parent, false);
        }
        CourseVideoModel video = getItem(position);
        // Views are looked up on every bind, and the title is always overwritten, so a recycled
        // cell shows this video's data.
        ImageUtil.displayImage((ImageView) convertView.findViewById(R.id.video_cover), video.coverImage);
        ((TextView) convertView.findViewById(R.id.video_title)).setText(video.title);
        return convertView;
    }
}
