/*
 * Handles WebView events for the category-browsing screen. Page start and finish toggle the
 * activity's isLoading flag and show the last-update time, and a finished page is revealed after a
 * configurable delay. Errors go to activity.showError. Link taps are intercepted: detail-page
 * links open the account detail screen, while other links update categoryStack, enable or hide the
 * back controls, and load in the same view.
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

/**
 * 浏览器View的客户端
 */
class AllWebViewClient extends WebViewClient {

	final AllActivity activity;

	AllWebViewClient(final AllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.isLoading && NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
			// 添加短暂延迟，顺序执行加载完成的提示显示等功能
			view.postDelayed(new PageShownRunnable(activity.getRetryView(), activity.getWebView()),
					ConfigManager.getInstance().getInt("LOADING_DELAY_TIME", 500));
            activity.getRefreshWebView().onRefreshComplete();
			activity.isLoading = false;
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.isLoading = true;
		activity.showLastUpdate();
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
        activity.showError(view);
		activity.isLoading = false;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A URL containing the base URL plus /Detail.aspx goes to DialogUtil.openAccountDetail
		// instead of loading here; every tap returns true, so the WebView never loads the URL on
		// its own.
		if (url.contains(ServerUrls.baseUrl.concat("/Detail.aspx"))) {
			DialogUtil.openAccountDetail(activity, url);
		} else {
			if (activity.isLoaded()) {
				activity.categoryStack.add(activity.getString(R.string.top_nav));
			} else {
                activity.applyCategory(url, "utf-8");
			}
			// The footer and right button stay active only while categoryStack has entries, which
			// BackClickListener pops.
			if (StringUtils.isNotEmpty(activity.categoryStack)) {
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
