/*
 * On a message whose what is 1, this starts a fresh ScanActivity from the held activity and
 * finishes the current one; any other code is ignored.
 */
package com.bradavia.android.whbxx.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 重新启动扫描页面
 */
class ScanRestartHandler extends Handler {
    final ScanActivity activity;

    ScanRestartHandler(ScanActivity scanActivity) {
        this.activity = scanActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (1 == msg.what) {
            activity.startActivity(new Intent(activity, ScanActivity.class));
            activity.finish();
        }
    }
}
