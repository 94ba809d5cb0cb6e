/*
 * Confirm button of the clear-cache dialog. It dismisses the dialog stored on the activity, clears
 * the activity's web cache, and then shows a completion toast from a string resource.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.util.AppContextHolder;

/**
 * 点击确定清除缓存 <br/>
 */
class MoreGroupConfirmListener implements View.OnClickListener {
    final MoreGroupMenuClickListener menuListener;

    MoreGroupConfirmListener(MoreGroupMenuClickListener moreGroupMenuClickListener) {
        this.menuListener = moreGroupMenuClickListener;
    }

    @Override
    public void onClick(View v) {
        // The dialog closed here is the one MoreGroupMenuClickListener saved in activity.dialog
        // when it opened this confirmation.
        menuListener.activity.dialog.dismiss();
        menuListener.activity.clearWebCache();
        AppContextHolder.showResToast(R.string.complete_clear_history);
    }
}
