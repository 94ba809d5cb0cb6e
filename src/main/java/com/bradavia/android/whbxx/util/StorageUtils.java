/*
 * Storage helpers that check the mount state and save data: a bitmap goes to PNG through
 * ImageUtils, bytes and text go through Commons IO FileUtils. Write failures are printed, not
 * thrown.
 */
package com.bradavia.android.whbxx.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * SD卡与文件存储工具类
 */
public class StorageUtils {

	/**
	 * SD卡是否已挂载
	 */
	public static boolean hasSdCard() {
		// Only MEDIA_MOUNTED counts, so a read-only mount gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	/**
	 * 以PNG格式保存图片到dir下的fileName，mkdirPath为需要预先创建的目录
	 */
	public static void saveBitmap(Bitmap bitmap, String dir, String fileName, String mkdirPath) {
		new File(mkdirPath).mkdirs();
		ImageUtils.saveBitmap(bitmap, new File(dir, fileName).getPath(), Bitmap.CompressFormat.PNG);
	}

	/**
	 * 保存数据到dir下的fileName，mkdirPath为需要预先创建的目录
	 */
	public static void saveFile(byte[] data, String dir, String fileName, String mkdirPath) {
		// Commons IO creates the target's missing parent folders itself, so this write does not
		// depend on mkdirPath.
		new File(mkdirPath).mkdirs();
		try {
			FileUtils.writeByteArrayToFile(new File(dir, fileName), data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 以UTF-8保存文本到dir下的fileName
	 */
	public static void saveText(String text, String dir, String fileName) {
		try {
			// This also creates missing parent folders and replaces any existing file.
			FileUtils.writeStringToFile(new File(dir, fileName), text, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
