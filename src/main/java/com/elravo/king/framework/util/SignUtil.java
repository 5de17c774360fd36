/*
 * Builds the signing values for a request body. These are the current time in Unix seconds, the
 * session id, an MD5 over the time, session id and body joined together, and the app's agent
 * value.
 */
package com.elravo.king.framework.util;

import com.elravo.ifa.app.pro.Ifa;

import java.util.HashMap;

/**
 * 请求签名: X-KGW-T 时间, X-KGW-SID 会话, X-KGW-SIGN = md5(t + sid + 请求体)
 */
public class SignUtil {

	public static HashMap<String, String> sign(String postStr) {
		HashMap<String, String> headers = new HashMap<String, String>(4);
		String t = String.valueOf(System.currentTimeMillis() / 1000);
		// The same empty fallback goes into both the map and the hash, so the two always agree.
		String sid = Ifa.userSid == null ? "" : Ifa.userSid;
		headers.put("t", t);
		headers.put("sid", sid);
		headers.put("sign", MD5Util.md5(t + sid + postStr));
		headers.put("agent", Ifa.apkSign);
		return headers;
	}
}
