package com.bradavia.android.whbxx.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradavia.android.whbxx.config.ServerUrls;
import com.bradavia.android.whbxx.util.ConfigManager;
import com.bradavia.android.whbxx.util.DialogUtil;
import com.bradavia.android.whbxx.util.NetworkUtil;

class SearchWebViewClient extends WebViewClient {
    final SearchActivity activity;

    SearchWebViewClient(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String detailUrl = ServerUrls.baseUrl.concat("/Detail.aspx");
        if (!url.contains(detailUrl)) {
            view.loadUrl(url);
        } else {
            DialogUtil.openAccountDetail(activity, url);
        }

        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // 如果不能连接的话就不改变view的显示状态
        if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            try {
                int delayMillis = ConfigManager.getInstance().getInt("LOADING_DELAY_TIME", 500);
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            activity.webView.setVisibility(View.VISIBLE);
            activity.retryView.setVisibility(View.GONE);
        }
        activity.pullRefreshWebView.onRefreshComplete();
        if (!activity.webView.hasFocus()) {
            activity.webView.requestFocus();
            activity.webView.requestFocusFromTouch();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // 数据开始时，如果有网络则显示加载的提示，否则显示error对话框
        if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            activity.showErrorState();
        } else {
            activity.showLoadError();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.showLoadError();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
