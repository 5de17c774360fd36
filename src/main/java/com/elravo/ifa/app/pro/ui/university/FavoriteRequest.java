/*
 * Sends a follow-status change and reports back by calling the activity's handleMessage: 3002 on
 * success, 3003 on a server failure or a network error. Both failure paths call super first, so
 * the base class's own handling runs before the 3003 message.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.os.Message;

import com.elravo.king.framework.app.BaseActivity;

import java.util.Map;

/**
 * 收藏/取消收藏 (fa.courseware_follow_status): 成功时提示; 失败时图标翻回原来的状态
 */
class FavoriteRequest extends BaseActivity.Request {
    final CourseDetailActivity activity;

    FavoriteRequest(CourseDetailActivity activity, BaseActivity outer, String request) {
        outer.super(request, false);
        this.activity = activity;
    }

    private void post(int what) {
        activity.handleMessage(Message.obtain(null, what));
    }

    @Override
    protected void onSuccess(Map<?, ?> map) {
        post(3002); // MSG_FAVORITE_TOAST
    }

    @Override
    protected void onFailure(Map<?, ?> map) {
        super.onFailure(map);
        post(3003); // MSG_FAVORITE_TOGGLE
    }

    @Override
    protected void onNetworkError() {
        super.onNetworkError();
        post(3003); // MSG_FAVORITE_TOGGLE
    }
}
