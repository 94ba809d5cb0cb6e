/*
 * Bitmap helpers that decode bytes, compress a bitmap into a file and recycle it. Failures while
 * saving are printed, not thrown.
 */
package com.bradavia.android.whbxx.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片解码、保存与回收
 */
public class ImageUtils {

	/**
	 * 解码图片数据，data为空或无法解码时返回null
	 */
	public static Bitmap decodeByteArray(byte[] data, BitmapFactory.Options options) {
		if (StringUtils.isNull(data)) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * 将图片按指定格式保存到path（自动创建上级目录）
	 */
	public static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		if (StringUtils.isNull(bitmap)) {
			return;
		}
		File file = new File(path);
		// getParentFile is null for a bare file name with no directory part, so path must include
		// a parent folder.
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 100 matters only for lossy formats, because PNG ignores the quality value.
			bitmap.compress(format, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * isRecycled is checked first, so calling this twice on one bitmap is allowed.
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (StringUtils.isNotNull(bitmap) && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
