/*
 * Runs on the Looper of the thread that built the HttpRequest. It turns a message with what -9999
 * into a log line and an onError call, and timeouts also show a toast.
 */
package com.bradavia.android.whbxx.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

class RequestHandler extends Handler {
	final HttpRequest owner;

	RequestHandler(HttpRequest owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with any other code are ignored.
		if (-9999 == msg.what) {
			Exception e = (Exception) msg.obj;
			if (e instanceof TimeoutException || e instanceof ConnectTimeoutException
					|| e instanceof SocketTimeoutException) {
				Log.i(HttpRequest.TAG, "连接超时! ");
				AppContextHolder.showToast("连接超时! ");
			} else {
				Log.i(HttpRequest.TAG, "网络连接发生错误! ");
			}
			owner.callback.onError();
		}
	}
}
