/*
 * Sends form-encoded POST requests with Apache HttpClient and unwraps the reply. buildParams packs
 * the JSON parameters into one form field through UrlParamUtil.formatParam. decodeIfNeeded
 * reverses that layout on the response with extractValue, using the same version as prefix and
 * page as the length of padding to skip.
 */
package com.bradavia.android.whbxx.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * 基于HttpClient的网络请求工具类
 * 
 */
public class HttpClientUtil {

	/**
	 * Skips prefix plus pos characters and decodes the rest; e.g. prefix "1", pos 3, value
	 * "1abcXYZ" decodes "XYZ". It returns null for an empty value, a negative pos, a value no
	 * longer than pos, or a value not starting with a non-empty prefix.
	 */
	public static String extractValue(String prefix, int pos, String value) {
		String val = null;
		if (StringUtils.isNotEmpty(value) && pos >= 0 && value.length() > pos) {
			if (StringUtils.isNotEmpty(prefix)) {
				if (value.startsWith(prefix)) {
					val = StringUtils.decodeString(value.substring(prefix.length() + pos));
				}
			} else {
				val = StringUtils.decodeString(value.substring(pos));
			}
		}
		return val;
	}

	public static String post(String strUrl, String strUserAgent, JSONObject params, boolean needParse,
			String version, int page, String mode) throws IOException {
		String strResponse = null;
		DefaultHttpClient client = new DefaultHttpClient();
		// 设置连接超时和 Socket 超时
		HttpParams httpParams = client.getParams();
		// 10 s to connect and 45 s between reads; exceeding either reaches the caller as a
		// ConnectTimeoutException or SocketTimeoutException.
		HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 45 * 1000);
		HttpPost request = new HttpPost(strUrl);

		if (StringUtils.isNotEmpty(strUserAgent)) {
			request.addHeader("User-Agent1", strUserAgent);
		}
		// Without params no request body is set.
		if (params != null) {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(buildParams(params, version, page, mode), "UTF-8"); 
			request.setEntity(entity);
		}

		try {
			HttpResponse response = client.execute(request);
			int code = response.getStatusLine().getStatusCode();
			// Any status other than 200, or a reply without an entity, returns null rather than
			// throwing.
			if (HttpStatus.SC_OK == code) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					strResponse = IOUtils.toString(entity.getContent());
					strResponse = decodeIfNeeded(strResponse, needParse,version,page);
				}
			}
		} finally {
			// A new client is created per call, so its connection manager is shut down here even
			// when execute throws.
			request.abort();
			client.getConnectionManager().shutdown();
		}
		return strResponse;
	}

	public static String decodeIfNeeded(String text, boolean needParse,String version,int page) {
		return needParse ? extractValue(version, page, text) : text;
	}

	/**
	 * An empty or null JSONObject yields an empty list; otherwise one field named by mode, e.g.
	 * "p", holds the formatted value.
	 */
	protected static List<NameValuePair> buildParams(JSONObject params,String version,int page,String mode) {
		List<NameValuePair> formParams = new ArrayList<NameValuePair>();
		if (StringUtils.isNotEmpty(params)) {
			String p = UrlParamUtil.formatParam(version, page, params);
			formParams.add(new BasicNameValuePair(mode, p));
		}
		return formParams;
	}
}
