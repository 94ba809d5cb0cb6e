/*
 * Handles WebView events for the top-list screen, following the same pattern as AllWebViewClient
 * but with navigationStack and pushCurrentTitle. Page start sets isLoading and shows the
 * last-update time. Page finish reveals the page after a configurable delay, ends pull-to-refresh,
 * and ends a launch-time analytics event once. Errors go to showError. Detail links open the
 * account detail screen; other links update the stack and back controls and then load in place.
 */
package com.bradavia.android.whbxx.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.config.ServerUrls;
import com.bradavia.android.whbxx.util.ConfigManager;
import com.bradavia.android.whbxx.util.DialogUtil;
import com.bradavia.android.whbxx.util.NetworkUtil;
import com.bradavia.android.whbxx.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

class TopWebViewClient extends WebViewClient {

	final TopActivity activity;

	TopWebViewClient(final TopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.isLoading && NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
			// 添加短暂延迟，顺序执行加载完成的提示显示等功能
			view.postDelayed(new PageShownRunnable(activity.getRetryView(), activity.getWebView()),
					ConfigManager.getInstance().getInt("LOADING_DELAY_TIME", 500));
			activity.isLoading = false;
		}
		// Unlike the delayed reveal, refresh completion runs on every finish, including loads
		// without network.
		activity.getRefreshWebView().onRefreshComplete();
		// launchTimeTracked makes MobclickAgent.onEventEnd fire only for the first finished page
		// of this activity, which closes the launch timing event.
		if (!activity.launchTimeTracked) {
			MobclickAgent.onEventEnd(activity, "LaunchTimeStatistics");
			activity.launchTimeTracked = true;
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.isLoading = true;
		activity.showLastUpdate();
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity.showError(view);
		activity.isLoading = false;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.contains(ServerUrls.baseUrl.concat("/Detail.aspx"))) {
			DialogUtil.openAccountDetail(activity, url);
		} else {
			if (activity.isLoaded()) {
				activity.navigationStack
						.add(activity.getString(R.string.top_nav));
			} else {
				activity.pushCurrentTitle();
			}
			if (StringUtils.isNotEmpty(activity.navigationStack)) {
				activity.getFooterLayout().setClickable(true);
				activity.getRightButton().setVisibility(View.VISIBLE);
			} else {
				activity.getFooterLayout().setClickable(false);
				activity.getRightButton().setVisibility(View.GONE);
			}
			view.loadUrl(url);
		}
		return true;
	}

}
