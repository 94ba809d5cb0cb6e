/*
 * Called from DownloadWorker's background thread with a URL and its downloaded drawable.
 */
package com.bradavia.android.whbxx.imageloader;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
	public void onImageLoaded(String url, Drawable drawable);
}
