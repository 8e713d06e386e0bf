/*
 * Keeps decoded images in a map of soft references keyed by file path, and reloads from disk when
 * an entry is missing or has been cleared. getFromCache is the entry point; it calls
 * getFromSDcard, then getBtimap, which downsamples through computeSampleSize and
 * computeInitialSampleSize to a budget of 16384 pixels. Failures, including Errors such as
 * out-of-memory, come back as null.
 */
package com.garterex.oa.im.imutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;
import java.util.HashMap;



public class ImgCacheUtil {

    private HashMap<String, SoftReference<Bitmap>> imgCache = new HashMap<String, SoftReference<Bitmap>>();

    public HashMap<String, SoftReference<Bitmap>> getImgCache() {
        return imgCache;
    }

    public Bitmap getFromCache(String url) throws Exception {
        if (url == null) {
            return null;
        }
        Bitmap bitmap = null;
        // The lock on imgCache covers only this branch: a live bitmap falls through and is
        // returned, while a cleared one is removed, reloaded and stored again.
        if (imgCache.containsKey(url)) {
            synchronized (imgCache) {
                SoftReference<Bitmap> reference = imgCache.get(url);
                if (reference != null) {
                    bitmap = reference.get();
                    if (bitmap == null) {
                        imgCache.remove(url);
                        bitmap = getFromSDcard(url);
                        if (bitmap != null) {
                            imgCache.put(url,
                                    new SoftReference<Bitmap>(bitmap));
                            return bitmap;
                        }
                    }
                }
            }
        } else {

            // A first request caches only a successful decode, so a path that cannot be decoded is
            // read from disk again on every call.
            bitmap = getFromSDcard(url);
            if (bitmap != null) {
                imgCache.put(url, new SoftReference<Bitmap>(bitmap));
                return bitmap;
            }
        }
        
        return bitmap;
    }

    /**
     * Turns any failure into null, so callers can take null to mean that there is no image.
     */
    public Bitmap getFromSDcard(String url) throws Exception {
    	try {
            return getBtimap(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (Throwable e) {
            return null;
        }
    }
    
    public Bitmap getBtimap(String filePath)throws Exception{
    	try {
    		BitmapFactory.Options opts = new BitmapFactory.Options();
    		opts.inJustDecodeBounds = true;
    		BitmapFactory.decodeFile(filePath, opts);
    		
    		// The budget of 16384 pixels is about 128x128: a 1024x768 image gives sqrt(48) ≈ 6.9,
    		// so 7, rounded to 8, which decodes at 128x96.
    		opts.inSampleSize = computeSampleSize(opts, -1, 1024*16);
    		opts.inJustDecodeBounds = false;
    		return BitmapFactory.decodeFile(filePath, opts);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch (Throwable e) {
			return null;
		}
    }
    
    
    public int computeSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) throws Exception {
    	
    	int roundedSize;
    	
    	try {
    		int initialSize = computeInitialSampleSize(options, minSideLength,
        			maxNumOfPixels);
            if (initialSize <= 8) {
                roundedSize = 1;
                while (roundedSize < initialSize) {
                    roundedSize <<= 1;
                }
            } else {
                roundedSize = (initialSize + 7) / 8 * 8;
            }
		} catch (Exception e) {
			// A failure gives 0, which BitmapFactory treats like 1, so the image decodes at full
			// size.
			roundedSize = 0;
		}
		return roundedSize;
    }
    

    /**
     * Uses the same bounds as IconBitmapCache: lowerBound from the pixel budget, upperBound from
     * minSideLength or 128 when that is -1, with the pixel budget winning when they conflict.
     */
    private int computeInitialSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels)throws Exception{
    	
    	double w = options.outWidth;
		double h = options.outHeight;
		
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));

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
    
    
}
