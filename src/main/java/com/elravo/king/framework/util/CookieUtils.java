/*
 * Builds a cookie string that carries the current session id and is scoped to the root path.
 */
package com.elravo.king.framework.util;

import com.elravo.ifa.app.pro.Ifa;

/**
 * 内部浏览器写入页面的cookie: 当前会话的sid
 */
public class CookieUtils {

	public static String getCookie(String url) {
		return "kgw_sid=" + Ifa.userSid + "; path=/";
	}
}
