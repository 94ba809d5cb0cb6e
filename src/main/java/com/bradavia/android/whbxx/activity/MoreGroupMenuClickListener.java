/*
 * Dispatches taps on the menu rows of the "more" screen by view id. Help replaces the content
 * container's children with a help view. Update starts a manual Umeng update check. Clear-cache
 * opens a confirmation dialog wired to the confirm and cancel listeners. Feedback opens the Umeng
 * feedback screen. Help, update and feedback each log a statistics event first; clear-cache logs
 * none, and unknown ids do nothing.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;
import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.util.DialogUtil;
import com.bradavia.android.whbxx.util.StatisticsUtil;

class MoreGroupMenuClickListener implements View.OnClickListener {
    final MoreGroupActivity activity;

    MoreGroupMenuClickListener(MoreGroupActivity moreGroupActivity) {
        this.activity = moreGroupActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 帮助
            case R.id.lintPhoneShow:
                StatisticsUtil.trackEvent(activity, "ExplainClick");
                // isHelpShown tells the activity that the help view has replaced the normal
                // content.
                activity.isHelpShown = true;
                // Removing all children first means repeated taps leave exactly one help view in
                // the container.
                activity.contentContainer.removeAllViews();
                activity.contentContainer.addView(activity.createHelpView());
                break;

            case R.id.lineUpdate:
                StatisticsUtil.trackEvent(activity, "UpdateClick");
                // 更新
                UmengUpdateAgent.update(activity);
                // 取消自动弹出更新提示框
                UmengUpdateAgent.setUpdateAutoPopup(false);
                // The result of this check arrives in MoreGroupUpdateListener, which shows the
                // dialog or a toast itself because automatic popup is switched off just above.
                UmengUpdateAgent.setUpdateListener(new MoreGroupUpdateListener(this));
                break;

            // 清除缓存
            case R.id.lineClearAll:
                // The returned dialog is stored on the activity because MoreGroupConfirmListener
                // and MoreGroupCancelListener dismiss it through activity.dialog.
                activity.dialog = DialogUtil.showDialog(activity, activity.getString(R.string.ensure_delete), new MoreGroupConfirmListener(this), new MoreGroupCancelListener(this));
                break;

            // 意见反馈
            case R.id.lineFeedback:
                StatisticsUtil.trackEvent(activity, "FeedBackClick");
                UMFeedbackService.openUmengFeedbackSDK(activity);
                break;
            default:
                break;
        }
    }
}
