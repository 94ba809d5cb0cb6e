/*
 * Background worker for DrawableCache that polls pending image requests until none remain and
 * downloads each URL. The bytes then go either to the target view through displayBytes, or are
 * decoded, cached, saved and passed as a Drawable to the request's callback.
 */
package com.bradavia.android.whbxx.util;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

class ImageLoadTask extends AsyncTask<Void, ImageRequest, Void> {
	final DrawableCache loader;

	ImageLoadTask(DrawableCache loader) {
		this.loader = loader;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadImages(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishLoading(result);
	}

	protected Void loadImages(Void... params) { // 不断取出请求并下载图片, 直到请求队列为空
		while (true) {
			try {
				ImageRequest request = loader.pollRequest();
				if (StringUtils.isNull(request)) {
					break;
				}

				byte[] bb = HttpDownloader.downloadBytes(request.getUrl());
				// A request with a view takes precedence over its callback; the callback runs on
				// this background thread, not the main thread.
				if (StringUtils.isNotNull(request.image)) {
					loader.displayBytes(request.image, bb, request.getUrl());
				} else if (StringUtils.isNotNull(request.callback)) {
					Drawable d = loader.decodeDrawable(bb);
					loader.cacheDrawable(request.getUrl(), d);
					loader.saveToSdCard(request.getUrl(), bb);
					request.callback.onImageLoaded(request.getUrl(), d);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	protected void finishLoading(Void result) { // 在该任务结束时于主线程中回调
		loader.releaseDownloadTask();
		super.onPostExecute(result);
	}
}
