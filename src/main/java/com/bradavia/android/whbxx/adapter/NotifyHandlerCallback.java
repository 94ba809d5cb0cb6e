/*
 * Callback for DataListAdapter's main-looper handler. A message with what 1 runs
 * notifyDataSetChanged on the UI thread. Any other what returns false, so the Handler falls back
 * to its own handleMessage.
 */
package com.bradavia.android.whbxx.adapter;

import android.os.Handler;
import android.os.Message;

class NotifyHandlerCallback implements Handler.Callback {
	final DataListAdapter adapter;

	NotifyHandlerCallback(DataListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean handleMessage(Message message) {
		boolean result = true;
		switch (message.what) {
		case 1:
			// data set changed notice
			this.adapter.notifyDataSetChanged();
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
}
