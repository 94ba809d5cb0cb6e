/*
 * Routes clicks on the More screen's title bar. The navigation area goes to handleBackPress, and
 * the right image button swaps the content container for the settings view.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.util.StatisticsUtil;

/**
 * 更多页面点击事件监听类
 */
class MoreGroupClickListener implements View.OnClickListener {

	final MoreGroupActivity activity;

	MoreGroupClickListener(final MoreGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_titlebar_navigation:
			activity.handleBackPress();
			break;
		case R.id.title_right_imgbtn:

			// Sets the settings flag, swaps the close and more buttons, removes every child of the
			// container before adding the settings view, then logs a SettingClick event.
			activity.isSettingsShown = true;
			activity.closeButton.setVisibility(View.VISIBLE);
			activity.moreButton.setVisibility(View.GONE);
			activity.contentContainer.removeAllViews();
			activity.contentContainer.addView(activity.createSettingsView());
			StatisticsUtil.trackEvent(activity, "SettingClick");

			break;
		default:
			break;
		}
	}
}
