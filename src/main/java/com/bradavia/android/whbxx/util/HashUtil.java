/*
 * Hashes a string with MessageDigest MD5 and hex-encodes the 16-byte digest.
 */
package com.bradavia.android.whbxx.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

	/**
	 * 计算字符串的MD5值（十六进制小写）
	 */
	public static String hash(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the default charset, which is UTF-8 on Android.
			return StringUtils.toHexString(digest.digest(str.getBytes()));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
