/*
 * Chrome client for MyCourseActivity's web page; it only keeps the activity reference and leaves
 * every WebChromeClient callback at its default.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.webkit.WebChromeClient;

/**
 * 网页的js对话框、进度等 (WebView默认的处理)
 */
class LocalWebChromeClient extends WebChromeClient {
    final MyCourseActivity activity;

    LocalWebChromeClient(MyCourseActivity activity) {
        this.activity = activity;
    }
}
