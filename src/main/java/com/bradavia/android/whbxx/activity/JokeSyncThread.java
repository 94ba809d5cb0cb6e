/*
 * Background sync for joke text. It downloads a text file into the external cache, then replaces
 * all stored jokes with the file's lines, numbering them from 0. It reports back to
 * LoadingActivity's handler with message 14 after a full import, or message 11 when the file is
 * empty or any step throws.
 */
package com.bradavia.android.whbxx.activity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.apache.commons.io.IOUtils;

import com.bradavia.android.whbxx.database.JokeDao;
import com.bradavia.android.whbxx.util.AppContextHolder;
import com.bradavia.android.whbxx.util.ConfigManager;
import com.bradavia.android.whbxx.util.DialogUtil;
import com.bradavia.android.whbxx.util.MessageSender;
import com.bradavia.android.whbxx.util.NetworkUtil;
import com.bradavia.android.whbxx.util.StringUtils;

/**
 * 下载笑话数据并写入本地数据库
 */
class JokeSyncThread extends Thread {

	final LoadingActivity activity;

	JokeSyncThread(final LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppContextHolder.init(activity.getApplicationContext());
		File file = NetworkUtil.downloadFile("http://m.jokes.example/update/xh.txt",
				new StringBuilder(String.valueOf(AppContextHolder.getExternalCachePath()))
						.append("dbcache".concat(File.separator).concat("joke.txt"))
						.toString());
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String line = reader.readLine();
			// An empty first line leaves the existing database untouched, because deleteAll only
			// runs in the else branch.
			if (line == null || line.length() <= 0) {
				MessageSender.sendMessage(activity.handler, 11);
			} else {
				JokeDao dao = new JokeDao();
				dao.deleteAll();
				int i = 0;
				// Import stops at the first empty line, so a file with lines "a", "b", "", "c"
				// stores two jokes, indexed 0 and 1.
				while (line != null && line.length() > 0) {
					// 清除行
					line = StringUtils.cleanLine(line);
					// 写入
					dao.insert(line, i);
					// 读入一行数据
					line = reader.readLine();
					i++;
				}
				ConfigManager.getInstance().putLong(
						"KEY_FLAG_LAST_SYNJOKE_TIME",
						System.currentTimeMillis());
				DialogUtil.setJokeCount(-1);
				MessageSender.sendMessage(activity.handler, 14);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MessageSender.sendMessage(activity.handler, 11);
		} finally {
			IOUtils.closeQuietly(reader);
		}
	}

}
