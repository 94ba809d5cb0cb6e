/*
 * Handles LoadingActivity's sync results on the thread this handler was created on. Code 11 runs
 * enterMain, code 14 opens MainActivity, and any other code is ignored.
 */
package com.bradavia.android.whbxx.activity;

import android.os.Handler;
import android.os.Message;

import com.bradavia.android.whbxx.util.AppContextHolder;

class LoadingHandler extends Handler {

	final LoadingActivity activity;

	LoadingHandler(final LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (11 == message.what) {
			activity.enterMain();
		} else if (14 == message.what) {
			// 完成后启动新界面
			AppContextHolder.startActivity(activity, MainActivity.class, true);
		}
	}
}
