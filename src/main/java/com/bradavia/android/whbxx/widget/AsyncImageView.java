/*
 * Shows a default resource image and loads a url image through AsyncImageLoader, which delivers
 * the result as a message to this view's main-looper handler. mNeedReload records whether a load
 * is still needed: every setImage override clears it, setUrl sets it when the url changes or it
 * was already set, and loadImage with reload true forces it. If drawing throws, the view reloads
 * its url with the force flag. Gray mode applies a zero-saturation color filter to the current
 * drawable.
 */
package com.bradavia.android.whbxx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.imageloader.AsyncImageLoader;
import com.bradavia.android.whbxx.util.StringUtils;

/**
 * 自定义带有异步下载Url图片显示View
 * 
 */
public class AsyncImageView extends ImageView
{
	/** 是否需要加载 */
	private boolean mNeedReload = true;
	/** 是否可缓存，默认情况下可缓存 */
	private boolean mCacheable = true;
	/** 默认图片ID */
	private int mDefaultImageResId = R.drawable.app_default_bg;
	/** url地址 */
	private String mUrl = "";
	/** 圆角，默认-1 */
	int mRoundCorner = -1;
	/** 是否需要着色 */
	boolean mGray = false;

	/**
	 * Bound to the main looper so a message sent from a background thread is applied on the UI
	 * thread; case 1 carries a Drawable.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper())
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				setImageDrawable((Drawable) msg.obj);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * @param context
	 */
	public AsyncImageView(Context context)
	{
		super(context);
		initAttributes(null, 0);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public AsyncImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttributes(attrs, 0);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public AsyncImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAttributes(attrs, defStyle);
	}

	/**
	 * @param context
	 * @param url
	 * @param defaultImageResId
	 * @param cacheable
	 */
	public AsyncImageView(Context context, String url, int defaultImageResId,
			boolean cacheable)
	{
		// Calls init directly, so no styled attributes are read.
		super(context);
		init(url, defaultImageResId, cacheable);
	}


