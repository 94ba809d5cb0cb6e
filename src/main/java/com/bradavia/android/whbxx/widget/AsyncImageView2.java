/*
 * Subclass of AsyncImageView that loads through DrawableCache instead of AsyncImageLoader and
 * keeps its own url (mUrl) and load flag (mRequiresLoad), exposed through the getUrl and
 * isNeedReload overrides. DrawableCache posts the decoded BitmapDrawable to the handler returned
 * by getHandler. The handler draws the image onto a view-sized canvas with a watermark along the
 * bottom, scales that to the view size and sets it. Gray, round-corner, tailor and adaptive
 * settings are kept in this class's own fields.
 */
package com.bradavia.android.whbxx.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.util.DrawableCache;
import com.bradavia.android.whbxx.util.StringUtils;

public class AsyncImageView2 extends AsyncImageView
{
	/** 圆角，默认-1 */
	int mRoundCorner2 = -1;
	/** 是否需要着色 */
	boolean mGray2 = false;
	/** url地址 */
	private String mUrl = "";
	/** 是否裁切 */
	boolean mTailor = false;
	/** 是否为自适宽高 */
	boolean mAdaptive = false;
	/** 自适宽 */
	int mAdaptiveWidth = 0;
	/** 自适高 */
	int mAdaptiveHeight = 0;

	private Handler mMessageHandler = new Handler(Looper.getMainLooper())
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				// The object must be a BitmapDrawable, as DrawableCache decodes it; it is
				// watermarked first, then scaled to the current view size.
				setImageDrawable(scaleDrawable(getWidth(), getHeight(),
						drawWatermark((BitmapDrawable) msg.obj)));
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 是否需要加载
	 */
	boolean mRequiresLoad = true;

