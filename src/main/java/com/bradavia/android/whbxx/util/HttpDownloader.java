/*
 * Downloads a URL fully into memory with URLConnection, returning the bytes or null on any
 * failure.
 */
package com.bradavia.android.whbxx.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 从网络获取数据。
 * 
 */
public class HttpDownloader {
	/**
	 * Copies in 1 KB chunks until end of stream, then closes both streams, so the caller's stream
	 * is already closed on return.
	 */
	private static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		out.close();
		inStream.close();
		return out.toByteArray();
	}

	/**
	 * 以字节的形式下载, 对于网络异常等故障, 返回null
	 */
	public static byte[] downloadBytes(String urlString) {
		URL url;
		try {
			url = new URL(urlString);
			URLConnection connection = url.openConnection();
			connection.connect();
			InputStream inputStream = connection.getInputStream();
			// Stays null if reading fails, so a read error also yields null, while the stream is
			// still closed in finally.
			byte[] bb = null;
			try {
				bb = readStream(inputStream);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				inputStream.close();
			}
			return bb;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
