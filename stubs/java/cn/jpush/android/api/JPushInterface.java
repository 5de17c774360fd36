package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in of the JPush push SDK (not served by any registry): no push server is reached; it
 * only remembers that the app initialised it.
 */
public class JPushInterface {

	private static boolean debugMode;
	private static Context initialised;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		initialised = context.getApplicationContext();
	}
}
