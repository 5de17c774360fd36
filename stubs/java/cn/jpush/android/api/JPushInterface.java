package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in of the JPush push SDK (not served by any registry): no push server is reached; it
 * only remembers that the app initialised it and the alias and tags it set, and reports success.
 */
public class JPushInterface {

	private static boolean debugMode;
	private static Context initialised;
	private static String alias;
	private static Set<String> tags;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		initialised = context.getApplicationContext();
	}

	/** A null alias or null tags leave the ones set before. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (alias != null) {
			JPushInterface.alias = alias;
		}
		if (tags != null) {
			JPushInterface.tags = tags;
		}
		// The callback runs at once on the calling thread with code 0, whereas the JPush SDK
		// reports the result later, after contacting its push server.
		callback.gotResult(0, JPushInterface.alias, JPushInterface.tags);
	}
}
