/*
 * CompoundButton that reports real state changes to a single SwitchListener.
 */
package com.bradavia.android.whbxx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮，选中状态变化时回调SwitchListener
 */
public class SwitchButton extends CompoundButton
{
	private SwitchListener mSwitchListener;

	public SwitchButton(Context context, AttributeSet attrs)
	{
		super(context, attrs, android.R.attr.checkboxStyle);
	}

	public void setOnCheckedChangeListener(SwitchListener listener)
	{
		this.mSwitchListener = listener;
	}

	@Override
	public void setChecked(boolean checked)
	{
		// This is read before super stores the new state, so setChecked(true) on a button that is
		// already checked gives no callback.
		boolean changed = checked != isChecked();
		super.setChecked(checked);
		if(changed && mSwitchListener != null)
		{
			mSwitchListener.onCheckedChanged(this, checked);
		}
	}
}
