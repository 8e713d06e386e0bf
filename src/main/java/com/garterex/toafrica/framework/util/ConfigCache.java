/*
 * File-based caches keyed by URL: text responses in a temp directory, and downloaded images in a
 * temp image directory. Freshness is judged from a file's age against 10 minutes on wifi or 2
 * hours on mobile, as reported by NetworkUtils. Cleanup removes image files older than 2 hours
 * from the internal and external cache dirs. The download folder is on external storage or in the
 * app files dir, and can be cleared fully or by age.
 */
package com.garterex.toafrica.framework.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ConfigCache {
    private static final String TAG = ConfigCache.class.getSimpleName();
    /**
     * file post fixion
     */
    public static final String POST_FIX = ".amanbo";

    /**
     * TAKE PHOTO PREVIEW IMAGE FILE NAME
     */
    public final static String TAKE_PHOTO_IMAGE_NAME = "image_amanbo_take";

    /**
     * CROP PHOTO SAVE IMAGE FILE NAME SUFFIX
     * <p/>
     * TAKE_PHOTO_IMAGE_NAME + CROP_PHOTO_IMAGE_NAME
     */
    public final static String CROP_PHOTO_IMAGE_NAME = "_crop";

    /**
     * Wifi max-age 10分钟
     */
    public final static int CONFIG_CACHE_WIFI_TIMEOUT = 600000; // 1000 * 60 * 10;

    /**
     * mobile max-age 2小时
     */
    public final static int CONFIG_CACHE_MOBILE_TIMEOUT = 7200000;// 1000 * 60 * 60 * 2;

    /**
     * Download fileName
     */
    public final static String DOWNLOAD_FILE_PATH = "/amanbo/images";

    /**
     * the file suffix
     */
    public final static String IMAGE_SUFFIX = ".jpg";

    /**
     * 根据请求的url获取本地缓存数据
     *
     * @param url request request url
     * @return
     */
    public static String getUrlCache(String url) {
        // A null URL is a cache miss.
        if (url == null) {
            return null;
        }
        // The lookup name is the temp directory plus the URL exactly as given.
        String filename = FileTmpUtil.creatTmpDirectory() + url;
        File file = new File(filename);
        if (file.exists() && file.isFile()) {

            // A negative age means the file's timestamp is later than the current clock.
            long c_l_long = System.currentTimeMillis()
                    - file.lastModified();
            // With a network up, a future timestamp is stale; wifi is stale after 600000 ms and
            // mobile after 7200000 ms. With no network no age check applies, so old data is
            // returned. Example: on wifi, age 700000 gives null.
            if (NetworkUtils.isNetWorkActive() && c_l_long < 0) {
                return null;
            } else if (NetworkUtils.isWifiActive()
                    && (c_l_long > CONFIG_CACHE_WIFI_TIMEOUT)) {
                return null;
            } else if (NetworkUtils.is3GActive()
                    && (c_l_long > CONFIG_CACHE_MOBILE_TIMEOUT)) {
                return null;
            }
            try {
                // A read failure is printed and falls through to the null return.
                return StringUtils.getStreamString(FileHelper.readFile(filename));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 缓存请求结果
     *
     * @param is  要缓存的数据
     * @param url 请求的url地址  作为key，将数据缓存入文件
     */
    public static void setUrlCache(String is, String url) {
        // The file name is the temp directory plus the sanitized URL from getCacheDecodeString;
        // write errors are printed and ignored.
        final String filename = FileTmpUtil.creatTmpDirectory()
                + getCacheDecodeString(url);

        try {
            FileHelper.writeFile(filename, is);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把请求的url解码成字符串，防止出现路径问题
     *
     * @param url
     * @return
     */
    public static String getCacheDecodeString(String url) {
        String decodeCacheString = null;
        if (url != null) {
            decodeCacheString = url.replaceAll("[.:/,%?&=]", "+").replaceAll(
                    "[+]+", "+");
        }
        return decodeCacheString;
    }

    /**
     * get the url cache  图片缓存
     *
     * @param url
     * @return
     */
    public static String getUrlImageDownlaodCache(String url) {
        String loadImagePath = null;
        // Only the last URL segment names the file, so two URLs ending in the same segment share
        // one cache entry.
        loadImagePath = getImageCacheUrlFileName(url);// filename

        String filename = FileTmpUtil.createTmpImgDirectory() + loadImagePath;
        File file = new File(filename);
        // The same freshness rules as getUrlCache apply; a fresh file gives its absolute path.
        if (file.exists() && file.isFile()) {

            long c_l_long = System.currentTimeMillis() - file.lastModified();
            if (NetworkUtils.isNetWorkActive() && c_l_long < 0) {
                return null;
            } else if (NetworkUtils.isWifiActive()
                    && (c_l_long > CONFIG_CACHE_WIFI_TIMEOUT)) {
                return null;
            } else if (NetworkUtils.is3GActive()
                    && (c_l_long > CONFIG_CACHE_MOBILE_TIMEOUT)) {
                return null;
            }
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * set the url image download
     */
    public static String setUrlImageDownloadCache(String url) {
        /*
         * create the tmp File path and create the file
         */
        String loadImagePath = getImageCacheUrlFileName(url);// filename

        // This builds the same name as getUrlImageDownlaodCache, so a later lookup finds the file
        // written here.
        String filename = FileTmpUtil.createTmpImgDirectory() + loadImagePath;
        Log.d(TAG, "path ： " + filename);
        /*
         * HttpClient Downloading
         */
        int statusCode = -1;
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);

        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        byte[] bytes = new byte[1024];
        int len = 0;

        try {
            Log.d(TAG, "execute(httpGet)");
            HttpResponse httpResponse = client.execute(httpGet);
            statusCode = httpResponse.getStatusLine().getStatusCode();
            Log.d(TAG, "statusCode : " + statusCode);
            // Any status other than 200 returns null before a file is opened.
            if (HttpURLConnection.HTTP_OK != statusCode) {
                return null;
            }
            Log.d(TAG, "start to download : ");
            File file = new File(filename);
            inputStream = httpResponse.getEntity().getContent();
            bufferedInputStream = new BufferedInputStream(inputStream);
            bufferedOutputStream = new BufferedOutputStream(
                    new FileOutputStream(file));

            // The body is copied in chunks of up to 1024 bytes, with a flush after each chunk.
            while ((len = bufferedInputStream.read(bytes, 0, bytes.length)) > 0) {
                bufferedOutputStream.write(bytes, 0, len);
                bufferedOutputStream.flush();
                Log.d(TAG, "read : " + len);
            }
            Log.d(TAG, "finished to download : ");
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // This finally block also runs on the early null returns above, and closes whichever
            // streams were opened.
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This is reached only after the whole body has been copied.
        return filename;
    }

    public static String getImageCacheUrlFileName(String url) {
        String fileName = "";
        if (TextUtils.isEmpty(url)) {
            return fileName;
        }
        /*
         * check the url suffix  and get the tmp download file path
		 */
        int index = url.lastIndexOf('/');
        if (index == -1) {
            return url;
        }
        fileName = url.substring(index + 1);
        return fileName;
    }

    /*
         * 清除图片的缓存
	     */
    public static int clearImageCache() {
        // Returns the number of image files removed across the internal and external cache
        // directories.
        String intCacheDir = UIUtils.getApplicationContext().getCacheDir().getPath();
        String extCacheDir = UIUtils.getApplicationContext().getExternalCacheDir().getPath();
        int result = 0;
        result += deleteImageFile(intCacheDir);
        result += deleteImageFile(extCacheDir);
        return result;
    }

    /**
     * Image cleanup always uses the 2-hour mobile limit, whatever the network.
     */
    private static final int cacheTimeout = CONFIG_CACHE_MOBILE_TIMEOUT;

    private static int deleteImageFile(String cacheDir) {
        String dir = cacheDir + File.separator + FileTmpUtil.TMP_SUB_IMG_DIRECTORY;
        int result = 0;
        File file = new File(dir);
        if (file.exists()) {
            File[] files = file.listFiles();
            // Each entry older than cacheTimeout gets a delete call, and the count goes up whether
            // or not delete succeeds.
            for (int i = 0; i < files.length; i++) {
                File subFile = files[i];
                long l = System.currentTimeMillis() - subFile.lastModified();
                if (l > cacheTimeout) {
                    subFile.delete();
                    result += 1;
                }
            }
        }
        return result;
    }

    public static File getDownloadSavePath() {
        File path = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            float space = StorageUtil.getAvailableExternalMemorySize();
            // Falls back to the app files directory when external storage is unmounted or
            // StorageUtil reports less than 20 available.
            if (space >= 20) {
                path = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
            } else {
                path = new File(UIUtils.getApplicationContext().getFilesDir() + DOWNLOAD_FILE_PATH);
            }
        } else {
            path = new File(UIUtils.getApplicationContext().getFilesDir() + DOWNLOAD_FILE_PATH);
        }
        // The directory is created if needed, so callers get a folder that exists.
        if (!path.exists()) {
            path.mkdirs();
        }
        return path;
    }

    /**
     * Deletes each direct entry of the download folder; File.delete does not remove a directory
     * that still holds files.
     */
    public static void clearDownloadSaveFile() {
        File path = getDownloadSavePath();
        if (path != null) {
            if (path.exists()) {
                File[] files = path.listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (f != null && f.exists()) {
                            f.delete();
                        }
                    }
                }
            }
        }
    }

    public static void clearDownloadSaveFileOnTime() {
        File path = getDownloadSavePath();
        if (path != null) {
            if (path.exists()) {
                File[] files = path.listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (f != null && f.exists()) {
                            // The same age rules as the URL cache decide deletion: with a network
                            // up, a future timestamp; over 10 minutes on wifi; or over 2 hours on
                            // mobile.
                            long c_l_long = System.currentTimeMillis()
                                    - f.lastModified();
                            if (NetworkUtils.isNetWorkActive() && c_l_long < 0) {
                                f.delete();
                            }
                            if (NetworkUtils.isWifiActive()
                                    && (c_l_long > CONFIG_CACHE_WIFI_TIMEOUT)) {
                                f.delete();
                            } else if (NetworkUtils.is3GActive()
                                    && (c_l_long > CONFIG_CACHE_MOBILE_TIMEOUT)) {
                                f.delete();
                            }
                        }
                    }
                }
            }
        }
    }
}
