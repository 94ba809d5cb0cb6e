package com.bradavia.android.whbxx.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bradavia.android.whbxx.BaseWebActivity;
import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.config.ServerUrls;
import com.bradavia.android.whbxx.util.DialogUtil;
import com.bradavia.android.whbxx.util.ListViewUtil;
import com.bradavia.android.whbxx.util.StatisticsUtil;
import com.bradavia.android.whbxx.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TopActivity extends BaseWebActivity {
    boolean launchTimeTracked;
    List<String> navigationStack = new ArrayList<String>();

    private View.OnClickListener titleClickListener = new TopClickListener(this);

    final void pushCurrentTitle() {
        String currentTitleText = getTitleView().getText().toString();
        navigationStack.add(currentTitleText);
        getTitleView().setText(getString(R.string.loading_title));
        showNoNetwork();
    }

    final void popTitle() {
        String currentTitleText = getTitleView().getText().toString();
        String lastTitleText = navigationStack.get(navigationStack.size() - 2);

        String homeSortText = getString(R.string.search_animi_title);
        if (currentTitleText.equals(homeSortText) && !lastTitleText.equals(homeSortText)) {
            getSearchButton().setVisibility(View.VISIBLE);
        }
    }

    public void loadPage(String url) {
        if (StringUtils.isNotEmpty(url)) {
            getWebView().loadUrl(url);
        } else {
            Log.d("TopActivity", "loadUrl: url is empty");
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initViews() {
        super.initViews();
        getRefreshWebView().setOnRefreshListener(new TopRefreshListener(this));
        getRefreshWebView().setOnTouchListener(new TopTouchListener(this));
        addJsInterface("TopList");
        addJsInterface("Detail");
        getWebView().getSettings().setJavaScriptEnabled(true);
        getWebView().addJavascriptInterface(new TopAdsJsInterface(this), "TopAds");
        setTitleText(R.string.top_title);

        ImageView animationView = (ImageView) findViewById(R.id.iv_back_top);
        ListViewUtil.setupAnimation(getWebView(), animationView, getRetryView(), getProgressBar(), getStatusText());
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new TopWebViewClient(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_button:
                StatisticsUtil.trackEvent(this, "ScanFromTopClick");
                break;

            case R.id.search_button:
                StatisticsUtil.trackEvent(this, "SearchFromTopClick");
                break;

            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MobclickAgent.onEventBegin(this, "LaunchTimeStatistics");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_webbase);
        initViews();
        getScanButton().setVisibility(View.VISIBLE);
        getFooterLayout().setOnClickListener(titleClickListener);
        loadPage(DialogUtil.appendVersionParam(ServerUrls.baseUrl.concat("/TopList.aspx")));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((KeyEvent.KEYCODE_BACK == keyCode) && getWebView().canGoBack() && (navigationStack.size() > 1)) {
            popTitle();
            getTitleView().setText(navigationStack.get(navigationStack.size() - 1));
            navigationStack.remove(navigationStack.size() - 1);
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            navigationStack.clear();
            getTitleView().setText(R.string.top_title);
            getFooterLayout().setClickable(false);
            getRightButton().setVisibility(View.GONE);
            getSearchButton().setVisibility(View.VISIBLE);
        }
        return super.onKeyDown(keyCode, event);
    }
}
