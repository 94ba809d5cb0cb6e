/*
 * Generic adapter backed by a LinkedList. prependAll and appendAll insert a batch and, when
 * something was added, send message 1 to a handler on the main looper. NotifyHandlerCallback
 * answers that message with notifyDataSetChanged, so batches may be added from any thread while
 * the list refresh runs on the UI thread.
 */
package com.bradavia.android.whbxx.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

import com.bradavia.android.whbxx.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

public abstract class DataListAdapter<T> extends BaseAdapter {

	private Context context;
	private LinkedList<T> items = new LinkedList<T>();
	/**
	 * Bound to the main looper, whatever thread constructs the adapter, so the change notification
	 * always runs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper(), new NotifyHandlerCallback(this));

	/**
	 * @param context
	 *            程序上下文
	 */
	public DataListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns the live list; changes made through it directly send no change notification.
	 */
	public LinkedList<T> getItems() {
		return this.items;
	}

	/**
	 * 往集合头部追加数据集
	 * 
	 * @param items
	 *            数据集
	 */
	public boolean prependAll(List<T> items) {
		boolean result = true;
		// A null or empty batch returns false and sends no notification.
		if (StringUtils.isNotEmpty(items) && this.items.addAll(0, items))
			this.handler.sendEmptyMessage(1);
		else
			result = false;
		return result;
	}

	/**
	 * 往集合尾部追加数据集
	 * 
	 * @param items
	 *            数据集
	 */
	public boolean appendAll(List<T> items) {
		boolean result = true;
		if (StringUtils.isNotEmpty(items) && this.items.addAll(this.items.size(), items))
			this.handler.sendEmptyMessage(1);
		else
			result = false;
		return result;
	}

	@Override
	public int getCount() {
		return StringUtils.isNotEmpty(this.items) ? this.items.size() : 0;
	}

	@Override
	public T getItem(int position) {
		// Positions outside the list give null instead of throwing; for example, position 3 in a
		// list of three items.
		return position >= 0 && position < getCount() ? this.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
