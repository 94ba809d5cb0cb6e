/*
 * Hides the waiting view and shows the page view when run, but only while the waiting view is
 * still visible, so a late run after it was hidden changes nothing.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

/**
 * 页面加载完成、短暂延迟后：隐藏等待提示，显示页面；等待提示已被隐藏（如已返回）时什么也不做
 */
class PageShownRunnable implements Runnable {

	private final View waitingView;
	private final View pageView;

	PageShownRunnable(final View waitingView, final View pageView) {
		this.waitingView = waitingView;
		this.pageView = pageView;
	}

	@Override
	public void run() {
		if (waitingView.getVisibility() == View.VISIBLE) {
			waitingView.setVisibility(View.GONE);
			pageView.setVisibility(View.VISIBLE);
		}
	}

}
