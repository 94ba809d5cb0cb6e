/*
 * Steps back through the sort screen's web history while keeping its navigationStack of titles in
 * step with it.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

import com.bradavia.android.whbxx.R;

/**
 * 返回导航索引的上一个，如果没有则返回到默认分类
 */
class SortBackListener implements View.OnClickListener {
    final SortActivity activity;

    SortBackListener(SortActivity sortActivity) {
        this.activity = sortActivity;
    }

    @Override
    public void onClick(View v) {
        // When the web view has history and the stack holds at least two titles, the title is
        // restored from the stack and the top entry popped. Otherwise the web view goes back once,
        // the stack is emptied, and the screen returns to the default sort title with the back
        // footer disabled, the right button hidden and search shown.
        if (activity.getWebView().canGoBack() && (activity.navigationStack.size() > 1)) {
            // 回写标题
            activity.popTitle();

            // 修改标题
            activity.getTitleView().setText(activity.navigationStack.get((activity.navigationStack.size() - 1)));

            // 出栈
            activity.navigationStack.remove((activity.navigationStack.size() - 1));

            activity.getWebView().goBack();
        } else {
            activity.getWebView().goBack();
            activity.navigationStack.clear();

            activity.getTitleView().setText(R.string.leader_sort);
            activity.getFooterLayout().setClickable(false);
            activity.getRightButton().setVisibility(View.GONE);
            activity.getSearchButton().setVisibility(View.VISIBLE);
        }
    }
}
