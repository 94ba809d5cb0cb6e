/*
 * Drives the detail screen's loading UI from WebView callbacks. onPageStarted marks a load in
 * progress, shows the retry/status view, hides the page and clears followLink. onPageFinished,
 * with the network up, schedules PageShownRunnable to reveal the page and runs script that passes
 * the follow button's onclick value back to the activity. onReceivedError hides the page and shows
 * a retry message. The activity's dataLoaded flag is shared by all three, so the finish work runs
 * once per load.
 */
package com.bradavia.android.whbxx.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.util.ConfigManager;
import com.bradavia.android.whbxx.util.DialogUtil;
import com.bradavia.android.whbxx.util.NetworkUtil;
import com.bradavia.android.whbxx.util.StringUtils;

/**
 * 公众号详情Web页面变化监听类
 */
class AccountDetailWebViewClient extends WebViewClient {

	final AccountDetailActivity activity;

	AccountDetailWebViewClient(final AccountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// dataLoaded is true only between onPageStarted and the first finish or error, so repeated
		// onPageFinished calls for one load skip this block.
		if (activity.dataLoaded && NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
			// 添加短暂延迟，顺序执行加载完成的提示显示等功能
			view.postDelayed(new PageShownRunnable(activity.retryView, activity.webView),
					ConfigManager.getInstance().getInt("LOADING_DELAY_TIME", 500));
			activity.webView
					.loadUrl("javascript:window.Detail.start(document.getElementById('btngz').getAttribute('onclick'))");
			activity.dataLoaded = false;
		}
		if (StringUtils.isNotNull(activity.refreshWebView)) {
			activity.refreshWebView.onRefreshComplete();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.dataLoaded = true;
		activity.hintText.setText(StringUtils.formatDate(DialogUtil
				.getCurrentTime()));
		activity.retryView.setVisibility(View.VISIBLE);
		activity.webView.setVisibility(View.GONE);
		activity.followLink = null;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (StringUtils.isNotNull(view)) {
			view.clearView();
			view.stopLoading();
			view.setVisibility(View.GONE);
		}
		activity.retryView.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.GONE);
		activity.statusText
				.setText(R.string.page_loaded_failed_please_click_to_retry);
		activity.dataLoaded = false;
	}
}
