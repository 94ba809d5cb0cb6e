/*
 * Click handler that first dismisses the owning BaseWebActivity's dialog field, then passes the
 * package name com.tencent.mm to DialogUtil.openPackage.
 */
package com.bradavia.android.whbxx;

import android.view.View;

import com.bradavia.android.whbxx.util.DialogUtil;

/**
 * 关闭对话框并安装或打开微信
 */
class DialogConfirmListener implements View.OnClickListener {

	final BaseWebActivity activity;

	DialogConfirmListener(BaseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.dialog.dismiss();
		DialogUtil.openPackage("com.tencent.mm");
	}
}
