/*
 * Callback receiving a decoded Drawable together with the URL it was loaded from.
 */
package com.bradavia.android.whbxx.util;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
	public abstract void onImageLoaded(String url, Drawable drawable);
}
