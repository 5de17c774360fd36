/*
 * Static pass-throughs that forward their arguments unchanged to com.c.a.b, with page resume and
 * page pause going to different methods.
 */
package com.elravo.ifa.app.pro.umeng;

import android.content.Context;

/**
 * 统计: 页面的显示和离开, 以及事件
 */
public class UmengMain {

	public static void onEvent(Context context, String eventId, String value) {
		com.c.a.b.a(context, eventId, value);
	}

	public static void onPageResume(String pageName) {
		com.c.a.b.a(pageName);
	}

	public static void onPagePause(String pageName) {
		com.c.a.b.b(pageName);
	}
}
