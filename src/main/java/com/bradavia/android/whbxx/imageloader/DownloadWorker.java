/*
 * Background task that takes requests from an AsyncImageLoader until takeNextRequest returns null,
 * downloading each image with NetworkUtil.loadDrawable. Requests with a view go through
 * showDrawable. Callback-only requests are cached and saved to disk, then reported on this
 * background thread. onPostExecute then frees the worker's slot in the loader's count.
 */
package com.bradavia.android.whbxx.imageloader;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.bradavia.android.whbxx.util.NetworkUtil;
import com.bradavia.android.whbxx.util.StringUtils;

class DownloadWorker extends AsyncTask<Void, Void, Void> {

	final AsyncImageLoader loader;

	DownloadWorker(AsyncImageLoader loader) {
		this.loader = loader;
	}

	protected Void processQueue(Void... params) {

		Drawable drawable = null;
		ImageRequest request = null;

		while (true) {
			try {

				request = loader.takeNextRequest();

				if (StringUtils.isNull(request)) {
					break;
				} else {
					drawable = NetworkUtil.loadDrawable(request.getTargetUrl());

					if (StringUtils.isNotNull(request.view)) {
						loader.showDrawable(request.view, drawable);
					} else if (StringUtils.isNotNull(request.callback)) {
						loader.cacheDrawable(request.getTargetUrl(), drawable,
								true);

						request.callback.onImageLoaded(
								request.getTargetUrl(), drawable);
					}
				}

			} catch (Exception e) {
				// A failure skips only the current request, and the loop moves on to the next.
				e.printStackTrace();
			}
		}

		return null;
	}

	protected void finishTask(Void result) {
		loader.releaseDownloadTask();

		super.onPostExecute(result);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return processQueue(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishTask(result);
	}
}
