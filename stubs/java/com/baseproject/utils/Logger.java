package com.baseproject.utils;

/**
 * Stand-in of the Youku video SDK's debug logger (the SDK is served by no registry): it writes to
 * the Android log.
 */
public class Logger {

	public static void d(String tag, String message) {
		android.util.Log.d(tag, message);
	}
}
