/*
 * Background thread that downloads an image from a URL, decodes it and saves it as a JPEG at the
 * activity's cover path, then logs the destination. Malformed URLs and I/O errors are printed and
 * otherwise swallowed.
 */
package com.bradavia.android.whbxx.activity;

import android.graphics.Bitmap;
import android.util.Log;

import com.bradavia.android.whbxx.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.IOUtils;

/**
 * 封面更新线程
 */
class CoverDownloadThread extends Thread {

	final MainActivity activity;
    private String url;

    public CoverDownloadThread(MainActivity mainActivity, String url) {
		this.activity = mainActivity;
        this.url = url;
	}

	@Override
	public void run() {
		URLConnection connection;
		InputStream inputStream = null;
		try {
            connection = new URL(url).openConnection();
            inputStream = connection.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Copies the response in 1024-byte chunks until read returns -1 at end of stream; the
            // whole image is held in memory before decoding.
            while (true) {
                int readLength = connection.getInputStream().read(buffer);
                if (readLength == -1) break;
                baos.write(buffer, 0, readLength);
            }
            baos.close();
			inputStream.close();
            Bitmap cover = ImageUtils.decodeByteArray(baos.toByteArray(), null);
			String dest = activity.getCoverPath();
			ImageUtils.saveBitmap(cover,
					dest, Bitmap.CompressFormat.JPEG);
			Log.i(MainActivity.TAG, "新的封面下载完成，保存于：".concat(dest));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// closeQuietly covers the early-exit path; on success the stream was already closed
			// above.
			IOUtils.closeQuietly(inputStream);
		}
	}

}
