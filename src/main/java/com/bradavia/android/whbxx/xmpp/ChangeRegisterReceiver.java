/*
 * Listens for the register-switch broadcast and turns the owning XMPPService's connection on or
 * off, passing "1" or "0" to updateRegistration.
 */
package com.bradavia.android.whbxx.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @Description: 广播改变注册状态
 */
class ChangeRegisterReceiver extends BroadcastReceiver {
	final XMPPService service;

	ChangeRegisterReceiver(XMPPService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean changeRegister;
		if ("ACTION_INTENT_CHANGE_XMPP_REGISTER".equals(intent.getAction())) {
			// A missing extra defaults to true, so a bare broadcast with this action starts the
			// connection.
			changeRegister = intent.getBooleanExtra("SWITCH_INTENT_CHANGE_XMPP_REGISTER", true);
			if (changeRegister) {
				service.startConnection();
				service.updateRegistration("", "1", "", "");
			} else {
				service.updateRegistration("", "0", "", "");
				service.stopConnection();
			}
		}		
	}
}
