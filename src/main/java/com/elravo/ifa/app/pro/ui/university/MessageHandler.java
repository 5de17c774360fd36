/*
 * Main-thread handler for the university home fragment; every message it receives is handed to the
 * fragment's onHandleMessage.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.os.Handler;
import android.os.Message;

/**
 * 方舟大学首页的消息处理: 请求的结果回到主线程交给页面, 也用来发送自动滚动
 */
class MessageHandler extends Handler {
    final UniversityMainFragment fragment;

    MessageHandler(UniversityMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // A fragment without an activity is detached, so late request results and scroll messages
        // are dropped instead of touching its views.
        if (fragment.getActivity() != null) {
            fragment.onHandleMessage(msg);
        }
    }
}
