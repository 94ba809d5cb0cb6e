/*
 * Click handler that closes the activity's alertDialog; the dialog field must be set before the
 * click.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

/**
 * 点击后关闭对话框的事件处理类
 */
class DismissClickListener implements View.OnClickListener {

	final AccountDetailActivity activity;

	DismissClickListener(final AccountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.alertDialog.dismiss();
	}
}
