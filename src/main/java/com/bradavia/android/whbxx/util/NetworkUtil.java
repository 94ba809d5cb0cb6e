/*
 * Static network helpers: a connectivity check, a form POST that buffers the whole response, and
 * downloads to a file or a drawable. Each failure path prints the exception and returns null or
 * false instead of throwing.
 */
package com.bradavia.android.whbxx.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 网络工具类：联网状态、表单请求、文件与图片下载
 */
public class NetworkUtil {

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// No active network counts as unavailable, as does a network that exists but is not
		// connected.
		return StringUtils.isNotNull(networkInfo) && networkInfo.isConnected();
	}

	/**
	 * 以POST方式提交表单，签名放在请求头 User-Agent1 中；失败时返回null
	 */
	public static HttpResponse request(String url, List<NameValuePair> params, String sign) {
		HttpResponse response = null;
		// A new client for each call; its connection manager is always shut down in finally.
		DefaultHttpClient client = new DefaultHttpClient();
		// 设置连接超时和 Socket 超时
		HttpParams httpParams = client.getParams();
		// 10 s to connect and 45 s between reads, both in milliseconds.
		HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 45 * 1000);
		try {
			HttpPost post = new HttpPost(url);
			if (StringUtils.isNotEmpty(sign)) {
				post.addHeader("User-Agent1", sign);
			}
			// With null params the POST is sent with no body.
			if (params != null) {
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			response = client.execute(post);
			// 关闭连接前先把响应内容读入内存
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				// The body is read into memory here, because the shutdown in finally closes the
				// connection before the caller reads it.
				response.setEntity(new BufferedHttpEntity(entity));
			}
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		} finally {
			client.getConnectionManager().shutdown();
		}
		return response;
	}

	public static boolean isResponseOk(HttpResponse response) {
		// A null response is treated as not OK; only status 200 passes.
		return StringUtils.isNotNull(response)
				&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
	}

	/**
	 * 下载文件并保存到path（自动创建上级目录），失败时返回null
	 */
	public static File downloadFile(String url, String path) {
		byte[] data = HttpDownloader.downloadBytes(url);
		if (StringUtils.isNull(data)) {
			return null;
		}
		File file = new File(path);
		try {
			// Commons IO creates missing parent directories and overwrites an existing file.
			FileUtils.writeByteArrayToFile(file, data);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}

	/**
	 * 下载图片，失败时返回null
	 */
	public static Drawable loadDrawable(String url) {
		Bitmap bitmap = ImageUtils.decodeByteArray(HttpDownloader.downloadBytes(url), null);
		// Uses the system resources, not the app's, for the drawable.
		return StringUtils.isNotNull(bitmap) ? new BitmapDrawable(Resources.getSystem(), bitmap) : null;
	}
}
