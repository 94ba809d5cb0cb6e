/*
 * Steps back in the category WebView and keeps the title and categoryStack in step. With history
 * and more than one stacked title, the last title is shown and then popped. Otherwise the stack is
 * cleared, the title resets to the header, the back controls hide and search shows.
 */
package com.bradavia.android.whbxx.activity;

import android.view.View;

import com.bradavia.android.whbxx.R;

/**
 * 返回监听事件监听类
 */
class BackClickListener implements View.OnClickListener {
	final AllActivity activity;

	BackClickListener(final AllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.getWebView().canGoBack() && activity.categoryStack.size() > 1) {
            activity.updateCategoryVisibility();
            activity.getTitleView().setText(activity.categoryStack
					.get(activity.categoryStack.size() - 1));
			activity.categoryStack.remove(activity.categoryStack.size() - 1);
            activity.getWebView().goBack();
		} else {
            activity.getWebView().goBack();
			activity.categoryStack.clear();
			activity.getTitleView().setText(R.string.all_header);
			activity.getFooterLayout().setClickable(false);
			activity.rightButton.setVisibility(View.GONE);
            activity.getSearchButton().setVisibility(View.VISIBLE);
		}
	}
}
