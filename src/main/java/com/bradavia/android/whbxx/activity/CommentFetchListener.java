/*
 * Receives a page of comments from the Socialize service. Only on status 200 with a non-null list
 * does it hand the list to CommentResultRunnable on the UI thread, together with the mode the
 * caller chose (1000 replace, 1001 append).
 */
package com.bradavia.android.whbxx.activity;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.controller.listener.SocializeListeners.FetchCommetsListener;

import java.util.List;

/**
 * 获取评论监听器
 */
class CommentFetchListener implements FetchCommetsListener {

	final CommentActivity activity;
	private final int mode;

	CommentFetchListener(final CommentActivity activity, final int mode) {
		this.activity = activity;
		this.mode = mode;

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(int stCode, List<UMComment> comments,
						   SocializeEntity entity) {
		if (stCode == 200 && comments != null) {
			activity.runOnUiThread(new CommentResultRunnable(this, comments, mode));
		}
	}

}
