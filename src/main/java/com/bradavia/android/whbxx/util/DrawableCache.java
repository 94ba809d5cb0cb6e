/*
 * Loads images for AsyncImageView2 views, first from an in-memory map keyed by url, then from a
 * file under the external cache path named by a hash of the url. On a miss it queues an
 * ImageRequest and starts an ImageLoadTask, with at most five running at a time. Downloaded bytes
 * come back through displayBytes, which decodes them, posts the drawable to the view's handler,
 * caches it in memory and, for cacheable views, writes the bytes to disk. The memory map is
 * bounded by mUrlOrder, which lists urls oldest first and evicts the head once more than 50 are
 * held. pollRequest hands out queued requests and releaseDownloadTask lowers the running count
 * kept in mActiveDownloads.
 */
package com.bradavia.android.whbxx.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.Log;

import com.bradavia.android.whbxx.widget.AsyncImageView2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * @文件描述：图片异步加载工具类
 * 
 */
public class DrawableCache
{
	private static final String	TAG					= DrawableCache.class
														.getSimpleName();
	/**
	 * 1 makes pollRequest take the newest request (last in, first out); any other value, including
	 * the default 0, takes the oldest.
	 */
	private int					mLoadOrder			= 0;
	/**
	 * Running download count, raised in startDownloadTask and lowered in releaseDownloadTask,
	 * which never lets it drop below zero.
	 */
	private int					mActiveDownloads	= 0;
	private static DrawableCache	sInstance;
	/** 缓存Bitmap的最大数量 */
	private static final int	MAX_URL_COUNT		= 50;
	/**
	 * Message code that both image views' handlers match as case 1.
	 */
	private static final int	MSG_DISPLAY_IMAGE	= 1;
	LinkedList<Bitmap>			mRecycledBitmaps	= new LinkedList<Bitmap>();
	private BitmapRecycleTask	mPendingTask		= null;
	/**
	 * Pending requests, locked on the list itself while requestImage adds and pollRequest removes.
	 */
	private LinkedList<ImageRequest>	mRequests		= new LinkedList<ImageRequest>();
	private Map<String, Drawable> mDrawableCache	= new HashMap<String, Drawable>();
	/**
	 * Urls held in mDrawableCache, least recently cached first, so the head is the one evicted.
	 */
	private LinkedList<String>	mUrlOrder			= new LinkedList<String>();

	/**
	 * Posts the drawable as a message instead of setting it, so it is applied on the main looper
	 * of the view's handler; returns false without sending when view or drawable is null.
	 */
	private boolean setViewDrawable(AsyncImageView2 view, Drawable drawable)
	{
		boolean isSuccess = true;
		if(StringUtils.isNotNull(view) && StringUtils.isNotNull(drawable))
		{
			Message m = view.getHandler().obtainMessage(MSG_DISPLAY_IMAGE,
					drawable);
			view.getHandler().sendMessage(m);
		}
		else
		{
			isSuccess = false;
		}
		return isSuccess;
	}


