/*
 * Wraps android.util.Base64 with the NO_WRAP flag, so encoded output contains no line breaks.
 */
package com.bradavia.android.whbxx.util;

import android.util.Base64;

public class Base64Util {

	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.NO_WRAP);
	}
}
