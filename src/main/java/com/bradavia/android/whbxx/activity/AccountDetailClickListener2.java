/*
 * Routes taps on the detail page's bottom bar to the activity. Like toggles the like state through
 * socialService and refreshes the button via a ShareCompleteListener, comment opens the comment
 * screen, and follow hands the stored followLink to handleDetailLink.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

import com.bradavia.android.whbxx.R;

/**
 * 公众号详情点击事件处理类
 */
class AccountDetailClickListener2 implements View.OnClickListener {

	final AccountDetailActivity activity;

	AccountDetailClickListener2(final AccountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_bar_like:
			// 喜欢或取消喜欢
			activity.socialService.likeChange(activity,
					new ShareCompleteListener(this));
			break;
		case R.id.ib_bar_comment:
			// 评论
			activity.openComments();
			break;
		case R.id.ib_bar_follow:
			// 关注
			activity.handleDetailLink(activity.followLink);
			break;
		default:
			break;
		}
	}

}
