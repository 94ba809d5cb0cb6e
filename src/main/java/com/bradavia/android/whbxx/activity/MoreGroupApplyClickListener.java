/*
 * Switches the "more" screen from its scroll content to the embedded group web view and loads the
 * apply page under ServerUrls.baseUrl. It also swaps the more button for a close button and sets
 * isWebShown so the activity can tell the web page is up. It attaches a retry listener to the
 * error view. When no network is available, it hides the web view and shows the tap-to-refresh
 * prompt instead; the click is counted in statistics either way.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.config.ServerUrls;
import com.bradavia.android.whbxx.util.NetworkUtil;
import com.bradavia.android.whbxx.util.StatisticsUtil;

/**
 * 申请监听器<br/>
 */
class MoreGroupApplyClickListener implements View.OnClickListener {
    final MoreGroupActivity activity;

    MoreGroupApplyClickListener(MoreGroupActivity moreGroupActivity) {
        this.activity = moreGroupActivity;
    }

    @Override
    public void onClick(View v) {
        activity.isWebShown = true;
        activity.mainScrollView.setVisibility(View.GONE);
        // The waiting/error view is shown before the load starts, so it covers the web view until
        // a web view client reveals the finished page.
        activity.networkErrorView.setVisibility(View.VISIBLE);
        activity.groupWebView.setVisibility(View.VISIBLE);
        activity.groupWebView.loadUrl(ServerUrls.baseUrl.concat("/APPLY.aspx"));
        activity.closeButton.setVisibility(View.VISIBLE);
        activity.moreButton.setVisibility(View.GONE);
        // A new retry listener is attached on each click; it reaches the activity through this
        // listener's activity field.
        activity.networkErrorView.setOnClickListener(new MoreGroupApplyRetryListener(this));

        // When offline, the web view is hidden and the waiting view stays on screen, so the prompt
        // text and the progress bar decide what the user sees.
        if (!NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            activity.networkErrorView.setVisibility(View.VISIBLE);
            activity.groupWebView.setVisibility(View.GONE);

            if (!NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
                // 加载错误显示提示文字
                activity.noticeText.setText(R.string.loading_fail_click_refresh);
                // 隐藏进度条，点之后重新启动
                activity.loadingBar.setVisibility(View.GONE);
            } else {
                // 正在加载联网
                activity.noticeText.setText(R.string.loading_notice);
                // 显示进度条
                activity.loadingBar.setVisibility(View.VISIBLE);
            }
        }

        // The "ApplyClick" event is tracked on every click, whether or not the network is
        // available.
        StatisticsUtil.trackEvent(activity, "ApplyClick");
    }
}
