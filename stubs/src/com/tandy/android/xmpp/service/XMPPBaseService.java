/*
 * Stand-in for the tandy XMPP push library (a push server that commands devices, not rebuilt here):
 * keeps the listener, logs, connects nowhere.
 */
package com.tandy.android.xmpp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.tandy.android.xmpp.XmppMessageListener;

public class XMPPBaseService extends Service {
    private static final String TAG = "XMPPBaseService";
    private XmppMessageListener messageListener;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void setMessageListener(XmppMessageListener listener) {
        messageListener = listener;
    }

    public void startConnection() {
        Log.d(TAG, "startConnection: no push server");
    }

    public void stopConnection() {
        Log.d(TAG, "stopConnection");
    }

    public void updateRegistration(String alias, String state, String tags, String extra) {
        Log.d(TAG, "updateRegistration " + alias + "," + state + "," + tags + "," + extra);
    }
}
