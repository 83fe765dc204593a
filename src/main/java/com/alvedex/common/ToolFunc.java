/*
 * Converts between numbers, dates and text for SQL building. The three string-to-number readers
 * share one lenient private parser, date parsing is handed to Tools, and date formatting uses two
 * fixed patterns with a new formatter on every call.
 */
package com.alvedex.common;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import server.common.Tools;

/**
 * 数字、日期和SQL文本的转换函数
 */
public class ToolFunc {

	public static String int2str(long value) {
		return String.valueOf(value);
	}

	/**
	 * 普通十进制文本，不用指数，整数不带".0"，如31.0为"31"
	 */
	public static String int2str(double value) {
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}

	/**
	 * 自动忽略非数字字符，没有数字时为0，舍去小数
	 */
	public static int str2int(String str) {
		return toNumber(str).intValue();
	}

	public static long str2long(String str) {
		return toNumber(str).longValue();
	}

	public static double str2double(String str) {
		return toNumber(str).doubleValue();
	}

	/**
	 * 保留precision位小数，四舍五入，不分组
	 */
	public static String format(double value, int precision) {
		// HALF_UP works on the shortest decimal text of the double, so 2.345 with precision 2
		// gives "2.35" and 2.5 with precision 0 gives "3".
		return BigDecimal.valueOf(value).setScale(precision, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 单引号加倍，用于SQL字符串
	 */
	public static String replaceQuto(String str) {
		return str == null ? null : str.replace("'", "''");
	}

	public static Date str2date(String str) {
		return Tools.str2date(str);
	}

	public static String date2str(Date date) {
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static String date2shortstr(Date date) {
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * 按平台默认字符集取字节，再按ISO-8859-1读成字符
	 */
	public static String default2ISO(String str) {
		return str == null ? null : new String(str.getBytes(), Charset.forName("ISO-8859-1"));
	}

	/**
	 * Characters are filtered wherever they sit, so "$-1,000.5" reads as -1000.5, while null, "",
	 * "1-2" or "1.2.3" fail BigDecimal parsing and give 0; intValue and longValue then truncate
	 * toward zero and keep only the low bits on overflow.
	 */
	private static BigDecimal toNumber(String str) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; str != null && i < str.length(); i++) {
			char c = str.charAt(i);
			if ((c >= '0' && c <= '9') || c == '.' || c == '-') {
				sb.append(c);
			}
		}
		try {
			return new BigDecimal(sb.toString());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}
}
