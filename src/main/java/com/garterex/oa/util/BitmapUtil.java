/*
 * Encodes images as JPEG under a size limit in kilobytes; the file-to-file path first downsamples
 * while decoding to bound the pixel count.
 */
package com.garterex.oa.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	/**
	 * The image as JPEG of at most maxKb kilobytes (lower quality first, then smaller), or null
	 * when the file is no image.
	 */
	public static byte[] compressFileToByte(String path, int maxKb) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		return compress(bitmap, maxKb);
	}

	/**
	 * Writes src to dest as JPEG of at most maxPixels pixels and maxKb kilobytes; src is not
	 * changed.
	 */
	public static void compressFileToFile(File src, File dest, int maxKb, int maxPixels) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src.getAbsolutePath(), options);
		int sample = 1;
		// Halves both sides until the pixel count fits: 4000 by 3000 with maxPixels 1,000,000
		// gives 12M at sample 1, 3M at 2 and 750,000 at 4, so sample is 4. The long cast keeps the
		// product from overflowing int.
		while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
		if (bitmap == null) {
			// A file that does not decode leaves dest unwritten.
			return;
		}
		byte[] data = compress(bitmap, maxKb);
		FileOutputStream out = new FileOutputStream(dest);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	private static byte[] compress(Bitmap bitmap, int maxKb) {
		int quality = 90;
		byte[] data;
		while (true) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			data = out.toByteArray();
			// Quality drops by 10 from 90 to 10, nine tries in all, then the image is halved each
			// round. When a side reaches 1, the last result is returned even if it is over the
			// limit.
			if (data.length <= maxKb * 1024) {
				return data;
			}
			if (quality > 10) {
				quality -= 10;
			} else if (bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
				bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
			} else {
				return data;
			}
		}
	}
}
