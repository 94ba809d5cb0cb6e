/*
 * Static helpers for null and emptiness checks, string comparison, Base64 and hash delegation,
 * random strings, quote escaping, and hex and date formatting. isEmpty treats sentinel values as
 * empty, not just null. encodeString and decodeString are the pair used by UrlParamUtil and
 * HttpClientUtil.
 */
package com.bradavia.android.whbxx.util;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class StringUtils {
	
	public static int generateId() {
		int id = -1;
		try {
			// The remainder is below Integer.MAX_VALUE, so the narrowing cannot overflow; e.g.
			// millis 2147483650 gives id 3.
			id = Long.valueOf(System.currentTimeMillis() % Integer.MAX_VALUE).intValue();
		} catch (Exception e) {
			// do nothing
		}
		return id;
	}

	public static boolean isNull(Object o) {
		return o == null;
	}

	public static boolean isNotNull(Object o) {
		return !isNull(o);
	}

	/**
	 * Null is empty, and so are an empty string, a Date at epoch 0, Long.MIN_VALUE,
	 * Integer.MIN_VALUE, an empty Collection or Map, a JSONObject with no keys, or any other
	 * object whose toString is empty. Zero and whitespace-only strings are not empty.
	 */
	public static boolean isEmpty(Object o) {
		boolean bEmpty = true;
		if (o != null) {
			if (o instanceof String) {
				bEmpty = ((String) o).equals("");
			} else if (o instanceof Date) {
				bEmpty = ((Date) o).getTime() == 0 ? true : false;
			} else if (o instanceof Long) {
				bEmpty = ((Long) o).longValue() == Long.MIN_VALUE ? true : false;
			} else if (o instanceof Integer) {
				bEmpty = ((Integer) o).intValue() == Integer.MIN_VALUE ? true : false;
			} else if (o instanceof Collection<?>) {
				bEmpty = ((Collection<?>) o).size() == 0 ? true : false;
			} else if (o instanceof Map) {
				bEmpty = ((Map<?, ?>) o).size() == 0 ? true : false;
			} else if (o instanceof JSONObject) {
				Iterator<?> it = ((JSONObject) o).keys();
				bEmpty = it.hasNext() ? false : true;
			} else {
				bEmpty = o.toString().equals("");
			}
		}
		return bEmpty;
	}

	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}

	/**
	 * 比较两个字符串是否相等
	 * 
	 * @param str1
	 * @param str2
	 * @param isTrim
	 *            是否过滤前后空格
	 */
	public static boolean stringEquals(String str1, String str2, boolean isTrim) {
		return stringEquals(str1, str2, isTrim, false);
	}

	public static boolean stringEquals(String str1, String str2, boolean isTrim, boolean isIgnoreCase) {
		// Two nulls are equal and exactly one null is unequal; otherwise trimming happens before
		// lowercasing, which uses the default locale.
		if (isNull(str1) && isNull(str2)) {
			return true;
		} else if ((isNull(str1) && isNotNull(str2)) || (isNull(str2) && isNotNull(str1))) {
			return false;
		} else {
			if (isTrim) {
				if (isIgnoreCase) {
					return str1.trim().toLowerCase().equals(str2.trim().toLowerCase());
				} else {
					return str1.trim().equals(str2.trim());
				}
			} else {
				if (isIgnoreCase) {
					return str1.toLowerCase().equals(str2.toLowerCase());
				} else {
					return str1.equals(str2);
				}
			}
		}
	}

	public static String hashString(String str) {
		return HashUtil.hash(str);
	}

	public static String base64Encode(byte[] bytes) {
		return Base64Util.encode(bytes);
	}

	public static String encodeString(String str) {
		// Null and empty strings are returned unchanged; others are encoded from their
		// platform-default bytes.
		return isNotEmpty(str) ? base64Encode(str.getBytes()) : str;
	}

	public static String decodeString(String str) {
		// The decoded bytes are turned back into text with the platform default charset, matching
		// encodeString.
		return new String(Base64Util.decode(str));
	}

	public static String randomString(int length) {
		StringBuffer buf = new StringBuffer();
		// A length of zero or less gives an empty string; otherwise each character is drawn
		// uniformly from the 62 letters and digits.
		if (length > 0) {
			String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
			Random random = new Random();
			int nUpBound = chars.length();
			for (int i = 0; i < length; i++) {
				int index = random.nextInt(nUpBound);
				buf.append(chars.charAt(index));
			}
		}
		return buf.toString();
	}

	// 在单引号和中文引号前加反斜杠转义
	public static String escapeQuotes(String str){
		// In the replacement text each pair of backslashes yields one, so a quote gains two
		// backslashes: it's becomes it\\'s. The four curly quotes get the same treatment.
		return str.replaceAll("\\'", "\\\\\\\\'").replaceAll("\\\u2018", "\\\\\\\\\u2018")
				.replaceAll("\\\u2019", "\\\\\\\\\u2019").replaceAll("\\\u201c", "\\\\\\\\\u201c")
				.replaceAll("\\\u201d", "\\\\\\\\\u201d");
	}

	public static String unescapeQuotes(String str){
		// Inverse of escapeQuotes: two backslashes before any of the five quote characters are
		// removed, so it\\'s becomes it's.
		return str.replaceAll("\\\\\\\\'", "\\'").replaceAll("\\\\\\\\\u2018", "\\\u2018")
				.replaceAll("\\\\\\\\\u2019", "\\\u2019").replaceAll("\\\\\\\\\u201c", "\\\u201c")
				.replaceAll("\\\\\\\\\u201d", "\\\u201d");
	}

	// 字节数组转十六进制字符串（小写）
	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xff stops negative bytes from printing as negative numbers; e.g. byte
			// -1 prints as ff and byte 10 as 0a.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	// 去掉行首尾空白及UTF-8 BOM
	public static String cleanLine(String line) {
		// Removes BOM characters anywhere in the line, not only at the start, then trims.
		return line.replace("\uFEFF", "").trim();
	}

	// 格式化为 "MM-dd HH:mm"，用于"最后更新"时间
	public static String formatDate(long millis) {
		// Uses the default time zone and locale, with a new formatter per call, so no instance is
		// shared between threads.
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(millis));
	}
}
