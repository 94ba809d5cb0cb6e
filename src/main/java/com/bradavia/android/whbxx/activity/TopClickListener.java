/*
 * Handles the top screen's footer back control and QR scan button. Back steps through web history
 * in step with navigationStack. When there is no deeper title to return to, it resets to the
 * default top title and hides the back controls. The scan button starts ScanActivity.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.util.AppContextHolder;

/**
 * 点击监听器<br/>
 */
class TopClickListener implements View.OnClickListener {
    final TopActivity activity;

    TopClickListener(TopActivity topActivity) {
        this.activity = topActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.footer_layout:
                // When the web view has history and the stack has at least two titles, popTitle
                // runs first, then the last remaining entry becomes the title and is removed
                // before going back one page.
                if (activity.getWebView().canGoBack() && (activity.navigationStack.size() > 1)) {
                    // 回写标题
                    activity.popTitle();

                    // 修改标题
                    activity.getTitleView().setText(
                            activity.navigationStack.get((activity.navigationStack.size() - 1)));

                    // 出栈
                    activity.navigationStack.remove((activity.navigationStack.size() - 1));

                    activity.getWebView().goBack();
                } else {
                    activity.getWebView().goBack();
                    activity.navigationStack.clear();

                    activity.getTitleView().setText(R.string.leader_top);
                    activity.getFooterLayout().setClickable(false);
                    activity.getRightButton().setVisibility(View.GONE);
                    activity.getSearchButton().setVisibility(View.VISIBLE);
                }
                break;

            // 扫描
            case R.id.top_qr_scan_btn:
                // The scan screen is started through AppContextHolder with the class alone, so no
                // data is passed to it.
                AppContextHolder.startActivity(activity, ScanActivity.class);
                break;
            default:
                break;
        }
    }
}
