/*
 * On success, binds the "result" object into activity.courseDetail and then calls the activity's
 * handleMessage directly with 3001. The detail must therefore be stored before that call reads it.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.os.Message;

import com.elravo.ifa.app.pro.model.CourseDetailModel;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.util.JsonUtils;

import java.util.Map;

/**
 * 课程详情请求 (fa.get_course_ware_info): 结果存入courseDetail, 再处理 MSG_LOAD_DETAIL (应答已在主线程)
 */
class DetailRequest extends BaseActivity.Request {
    final CourseDetailActivity activity;

    DetailRequest(CourseDetailActivity activity, BaseActivity outer, String request) {
        outer.super(request);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Map<?, ?> map) {
        activity.courseDetail = JsonUtils.bindData(map.get("result"), CourseDetailModel.class);
        activity.handleMessage(Message.obtain(null, 3001)); // MSG_LOAD_DETAIL
    }
}
