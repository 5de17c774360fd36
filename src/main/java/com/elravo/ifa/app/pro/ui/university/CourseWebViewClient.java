package com.elravo.ifa.app.pro.ui.university;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

/**
 * 在线课程页: 页面通过 "noah://处理器名" 调用本地的处理器 (selectAll, selectClear), 其他链接照常打开
 */
class CourseWebViewClient extends WebViewClient {
    final MyCourseActivity activity;

    CourseWebViewClient(MyCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("noah://")) {
            Method method = activity.handlerMethods.get(url.substring("noah://".length()));
            if (method != null) {
                try {
                    method.invoke(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Command URLs are always consumed, even unknown names or failed calls, so the WebView
            // never loads them; other URLs return false and load normally.
            return true;
        }
        return false;
    }
}
