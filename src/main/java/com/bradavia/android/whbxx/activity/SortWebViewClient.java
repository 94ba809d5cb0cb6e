/*
 * Routes links on the sort screen and tracks load state through activity.isLoading. The real-time
 * and daily ranking list URLs load as they are. Detail URLs open the account detail screen. Any
 * other link pushes a title onto navigationStack, updates the back controls and then loads. A load
 * start sets isLoading and shows the last-update time. Finishing a load clears the flag and
 * schedules a delayed reveal of the page. An error shows the error view and clears the flag.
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

class SortWebViewClient extends WebViewClient {
    final SortActivity activity;

    SortWebViewClient(SortActivity sortActivity) {
        this.activity = sortActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String realTimeListUrl = ServerUrls.baseUrl.concat("/SortList.aspx?sortfield=realattcount");
        String dayListUrl = ServerUrls.baseUrl.concat("/SortList.aspx?sortfield=dayattcount");
        // Both ranking URLs must match exactly; a ranking URL with any extra parameter falls
        // through to the title-pushing branch below.
        if (!dayListUrl.equals(url) && !realTimeListUrl.equals(url)) {
            String detailUrl = ServerUrls.baseUrl.concat("/Detail.aspx");
            // Detail links are matched by substring and never touch navigationStack.
            if (!url.contains(detailUrl)) {
                /** 是否访问过栏目 */
                if (activity.isLoaded()) {
                    activity.navigationStack.add(activity.getString(R.string.leader_title));
                } else {
                    activity.pushCurrentTitle();
                }

                // 相互跳转时，显示或隐藏返回view
                if (StringUtils.isNotEmpty(activity.navigationStack)) {
                    activity.getFooterLayout().setClickable(true);
                    activity.getRightButton().setVisibility(View.VISIBLE);
                } else {
                    activity.getFooterLayout().setClickable(false);
                    activity.getRightButton().setVisibility(View.GONE);
                }

                view.loadUrl(url);
            } else {
                DialogUtil.openAccountDetail(activity, url);
            }
        } else {
            view.loadUrl(url);
        }

        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // isLoading stays true from start until finish or error, so the delayed reveal is posted
        // at most once per load and never after an error.
        activity.isLoading = true;
        activity.showLastUpdate();

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // 如果不能连接的话就不改变view的显示状态
        if (activity.isLoading && NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            int delayMillis = ConfigManager.getInstance().getInt("LOADING_DELAY_TIME", 500);
            // LOADING_DELAY_TIME defaults to 500 ms; the reveal hides the progress bar and shows
            // the web view.
            view.postDelayed(new PageShownRunnable(activity.getProgressBar(), activity.getWebView()), delayMillis);
            activity.isLoading = false;
        }
        // Completed on every finish so the pull-to-refresh indicator is released even when no
        // reveal was scheduled.
        activity.getRefreshWebView().onRefreshComplete();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Clearing isLoading here stops a later onPageFinished for the same load from revealing
        // the failed page.
        activity.showError(view);
        activity.isLoading = false;
    }
}
