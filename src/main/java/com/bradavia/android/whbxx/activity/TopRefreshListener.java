/*
 * Pull-to-refresh handler for the top screen: it reloads the web view wrapped by the refresh
 * widget and stops ListViewUtil's animations.
 */
package com.bradavia.android.whbxx.activity;

import android.webkit.WebView;

import com.bradavia.android.whbxx.util.ListViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TopRefreshListener implements PullToRefreshBase.OnRefreshListener<WebView> {
    final TopActivity activity;

    TopRefreshListener(TopActivity topActivity) {
        this.activity = topActivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<WebView> refreshView) {
        // Reload repeats the web view's current URL, so the page the user has navigated to is
        // refreshed in place.
        activity.getRefreshWebView().getRefreshableView().reload();
        ListViewUtil.stopAnimations();
    }
}
