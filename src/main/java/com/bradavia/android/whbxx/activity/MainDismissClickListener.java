/*
 * On click, closes MainActivity's message dialog, and does nothing if no dialog has been stored
 * yet.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

import com.bradavia.android.whbxx.util.StringUtils;

/**
 * 关闭消息对话框
 */
class MainDismissClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainDismissClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (StringUtils.isNotNull(activity.dialog)) {
			activity.dialog.dismiss();
		}
	}

}
