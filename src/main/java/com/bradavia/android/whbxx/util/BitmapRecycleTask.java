/*
 * Background task that drains the recycled-bitmap queue of a DrawableCache, sleeping 100 ms before
 * each poll and recycling each bitmap until a poll comes back empty. It then calls
 * releasePendingTask on the main thread. The loader field must be assigned before execute.
 */
package com.bradavia.android.whbxx.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.SystemClock;

class BitmapRecycleTask extends AsyncTask<Void, Void, Void> {
	DrawableCache loader;

	@Override
	protected Void doInBackground(Void... params) {
		return recycleBitmaps(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishRecycle(result);
	}

	protected void finishRecycle(Void result) {
		super.onPostExecute(result);
		loader.releasePendingTask();
	}

	protected Void recycleBitmaps(Void... params) {
		while (true) {
			SystemClock.sleep(100);
			Bitmap b = loader.mRecycledBitmaps.poll();
			if (b == null) {
				break;
			}
			ImageUtils.recycleBitmap(b);
		}
		return null;
	}

}
