package com.pelsalin.zuzapp.ayreshotels.globals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.pelsalin.zuzapp.ayreshotels.helpers.ImageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from URLs off the main thread into image views. Images are kept in memory and in
 * the app's cache folder, so a URL is downloaded once. A view reused for another URL before its
 * download ends keeps only the newest image.
 */
public class ImageLoader
{
	private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024)
	{
		@Override
		protected int sizeOf(String key, Bitmap bitmap)
		{
			return bitmap.getByteCount();
		}
	};
	private static Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private File cacheDir;

	public ImageLoader(Context context)
	{
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	/**
	 * Avatars and profile pictures: shown with rounded corners.
	 */
	public void DisplayImage(String url, ImageView imageView)
	{
		DisplayImage(url, imageView, true);
	}

	public void DisplayImage(String url, ImageView imageView, boolean isRounded)
	{
		DisplayImage(url, imageView, isRounded, false);
	}

	/**
	 * isRounded rounds the corners; isSquare crops the image to a centred square, as album covers
	 * show.
	 */
	public void DisplayImage(final String url, final ImageView imageView, final boolean isRounded, final boolean isSquare)
	{
		if (url == null || url.length() == 0)
		{
			return;
		}
		final String key = url + isRounded + isSquare;
		imageViews.put(imageView, key);
		Bitmap cached = memoryCache.get(key);
		if (cached != null)
		{
			imageView.setImageBitmap(cached);
			return;
		}
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable()
		{
			@Override
			public void run()
			{
				Bitmap bitmap = getBitmap(url);
				if (bitmap == null)
				{
					return;
				}
				if (isSquare)
				{
					int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
					bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
				}
				if (isRounded)
				{
					bitmap = ImageHelper.getSquareCornerBitmap(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 8, null,
							bitmap.getHeight(), bitmap.getWidth());
				}
				memoryCache.put(key, bitmap);
				final Bitmap loaded = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						if (key.equals(imageViews.get(imageView)))
						{
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url)
	{
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null)
		{
			return bitmap;
		}
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			FileOutputStream os = new FileOutputStream(file);
			Utils.CopyStream(is, os);
			os.close();
			is.close();
			return BitmapFactory.decodeFile(file.getPath());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
