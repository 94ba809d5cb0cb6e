/*
 * Broadcast receiver that, for the ACTION_INTENT_XMPP_MSG action with a non-empty XMPP_MSG extra,
 * shows the text in a dialog on MainActivity with the activity's clickListener on both buttons.
 */
package com.bradavia.android.whbxx.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bradavia.android.whbxx.util.DialogUtil;
import com.bradavia.android.whbxx.util.StringUtils;

/**
 * XMPP消息接收广播
 */
class XmppMessageReceiver extends BroadcastReceiver {

	final MainActivity activity;

	XmppMessageReceiver(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("ACTION_INTENT_XMPP_MSG".equals(intent.getAction())) {
			String msg = intent.getStringExtra("XMPP_MSG");
			if (StringUtils.isNotEmpty(msg)) {
				// 弹出Dialog显示信息
				activity.dialog = DialogUtil.showDialogWithButtons(activity, msg,
						activity.clickListener, activity.clickListener, false);
			}
		}
	}

}
