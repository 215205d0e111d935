/*
 * Turns a double into text with one decimal, cut toward zero rather than rounded.
 */
package com.ixlevex.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 描述 数字格式
 */
public class NumberUtil {

	/**
	 * Keeps one decimal, cutting off the rest: 1.99 gives "1.9".
	 */
	public static String saveOneBit(double number) {
		// String.valueOf keeps the short decimal form, so -1.99 gives "-1.9"; NaN or infinity
		// makes BigDecimal throw NumberFormatException.
		return new BigDecimal(String.valueOf(number)).setScale(1, RoundingMode.DOWN).toPlainString();
	}
}
