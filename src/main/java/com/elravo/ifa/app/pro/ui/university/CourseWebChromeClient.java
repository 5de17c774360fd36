/*
 * Overrides nothing, so every WebChromeClient callback keeps its default behaviour; it only holds
 * the activity.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.webkit.WebChromeClient;

/**
 * 网页的js对话框、进度等 (WebView默认的处理)
 */
class CourseWebChromeClient extends WebChromeClient {
    final MyCourseActivity activity;

    CourseWebChromeClient(MyCourseActivity activity) {
        this.activity = activity;
    }
}