	/**
	 * 在构造函数中初始化View的自定义属性
	 * 
	 * @param attrs
	 * @param defStyle
	 */
	private void initAttributes(AttributeSet attrs, int defStyle)
	{
		// With no attributes drawableId stays 0, which setDefaultImageResId turns into
		// app_default_bg.
		int drawableId = 0;
		String url = null;
		boolean cacheable = true;
		if(StringUtils.isNotNull(attrs))
		{
			// Load attributes
			final TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.AsyncImageView);
			// Reads the AsyncImageView styleable by position: 0 is the cacheable flag, 1 the url,
			// 2 the default image. The TypedArray must be recycled after use.
			cacheable = a.getBoolean(0, true);
			drawableId = a.getResourceId(2, R.drawable.app_default_bg);
			url = a.getString(1);
			a.recycle();
		}
		if(StringUtils.isNotEmpty(url))
		{
			loadImage(url);
		}
		init(url, drawableId, cacheable);
	}

	/**
	 * 初始化AsyncImageView
	 * 
	 * @param url
	 * @param defaultImageResId
	 * @param cacheable
	 */
	private void init(String url, int defaultImageResId, boolean cacheable)
	{
		setDefaultImageResId(defaultImageResId);
		setCacheable(cacheable);
		if(StringUtils.isNotEmpty(url))
		{
			loadImage(url);
		}
	}

	/**
	 * 设置是否需要加载
	 * 
	 * @param isNeedReload
	 */
	private void setNeedReload(boolean isNeedReload)
	{
		this.mNeedReload = isNeedReload;
	}

	/**
	 * 加载图片
	 * 
	 * @param url
	 */
	public void loadImage(String url)
	{
		this.loadImage(url, false);
	}

	/**
	 * 加载图片(可选择是否强制刷新)
	 * 
	 * @param url
	 * @param reload
	 *            true：强制刷新 false：不强制刷新
	 */
	public void loadImage(String url, boolean reload)
	{
		mGray = false;
		// With reload false the flag is left as it is, so an unchanged url can be skipped as
		// already shown.
		if(reload)
		{
			setNeedReload(true);
		}
		AsyncImageLoader.displayImage(url, this);
	}



	/**
	 * 是否可缓存
	 * 
	 * @return
	 */
	public boolean isCacheable()
	{
		return mCacheable;
	}


	/**
	 * 获取Url地址
	 * 
	 * @return the url
	 */
	public String getUrl()
	{
		return mUrl;
	}

	/**
	 * @return the mNeedReload
	 */
	public boolean isNeedReload()
	{
		return mNeedReload;
	}

	/**
	 * @return handler
	 */
	@Override
	public Handler getHandler()
	{
		// Returns this view's own handler rather than the attached-window one, so a message can be
		// posted even while the view is not attached.
		return mHandler;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// 绘制失败时强制重新加载图片
		try
		{
			// When drawing throws, the error is logged and, if a url is set, the image is reloaded
			// with the force flag so it is fetched again rather than skipped.
			super.onDraw(canvas);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if(StringUtils.isNotEmpty(getUrl()))
			{
				loadImage(getUrl(), true);
			}
		}
	}

	public void setCacheable(boolean cacheable)
	{
		mCacheable = cacheable;
	}


	/**
	 * Sets the content of this AsyncImageView to the specified resource id.
	 * 
	 * @param defaultImageResId
	 *            The default image resource id.
	 */
	public void setDefaultImageResId(int defaultImageResId)
	{
		// Example: the field starts at app_default_bg. Passing 0 shows app_default_bg; passing a
		// new id X stores and shows X; passing the stored id shows it again. Each path goes
		// through setImageResource, which clears mNeedReload.
		if((defaultImageResId != 0) && (mDefaultImageResId != defaultImageResId))
		{
			mDefaultImageResId = defaultImageResId;
			setImageResource(mDefaultImageResId);
		}
		else
		{
			// If resid = 0 then load default image; if unchanged keep showing it
			setImageResource(defaultImageResId != 0 ? mDefaultImageResId : R.drawable.app_default_bg);
		}
	}

	/**
	 * 是否需要着色 true:着色
	 * 
	 * @param flag
	 */
	public void setGray(boolean flag)
	{
		mGray = flag;
		Drawable drawable = getDrawable();
		if(StringUtils.isNotNull(drawable))
		{
			// mutate gives this drawable its own state, so the filter does not reach other
			// drawables sharing the same image.
			drawable.mutate();
			if(flag)
			{
				ColorMatrix cm = new ColorMatrix();
				// Saturation 0 turns the image grayscale.
				cm.setSaturation(0);
				ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(
						cm);
				drawable.setColorFilter(colorMatrixColorFilter);
			}
			else
			{
				drawable.clearColorFilter();
			}
		}
		invalidate();
	}

	@Override
	public void setImageBitmap(Bitmap bm)
	{
		super.setImageBitmap(bm);
		// Each image setter marks the view as loaded, so the next setUrl with the same url needs
		// no reload.
		setNeedReload(false);
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		setNeedReload(false);
	}

	@Override
	public void setImageResource(int resId)
	{
		super.setImageResource(resId);
		setNeedReload(false);
	}

	@Override
	public void setImageURI(Uri uri)
	{
		super.setImageURI(uri);
		setNeedReload(false);
	}

	/**
	 * 圆角
	 * 
	 * @param roundCorner
	 */
	public void setRoundCorner(int roundCorner)
	{
		mRoundCorner = roundCorner;
	}

	/**
	 * 设置url地址
	 * 
	 * @param url
	 */
	public void setUrl(String url)
	{
		// The flag is read before the empty-url case calls setImageResource, which would clear it.
		// Example: flag false and mUrl "a": setUrl("a") keeps it false, setUrl("b") sets it true;
		// a true flag stays true.
		boolean old = mNeedReload;
		if(StringUtils.isEmpty(url))
		{
			setImageResource(R.drawable.app_default_bg);
		}
		if(old)
		{
			mNeedReload = true;
		}
		else
		{
			mNeedReload = !StringUtils.stringEquals(url, mUrl, true, true);
		}

		mUrl = url;
	}
}
