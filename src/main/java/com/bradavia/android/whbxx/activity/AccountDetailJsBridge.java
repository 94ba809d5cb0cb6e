/*
 * Receives a follow link from page JavaScript and keeps it in the activity's followLink field,
 * which the follow button in AccountDetailClickListener2 later opens.
 */
package com.bradavia.android.whbxx.activity;

import com.bradavia.android.whbxx.jslocalobj.WeiXinInJavascriptLocalObj;

/**
 * 页面JS回调函数（设置关注链接）
 */
class AccountDetailJsBridge implements WeiXinInJavascriptLocalObj {

	final AccountDetailActivity activity;

	AccountDetailJsBridge(final AccountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void start(String followLink) {
		activity.handleDetailLink(activity.followLink);
		activity.followLink = followLink;
	}

}
