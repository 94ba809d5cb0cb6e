/*
 * Retries the help page when the error view is tapped. While offline it does nothing. Otherwise it
 * shows the loading text and progress bar and reloads helpWebView.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.util.NetworkUtil;

/**
 * 点我更多失败处理
 */
class MoreGroupRetryListener implements View.OnClickListener {
    final MoreGroupActivity activity;

    MoreGroupRetryListener(MoreGroupActivity moreGroupActivity) {
        this.activity = moreGroupActivity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            return;
        }

        activity.noticeText.setText(R.string.loading_notice);
        activity.loadingBar.setVisibility(View.VISIBLE);
        // Reload repeats the help web view's current URL rather than loading a new one.
        activity.helpWebView.reload();
    }
}
