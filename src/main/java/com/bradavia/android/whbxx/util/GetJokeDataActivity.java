/*
 * Helper screen that downloads a text file into the cache and rewrites each line as an execSQL
 * insert statement in text form. It then saves the result as joke_format.txt and closes itself.
 */
package com.bradavia.android.whbxx.util;

import android.app.Activity;
import android.os.Bundle;

import com.bradavia.android.whbxx.R;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;

public class GetJokeDataActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_data);
		// init must come first because getExternalCachePath reads the application context through
		// AppContextHolder.
		AppContextHolder.init(getApplicationContext());

		String jokeSaveFileName = new StringBuilder().append(AppContextHolder.getExternalCachePath())
				.append("dbcache".concat(File.separator).concat("joke.txt")).toString();
		NetworkUtil.downloadFile("http://m.app-server.example/update/xh.txt", jokeSaveFileName);

		File file;
		try {
			file = new File(jokeSaveFileName);
			// 将下载的段子逐行转换为 SQL 插入语句
			LineIterator it = FileUtils.lineIterator(file, "UTF-8");
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (it.hasNext()) {
				// Each line gets a running index from 0; e.g. the line it's at index 0 becomes
				// execSQL("insert into " + TABLE_NAME + " values(null, 0, 'it\\'s')");
				sb.append("execSQL(\"insert into \" + TABLE_NAME + \" values(null, " + (i++) + ", '"
						+ StringUtils.escapeQuotes(it.nextLine()) + "')\");\n");
			}
			it.close();
			StorageUtils.saveText(sb.toString(), getExternalCacheDir().getAbsolutePath().concat("/"),
					"joke_format.txt");

			// Reached only if nothing above throws IOException; otherwise the trace is printed and
			// the activity stays open.
			finish();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
}
