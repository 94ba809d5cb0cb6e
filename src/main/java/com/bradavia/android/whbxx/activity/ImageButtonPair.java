/*
 * Holds no state; the constructor takes two image buttons and keeps neither.
 */
package com.bradavia.android.whbxx.activity;

import android.widget.ImageButton;

class ImageButtonPair {

	public ImageButtonPair(final ImageButton lightButton,
			final ImageButton darkButton) {
	}

}
