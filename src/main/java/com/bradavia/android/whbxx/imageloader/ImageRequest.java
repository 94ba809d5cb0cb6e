package com.bradavia.android.whbxx.imageloader;

import com.bradavia.android.whbxx.util.StringUtils;
import com.bradavia.android.whbxx.widget.AsyncImageView;

class ImageRequest {

	/*
	 * target request image view for callback
	 */
	AsyncImageView view;

	/*
	 * for call back when image download completed
	 */
	ImageCallback callback;

	/*
	 * target request image url for callback
	 */
	String url;

	final AsyncImageLoader loader;

	public ImageRequest(AsyncImageLoader loader, AsyncImageView view) {
		this.loader = loader;
		this.view = view;
	}

	/**
	 * The view's current URL takes priority over the stored url, so a view rebound to a new URL
	 * loads the new one.
	 */
	public String getTargetUrl() {
		String targetUrl = null;
		if (StringUtils.isNotNull(view)) {
			targetUrl = view.getUrl();
		} else {
			targetUrl = url;
		}

		return targetUrl;
	}

}
