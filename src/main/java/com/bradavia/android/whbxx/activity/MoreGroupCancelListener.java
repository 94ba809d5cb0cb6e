/*
 * Cancel button of the clear-cache dialog: it only dismisses the dialog that
 * MoreGroupMenuClickListener stored in the activity's dialog field, and the cache is left
 * untouched.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

/**
 * 点击取消监听器<br/>
 */
class MoreGroupCancelListener implements View.OnClickListener {
    final MoreGroupMenuClickListener menuClickListener;

    MoreGroupCancelListener(MoreGroupMenuClickListener moreGroupMenuClickListener) {
        this.menuClickListener = moreGroupMenuClickListener;
    }

    @Override
    public void onClick(View v) {
        menuClickListener.activity.dialog.dismiss();
    }
}
