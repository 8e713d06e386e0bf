/*
 * Puts contact icons into ImageViews through one IconCache, reading the cache first and loading
 * from the icon provider on a miss. Each ImageView maps to the IM number it was last asked to
 * show, in a weak map so views can still be garbage-collected. On a miss, the bitmap is posted to
 * the UI thread, where BitmapDisplayer sets it only if the view still maps to that number.
 * getInstace returns the instance held by the application object.
 */
package com.garterex.oa.im.imiconmanage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.garterex.oa.OaApplication;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.rim.sdk.R;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class IconLoader implements IOaInterface{
	
	private IconCache iconCache;
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	
	public IconLoader(Context context){
		iconCache = new IconCache(context);
	}
	
	public IconCache getIconCache(){
		return iconCache;
	}
	
	public static IconLoader getInstace(Activity activity) {
		OaApplication oaApplication = (OaApplication)activity.getApplication();
		return oaApplication.getIconLoader();
	}
	
	public void requestIcon(Activity activity, String imnumber, ImageView imageView) {
		// 256 × 1024 = 262,144 is the pixel cap passed through to computeSampleSize.
		requestIcon(activity, imnumber, imageView, 256 * 1024);
	}

	public void requestIcon(Activity activity, String imnumber, ImageView imageView, int sizelimit) {
		try {
			// Recorded before the lookup, so a later request for the same view overrides this one
			// in isImageViewMatched.
			imageViews.put(imageView, imnumber);
			Bitmap bitmap = iconCache.get(imnumber);
			if (bitmap != null){
				imageView.setImageBitmap(bitmap);
			} else{
				// The miss is loaded on the calling thread, and even the default fallback bitmap
				// is cached under the number, so later requests hit the cache.
				bitmap = iconCache.getIconFromCard(activity, imnumber, sizelimit);
				iconCache.put(imnumber, bitmap);
				activity.runOnUiThread(new BitmapDisplayer(activity, bitmap, imageView, imnumber));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Bitmap requestIcon(Activity activity, String imnumber) {
		Bitmap bitmap = null; 
		try {
			bitmap = iconCache.get(imnumber);
			if (bitmap == null) {
				bitmap = iconCache.getIconFromCard(activity, imnumber, 256 * 1024);
				iconCache.put(imnumber, bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		if (bitmap == null) {
			Resources res = activity.getResources();
			bitmap = BitmapFactory.decodeResource(res, R.drawable.icon_default);
		}
		return bitmap;
	}

	class BitmapDisplayer implements Runnable{
		private Bitmap bitmap;
		private ImageView imageView;
		private String imNumber;
		private Activity activity;

		public BitmapDisplayer(Activity activity, Bitmap b, ImageView i, String iNumber) {
			bitmap = b;
			imageView = i;
			imNumber = iNumber;
			this.activity = activity;
		}

		public void run() {
			try {
				// If the view has since been given another number, or the bitmap is null, the
				// default drawable is shown.
				if(isImageViewMatched(imageView, imNumber) && bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					Resources res = activity.getResources();
					imageView.setImageBitmap(BitmapFactory.decodeResource(res, R.drawable.icon_default));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	boolean isImageViewMatched(ImageView imageView, String imnumber) throws Exception{
		String imnumber_a = imageViews.get(imageView);
		// Null when the view was never requested or has been collected.
		if(imnumber_a != null && imnumber_a.equals(imnumber)){
			return true;
		}
		return false;
	}
}
