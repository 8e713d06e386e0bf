/*
 * Both methods create their directory on each call when it is absent; the image folder is the img
 * subfolder of the cache directory, such as cache/img/.
 */
package com.garterex.toafrica.framework.util;

import android.content.Context;

import java.io.File;

/**
 * Temporary files live in the app's cache directory: on external storage when it is mounted,
 * otherwise internal. Returned paths end with a separator.
 */
public class FileTmpUtil {

	public static final String TMP_SUB_IMG_DIRECTORY = "img";

	public static String creatTmpDirectory() {
		Context context = UIUtils.getApplicationContext();
		File dir = null;
		if (StorageUtil.externalMemoryAvailable()) {
			dir = context.getExternalCacheDir();
		}
		// getExternalCacheDir can return null even when storage is mounted, so the internal cache
		// is the fallback in both cases.
		if (dir == null) {
			dir = context.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath() + File.separator;
	}

	public static String createTmpImgDirectory() {
		File dir = new File(creatTmpDirectory() + TMP_SUB_IMG_DIRECTORY);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath() + File.separator;
	}
}
