/*
 * Sends taps on the navigation back view to ScanActivity.onBackPressed, behaving the same as
 * ScanBackListener.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

class ScanNavBackListener implements View.OnClickListener {
    final ScanActivity activity;

    ScanNavBackListener(ScanActivity scanActivity) {
        this.activity = scanActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
