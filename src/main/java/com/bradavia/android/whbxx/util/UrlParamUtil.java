/*
 * Builds the encoded request parameter: the version, then page random characters as padding, then
 * the encoded JSON. HttpClientUtil.extractValue strips the same layout.
 */
package com.bradavia.android.whbxx.util;

import org.json.JSONObject;

/**
 * 接口数据参数封装工具类
 **/

public class UrlParamUtil {

	public static String formatParam(String json) {
		return formatParam("0", 0, json);
	}

	/**
	 * 封装参数
	 * @param version 版本号
	 * @param page 第几页
	 * @param json 参数数据
	 * @return 封装过参数数据
	 */
	public static String formatParam(String version, int page, String json) {
		// Empty or null JSON returns null; e.g. version "0" and page 3 give "0", then three random
		// characters, then the encoded JSON.
		if (StringUtils.isNotEmpty(json)) {
			return String.format("%s%s%s", version, page > 0 ? StringUtils.randomString(page) : "",
					StringUtils.encodeString(json));
		}
		return null;
	}

	public static String formatParam(String version, int page, JSONObject jsonObject) {
		return formatParam(version, page, jsonObject.toString());
	}
}
