/*
 * TextView whose show and hide switch visibility between VISIBLE and GONE; GONE also gives up its
 * layout space.
 */
package com.bradavia.android.whbxx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字角标
 */
public class BadgeView extends TextView
{
	public BadgeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void show()
	{
		setVisibility(VISIBLE);
	}

	public void hide()
	{
		setVisibility(GONE);
	}
}
