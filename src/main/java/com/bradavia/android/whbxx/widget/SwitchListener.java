/*
 * Callback that SwitchButton invokes after its checked state actually changes, passing the new
 * value.
 */
package com.bradavia.android.whbxx.widget;

/**
 * 开关状态变化监听器
 */
public interface SwitchListener
{
	void onCheckedChanged(SwitchButton view, boolean checked);
}
