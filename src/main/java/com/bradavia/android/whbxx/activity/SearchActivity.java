package com.bradavia.android.whbxx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.config.ServerUrls;
import com.bradavia.android.whbxx.util.AppContextHolder;
import com.bradavia.android.whbxx.util.DialogUtil;
import com.bradavia.android.whbxx.util.StringUtils;
import com.bradavia.android.whbxx.util.WebViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.umeng.analytics.MobclickAgentJSInterface;

public class SearchActivity extends Activity implements View.OnClickListener {
    PullToRefreshWebView pullRefreshWebView;
    WebView webView;
    Dialog dialog;
    // Other views
    private ProgressBar progressBar;
    private TextView statusText;
    private TextView timeText;
    View retryView;

    final void showConfirmDialog(String message) {
        dialog = DialogUtil.showDialog(this, message, new SearchConfirmListener(this), new SearchDismissListener(this));
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        ImageButton moreButton = (ImageButton) findViewById(R.id.title_right_imgbtn);
        ImageButton closeButton = (ImageButton) findViewById(R.id.title_lift_imgbtn);
        TextView titleText = (TextView) findViewById(R.id.titlebar_text);
        LinearLayout titleBackLayout = (LinearLayout) findViewById(R.id.ll_titlebar_navigation);
        pullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.webview);
        webView = pullRefreshWebView.getRefreshableView();
        progressBar = (ProgressBar) findViewById(R.id.pb_loading_bar);
        statusText = (TextView) findViewById(R.id.tv_notice_content);
        timeText = (TextView) findViewById(R.id.tv_notice_title);
        retryView = findViewById(R.id.rl_error_view);

        titleText.setText(R.string.search_animi_title);
        closeButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.GONE);
        titleBackLayout.setOnClickListener(this);

        retryView.setOnClickListener(this);
        initWebView();
    }

    private void initWebView() {
        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebViewClient(createWebViewClient());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        registerJsInterface("SortList");
        registerJsInterface("TopList");
        registerJsInterface("Detail");
        new MobclickAgentJSInterface(this, webView);
    }

    private WebViewClient createWebViewClient() {
        return new SearchWebViewClient(this);
    }

    protected void showLoadingState() {
        String timeTextValue = StringUtils.formatDate(DialogUtil.getCurrentTime());
        timeText.setText(timeTextValue);
        statusText.setText(getString(R.string.tip_loading));
        progressBar.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void registerJsInterface(String interfaceName) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new SearchQrCodeJsInterface(this), interfaceName);
    }

    protected void showLoadError() {
        webView.clearView();
        webView.stopLoading();
        webView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        statusText.setText(R.string.toast_no_network);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_titlebar_navigation:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
                break;

            case R.id.rl_error_view:
                webView.reload();
                showLoadingState();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_search);
        initViews();
        webView.loadUrl(ServerUrls.baseUrl.concat("/Search.aspx"));
        WebViewHelper.setupLongClickHandler(webView, retryView, progressBar, statusText);
        WebViewHelper.setupTouchHandler(webView, retryView, progressBar, statusText);
    }

    @Override
    protected void onDestroy() {
        webView.setFocusable(false);
        AppContextHolder.releaseWebView(webView);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return (super.onKeyDown(keyCode, event));
        }
    }

}
