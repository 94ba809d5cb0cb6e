/*
 * Sends taps on its view to ScanActivity's back handling, the same path the system back key takes.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

class ScanBackListener implements View.OnClickListener {
    final ScanActivity activity;

    ScanBackListener(ScanActivity scanActivity) {
        this.activity = scanActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
