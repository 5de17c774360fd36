/*
 * Holds one process-wide Context in a static field; getApplicationContext returns null until
 * setApplicationContext has been called.
 */
package com.elravo.king.framework.util;

import android.content.Context;

public class EnvUtil {

	private static Context mContext;

	public static void setApplicationContext(Context ctx) {
		mContext = ctx;
	}

	public static Context getApplicationContext() {
		return mContext;
	}
}
