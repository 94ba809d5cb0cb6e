/*
 * Socialize callback that, when a request completes, applies the returned entity to the activity's
 * like button through AccountDetailActivity.applyEntity, whatever the status code; onStart does
 * nothing.
 */
package com.bradavia.android.whbxx.activity;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;

class AccountShareListener implements SocializeClientListener {

	final AccountDetailActivity activity;

	AccountShareListener(final AccountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(int status, SocializeEntity entity) {
		AccountDetailActivity.applyEntity(activity.likeButton, entity);
	}

}
