/*
 * Decodes downsampled bitmaps on a thread pool and caches them by path. RequestImg tags the view
 * with the path and either shows a cached bitmap at once or clears the view. It then decodes in
 * the background and posts the bitmap only if the view's tag still matches.
 */
package com.garterex.oa.im.imutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads thumbnails of image files off the UI thread, with a small memory cache. A view that was
 * given another path meanwhile keeps its newer image.
 */
public class SDCardImgLoader {

	private static final int THUMB_SIZE = 200;

	private final Activity activity;
	private final ExecutorService pool;
	/**
	 * The cache size counts bitmap bytes, so 4 MiB holds about six 400 by 400 ARGB_8888 bitmaps.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public SDCardImgLoader(Activity activity, int threadCount) {
		this.activity = activity;
		ThreadPoolExecutor executor = new ThreadPoolExecutor(threadCount, threadCount, 60L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
		// Idle threads, core ones included, exit after 60 seconds, so a quiet loader holds no
		// threads.
		executor.allowCoreThreadTimeOut(true);
		this.pool = executor;
	}

	public void RequestImg(final String path, final ImageView imageView) {
		imageView.setTag(path);
		Bitmap cached = cache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageDrawable(null);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path);
				if (bitmap == null) {
					return;
				}
				cache.put(path, bitmap);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while both halved sides stay at least 200. A 1600 by 1200 image gets
		// 4, giving 400 by 300, because 8 would bring the height down to 150.
		while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
