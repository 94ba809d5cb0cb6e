/*
 * When a touch ends or is cancelled, shows the web view and every companion view again and hides
 * the placeholder, undoing what WebLongClickListener does on a long press.
 */
package com.bradavia.android.whbxx.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.webkit.WebView;

class WebTouchListener implements OnTouchListener {

	private final WebView webView;
	private final View placeHolder;
	private final View[] views;

	WebTouchListener(final WebView webView, final View placeHolder,
			final View[] views) {
		this.webView = webView;
		this.placeHolder = placeHolder;
		this.views = views;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent me) {
		// The raw action is compared without masking, unlike in AnimationTouchListener.
		final int action = me.getAction();
		switch (action) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			webView.setVisibility(View.VISIBLE);
			placeHolder.setVisibility(View.GONE);
			for (final View view : views) {
				view.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		// Returning false lets the WebView still handle the touch itself, including scrolling and
		// the long press.
		return false;
	}
}
