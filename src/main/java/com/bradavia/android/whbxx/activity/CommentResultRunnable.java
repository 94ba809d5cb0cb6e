/*
 * Applies a fetched comment list to the comment view on the UI thread. Mode 1001 appends, mode
 * 1000 clears the adapter and sets the new items, and any other mode changes nothing.
 */
package com.bradavia.android.whbxx.activity;

import java.util.List;

/**
 * 处理评论结果的Runnable
 */
class CommentResultRunnable implements Runnable {

    private final int mode;
	final CommentFetchListener fetchListener;

    private final List list;

	CommentResultRunnable(final CommentFetchListener fetchListener,
			final List list, final int mode) {
		this.fetchListener = fetchListener;
		this.list = list;
		this.mode = mode;
	}

	@Override
	public void run() {
		// A result shorter than 10 items, for example 7, sets the last-page flag, whatever the
		// mode.
		if (list.size() < 10) {
			fetchListener.activity.commentList.setLastPage(true);
		}
		switch (mode) {
		case 1001:
			fetchListener.activity.commentList.appendComments(list);
			break;
		case 1000:
			fetchListener.activity.commentList.getAdapter().getItems().clear();
			fetchListener.activity.commentList.setComments(list);
			break;
		default:
			break;
		}
	}

}
