/*
 * Holds one DES key with a cipher for each direction, both set up in the constructor. encrypt
 * returns lowercase hex, and decrypt turns hex back into UTF-8 text. The two Cipher objects are
 * reused across calls, and Cipher isn't thread-safe, so concurrent calls on one instance need
 * outside locking.
 */
package com.elravo.king.framework.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密, 密文为十六进制字符串
 */
public class DesUtils {

	private final Cipher encryptCipher;
	private final Cipher decryptCipher;

	public DesUtils(String key) throws Exception {
		// DESKeySpec uses the first eight bytes of the key and throws InvalidKeyException when
		// fewer than eight are given.
		java.security.Key desKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
		encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, desKey);
		decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		decryptCipher.init(Cipher.DECRYPT_MODE, desKey);
	}

	public String encrypt(String text) throws Exception {
		byte[] data = encryptCipher.doFinal(text.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public String decrypt(String hex) throws Exception {
		// Each byte takes two hex digits, in either letter case. An odd trailing digit is ignored,
		// and non-hex text throws NumberFormatException.
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(decryptCipher.doFinal(data), "UTF-8");
	}
}
