/*
 * Encrypts with single DES once for each non-null, non-empty key, in the order given, feeding each
 * ciphertext into the next round, and returns uppercase hex. Every round uses ECB with PKCS5
 * padding, so each round after the first adds exactly eight bytes. When all three keys are
 * skipped, the hex of the plain UTF-8 bytes is returned.
 */
package com.elravo.king.framework.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 三重密钥的DES加密 (网页端解密用同样的三个密钥): 依次用每个非空密钥加密, 密文为大写十六进制
 */
public class Des {

	public String strEnc(String data, String firstKey, String secondKey, String thirdKey) {
		try {
			byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
			for (String key : new String[] { firstKey, secondKey, thirdKey }) {
				if (key != null && !"".equals(key)) {
					// 密钥取前8个字节, 不足补0
					byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
					Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
					cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
					bytes = cipher.doFinal(bytes);
				}
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any cipher failure is rethrown as an unchecked exception.
			throw new IllegalStateException(e);
		}
	}
}
