/*
 * Posts a message with a what code, and optionally obj, to a Handler's queue; the handler must not
 * be null.
 */
package com.bradavia.android.whbxx.util;

import android.os.Handler;

/**
 * 向Handler发送消息
 */
public class MessageSender {

	public static void sendMessage(Handler handler, int what) {
		handler.sendEmptyMessage(what);
	}

	public static void sendMessage(Handler handler, int what, Object obj) {
		handler.sendMessage(handler.obtainMessage(what, obj));
	}
}