	/**
	 * @param context
	 */
	public AsyncImageView2(Context context)
	{
		super(context);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public AsyncImageView2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public AsyncImageView2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * @param context
	 * @param url
	 * @param defaultImageResId
	 * @param cacheable
	 */
	public AsyncImageView2(Context context, String url, int defaultImageResId,
			boolean cacheable)
	{
		super(context, url, defaultImageResId, cacheable);
	}

	/**
	 * 缩放图片
	 * 
	 * @param viewWidth
	 *            宽
	 * @param viewHeight
	 *            高
	 * @param drawable
	 *            对象
	 * @return
	 */
	final BitmapDrawable scaleDrawable(int viewWidth, int viewHeight,
			BitmapDrawable drawable)
	{
		BitmapDrawable scaleDrawable = null;
		if(StringUtils.isNotNull(drawable))
		{
			Bitmap bmp = drawable.getBitmap();
			if(StringUtils.isNotNull(bmp))
			{
				int bmpW = bmp.getWidth();
				int bmpH = bmp.getHeight();
				Matrix matrix = new Matrix();
				// Each axis is scaled on its own, so the aspect ratio is not kept. Example: a
				// 200x100 bitmap in a 400x400 view gets scales 2.0 and 4.0, giving 400x400.
				float scaleWidth = viewWidth / (float) bmpW;
				float scaleHeight = viewHeight / (float) bmpH;
				matrix.postScale(scaleWidth, scaleHeight);
				Bitmap resizeBitmap = null;
				try
				{
					resizeBitmap = Bitmap.createBitmap(bmp, 0, 0, bmpW, bmpH,
							matrix, true);
				}
				catch (Exception e)
				{
					// On failure resizeBitmap stays null and the method returns null.
					e.printStackTrace();
				}
				if(StringUtils.isNotNull(resizeBitmap))
				{
					scaleDrawable = new BitmapDrawable(null, resizeBitmap);
				}
			}
		}
		return scaleDrawable;
	}

	/**
	 * 对象加水印处理
	 * 
	 * @param drawable
	 */
	private BitmapDrawable drawWatermark(BitmapDrawable drawable)
	{
		Bitmap resizeBitmap, watermarkBitmap;
		BitmapDrawable drawWatermark = null;
		if(StringUtils.isNotNull(drawable))
		{
			int viewWidth = getWidth();
			int viewHeight = getHeight();
			Bitmap bmp = drawable.getBitmap();
			if(StringUtils.isNotNull(bmp))
			{
				int bmpW = bmp.getWidth();
				Matrix matrix = new Matrix();
				// Scales both axes by the width ratio. Example: a 600x500 bitmap in a 300x200 view
				// gets scale 0.5, becoming 300x250; drawn at 0,0 on a 300x200 canvas, its bottom
				// 50 pixels fall outside.
				float scale = viewWidth / (float) bmpW;
				matrix.postScale(scale, scale);
				try
				{
					resizeBitmap = Bitmap.createBitmap(bmp, 0, 0, bmpW,
							bmp.getHeight(), matrix, true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					resizeBitmap = null;
				}
				if(StringUtils.isNotNull(resizeBitmap))
				{
					Bitmap newb = Bitmap.createBitmap(viewWidth, viewHeight,
							Bitmap.Config.RGB_565);
					Canvas cv = new Canvas(newb);// 创建一个CAVAS
					cv.drawBitmap(resizeBitmap, 0, 0, null);// 在 0，0坐标开始画入src
					watermarkBitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.watermark);
					// Left edge, bottom aligned: y is viewHeight minus the watermark height.
					cv.drawBitmap(watermarkBitmap, 0, viewHeight
							- watermarkBitmap.getHeight(), null);// 在底部画入水印
					drawWatermark = new BitmapDrawable(null, newb);
				}
			}
		}
		return drawWatermark;
	}


	private void setNeedReload(boolean isNeedReload)
	{
		this.mRequiresLoad = isNeedReload;
	}

	@Override
	public void loadImage(String url)
	{
		this.loadImage(url, false);
	}

	@Override
	public void loadImage(String url, boolean reload)
	{
		mGray2 = false;
		if(reload)
		{
			setNeedReload(true);
		}
		// Goes through DrawableCache, whose requestImage calls setUrl and then checks
		// isNeedReload.
		DrawableCache.display(url, this);
	}

	@Override
	public String getUrl()
	{
		return mUrl;
	}

	@Override
	public boolean isNeedReload()
	{
		return mRequiresLoad;
	}

	@Override
	public Handler getHandler()
	{
		// DrawableCache posts the decoded drawable here.
		return mMessageHandler;
	}

	/**
	 * 设置是否需要自适高度
	 * 
	 * @param isAdjustHeight
	 * @param width
	 * @param height
	 */
	public void setAdaptiveImg(boolean isAdjustHeight, int width, int height)
	{
		// Stored here only.
		this.mAdaptive = isAdjustHeight;
		this.mAdaptiveWidth = width;
		this.mAdaptiveHeight = height;
	}

	/**
	 * 是否需要着色 true:着色
	 * 
	 * @param flag
	 */
	@Override
	public void setGray(boolean flag)
	{
		// Same as the parent's setGray, but records the flag in mGray2.
		mGray2 = flag;
		Drawable drawable = getDrawable();
		if(StringUtils.isNotNull(drawable))
		{
			drawable.mutate();
			if(flag)
			{
				ColorMatrix cm = new ColorMatrix();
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

	/**
	 * 圆角
	 * 
	 * @param roundCorner
	 */
	@Override
	public void setRoundCorner(int roundCorner)
	{
		mRoundCorner2 = roundCorner;
	}

	/**
	 * 设置是否裁切
	 * 
	 * @param tailor
	 */
	public void setTailor(boolean tailor)
	{
		this.mTailor = tailor;
	}

	/**
	 * 设置url地址
	 * 
	 * @param url
	 */
	@Override
	public void setUrl(String url)
	{
		// Same rule as the parent, applied to mRequiresLoad. Example: flag false and mUrl "a":
		// setUrl("b") sets it true, setUrl("a") keeps it false.
		boolean old = mRequiresLoad;
		if(StringUtils.isEmpty(url))
		{
			setImageResource(R.drawable.app_default_bg);
		}
		if(old)
		{
			mRequiresLoad = true;
		}
		else
		{
			mRequiresLoad = !StringUtils.stringEquals(url, mUrl, true, true);
		}

		mUrl = url;
	}

}
