/*
 * Same overlay logic as the URL client, but for a web view passed in by the caller. Each load
 * start clears loadFailed, stamps the current time and shows the loading overlay over a hidden web
 * view. An error sets the flag and shows the tap-to-refresh prompt. A finished load without an
 * error reveals the page through PageShownRunnable after the configured delay.
 */
package com.bradavia.android.whbxx.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.util.ConfigManager;
import com.bradavia.android.whbxx.util.DialogUtil;
import com.bradavia.android.whbxx.util.StringUtils;

class MoreGroupWebViewClient extends WebViewClient {
    final MoreGroupActivity activity;
    /** 本次加载出错：加载完成时仍显示错误提示 */
    private boolean loadFailed;

    MoreGroupWebViewClient(MoreGroupActivity moreGroupActivity) {
        this.activity = moreGroupActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL is loaded explicitly into the passed view, and the base class's return value is
        // then passed back to the platform.
        view.loadUrl(url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // LOADING_DELAY_TIME defaults to 500 ms when the config has no value for it.
        int delayMillis = ConfigManager.getInstance().getInt("LOADING_DELAY_TIME", 500);

        // 页面加载完成后隐藏等待，显示WebView；加载出错时保留错误提示
        if (!loadFailed) {
            // A load that reported an error keeps the web view hidden and leaves the failure
            // prompt visible.
            view.postDelayed(new PageShownRunnable(activity.networkErrorView, view), delayMillis);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        loadFailed = true;
        // View-level cleanup is skipped when view is null; the activity's prompt, progress bar and
        // error view are still updated.
        if (StringUtils.isNotNull(view)) {
            view.clearView();
            view.stopLoading();
            view.setVisibility(View.GONE);
        }

        // 加载错误显示提示文字
        activity.networkErrorView.setVisibility(View.VISIBLE);
        // 隐藏进度条，点之后重新启动
        activity.loadingBar.setVisibility(View.GONE);
        // 提示联网加载
        activity.noticeText.setText(R.string.loading_fail_click_refresh);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Cleared on every start so that each load is judged only by its own errors.
        loadFailed = false;
        // 设置加载的时间
        activity.noticeTitleText.setText(StringUtils.formatDate(DialogUtil.getCurrentTime()));
        activity.noticeText.setText(activity.getString(R.string.loading_notice));
        activity.loadingBar.setVisibility(View.VISIBLE);
        // 页面加载时隐藏WebView，显示等待view
        activity.networkErrorView.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
    }
}
