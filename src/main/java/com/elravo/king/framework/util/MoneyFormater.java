/*
 * Formats amounts with grouping and exactly two decimals; DecimalFormat rounds half-even by
 * default.
 */
package com.elravo.king.framework.util;

import java.text.DecimalFormat;

/**
 * 金额格式化: 千分位, 两位小数 (12345.6 -> 12,345.60)
 */
public class MoneyFormater {

	public static String format(double money) {
		return new DecimalFormat("#,##0.00").format(money);
	}
}
