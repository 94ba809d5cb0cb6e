/*
 * Loads images for AsyncImageView widgets from a memory cache, from a disk cache of PNG files
 * named by a hash of the URL, or from the network. displayImage reaches a lazily made singleton
 * whose requestImage sets the view's URL. When the view needs a reload, it posts a cached drawable
 * or queues an ImageRequest and starts a DownloadWorker. Up to five workers drain the queue
 * through takeNextRequest and hand results back through showDrawable or cacheDrawable. The memory
 * cache holds at most 30 URLs and evicts the oldest cached one via lruKeys.
 */
package com.bradavia.android.whbxx.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bradavia.android.whbxx.util.AppContextHolder;
import com.bradavia.android.whbxx.util.StorageUtils;
import com.bradavia.android.whbxx.util.StringUtils;
import com.bradavia.android.whbxx.widget.AsyncImageView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class AsyncImageLoader {

	// 1 takes the newest request first, otherwise the oldest
	private int loadOrder = 0;

	private static final String TAG = AsyncImageLoader.class.getSimpleName();

	private static AsyncImageLoader instance;

	/**
	 * Counts DownloadWorkers started but not yet finished; startDownloadTask raises it, and each
	 * worker's onPostExecute lowers it through releaseDownloadTask.
	 */
	private int activeDownloads = 0;

	LinkedList<Bitmap> recycleQueue = new LinkedList<Bitmap>();

	private BitmapRecycler recycler = null;

	/**
	 * Requests not yet taken by a worker; adds and removals lock on this list.
	 */
	private LinkedList<ImageRequest> pendingRequests = new LinkedList<ImageRequest>();

	private Map<String, Drawable> memoryCache = new HashMap<String, Drawable>();

	private LinkedList<String> lruKeys = new LinkedList<String>();

	/*
	 * start image download task
	 */
	private void startDownloadTask() {
		// With five workers already active no new one starts, but the request stays queued, and
		// active workers keep taking requests until they find the queue empty.
		if (!pendingRequests.isEmpty()) {
			// ensure the max coexist download tasks
			if (activeDownloads < 5) {
				DownloadWorker worker = new DownloadWorker(this);

				worker.execute();

				Log.d(TAG, "startImageDownloadTask:" + activeDownloads);

				activeDownloads++;
			}
		}
	}

	final void releaseDownloadTask() {

		activeDownloads--;

		// Clamped so the counter never goes negative, which would let more than five workers
		// start.
		if (activeDownloads < 0) {
			activeDownloads = 0;
		}

		Log.d(TAG, "releaseImageDownloadTask:" + activeDownloads);
	}

	final ImageRequest takeNextRequest() {
		ImageRequest request = null;
		synchronized (pendingRequests) {
			// Order 1 pops the tail, which is the newest request since requestImage appends; any
			// other order polls the head. Both yield null on an empty list, and that null stops
			// the worker.
			if (loadOrder == 1) {
				if (!pendingRequests.isEmpty()) {
					request = pendingRequests.removeLast();
				}
			} else {
				request = pendingRequests.poll();
			}
		}

		return request;
	}

	private boolean hasDiskCache(String url) {
		String cacheFilePath = getCacheFilePath(url);
		return StringUtils.isNotEmpty(cacheFilePath) ? StorageUtils.fileExists(cacheFilePath)
				: false;
	}

	private Drawable loadDiskDrawable(String url) {
		Drawable drawable = null;
		String cacheFilePath = getCacheFilePath(url);
		if (StringUtils.isNotEmpty(cacheFilePath)) {
			Bitmap bitmap = BitmapFactory.decodeFile(cacheFilePath);
			if (StringUtils.isNotNull(bitmap)) {
				drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
			}
		}

		return drawable;
	}

	private void applyDrawable(AsyncImageView imgView, Drawable drawable,
			boolean saveAble) {
		sendDrawableMessage(imgView, drawable);
		cacheDrawable(imgView.getUrl(), drawable, saveAble);
	}
	
	private static String getCacheDir() {
		return AppContextHolder.getExternalCachePath();
	}

	private static String getCacheFilePath(String url) {
		String cacheDirPath = getCacheDir();
		String cacheFilePath = null;
		if (!StringUtils.isEmpty(cacheDirPath)) {
			// The directory is joined directly to the hash, so it must already end in a separator;
			// with no directory the result is null.
			cacheFilePath = cacheDirPath.concat(StringUtils.hashString(url)).concat(
					".png");
		}

		return cacheFilePath;
	}

	private static AsyncImageLoader getInstance() {
		if (StringUtils.isNull(instance)) {
			instance = new AsyncImageLoader();
		}

		return instance;
	}

	final void clearRecycler() {
		if (recycler != null) {
			recycler = null;
		}
	}

	void cacheDrawable(String url, Drawable drawable, boolean saveAble) {
		if (StringUtils.isNotNull(drawable) && StringUtils.isNotEmpty(url)) {
			// to hold the drawable in memory
			memoryCache.put(url, drawable);

			// update LRU keys with to {url}
			updateLruKeys(url);

			// trim size for memoryCache and lruKeys 
			if (lruKeys.size() > 30) {
				String oldUrl = null;

				// poll the oldest element
				synchronized (lruKeys) {
					oldUrl = lruKeys.poll();
				}

				// free the oldest element
				synchronized (memoryCache) {
					if (StringUtils.isNotEmpty(oldUrl)
							&& memoryCache.containsKey(oldUrl)) {
						memoryCache.remove(oldUrl);
					}
				}

			}

			// save drawable to disk
			if (saveAble) {
				// The drawable must be a BitmapDrawable, because saveBitmapToDisk casts it.
				saveBitmapToDisk(url, drawable);
			}
		}
	}

	private void saveBitmapToDisk(String key, Drawable drawable) {
		if (StorageUtils.hasSdCard()) {
			String cacheFileName = StringUtils.hashString(key).concat(
					".png");

			StorageUtils.saveBitmap(((BitmapDrawable) drawable).getBitmap(),
					getCacheDir(), cacheFileName, getCacheDir());
		} else {
			Log.d(TAG, "SD Card is not exists");
		}
	}

	void showDrawable(AsyncImageView imgView, Drawable drawable) {
		applyDrawable(imgView, drawable, imgView.isCacheable());
	}

	/**
	 * Example: with keys [a, b, c], caching a finds index 0, which is below size-1 = 2, giving [b,
	 * c, a]. Caching c finds index 2 and leaves the list as it is, since c is already last.
	 */
	private void updateLruKeys(String url) {
		synchronized (lruKeys) {
			// if it's old key, move it to the end
			if (lruKeys.contains(url)) {
				int index = lruKeys.indexOf(url);
				
				// element index need to be between 0 to (lruKeys's size -2)
				if(index >= 0 && index < lruKeys.size() -1){
					lruKeys.remove(index);
					lruKeys.add(url);
				}
			} else {
				lruKeys.add(url);
			}
		}
	}
	
	/**
	 * Returns true when a drawable was posted or a download was queued. Returns false for an empty
	 * URL, a null view, or a view that does not need reloading.
	 */
	public boolean requestImage(String url, AsyncImageView imgView) {
		boolean needNotify = false;

		if (StringUtils.isNotEmpty(url) && StringUtils.isNotNull(imgView)) {
			imgView.setUrl(url);
			if (imgView.isNeedReload()) {
				Drawable drawable = getCachedDrawable(url);
				if (StringUtils.isNotNull(drawable)) {

					// already in memory, only post it to the view
					if (memoryCache.containsKey(url)) {
						needNotify = sendDrawableMessage(imgView, drawable);
					} else {
						// loaded from disk: show it and keep it in memory
						applyDrawable(imgView, drawable, false);
						needNotify = true;
					}
				} else {
					// create a ImageRequest and add to LinkedList
					synchronized (pendingRequests) {
						// LinkedList.add always returns true, so every queued request tries to
						// start a worker.
						needNotify = pendingRequests.add(new ImageRequest(this,
								imgView));
					}

					if (needNotify) {
						// start a download task if allowed
						startDownloadTask();
					}
				}

			}
		}

		return needNotify;
	}

	private boolean sendDrawableMessage(AsyncImageView imgView,
			Drawable drawable) {
		boolean needNotify = false;
		if (StringUtils.isNotNull(imgView) && StringUtils.isNotNull(drawable)) {
			// message 1 hands the drawable to the view's own handler
			imgView.getHandler().sendMessage(
					imgView.getHandler().obtainMessage(
							1, drawable));
			needNotify = true;
		}

		return needNotify;
	}
	
	public static boolean displayImage(String url, AsyncImageView imgView) {
		boolean needNotify = false;
		if (StringUtils.isNotEmpty(url) && StringUtils.isNotNull(imgView)) {
			needNotify = getInstance().requestImage(url, imgView);
		}

		return needNotify;
	}

	/**
	 * @param url
	 * @return cached drawable
	 */
	public Drawable getCachedDrawable(String url){
		// Memory is checked before disk. A disk hit is decoded fresh and not stored in memory
		// here; requestImage does that through applyDrawable. Returns null when neither holds it.
		Drawable drawable = null;
		if(StringUtils.isNotEmpty(url)){
			if (memoryCache.containsKey(url)) {
				drawable = memoryCache.get(url);
			} else if (hasDiskCache(url)) {
				drawable = loadDiskDrawable(url);
			}
		}
		
		return drawable;
	}
	
}
