/*
 * Listens for the result of posting a comment. On status 200 it shows a success toast and reloads
 * the first page with mode 1000, so the list is rebuilt; any other status is ignored without
 * notice.
 */
package com.bradavia.android.whbxx.activity;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.util.AppContextHolder;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.MulStatusListener;

/**
 * 评论发表结果监听类
 */
class CommentShareListener implements MulStatusListener {

	final CommentActivity activity;

	CommentShareListener(final CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(MultiStatus multiStatus, int stCode,
			SocializeEntity entity) {
		if (stCode == 200) {
			AppContextHolder.showResToast(R.string.comment_post_success);
			activity.loadComments(-1L, 1000);
		}
	}

}
