/*
 * Closes the scan activity's weixinDialog when its view is tapped; nothing else on the screen
 * changes.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

class ScanCancelListener implements View.OnClickListener {
    final ScanActivity activity;

    ScanCancelListener(ScanActivity scanActivity) {
        this.activity = scanActivity;
    }

    @Override
    public void onClick(View v) {
        activity.weixinDialog.dismiss();
    }
}
