/*
 * On a long press, hides the web view and each companion view and shows the placeholder.
 * WebTouchListener reverses this when the touch ends.
 */
package com.bradavia.android.whbxx.util;

import android.view.View;
import android.view.View.OnLongClickListener;
import android.webkit.WebView;

class WebLongClickListener implements OnLongClickListener {

	private final WebView webView;
	private final View[] views;
	private final View placeHolder;

	WebLongClickListener(final WebView webView, final View[] views,
			final View placeHolder) {
		this.webView = webView;
		this.views = views;
		this.placeHolder = placeHolder;
	}

	@Override
	public boolean onLongClick(final View v) {
		webView.setVisibility(View.GONE);
		for (final View view : views) {
			view.setVisibility(View.GONE);
		}
		placeHolder.setVisibility(View.VISIBLE);
		// Returning false leaves the long click unconsumed, so any other long-click handling still
		// runs.
		return false;
	}
}
