/*
 * ListView of comments with its own adapter, a load-more trigger on scroll and a pull-down refresh
 * trigger from touch. When scrolling stops on the last row, onLoadMore is called if a listener is
 * set and the last-page flag is clear. When the touch starts at the top and is released more than
 * 120 px lower, onRefresh is called. setComments replaces the rows and appendComments adds to
 * them. Callers set the last-page flag when a fetch ends.
 */
package com.bradavia.android.whbxx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bradavia.android.whbxx.adapter.CommentListAdapter;
import com.handmark.pulltorefresh.lsv.library.OnRefreshListener;
import com.umeng.socialize.bean.UMComment;

import java.util.List;

/**
 * 评论列表：滚动到底部时加载更多，在顶部下拉时刷新
 */
public class CommentListView extends ListView
{
	/** 下拉多少像素后松手触发刷新 */
	private static final int PULL_THRESHOLD = 120;

	private CommentListAdapter mAdapter;
	private OnRefreshListener mRefreshListener;
	/** 是否已加载到最后一页 */
	private boolean mLastPage = false;
	/** 按下时列表在顶部的触点Y坐标，-1表示不在顶部 */
	private float mPullStartY = -1;

	private OnScrollListener mScrollListener = new OnScrollListener()
	{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			// 停在最后一行且可能还有更多时加载更多
			if(scrollState == SCROLL_STATE_IDLE && mRefreshListener != null
					&& !mLastPage && mAdapter.getCount() > 0
					&& getLastVisiblePosition() == mAdapter.getCount() - 1)
			{
				mRefreshListener.onLoadMore();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount)
		{
		}

	};

	public CommentListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mAdapter = new CommentListAdapter(context);
		setAdapter(mAdapter);
		// The adapter and scroll listener are fixed here; getAdapter returns this typed adapter.
		setOnScrollListener(mScrollListener);
	}

	@Override
	public CommentListAdapter getAdapter()
	{
		return mAdapter;
	}

	public void setComments(List<UMComment> comments)
	{
		mAdapter.getItems().clear();
		mAdapter.getItems().addAll(comments);
		mAdapter.notifyDataSetChanged();
	}

	public void appendComments(List<UMComment> comments)
	{
		mAdapter.getItems().addAll(comments);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * @param lastPage 已加载到最后一页，不再请求更多
	 */
	public void setLastPage(boolean lastPage)
	{
		this.mLastPage = lastPage;
	}

	public void setOnRefreshListener(OnRefreshListener listener)
	{
		this.mRefreshListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			// At top means the first row is position 0 and its top is not above the padding, or
			// there are no rows.
			boolean atTop = getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
			mPullStartY = atTop ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// The distance is in raw pixels. A start at 50 and a release at 180 moves 130 > 120,
			// so refresh fires.
			if(mPullStartY >= 0 && ev.getY() - mPullStartY > PULL_THRESHOLD
					&& mRefreshListener != null)
			{
				mRefreshListener.onRefresh();
			}
			// The start is cleared after every release, so each pull needs a new touch that starts
			// at the top.
			mPullStartY = -1;
			break;
		default:
			break;
		}
		// The event always goes to the ListView too, so normal scrolling still works.
		return super.onTouchEvent(ev);
	}
}
