/*
 * loadImage looks in an LRU cache keyed by path, else it queues a decode task. A fixed thread pool
 * takes tasks from a shared list in FIFO or LIFO order. Each task decodes with a sample size
 * chosen from the view's size, caches the bitmap and posts it to the main thread. The static comp
 * and getimage helpers share none of this state.
 */
package com.garterex.toafrica.framework.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local image files into ImageViews off the main thread, sampled down to the view's size
 * and kept in a memory cache. Also holds the decode and compress helpers the album screens use.
 */
public class ImageLoader {

	/**
	 * Order in which queued decode tasks are taken: with FIFO the oldest first, with LIFO the
	 * newest first.
	 */
	public enum Type {
		FIFO, LIFO
	}

	public static class ImageSize {
		int width;
		int height;

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}

	/** comp and getimage scale pictures to fit within this size. */
	private static final float MAX_WIDTH = 480f;
	private static final float MAX_HEIGHT = 800f;
	/** comp and getimage stop lowering the JPEG quality below this many kilobytes. */
	private static final int MAX_KB = 100;

	private static ImageLoader instance;

	private final LruCache<String, Bitmap> memoryCache;
	private final ExecutorService threadPool;
	private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	private final Type type;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount, Type type) {
		this.type = type;
		// An eighth of the heap limit, counted in bytes to match sizeOf; with a 256 MB limit the
		// cache holds up to 32 MB of bitmaps.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Bytes per row times rows gives the bitmap's pixel memory.
				return value.getRowBytes() * value.getHeight();
			}
		};
		threadPool = Executors.newFixedThreadPool(threadCount);
	}

	public static ImageLoader getInstance() {
		return getInstance(1, Type.LIFO);
	}

	/**
	 * The first call fixes the thread count and queue order; later calls return the same loader.
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount, type);
		}
		return instance;
	}

	/**
	 * The view is tagged with the path, so a recycled view only shows the last path asked for.
	 */
	public void loadImage(final String path, final ImageView imageView) {
		// Tagged before the cache check, so a decode still running for an older path sees the new
		// tag and does not overwrite the view.
		imageView.setTag(path);
		Bitmap cached = memoryCache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		final ImageSize size = getImageViewWidth(imageView);
		addTask(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decodeSampledBitmapFromResource(path, size.width, size.height);
				// A file that cannot be decoded is not cached, and the view keeps whatever it
				// showed.
				if (bitmap == null) {
					return;
				}
				memoryCache.put(path, bitmap);
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread through uiHandler, since views may only be
						// touched there.
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private void addTask(Runnable task) {
		synchronized (tasks) {
			tasks.add(task);
		}
		// Each added task submits exactly one runner, so every task runs once. A runner takes
		// whichever task the order picks, not the one added with it.
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				Runnable next;
				synchronized (tasks) {
					next = type == Type.FIFO ? tasks.removeFirst() : tasks.removeLast();
				}
				next.run();
			}
		});
	}

	/**
	 * Size to sample for: the view's measured or layout size, else its max size, else the screen.
	 */
	public static ImageSize getImageViewWidth(ImageView imageView) {
		ImageSize imageSize = new ImageSize();
		DisplayMetrics metrics = imageView.getContext().getResources().getDisplayMetrics();
		ViewGroup.LayoutParams params = imageView.getLayoutParams();

		int width = imageView.getWidth();
		if (width <= 0 && params != null) {
			// MATCH_PARENT and WRAP_CONTENT are negative, so they fall through to the next source.
			width = params.width;
		}
		if (width <= 0) {
			width = imageView.getMaxWidth();
		}
		// getMaxWidth is Integer.MAX_VALUE when no maximum is set, which also falls back to the
		// screen width.
		if (width <= 0 || width == Integer.MAX_VALUE) {
			width = metrics.widthPixels;
		}
		int height = imageView.getHeight();
		if (height <= 0 && params != null) {
			height = params.height;
		}
		if (height <= 0) {
			height = imageView.getMaxHeight();
		}
		if (height <= 0 || height == Integer.MAX_VALUE) {
			height = metrics.heightPixels;
		}
		imageSize.width = width;
		imageSize.height = height;
		return imageSize;
	}

	/**
	 * Decodes the image file at path, sampled down to about the requested size.
	 */
	public Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the bounds into options, without allocating pixels; the second
		// decodes with the chosen sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public Bitmap decodeSampledBitmapFromDrawable(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;
		// Example: a 4000x3000 image for a 1000x800 view gives ratios 4 and round(3.75) = 4, so a
		// sample size of 4 and a 1000x750 bitmap. A zero or negative request keeps 1.
		if (reqWidth > 0 && reqHeight > 0 && (width > reqWidth || height > reqHeight)) {
			int widthRatio = Math.round((float) width / (float) reqWidth);
			int heightRatio = Math.round((float) height / (float) reqHeight);
			inSampleSize = Math.max(1, Math.min(widthRatio, heightRatio));
		}
		return inSampleSize;
	}

	public static Bitmap loadImageToBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Scales the picture down to fit 480x800 and re-encodes it as JPEG of at most about 100 KB.
	 */
	public static Bitmap comp(Bitmap image) {
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		byte[] bytes = baos.toByteArray();
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		options.inSampleSize = scaleFor(options.outWidth, options.outHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), null, options);
		return compressImage(bitmap);
	}

	/**
	 * Decodes the file scaled to fit 480x800 and re-encodes it as JPEG of at most about 100 KB.
	 */
	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		options.inSampleSize = scaleFor(options.outWidth, options.outHeight);
		options.inJustDecodeBounds = false;
		return compressImage(BitmapFactory.decodeFile(srcPath, options));
	}

	private static int scaleFor(int width, int height) {
		int scale = 1;
		// Landscape pictures are scaled by width against 480, others by height against 800.
		// 1920x1080 gives 4; 1080x1920 gives 2, since the division truncates, so the result can
		// stay above the limit (960 high).
		if (width > height && width > MAX_WIDTH) {
			scale = (int) (width / MAX_WIDTH);
		} else if (width <= height && height > MAX_HEIGHT) {
			scale = (int) (height / MAX_HEIGHT);
		}
		return Math.max(1, scale);
	}

	private static Bitmap compressImage(Bitmap image) {
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps down by 10 while the JPEG exceeds 100 KB, never below 10, so a picture
		// still too large at quality 10 is kept as it is. A picture of 250 KB at 100, 160 KB at 90
		// and 95 KB at 80 stops at 80.
		while (baos.toByteArray().length / 1024 > MAX_KB && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// Decoding the final JPEG bytes gives a bitmap that carries that quality's losses; in
		// memory it takes as much as any bitmap of its size.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
	}
}
