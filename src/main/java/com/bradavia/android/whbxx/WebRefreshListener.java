/*
 * Handles a pull-to-refresh gesture on the web view. With network it only reloads the page.
 * Without network it ends the refresh state at once and shows the activity's error panel for that
 * web view.
 */
package com.bradavia.android.whbxx;

import android.webkit.WebView;

import com.bradavia.android.whbxx.util.NetworkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WebRefreshListener implements PullToRefreshBase.OnRefreshListener<WebView> {

	final BaseWebActivity activity;

	WebRefreshListener(BaseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<WebView> refreshView) {
		if (NetworkUtil.isNetworkAvailable(this.activity
			.getApplicationContext()))
			refreshView.getRefreshableView().reload();
		else {
			refreshView.onRefreshComplete();
			this.activity.showError(refreshView.getRefreshableView());
		}
	}
}
