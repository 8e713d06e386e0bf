/*
 * Skips a missing view or a null or empty path, then passes the path and the view to the
 * ImageLoader singleton.
 */
package com.garterex.toafrica.framework.util;

import android.widget.ImageView;

/**
 * Shows local image files in ImageViews.
 */
public class ImageViewUtils {

	/**
	 * Loads the file at path in the background, sampled to the view's size.
	 */
	public static void setImageSrc(ImageView imageView, String path) {
		if (imageView == null || path == null || path.length() == 0) {
			return;
		}
		ImageLoader.getInstance().loadImage(path, imageView);
	}
}
