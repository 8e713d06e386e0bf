/*
 * Holds static state shared by the picture-selection screens. drr is the list of chosen paths, and
 * activities holds the screens to finish together. It also decodes a picture at reduced size.
 */
package com.garterex.oa.im.photomanage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The picture selection in progress (drr, paths) and the screens of that selection, closed
 * together once it is sent.
 */
public class BimpUtile {
	public static List<String> drr = new ArrayList<String>();
	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes every registered activity, then empties the list so a new selection starts fresh.
	 */
	public static void removeActivity() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

	public static void reset() {
		drr.clear();
	}

	/**
	 * The picture at path, halved until both sides are at most 1000 pixels.
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first decode reads only the bounds. A width of 0 or less means the file could not be
		// read as a picture.
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0) {
			throw new IOException("not a picture: " + path);
		}
		int sample = 1;
		// Example: 3000x2000 gives sample 1 (3000 is over 1000), then 2 (1500), then 4 (750x500),
		// so the picture is decoded at a quarter of its size.
		while ((options.outWidth / sample) > 1000 || (options.outHeight / sample) > 1000) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
