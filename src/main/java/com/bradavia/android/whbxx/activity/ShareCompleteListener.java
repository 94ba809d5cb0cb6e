/*
 * Callback for the like toggle started by AccountDetailClickListener2. On completion it updates
 * the like button of that listener's activity from the returned entity, skipping a null entity and
 * ignoring the status code.
 */
package com.bradavia.android.whbxx.activity;

import com.bradavia.android.whbxx.util.StringUtils;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;

class ShareCompleteListener implements SocializeClientListener {

	final AccountDetailClickListener2 clickListener;

	ShareCompleteListener(final AccountDetailClickListener2 clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(int status, SocializeEntity entity) {
		if (StringUtils.isNotNull(entity)) {
			AccountDetailActivity.applyEntity(clickListener.activity.likeButton,
					entity);
		}
	}

}
