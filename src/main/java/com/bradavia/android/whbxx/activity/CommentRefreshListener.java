package com.bradavia.android.whbxx.activity;

import com.bradavia.android.whbxx.util.StringUtils;
import com.handmark.pulltorefresh.lsv.library.o;
import com.umeng.socialize.bean.UMComment;

/**
 * 评论刷新事件监听类
 */
class CommentRefreshListener implements o {

	final CommentActivity activity;

	CommentRefreshListener(final CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		UMComment comment = activity.commentList.getAdapter()
				.getItems().getLast();
		if (StringUtils.isNotNull(comment)) {
			activity.loadComments(comment.dt, 1001);
		}
	}

	@Override
	public void b() {
		activity.loadComments(-1L, 1000);
	}

}
