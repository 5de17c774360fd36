/*
 * Returns true only if the whole string is either 11 digits starting with 1 or a 1-4 digit prefix,
 * a hyphen and 6-12 digits, e.g. 010-12345678. A null argument throws.
 */
package com.elravo.king.framework.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberCheckUtil {
	
	private static final String REGEX_PHONE_NUMBER = "1\\d{10}|[0-9]{1,4}-\\d{6,12}";

	/**
	 * 检查手机号码是否合法字符串
	 * 
	 * @param phoneNumber
	 * @return
	 */
	public static boolean isValid(String phoneNumber) {
		Pattern p = Pattern.compile(REGEX_PHONE_NUMBER);
		Matcher m = p.matcher(phoneNumber);
		return m.matches();
	}

}
