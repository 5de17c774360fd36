/*
 * Process-wide registry of open pages. BaseActivity adds each page in onCreate and removes it in
 * onDestroy, and finishAllActivity finishes every tracked page at once.
 */
package com.elravo.king.activity;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 打开的页面栈, 用于一次关闭所有页面 (如登录失效时)
 */
public class ActivityStack {

	private static ActivityStack instance;
	private final Stack<Activity> activities = new Stack<Activity>();

	public static synchronized ActivityStack create() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAllActivity() {
		// Iterates over a copy so the stack can change while finish runs.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	/**
	 * 退出应用: 关闭所有页面
	 */
	public void AppExit(Context context) {
		finishAllActivity();
	}
}
