/*
 * Page client for MyCourseActivity that only holds the activity reference; every WebViewClient
 * callback keeps its default behaviour.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.webkit.WebViewClient;

/**
 * 本地课程页: 链接在页内打开
 */
class LocalWebViewClient extends WebViewClient {
    final MyCourseActivity activity;

    LocalWebViewClient(MyCourseActivity activity) {
        this.activity = activity;
    }
}
