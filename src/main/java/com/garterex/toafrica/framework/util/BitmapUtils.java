/*
 * Writes a Bitmap to a file as a JPEG and returns the written path, or an empty string if the
 * bitmap is null or an IOException is thrown.
 */
package com.garterex.toafrica.framework.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * 保存方法
     */
    public static String savePicToSdcard(Bitmap bitmap, String path, String fileName) {
        if (bitmap == null) {
            return "";
        }
        String result = "";
        // The two strings are joined with no separator, so path must end with one, e.g.
        // "/sdcard/pics/" + "a.jpg".
        String tempPath = path + fileName;
        File newFile = new File(tempPath);
        try {
            OutputStream fos = new FileOutputStream(newFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The path is returned only if compress, flush and close all finish without an
            // IOException.
            result = tempPath;
        } catch (IOException e) {

        }
        return result;
    }


    /**
     * 以指定质量保存为JPEG，返回文件路径，失败返回空字符串
     */
    public static String savePicToSdcard(Bitmap bitmap, File file, int quality) {
        if (bitmap == null) {
            return "";
        }
        String result = "";
        String path = file.getAbsolutePath();
        try {
            OutputStream fos = new FileOutputStream(file);
            // quality % 101 leaves 0 to 100 as they are and wraps larger values, e.g. 150 becomes
            // 49.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality % 101, fos);
            fos.flush();
            fos.close();
            result = path;
        } catch (IOException e) {

        }
        return result;
    }
}
