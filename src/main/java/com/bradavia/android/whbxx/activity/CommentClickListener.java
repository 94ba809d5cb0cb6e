/*
 * Handles the comment screen's send and back buttons. Send trims the input, posts it as a
 * UMComment and clears the box, or shows a toast when the text is empty; back defers to
 * onBackPressed.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.util.AppContextHolder;
import com.bradavia.android.whbxx.util.StringUtils;
import com.umeng.socialize.bean.UMComment;

/**
 * 评论点击监听类
 */
class CommentClickListener implements View.OnClickListener {

	final CommentActivity activity;

	CommentClickListener(final CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_comment_send:
			String commentStr = activity.commentInput.getText().toString()
					.trim();
			// Trimming first means input of only spaces, such as "   ", counts as empty and is
			// rejected rather than posted.
			if (StringUtils.isNotEmpty(commentStr)) {
				UMComment comment = new UMComment();
				comment.text = commentStr;
				activity.postComment(comment);
				activity.commentInput.setText("");
			} else {
				AppContextHolder.showResToast(R.string.cannot_post_empty_comment);
			}
			break;
		case R.id.top_left_image_button:
			activity.onBackPressed();
			break;
		default:
			break;
		}
	}

}
