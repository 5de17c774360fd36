/*
 * Hashes text or bytes with MD5 and returns 32 lowercase hex characters.
 */
package com.elravo.king.framework.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要, 小写十六进制
 */
public class MD5Util {

	public static String md5(String text) {
		// getBytes uses the platform default charset, so non-ASCII text is hashed in that
		// encoding.
		return md5(text.getBytes());
	}

	public static String md5(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
