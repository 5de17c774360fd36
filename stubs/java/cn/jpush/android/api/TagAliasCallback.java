package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in of the JPush callback for alias and tag settings (code 0 is success).
 */
public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
