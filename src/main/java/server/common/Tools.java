/*
 * Parses date text into Date and SQL types and adds small string, array and sort helpers. Every
 * parse goes through the same two private methods: the date-time pattern is tried first, then the
 * plain date pattern, and a strict calendar turns out-of-range fields into null instead of an
 * exception. Current-time text is formatted by ToolFunc.
 */
package server.common;

import com.alvedex.common.ToolFunc;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用工具：当前时间文本、字符串与日期的转换、数组和排序
 */
public class Tools {

	// 日期：yyyy-MM-dd 或 yyyy/MM/dd，月和日可为一位或两位
	private static final String DAY = "(\\d{4})([-/])(\\d{1,2})\\2(\\d{1,2})";
	/**
	 * The backreference \2 makes both separators the same character, so text mixing '-' and '/'
	 * does not match.
	 */
	private static final Pattern DATE = Pattern.compile(DAY);
	// 日期时间：日期 H:mm:ss，可带秒的小数部分
	private static final Pattern DATETIME = Pattern.compile(DAY + " (\\d{1,2}):(\\d{2}):(\\d{2})(\\.\\d{1,9})?");

	public static String getCurrentDateTimeStr() {
		return ToolFunc.date2str(new Date());
	}

	public static String getCurrentDateStr() {
		return ToolFunc.date2shortstr(new Date());
	}

	public static String strNull(String str) {
		return str == null ? "" : str;
	}

	public static int str2int(String str) {
		return ToolFunc.str2int(str);
	}

	public static double str2double(String str) {
		return ToolFunc.str2double(str);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 或 "yyyy-MM-dd"（可带秒的小数部分），其它返回null
	 */
	public static Date str2date(String str) {
		// Text containing '/' is refused here even though the patterns accept it, so only the dash
		// form passes; getSqlDate and the timestamp methods still accept slashes.
		Timestamp t = str == null || str.indexOf('/') != -1 ? null : parse(str);
		return t == null ? null : new Date(t.getTime());
	}

	public static boolean isDate(String str) {
		return parse(str, DATE) != null;
	}

	public static boolean isDateTime(String str) {
		return parse(str, DATETIME) != null;
	}

	public static java.sql.Date getSqlDate(String str) {
		Timestamp t = parse(str);
		return t == null ? null : new java.sql.Date(t.getTime());
	}

	/**
	 * 精确到秒，日期得到当天零点
	 */
	public static Timestamp getSqlTimestamp(String str) {
		Timestamp t = parse(str);
		if (t != null) {
			t.setNanos(0);
		}
		return t;
	}

	/**
	 * 保留毫秒，如 "yyyy-MM-dd HH:mm:ss.SSS"
	 */
	public static Timestamp getSqlTimestampMS(String str) {
		return parse(str);
	}

	public static String strArr2Str(String[] arr) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < arr.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(arr[i]);
		}
		return sb.toString();
	}

	public static String[] addToStrArr(String[] arr, String value) {
		// A new array one element longer is always returned and the input array is left as it was;
		// null input gives a single-element array.
		String[] result = arr == null ? new String[1] : Arrays.copyOf(arr, arr.length + 1);
		result[result.length - 1] = value;
		return result;
	}

	/**
	 * 按getSortValue()就地排序：0为升序，其它为降序
	 */
	public static void sort(Sortable[] arr, int order) {
		Comparator<Sortable> asc = new Comparator<Sortable>() {
			public int compare(Sortable a, Sortable b) {
				return Double.compare(a.getSortValue(), b.getSortValue());
			}
		};
		// Arrays.sort on objects is stable and reverseOrder still returns 0 for ties, so equal
		// values keep their input order both ways; NaN sorts after every number when ascending.
		Arrays.sort(arr, order == 0 ? asc : java.util.Collections.reverseOrder(asc));
	}

	private static Timestamp parse(String str) {
		Timestamp t = parse(str, DATETIME);
		return t != null ? t : parse(str, DATE);
	}

	private static Timestamp parse(String str, Pattern pattern) {
		Matcher m = str == null ? null : pattern.matcher(str);
		if (m == null || !m.matches()) {
			return null;
		}
		GregorianCalendar c = new GregorianCalendar();
		// clear() zeroes the unset fields, so a plain date gives midnight; with leniency off,
		// getTimeInMillis throws IllegalArgumentException for month 13 or hour 25, and the catch
		// turns that into null.
		c.clear();
		c.setLenient(false);
		c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(3)) - 1, Integer.parseInt(m.group(4)));
		// groupCount counts the pattern's groups, not the matched ones: 4 for DATE and 8 for
		// DATETIME, so this tells which pattern matched.
		if (m.groupCount() > 4) {
			c.set(GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(m.group(5)));
			c.set(GregorianCalendar.MINUTE, Integer.parseInt(m.group(6)));
			c.set(GregorianCalendar.SECOND, Integer.parseInt(m.group(7)));
		}
		try {
			Timestamp t = new Timestamp(c.getTimeInMillis());
			if (m.groupCount() > 4 && m.group(8) != null) {
				// The fraction is padded to nine digits, so ".5" becomes 500000000 ns and ".123"
				// becomes 123000000 ns.
				t.setNanos(Integer.parseInt((m.group(8).substring(1) + "00000000").substring(0, 9)));
			}
			return t;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
