/*
 * Reloads the activity's web view when the retry panel is tapped. Without network it first shows
 * the spinner and refreshing text; with network it reloads only while isLoading is false.
 */
package com.bradavia.android.whbxx;

import android.view.View;

import com.bradavia.android.whbxx.util.NetworkUtil;

class RetryClickListener implements View.OnClickListener {

	final BaseWebActivity activity;

	RetryClickListener(BaseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtil.isNetworkAvailable(this.activity
			.getApplicationContext())) {
			this.activity.getProgressBar().setVisibility(View.VISIBLE);
			this.activity.getStatusText().setText(R.string.refreshing);
			this.activity.getWebView().reload();
		} else if (!this.activity.isLoading)
			this.activity.getWebView().reload();
	}
}
