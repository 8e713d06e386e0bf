/*
 * Loads contact avatars keyed by IM number and keeps them in a map of soft references that the
 * garbage collector may clear under memory pressure. displayBmp answers from the map while the
 * bitmap is still alive; otherwise a background thread looks up the photo path in the ImIcon
 * provider, decodes a downsampled square thumbnail through createImageThumbnail, computeSampleSize
 * and cutBitMap, stores it with put and posts the result to the callback through the Handler. put,
 * setImageCache and displayBmp's lookup all lock on the instance.
 */
package com.garterex.oa.im.imutil;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.garterex.oa.im.improvider.ImIcon;
import com.garterex.rim.sdk.R;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class IconBitmapCache {
	
	/**
	 * Created without a Looper argument, so it binds to the thread that constructs this cache;
	 * that thread needs a Looper, and every asynchronous callback runs on it.
	 */
	public Handler h = new Handler();
	
	private Context context ;
	
	public final String TAG = this.getClass().getSimpleName();
	
	public IconBitmapCache(Context context){
		this.context = context;
	}
	
	/**
	 * Keyed by imNumber; displayBmp treats a cleared reference as a miss, and the next load
	 * overwrites that entry.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	
	
	
	/**
	 * Returns the live map itself, so readers outside this class should synchronize on this cache
	 * instance.
	 */
	public HashMap<String, SoftReference<Bitmap>> getImageCache(){
		return imageCache;
	}
	
	public synchronized void setImageCache(HashMap<String, SoftReference<Bitmap>> imageCache){
		this.imageCache=imageCache;
	}
	
	/**
	 * Empty names and null bitmaps are ignored, so no entry is stored for them.
	 */
	public synchronized void put(String name,Bitmap bitmap)throws IOException{
		if (TextUtils.isEmpty(name) || bitmap == null) {
			return;
        }
		imageCache.put(name, new SoftReference<Bitmap>(bitmap));
	}
	
	
	
	public void displayBmp(final View v, final String imNumber,
			final int maxNumOfPixels, final ImageCallback callback){
		try {
			
	        if (TextUtils.isEmpty(imNumber)) {
	            return;
	        }
	        
	        SoftReference<Bitmap> softReference;
	        synchronized (this) {
	        	softReference = imageCache.get(imNumber);
	        }
	        // A hit calls the callback at once on the caller's thread, before displayBmp returns;
	        // a miss calls it later through the Handler.
	        if (softReference != null) {
	        	Bitmap bitmap = softReference.get();
	        	if (bitmap != null) {
	        		if (callback != null) {
	        			callback.imageLoad(v, bitmap, imNumber);
	        		}
	        		return;
	        	}
	        }
	        
	        
	        
	        // Each miss starts its own thread, so two quick calls for the same number both query
	        // and decode, and the later put replaces the earlier one.
	        new Thread() {
	        	Bitmap thumb = null;
	        	public void run() {
					try {
						
						ContentResolver resolver = context.getContentResolver();
			            
			        	String where = CursorUtil.getWhere("imNumber", imNumber);
			        	
			        	Cursor cursor = resolver.query(ImIcon.CONTENT_URI, null, where, null,null);
			        	
			        	// Only the first matching row is read, and photoUrl is used as a local
			        	// file path because it is decoded with BitmapFactory.decodeFile.
			        	if (cursor!=null && cursor.moveToNext()) {
			        		
			        		int column = cursor.getColumnIndex("photoUrl");
			        		
			        		String url = cursor.getString(column);
			        		
			        		if (!TextUtils.isEmpty(url)) {
			        			thumb = createImageThumbnail(url, maxNumOfPixels);
							}
						}
			        	CursorUtil.close(cursor);
			        	
			        	// No row, an empty path or a failed decode all fall back to the bundled
			        	// default icon, which is cached under this number like a real photo and
			        	// returned from the cache while it stays reachable.
			        	if (thumb==null) {
			        		thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_default);
						}
			        	
			            put(imNumber, thumb);
			            
					}catch (Exception e) {
						e.printStackTrace();
					} finally{
						// Posted from finally so the callback fires even after an exception, in
						// which case thumb may still be null.
						if (callback != null) {
							h.post(new Runnable() {
								public void run() {
									callback.imageLoad(v, thumb, imNumber);
								}
							});
						}
					}
	        	};

	        }.start();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * The first decode reads only the dimensions into opts for the sample size, and the second
     * decodes the reduced image; if decoding fails, bitmap stays null and cutBitMap returns null.
     */
    public static Bitmap createImageThumbnail(String filePath,
            int maxNumOfPixels) throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);

        opts.inSampleSize = computeSampleSize(opts, -1, maxNumOfPixels);
        opts.inJustDecodeBounds = false;
        
        Bitmap bitmap = null;
        
        try {
        	bitmap = BitmapFactory.decodeFile(filePath, opts);
		} catch (Exception e) {
		}
        
        return cutBitMap(bitmap);
    }

    /**
     * Rounds the initial factor up to a power of two while it is at most 8, and up to a multiple
     * of 8 above that. For a 1000x800 image with 10000 pixels, sqrt(80) gives 9, rounded to 16;
     * for 400x300 with 16384 pixels, 2.7 gives 3, rounded to 4.
     */
    public static int computeSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) throws Exception {
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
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

    /**
     * lowerBound is the smallest factor that keeps width*height/factor² within maxNumOfPixels;
     * upperBound keeps both sides at least minSideLength, or is 128 when that limit is -1; when
     * the two conflict, the pixel limit wins.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) throws Exception {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math
                .min(Math.floor(w / minSideLength), Math.floor(h
                        / minSideLength));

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
    
    // Crops the bitmap to a centred square.
    public static Bitmap cutBitMap(Bitmap bitmap){
    	
    	// Keeps the middle: for 300x200, x becomes 50 and a 200x200 region from column 50 is
    	// copied. Square or zero-sized input comes back unchanged, and null input throws inside
    	// the try, so the finally returns null.
    	try {
    		
    		int x=0;
    		int y=0;
    		int width=bitmap.getWidth();
    		int height=bitmap.getHeight();
    		
    		if (width<=0 || height<=0) {
    			return bitmap;
			}
    		
    		
    		if (width>height) {
    			x=(width-height)/2;
    			width=height;
    		}else if (width<height) {
    			y=(height-width)/2;
    			height=width;
    		}else{
    			return bitmap;
    		}
    		
    		bitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		finally{
			return bitmap;
		}
    }
    
    public interface ImageCallback {
    	public void imageLoad(View v, Bitmap bitmap, String imNumber);
    }
}
