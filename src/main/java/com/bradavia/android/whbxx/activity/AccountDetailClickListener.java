/*
 * Routes clicks on the account detail screen by view id. The top back button defers to the
 * activity's own back handling. The share button opens the activity's share panel and then queues
 * a ButtonEnableRunnable on the activity's shared static handler; any other id is ignored.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

import com.bradavia.android.whbxx.R;

class AccountDetailClickListener implements View.OnClickListener {
    final AccountDetailActivity activity;

    AccountDetailClickListener(AccountDetailActivity accountDetailActivity) {
        this.activity = accountDetailActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.top_back_btn:
                activity.onBackPressed();
                break;
            // 分享
            case R.id.share_button:
                activity.socialService.openShare(activity, false);
                // The runnable is posted on AccountDetailActivity's static handler and runs one
                // second (1000 ms) after the share panel is opened; it keeps a reference to this
                // listener.
                AccountDetailActivity.handler.postDelayed(new ButtonEnableRunnable(this), 1000L);
                break;
            default:
                break;
        }
    }
}
