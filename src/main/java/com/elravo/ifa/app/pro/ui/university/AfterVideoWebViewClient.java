/*
 * Catches every navigation in its WebView and opens the URL in CourseWebActivity instead. It
 * returns true, so the WebView itself stays on the current page.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elravo.ifa.app.pro.ui.CourseWebActivity;

/**
 * 课程说明文字里的链接在课程内部浏览器里打开
 */
class AfterVideoWebViewClient extends WebViewClient {
    final CourseDetailActivity activity;

    AfterVideoWebViewClient(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(activity, CourseWebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        return true;
    }
}
