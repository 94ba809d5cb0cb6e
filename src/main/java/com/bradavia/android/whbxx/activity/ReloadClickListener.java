/*
 * Retry tap on the detail screen. Without network it shows a check-network message and a spinner
 * and still reloads. With network it reloads only when dataLoaded is false, meaning no load is in
 * progress.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.util.NetworkUtil;

/**
 * 页面刷新点击监听类
 */
class ReloadClickListener implements View.OnClickListener {

	final AccountDetailActivity activity;

	ReloadClickListener(final AccountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
			activity.statusText.setText(R.string.please_check_network);
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.webView.reload();
		} else if (!activity.dataLoaded) {
			activity.webView.reload();
		}

	}

}
