/*
 * Click handler that dismisses the held ScanActivity's weixinDialog, then passes com.tencent.mm to
 * DialogUtil.openPackage; weixinDialog must be non-null when clicked.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

import com.bradavia.android.whbxx.util.DialogUtil;

/**
 * 关闭dialog并安装或打开微信
 */
class WeixinDialogConfirmListener implements View.OnClickListener {
    final ScanActivity activity;

    WeixinDialogConfirmListener(ScanActivity scanActivity) {
        this.activity = scanActivity;
    }

    @Override
    public void onClick(View v) {
        activity.weixinDialog.dismiss();
        DialogUtil.openPackage("com.tencent.mm");
    }
}
