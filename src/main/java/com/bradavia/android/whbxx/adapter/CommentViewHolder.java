/*
 * Holds the four child views of one comment row; stored as the row's tag so CommentListAdapter can
 * rebind recycled rows without looking them up again.
 */
package com.bradavia.android.whbxx.adapter;

import android.widget.TextView;

import com.bradavia.android.whbxx.widget.AsyncImageView2;

class CommentViewHolder {

	final CommentListAdapter adapter;
	AsyncImageView2 avatarView;
	TextView timeView;
	TextView contentView;
	TextView nameView;

	CommentViewHolder(CommentListAdapter adapter) {
		this.adapter = adapter;
	}
}
