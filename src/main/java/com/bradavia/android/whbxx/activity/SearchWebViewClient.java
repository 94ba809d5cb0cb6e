/*
 * Manages the search web view's load lifecycle. Detail-page URLs under ServerUrls.baseUrl open the
 * account detail screen, and every other URL loads in the same view. Each load start resets
 * loadFailed and shows either the loading state or, when offline, the error state; an error sets
 * the flag. On finish, the page is revealed after a delay only if there was no error and the
 * network is up. The pull-to-refresh is always completed and focus is returned to the web view.
 */
package com.bradavia.android.whbxx.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradavia.android.whbxx.config.ServerUrls;
import com.bradavia.android.whbxx.util.ConfigManager;
import com.bradavia.android.whbxx.util.DialogUtil;
import com.bradavia.android.whbxx.util.NetworkUtil;

class SearchWebViewClient extends WebViewClient {
    final SearchActivity activity;
    /** 本次加载出错：加载完成时仍显示错误提示 */
    private boolean loadFailed;

    SearchWebViewClient(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String detailUrl = ServerUrls.baseUrl.concat("/Detail.aspx");
        // This is a substring match, so a detail URL with a query string, such as baseUrl +
        // "/Detail.aspx?id=5", still goes to openAccountDetail.
        if (!url.contains(detailUrl)) {
            view.loadUrl(url);
        } else {
            DialogUtil.openAccountDetail(activity, url);
        }

        // Both branches handle the URL here, so the platform is always told not to load it itself.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // 如果不能连接的话就不改变view的显示状态
        if (!loadFailed && NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            int delayMillis = ConfigManager.getInstance().getInt("LOADING_DELAY_TIME", 500);
            // The reveal hides activity.retryView and shows activity.webView rather than the view
            // argument.
            view.postDelayed(new PageShownRunnable(activity.retryView, activity.webView), delayMillis);
        }
        // Completed whatever the outcome, so the refresh indicator does not keep spinning after a
        // failed or offline load.
        activity.pullRefreshWebView.onRefreshComplete();
        if (!activity.webView.hasFocus()) {
            activity.webView.requestFocus();
            // requestFocusFromTouch also takes focus in touch mode, where requestFocus alone may
            // not.
            activity.webView.requestFocusFromTouch();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        loadFailed = false;
        // 数据开始时，如果有网络则显示加载的提示，否则显示error对话框
        if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            activity.showLoadingState();
        } else {
            activity.showLoadError();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        loadFailed = true;
        activity.showLoadError();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
