/*
 * Both methods first check that external storage is mounted and return a sentinel when it is not,
 * so callers must handle -1 or null.
 */
package com.garterex.toafrica.framework.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * External storage checks; sizes are in megabytes.
 */
public class StorageUtil {

	private static final long MB = 1024L * 1024L;

	public static boolean externalMemoryAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * @return free megabytes on external storage, or -1 when it is not mounted
	 */
	public static long getAvailableExternalMemorySize() {
		if (!externalMemoryAvailable()) {
			return -1;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Free bytes are the block count times the block size, divided by 2^20 with integer
		// division. For example, 1000 blocks of 4096 bytes give 4096000 bytes, which becomes 3 MB
		// with the remainder dropped.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / MB;
	}

	/**
	 * @return the public DCIM directory, or null when external storage is not mounted
	 */
	public static File getDCIMDirPath() {
		if (!externalMemoryAvailable()) {
			return null;
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// When the directory is absent, it is created together with any missing parents.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
