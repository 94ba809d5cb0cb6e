package com.bradavia.android.whbxx.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;

import com.bradavia.android.whbxx.BaseWebActivity;
import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.config.ServerUrls;
import com.bradavia.android.whbxx.util.DialogUtil;
import com.bradavia.android.whbxx.util.StatisticsUtil;
import com.bradavia.android.whbxx.util.StringUtils;
import com.bradavia.android.whbxx.util.WebViewHelper;

import java.util.ArrayList;
import java.util.List;

public class SortActivity extends BaseWebActivity {
    List<String> navigationStack = new ArrayList<String>();

    private View.OnClickListener titleClickListener = new SortBackListener(this);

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
            Log.d("SortActivity", "loadUrl: url is empty");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        addJsInterface("SortList");
        addJsInterface("TopList");
        addJsInterface("Detail");
        setTitleText(R.string.sort_title);

        WebViewHelper.setupTouchHandler(getWebView(), getRetryView(), getProgressBar(), getStatusText());
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new SortWebViewClient(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_button:
                StatisticsUtil.trackEvent(this, "ScanFromSortClick");
                break;

            case R.id.search_button:
                StatisticsUtil.trackEvent(this, "SearchFromSortClick");
                break;

            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_webbase);
        initViews();
        getFooterLayout().setOnClickListener(titleClickListener);
        getScanButton().setVisibility(View.VISIBLE);
        loadPage(DialogUtil.appendVersionParam(ServerUrls.baseUrl.concat("/SortList.aspx")));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((KeyEvent.KEYCODE_BACK == keyCode) && getWebView().canGoBack() && (navigationStack.size() > 1)) {
            popTitle();
            getTitleView().setText(navigationStack.get(navigationStack.size() - 1));
            navigationStack.remove(navigationStack.size() - 1);
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            navigationStack.clear();
            getTitleView().setText(R.string.sort_title);
            getFooterLayout().setClickable(false);
            getRightButton().setVisibility(View.GONE);
            getSearchButton().setVisibility(View.VISIBLE);
        }

        return super.onKeyDown(keyCode, event);
    }
}
