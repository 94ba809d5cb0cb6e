/*
 * Renders comments as list rows with avatar, text, user name and time. Items come from
 * DataListAdapter's list. A row is inflated once, its child views are cached in a
 * CommentViewHolder stored as the row's tag, and recycled rows only get their data rebound.
 */
package com.bradavia.android.whbxx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.util.StringUtils;
import com.bradavia.android.whbxx.widget.AsyncImageView2;
import com.umeng.socialize.bean.UMComment;

import java.text.SimpleDateFormat;

public class CommentListAdapter extends DataListAdapter<UMComment> {

	private Context context;

	/**
	 * @param context
	 *            程序上下文
	 */
	public CommentListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder commentViewHolder = null;
		if (StringUtils.isNull(convertView)) {
			commentViewHolder = new CommentViewHolder(this);
			// Inflating with attachToRoot false lets the row take layout params from the parent
			// while the ListView adds the row itself.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_comment_list_item, parent, false);
			commentViewHolder.avatarView = (AsyncImageView2) convertView.findViewById(R.id.comment_avatar_view);
			// The default avatar image is set only when a row is first built; recycled rows keep
			// this setting.
			commentViewHolder.avatarView.setDefaultImageResId(R.drawable.weixinrenzhengniudong);
			commentViewHolder.contentView = (TextView) convertView.findViewById(R.id.comment_content_view);
			commentViewHolder.timeView = (TextView) convertView.findViewById(R.id.comment_time_view);
			commentViewHolder.nameView = (TextView) convertView.findViewById(R.id.comment_name_view);
			convertView.setTag(commentViewHolder);
		} else
			commentViewHolder = (CommentViewHolder) convertView.getTag();
		UMComment comment = getItem(position);
		commentViewHolder.avatarView.loadImage(comment.user_icon);
		commentViewHolder.contentView.setText(comment.text);
		commentViewHolder.nameView.setText(comment.uname);
		// A new formatter is built on each call and uses the device's default time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Long.valueOf gives a Long, which SimpleDateFormat.format treats as milliseconds since
		// the epoch. For example, 1000 shows as 1970-01-01 00:00:01 when the default zone is UTC.
		String commentTime = simpleDateFormat.format(Long.valueOf(comment.dt));
		commentViewHolder.timeView.setText(commentTime);
		return convertView;
	}
}
