/*
 * Stand-in for the Umeng update SDK (a vendor update service, none reachable here):
 * update() answers as an unreachable server does, status 3 (time-out). The answer is posted to the
 * main thread, as the real one comes later, because the caller sets its listener right after update().
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UmengUpdateAgent {
    private static final String TAG = "UmengUpdateAgent";
    private static UmengUpdateListener listener;

    public static void update(Context context) {
        Log.d(TAG, "update: no update server, time-out");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(3, null);
                }
            }
        });
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        Log.d(TAG, "setUpdateAutoPopup " + autoPopup);
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        Log.d(TAG, "showUpdateDialog " + response);
    }
}
