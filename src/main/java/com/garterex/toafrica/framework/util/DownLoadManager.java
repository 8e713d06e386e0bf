/*
 * Downloads a URL into a file at the root of external storage while updating a ProgressDialog; it
 * returns null when external storage is not mounted, and passes any I/O exception to the caller.
 */
package com.garterex.toafrica.framework.util;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadManager {
	
	/**
	 * 从服务器端下载文件
	 * @param path
	 * @param filename
	 * @param pd
	 * @return
	 * @throws Exception
	 */
	public static File getFileFromServer(String path, String filename,ProgressDialog pd) throws Exception {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only the connect timeout is set, at 20 seconds.
			conn.setConnectTimeout(20*1000);
			// getContentLength is -1 when the server sends no length, which then becomes the
			// dialog's maximum.
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			File file = new File(Environment.getExternalStorageDirectory(), filename);
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total);
				// Bytes are shown as megabytes to two decimals, e.g. 1572864 of 5242880 bytes
				// gives "1.50M/5.00M".
				float contentSize = (float) (conn.getContentLength()*1.0/1024/1024);
				String progressPercent = String.format("%.2fM/%.2fM", 
						(float)(total*1.0/1024/1024),contentSize);
				pd.setProgressNumberFormat(progressPercent);
				
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		}else{
			return null;
		}

	}

}
