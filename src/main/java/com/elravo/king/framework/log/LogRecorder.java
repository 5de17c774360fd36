/*
 * Keeps request and response texts in one static list, each prefixed by its direction and guarded
 * by the class lock.
 */
package com.elravo.king.framework.log;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试模式下记录网络请求和返回的内容
 */
public class LogRecorder {

	private static final List<String> logs = new ArrayList<String>();

	public static synchronized void addLog(String content, boolean isResponse) {
		logs.add((isResponse ? "<<< " : ">>> ") + content);
	}
}
