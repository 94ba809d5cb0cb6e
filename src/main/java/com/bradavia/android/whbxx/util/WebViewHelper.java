/*
 * Attaches the paired listeners to a WebView. setupLongClickHandler swaps the WebView for the
 * placeholder on a long press, and setupTouchHandler swaps it back when the touch ends, so both
 * are needed for the full round trip.
 */
package com.bradavia.android.whbxx.util;

import android.view.View;
import android.webkit.WebView;

public class WebViewHelper {
	
	public static void setupLongClickHandler(final WebView webView,
			final View placeHolder, final View... views) {
		webView.setOnLongClickListener(new WebLongClickListener(webView,
				views, placeHolder));
	}

	public static void setupTouchHandler(final WebView webView,
			final View placeHolder, final View... views) {
		webView.setOnTouchListener(new WebTouchListener(webView, placeHolder,
				views));
	}
}
