/*
 * Maps pull-to-refresh gestures to comment loads. Refresh asks for the newest page with -1 and
 * mode 1000; load-more passes the dt of the last shown comment with mode 1001.
 */
package com.bradavia.android.whbxx.activity;

import com.bradavia.android.whbxx.util.StringUtils;
import com.handmark.pulltorefresh.lsv.library.OnRefreshListener;
import com.umeng.socialize.bean.UMComment;

/**
 * 评论刷新事件监听类
 */
class CommentRefreshListener implements OnRefreshListener {

	final CommentActivity activity;

	CommentRefreshListener(final CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		UMComment comment = activity.commentList.getAdapter()
				.getItems().getLast();
		if (StringUtils.isNotNull(comment)) {
			activity.loadComments(comment.dt, 1001);
		}
	}

	@Override
	public void onRefresh() {
		activity.loadComments(-1L, 1000);
	}

}
