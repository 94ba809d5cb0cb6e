/*
 * Worker thread that performs the POST and calls onSuccess on itself; any exception, including one
 * thrown by onSuccess, is posted as -9999 so onError runs on the handler's thread.
 */
package com.bradavia.android.whbxx.util;

class RequestThread extends Thread {

	final HttpRequest owner;

	RequestThread(HttpRequest owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		super.run();
		try {
			owner.result = HttpClientUtil.post(owner.url, owner.userAgent, owner.params, owner.needParse,
					owner.version, owner.page, owner.mode);
			// A non-200 reply leaves result null, which is still passed to onSuccess.
			owner.callback.onSuccess(owner.result);
		} catch (Exception e) {
			owner.sendMessage(-9999, e);
			e.printStackTrace();
		}
	}
}
