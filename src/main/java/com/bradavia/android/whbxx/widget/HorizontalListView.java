/*
 * Gallery subclass that overrides only measuring.
 */
package com.bradavia.android.whbxx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 横向排列的列表，点击项时回调OnItemClickListener
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery
{
	public HorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 只按布局给的尺寸测量：Gallery的测量会为选中项另建一个从不显示的项，它加载的图片没有宽高
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The size comes only from the measure specs and the minimum size, and children are never
		// measured; with wrap_content, getDefaultSize returns the full size the parent offers.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}
}