	/**
	 * RGB_565 uses two bytes per pixel and no alpha. Returns null for null data or bytes
	 * BitmapFactory cannot decode.
	 */
	Drawable decodeDrawable(byte[] data)
	{
		Drawable drawable = null;
		if(StringUtils.isNotNull(data))
		{
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
					decodeOptions);
			if(StringUtils.isNotNull(bitmap))
			{
				drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
			}
		}
		return drawable;
	}

	/**
	 * 获取Url的文件缓存路径
	 * 
	 * @param url
	 * @return
	 */
	public static String getCachePath(String url)
	{
		String cacheDir = getCacheDir();
		// Builds the same name that saveToSdCard writes, so a saved image is found again by
		// isCachedOnDisk and loadDrawableFromDisk.
		return StringUtils.isEmpty(cacheDir) ? null : cacheDir
				.concat(StringUtils.hashString(url)).concat(".jpg");
	}

	private void startDownloadTask()
	{
		// 最多同时运行5个下载任务
		if(!mRequests.isEmpty() && mActiveDownloads < 5)
		{
			new ImageLoadTask(this).execute();
			Log.d(TAG, "startImageDownloadTask:" + mActiveDownloads);
			// Counted after execute, so the logged number is the count before this task.
			mActiveDownloads++;
		}
	}

	final void releaseDownloadTask()
	{
		mActiveDownloads--;
		// Extra releases are clamped so the count never goes negative.
		if(mActiveDownloads < 0)
		{
			mActiveDownloads = 0;
		}
		Log.d(TAG, "releaseImageDownloadTask:" + mActiveDownloads);
	}

	private void showImage(AsyncImageView2 view, byte[] data, String url)
	{
		Drawable drawable = decodeDrawable(data);
		if(StringUtils.isNotNull(url))
		{
			// The view may have been given another url while the download ran; then its current
			// url is requested again instead of showing the stale image.
			if(url.equals(view.getUrl()))
			{
				setViewDrawable(view, drawable);
			}
			else
			{
				requestImage(view.getUrl(), view);
			}
		}
		// The decoded image is cached under the downloaded url even when the view no longer wants
		// it.
		cacheDrawable(url, drawable);
	}

	final void displayBytes(AsyncImageView2 view, byte[] data, String url)
	{
		// Disk saving follows the view's cacheable flag.
		showImageAndSave(view, data, view.isCacheable(), url);
	}

	private void showImageAndSave(AsyncImageView2 view, byte[] data,
			boolean toSave, String url)
	{
		showImage(view, data, url);
		if(toSave)
		{
			saveToSdCard(url, data);
		}
	}

	/**
	 * 缓存Drawable对象
	 * 
	 * @param url
	 * @param drawable
	 */
	void cacheDrawable(String url, Drawable drawable)
	{
		if(StringUtils.isNotNull(url)
				&& StringUtils.isNotEmpty(drawable))
		{
			mDrawableCache.put(url, drawable);
			touchUrl(url);
			// Example: adding a 51st distinct url makes the size 51, so the head url is polled and
			// its drawable removed, leaving 50.
			if(mUrlOrder.size() > MAX_URL_COUNT)
			{
				String recycleUrl;
				synchronized(mUrlOrder)
				{
					recycleUrl = mUrlOrder.poll();
				}
				synchronized(mDrawableCache)
				{
					if(StringUtils.isNotEmpty(recycleUrl)
							&& mDrawableCache.containsKey(recycleUrl))
					{
						mDrawableCache.remove(recycleUrl);
					}
				}
			}
		}
	}


	/**
	 * 存储Url对应的图片文件
	 * 
	 * @param url
	 */
	void saveToSdCard(String url, byte[] data)
	{
		if(StorageUtils.hasSdCard())
		{
			// Same hash-plus-.jpg name as getCachePath.
			String fileName = StringUtils.hashString(url).concat(".jpg");
			StorageUtils.saveFile(data, getCacheDir(), fileName,
					getCacheDir());
		}
		else
		{
			Log.d(TAG, "SD Card is not exists");
		}
	}

	/**
	 * 获取缓存目录路径
	 * 
	 * @return
	 */
	private static String getCacheDir()
	{
		return AppContextHolder.getExternalCachePath();
	}

	/**
	 * 判断Url对应的文件是否存在
	 * 
	 * @param url
	 * @return
	 */
	private boolean isCachedOnDisk(String url)
	{
		String path = getCachePath(url);
		return StringUtils.isNotEmpty(path) ? StorageUtils
				.fileExists(path) : false;
	}

	/**
	 * 从磁盘上读取对应Url的Drawable
	 * 
	 * @param url
	 * @return
	 */
	private Drawable loadDrawableFromDisk(String url)
	{
		Drawable drawable = null;
		String path = getCachePath(url);
		if(StringUtils.isNotEmpty(path))
		{
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap bitmap = BitmapFactory.decodeFile(path, decodeOptions);
			if(StringUtils.isNotNull(bitmap))
			{
				drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
			}
		}
		return drawable;
	}

	/**
	 * 获取DrawableCache的单例对象
	 * 
	 * @return
	 */
	private static DrawableCache getInstance()
	{
		// Created lazily on the first display call.
		if(StringUtils.isNull(sInstance))
		{
			sInstance = new DrawableCache();
		}
		return sInstance;
	}

	final void releasePendingTask()
	{
		if(mPendingTask != null)
		{
			mPendingTask = null;
		}
	}

	/**
	 * 根据Url获取对应的Drawable对象
	 * 
	 * @param url
	 * @return
	 */
	public Drawable getDrawable(String url)
	{
		Drawable drawable = null;
		if(StringUtils.isNotEmpty(url))
		{
			// Memory first, then disk; a disk hit is not cached here, requestImage adds it.
			if(mDrawableCache.containsKey(url))
			{
				drawable = mDrawableCache.get(url);
			}
			else
			{
				if(isCachedOnDisk(url))
				{
					drawable = loadDrawableFromDisk(url);
				}
			}
		}
		return drawable;
	}

	/**
	 * 显示图片
	 * 
	 * @param url
	 * @param view
	 * @return
	 */
	public static boolean display(String url, AsyncImageView2 view)
	{
		boolean isSuccess = false;
		if(StringUtils.isNotEmpty(url) && StringUtils.isNotNull(view))
		{
			isSuccess = getInstance().requestImage(url, view);
		}
		return isSuccess;
	}


	final ImageRequest pollRequest()
	{
		ImageRequest request = null;
		synchronized(mRequests)
		{
			// 1：后进先出
			if(mLoadOrder == 1)
			{
				// removeLast throws on an empty list, so it is guarded; poll already returns null
				// when empty.
				if(!mRequests.isEmpty())
				{
					request = mRequests.removeLast();
				}
			}
			else
			{
				request = mRequests.poll();
			}
		}
		return request;
	}

	/**
	 * Url缓存Drawable的管理
	 * 
	 * @param url
	 */
	private void touchUrl(String url)
	{
		synchronized(mUrlOrder)
		{
			if(mUrlOrder.contains(url))
			{
				int idx = mUrlOrder.indexOf(url);
				// If the url is already last nothing moves. Example: [a, b, c] touched with a
				// becomes [b, c, a].
				if(idx >= 0 && idx < mUrlOrder.size() - 1)
				{
					mUrlOrder.remove(idx);
					mUrlOrder.add(url);
				}
			}
			else
			{
				mUrlOrder.add(url);
			}
		}
	}

	/**
	 * 将Url对应的图片重新加载
	 * 
	 * @param url
	 * @param view
	 * @return
	 */
	public boolean requestImage(String url, AsyncImageView2 view)
	{
		boolean isSuccess = false;
		if(StringUtils.isNotEmpty(url) && StringUtils.isNotNull(view))
		{
			// setUrl decides whether a load is needed, so it must run before isNeedReload is
			// checked.
			view.setUrl(url);
			if(view.isNeedReload())
			{
				// 首先读内存，然后读外部
				Drawable drawable = getDrawable(url);
				if(StringUtils.isNotNull(drawable))
				{
					isSuccess = setViewDrawable(view, drawable);
					// Puts a disk hit into the memory cache.
					if(!mDrawableCache.containsKey(url))
					{
						cacheDrawable(url, drawable);
					}
				}
				else
				{
					synchronized(mRequests)
					{
						// LinkedList.add returns true, so a download task is started here.
						isSuccess = mRequests.add(new ImageRequest(this, view));
					}
					// 如果加入到请求列表成功，则启动下载任务
					if(isSuccess)
					{
						startDownloadTask();
					}
				}
			}
		}
		return isSuccess;
	}

}
