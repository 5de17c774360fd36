package com.elravo.king.framework.util;

import java.text.DecimalFormat;

/**
 * 数字显示格式
 */
public class NumberUtil {

	/**
	 * 金额: 千分位, 两位小数, 如 12500.5 为 "12,500.50"
	 */
	public static String formatAmount(double amount) {
		return new DecimalFormat("#,##0.00").format(amount);
	}
}
