/*
 * Background task that drains the loader's recycleQueue. It sleeps 100 ms before each poll and
 * passes each bitmap to ImageUtils.recycleBitmap until a poll finds the queue empty. Back on the
 * main thread, it then tells the loader to drop its recycler reference.
 */
package com.bradavia.android.whbxx.imageloader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.bradavia.android.whbxx.util.ImageUtils;

class BitmapRecycler extends AsyncTask<Void, Void, Void> {

	AsyncImageLoader loader;

	protected Void recycleBitmaps(Void... params) {

		Bitmap bitmap = null;

		while (true) {

			SystemClock.sleep(100L);

			bitmap = loader.recycleQueue.poll();

			if (bitmap == null) {
				break;
			} else {
				ImageUtils.recycleBitmap(bitmap);
			}

		}

		return null;
	}

	protected void onRecycleFinished(Void result) {
		super.onPostExecute(result);

		loader.clearRecycler();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return recycleBitmaps(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onRecycleFinished(result);
	}

}
