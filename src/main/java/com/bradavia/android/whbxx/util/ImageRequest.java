/*
 * One pending image download; the URL is read from the view once, at construction, and getUrl
 * returns that captured value.
 */
package com.bradavia.android.whbxx.util;

import com.bradavia.android.whbxx.widget.AsyncImageView2;

class ImageRequest {
	final DrawableCache loader;
	String url;
	AsyncImageView2 image;
	ImageCallback callback;

	public ImageRequest(DrawableCache loader, AsyncImageView2 image) {
		this.loader = loader;
		url = image.getUrl();
		this.image = image;
	}

	public String getUrl() {
		return StringUtils.isNotNull(this) ? url
				: (StringUtils.isNotNull(image) ? image.getUrl() : null);
	}
}
