/*
 * Two emptiness checks: isNull also treats whitespace-only text as empty, while isEmpty does not.
 */
package com.elravo.king.framework.util;

public class StringUtils {

	/**
	 * null, 空串或只有空白时为真
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * null 或空串时为真
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
