/*
 * Retries the apply page when the error view is tapped. It reaches the activity through the
 * MoreGroupApplyClickListener that created it. While offline it does nothing; otherwise it shows
 * the loading text and progress bar and reloads the group web view.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.util.NetworkUtil;

class MoreGroupApplyRetryListener implements View.OnClickListener {
    final MoreGroupApplyClickListener clickListener;

    MoreGroupApplyRetryListener(MoreGroupApplyClickListener moreGroupApplyClickListener) {
        this.clickListener = moreGroupApplyClickListener;
    }

    @Override
    public void onClick(View v) {
        // Taps made while offline are ignored, so the failure prompt stays in place until a
        // network comes back.
        if (!NetworkUtil.isNetworkAvailable(clickListener.activity.getApplicationContext())) {
            return;
        }

        clickListener.activity.noticeText.setText(R.string.loading_notice);
        clickListener.activity.loadingBar.setVisibility(View.VISIBLE);
        clickListener.activity.groupWebView.reload();
    }
}
