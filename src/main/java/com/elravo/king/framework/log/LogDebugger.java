/*
 * Logging wrappers that do nothing unless Assembly.showDebugLog is true, and skip null messages.
 * Tagged variants go to the matching android.util.Log level, while print, println and exception
 * write to standard output. The flag is read on every call, so toggling it takes effect
 * immediately.
 */
package com.elravo.king.framework.log;

import android.util.Log;

import com.elravo.king.framework.config.Assembly;

public class LogDebugger {
	public static void debug(String tag, String message) {
		if (!Assembly.showDebugLog) {
			return;
		}

		if (message != null) {
			Log.d(tag, message);
		}
	}

	public static void error(String tag, String message) {
		if (!Assembly.showDebugLog) {
			return;
		}

		if (message != null) {
			Log.e(tag, message);
		}
	}

	public static void info(String tag, String message) {
		if (!Assembly.showDebugLog) {
			return;
		}

		if (message != null) {
			Log.i(tag, message);
		}
	}

	public static void warn(String tag, String message) {
		if (!Assembly.showDebugLog) {
			return;
		}

		if (message != null) {
			Log.w(tag, message);
		}
	}

	public static void print(String message) {
		if (!Assembly.showDebugLog) {
			return;
		}

		if (message != null) {
			System.out.print(message);
		}
	}

	public static void println(String message) {
		if (!Assembly.showDebugLog) {
			return;
		}

		if (message != null) {
			System.out.println(message);
		}
	}

	public static void exception(String message) {
		if (!Assembly.showDebugLog) {
			return;
		}

		if (message != null) {
			System.out.println(message);
		}
	}
	
	/**
	 * A null message also suppresses the stack trace, since both sit under the same check.
	 */
	public static void exception(String message, Exception e) {
		if (!Assembly.showDebugLog) {
			return;
		}

		if (message != null) {
			System.out.println(message);
			e.printStackTrace();
		}
	}	
}
