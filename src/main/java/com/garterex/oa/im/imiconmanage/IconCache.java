/*
 * Keeps decoded contact icons in memory, keyed by IM number, as a least-recently-used map bounded
 * by an estimated byte total. On a miss it loads the icon from the icon content provider as a
 * downsampled, centre-cropped square. put adds each bitmap's row bytes × height to size and evicts
 * the oldest-accessed entries until the total is back under the limit. getIconFromCard reads the
 * stored photo path, sizes the decode with computeSampleSize, crops with cutBitMap and falls back
 * to a default drawable. The constructor registers a receiver that reloads one cached entry when a
 * broadcast reports that an icon changed.
 */
package com.garterex.oa.im.imiconmanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.garterex.oa.im.improvider.ImIcon;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.util.LogUtil;
import com.garterex.rim.sdk.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class IconCache {
	public static final String CLEAR_ICON_CACHE = "clear_icon_cache";
	public static final String ATT_CLEAR_ICON_CACHE = "att_clear_icon_cache";
	/**
	 * With access order on, every get moves its entry to the end, so iteration starts at the least
	 * recently used entry, which checkSize relies on.
	 */
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));// Last position parameter true: access order
	private Context context;
	/**
	 * Running sum of getSizeInBytes over cached bitmaps, updated by put, checkSize and updateIcon.
	 */
	private long size = 0;// Current cache size
	private long limit = 1000000; // cache limit

	public IconCache(Context c) {
		try {
			context = c;
			// A quarter of the VM's maximum heap replaces the 1,000,000 default; for example, a 64
			// MB heap gives a 16 MB limit.
			setLimit(Runtime.getRuntime().maxMemory() / 4);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(CLEAR_ICON_CACHE);
			context.registerReceiver(receiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     *Set the size limit of the cache
     */
	public void setLimit(long new_limit) throws Exception {
		limit = new_limit;
	}

	public Bitmap get(String id) throws Exception {
		try {
			// An unknown id returns null; a hit also counts as an access and moves the entry to
			// most recently used.
			if (!cache.containsKey(id))
				return null;

			return cache.get(id);
		} catch (NullPointerException ex) {
			return null;
		}
	}

	public Map<String, Bitmap> getCache() {
		return cache;
	}

	public void setCache(Map<String, Bitmap> cache) {
		this.cache = cache;
	}

	public void put(String id, Bitmap bitmap) throws Exception {
		try {
			// When an id is replaced, the old bitmap's bytes are subtracted first, so its size is
			// not counted twice.
			if (cache.containsKey(id))
				size -= getSizeInBytes(cache.get(id));
			cache.put(id, bitmap);
			size += getSizeInBytes(bitmap);
			checkSize();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	private void checkSize() throws Exception {
		if (size > limit) {
			// Removes entries from the oldest end until size <= limit; with limit 100 and entries
			// of 40, 50, 40 (size 130), dropping the first leaves 90 and stops.
			Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();// Least recently used first
			while (iter.hasNext()) {
				Map.Entry<String, Bitmap> entry = iter.next();
				size -= getSizeInBytes(entry.getValue());
				iter.remove();
				if (size <= limit)
					break;
			}
		}
	}

	public void updateIcon(String imnumber) {
		try {
			String updatekey = null;
			Iterator<String> iter = cache.keySet().iterator();
			while (iter.hasNext()) {
				String keyimnumber = iter.next();
				// Exact key match; empty keys are skipped, and a number not in the cache is not
				// loaded at all.
				if (!TextUtils.isEmpty(keyimnumber) && keyimnumber.equals(imnumber)) {
					updatekey = keyimnumber;
					break;
				}
			}
			if (updatekey != null) {
				// Removing and subtracting first means put sees no existing key, so the old bytes
				// are not subtracted twice.
				size -= getSizeInBytes(cache.remove(updatekey));
				put(imnumber, getIconFromCard(context, imnumber, 256 * 1024));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void clear() throws Exception {
		cache.clear();
	}

	long getSizeInBytes(Bitmap bitmap) throws Exception {
		if (bitmap == null)
			return 0;
		// Byte estimate; for example, a 100×100 bitmap with 400 row bytes gives 40,000.
		return  bitmap.getRowBytes() * bitmap.getHeight();
	}

	public Bitmap getIconFromCard(Context context, String number, int sizelimit) {
		Bitmap bitmaptoreturn = null;
		Cursor cursor = null;
		try {
			// Only the first matching row is read; any query or decode exception is printed, and
			// the default icon is then used.
			cursor = context.getContentResolver().query(ImIcon.CONTENT_URI, null, CursorUtil.getWhere("imNumber", number), null, null);
			if (cursor != null && cursor.moveToNext()) {
				String iconpath = cursor.getString(cursor.getColumnIndex("photoUrl"));
				if (!TextUtils.isEmpty(iconpath)) {
					bitmaptoreturn = createImageThumbnail(iconpath, sizelimit);
				}
			}
			CursorUtil.close(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The default drawable covers no row, an empty path, a failed decode and an exception.
		if (bitmaptoreturn == null) {
			Resources res = context.getResources();
			bitmaptoreturn = BitmapFactory.decodeResource(res, R.drawable.icon_default);
		}
		return bitmaptoreturn;
	}

	/**
	 * Reloads the cached icon of the IM number sent with the clear broadcast
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Requires both the action and a non-empty IM number extra before reloading.
				if (intent.getAction().equals(CLEAR_ICON_CACHE) && intent.hasExtra(ATT_CLEAR_ICON_CACHE)) {
					String imnumber = intent.getStringExtra(ATT_CLEAR_ICON_CACHE);
					if (!TextUtils.isEmpty(imnumber)) {
						updateIcon(imnumber);
					}
				}
			} catch (Exception e) {
				LogUtil.print(e);
			}
		}
	};

	public static Bitmap createImageThumbnail(String filePath, int sizeLimit) throws Exception{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass decodes bounds only, filling outWidth/outHeight without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// minSideLength -1 leaves only the pixel cap in force.
		options.inSampleSize = computeSampleSize(options, -1, sizeLimit);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = null;
		try {
			// Decode exceptions are swallowed; a null bitmap then makes cutBitMap's getWidth
			// throw, which it catches, so null is returned.
			bitmap = BitmapFactory.decodeFile(filePath, options);
		} catch(Exception e) {
		}
		bitmap = cutBitMap(bitmap);
		return bitmap;
	}
	
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) throws Exception{
		int initialSize = initialSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		// Ratios up to 8 round up to a power of two, and larger ones to a multiple of 8; for
		// example, 3 becomes 4 and 10 becomes 16.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int initialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) throws Exception{
		double w = options.outWidth;
		double h = options.outHeight;
		// ceil(sqrt(w*h/cap)); a 2000×1500 image with a 262,144 cap gives sqrt(11.44) ≈ 3.38, so
		// 4, which decodes to 500×375 = 187,500 pixels.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound;
		upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		// When the bounds conflict, the lower bound wins so the pixel cap still holds.
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
	
	public static Bitmap cutBitMap(Bitmap bitmap){
		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			if(width > 0 && height > 0 ){
				// Crops the centred square; a 500×375 bitmap starts at x = 62 and becomes 375×375.
				if(width > height){
					bitmap = Bitmap.createBitmap(bitmap, (width - height) / 2, 0, height, height);
				}else if(width < height){
					bitmap = Bitmap.createBitmap(bitmap, 0, (height - width) / 2, width, width);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
