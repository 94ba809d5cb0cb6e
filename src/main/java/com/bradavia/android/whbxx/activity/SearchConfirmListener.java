/*
 * Click handler that dismisses the held SearchActivity's dialog, then passes com.tencent.mm to
 * DialogUtil.openPackage; that dialog field must be non-null when clicked.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

import com.bradavia.android.whbxx.util.DialogUtil;

/**
 * 关闭dialog并安装或打开微信
 */
class SearchConfirmListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchConfirmListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        DialogUtil.openPackage("com.tencent.mm");
    }
}
