/*
 * Decodes picture thumbnails, either synchronously or on a new thread, and caches them in a static
 * map. It also crops bitmaps to squares. Cache keys join the path and the pixel limit, so the same
 * file at two limits is cached twice.
 */
package com.garterex.oa.im.photomanage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Thumbnails of chat pictures, decoded off the UI thread and kept by path.
 */
public class BitmapCache {

	public interface ImageCallback {
		void imageLoad(View view, Bitmap bitmap, String sourcePath);
	}

	/**
	 * The cache is static and shared by every instance. Soft references let the garbage collector
	 * drop bitmaps under memory pressure, and a dropped entry is simply decoded again.
	 */
	private static final Map<String, SoftReference<Bitmap>> CACHE = new HashMap<String, SoftReference<Bitmap>>();

	public BitmapCache(Context context) {
	}

	/**
	 * Loads the thumbnail of path in the background and hands it to callback with view.
	 */
	public void displayBmp(final View view, final String path, final int maxPixels, final boolean shouldCache,
			final ImageCallback callback) {
		// Each call starts its own thread. The callback also runs on that thread, so it must pass
		// the bitmap to the UI thread before touching the view.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = createImageThumbnail(path, maxPixels, shouldCache);
				if (callback != null) {
					callback.imageLoad(view, bitmap, path);
				}
			}
		}).start();
	}

	/**
	 * Decodes path scaled down by a power of two until it holds at most maxPixels pixels; null when
	 * it can't be decoded.
	 */
	public static Bitmap createImageThumbnail(String path, int maxPixels, boolean shouldCache) {
		String key = path + "#" + maxPixels;
		synchronized (CACHE) {
			SoftReference<Bitmap> ref = CACHE.get(key);
			// A cleared or recycled bitmap counts as a miss and is decoded again.
			if (ref != null && ref.get() != null && !ref.get().isRecycled()) {
				return ref.get();
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// The long cast keeps the pixel product from overflowing. Example: 4000x3000 with
		// maxPixels 25600 doubles the sample up to 32, giving 125x93 = 11625 pixels.
		while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// The bitmap is cached only when the caller asks and the decode succeeded. A null result
		// is never cached.
		if (bitmap != null && shouldCache) {
			synchronized (CACHE) {
				CACHE.put(key, new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	/**
	 * The centred square of bitmap.
	 */
	public static Bitmap cutBitMap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = Math.min(w, h);
		// Example: 300x200 gives a side of 200 and an x offset of 50. A square bitmap returns the
		// whole picture.
		return Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
	}

	/**
	 * The top square of bitmap (for link previews, whose subject is at the top).
	 */
	public static Bitmap cutTopBitMap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = Math.min(w, h);
		// The square is centred horizontally but always starts at y 0.
		return Bitmap.createBitmap(bitmap, (w - side) / 2, 0, side, side);
	}
}
