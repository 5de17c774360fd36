/*
 * Checks an 18-character ID number, cheapest step first. The format and the province prefix are
 * checked, then the embedded birth date, then the weighted checksum of the first 17 digits against
 * the last character.
 */
package com.elravo.king.framework.util;

import java.util.Calendar;

/**
 * 18位居民身份证号校验: 省份代码, 出生日期, 最后一位校验码 (GB 11643)
 */
public class IDCardValidateUtil {

	/** 前17位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和模11对应的校验码 */
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
	/** 省级行政区代码 */
	private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

	/**
	 * 校验码只认大写X (调用方已把小写x转成大写)
	 */
	public static boolean validate(String idCard) {
		if (idCard == null || !idCard.matches("\\d{17}[0-9X]")) {
			return false;
		}
		// Wrapping the prefix in commas makes it match only a whole two-digit entry.
		if (PROVINCES.indexOf("," + idCard.substring(0, 2) + ",") < 0) {
			return false;
		}
		// Characters 7 to 14 hold the date. The format regex has already ensured they are digits,
		// so parsing them can't fail.
		if (!isBirthdayValid(idCard.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		// The weighted sum modulo 11 indexes the check table; for example, a remainder of 2
		// requires X.
		return CHECK_CODES[sum % 11] == idCard.charAt(17);
	}

	/**
	 * yyyyMMdd, 不早于1900年且不晚于今天
	 */
	private static boolean isBirthdayValid(String birthday) {
		int year = Integer.parseInt(birthday.substring(0, 4));
		int month = Integer.parseInt(birthday.substring(4, 6));
		int day = Integer.parseInt(birthday.substring(6, 8));
		if (year < 1900 || month < 1 || month > 12 || day < 1) {
			return false;
		}
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		// getActualMaximum accounts for month length and leap years, so February 29 passes only in
		// a leap year.
		if (day > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return false;
		}
		cal.set(Calendar.DAY_OF_MONTH, day);
		// The date is compared with the current moment, so a birth date of today still passes.
		return !cal.after(Calendar.getInstance());
	}
}
