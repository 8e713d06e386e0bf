/*
 * Scans the device's external image store for JPEG and PNG entries and groups them by parent
 * folder. It returns a bean with the folder list, the total picture count and the folder holding
 * the most pictures. getImage resets the scan fields, walks the MediaStore cursor and records each
 * new folder once. It then counts that folder's image files on disk with a filename filter and
 * keeps the running maximum.
 */
package com.garterex.toafrica.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.model.bean.ChoosePhotosFolderBean;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ChoosePhotosModel extends BaseModel {
    private int mPicsSize;// 图片数量最多文件夹
    private File mImgDir;// 扫描拿到最多图片的文件夹
    private int totalCount;// 扫描拿到所有的图片
    private HashSet<String> mDirPaths = new HashSet<>();// 临时的辅助类，用于防止同一个文件夹的多次扫描
    private List<ChoosePhotosFolderBean> mImageFloders = new ArrayList<>();// 扫描拿到所有的图片文件夹

    public ChoosePhotosModel(INetWorkExcetpionHandler netWorkExcetpionHandler,
                      IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * 获取手机图片：获取所有图片，根据文件夹分组
     */
    public ChoosePhotosBean getImage(LayoutInflater inflater) {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;// 外部存储的图片uri
        ContentResolver mContentResolver = inflater.getContext().getContentResolver(); // 得到一个内容解析者
        Cursor mCursor = mContentResolver.query(mImageUri, // uri
                null, // 表的列名，传空则获取所有列
                "mime_type=? or mime_type=?", // 查询条件
                new String[]{"image/jpeg", "image/png"}, //查询条件的值
                MediaStore.Images.Media.DATE_MODIFIED); // 排序
        String firstImage = null;
        // Resetting these at the start lets the same model scan again without folders or counts
        // from the previous call piling up.
        mDirPaths = new HashSet<>();
        mImageFloders = new ArrayList<>();
        totalCount = 0;
        mPicsSize = 0;
        mImgDir = null;
        while (mCursor.moveToNext()) {
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA)); // 获取图片路径
            if (path == null) { // 如果图片路径不存在
                continue;
            }
            if (firstImage == null) { // 记录首张图片
                firstImage = path;
            }
            // 获取此图片的父文件夹: 处理由于找不到目录名而返回null的问题
            File parent = new File(path).getParentFile();
            if (parent == null) {
                continue;
            }
            String dirPath = parent.getAbsolutePath(); //此图片的父文件夹的绝对路径
            // A folder is handled only for the first cursor row found in it, so its first image
            // path is the first row the cursor yields under the DATE_MODIFIED sort.
            if (mDirPaths.contains(dirPath)) {
                continue;
            } else {
                mDirPaths.add(dirPath);
            }
            ChoosePhotosFolderBean mFolderBean = new ChoosePhotosFolderBean(); // 图片文件夹bean对象
            mFolderBean.setDir(dirPath); // 设置属性值
            mFolderBean.setFirstImagePath(path); // 设置属性值

            // A folder whose listing fails is skipped but stays in mDirPaths, so it is not retried
            // later in this scan.
            if (parent.list() == null) { // 此文件夹下所有图片
                continue;
            }
            int picSize = parent.list(new FilenameFilter() { // 过滤器
                public boolean accept(File dir, String filename) { // 过滤要求, dir:父文件夹 filename:图片名称
                    // The count comes from files on disk, not from the cursor, and the suffix
                    // match is case sensitive, so a name such as IMG.JPG is not counted.
                    if (filename.endsWith(".jpg") || filename.endsWith(".png")
                            || filename.endsWith(".jpeg")) {
                        return true;
                    }
                    return false;
                }
            }).length;
            totalCount += picSize; // 图片总数加的是过滤之后的图片个数
            mFolderBean.setCount(picSize); // 单文件夹图片数量
            mImageFloders.add(mFolderBean); // 将 图片文件夹bean对象添加
            // Strict comparison keeps the earlier folder on a tie. For example, folders with 3, 5
            // and 5 pictures give totalCount 13, with mImgDir set to the first 5-picture folder.
            if (picSize > mPicsSize) {
                mPicsSize = picSize;
                mImgDir = parent;// 图片最多文件夹
            }
        }
        mCursor.close();
        if (mDirPaths != null) {
            mDirPaths = null;
        }
        ChoosePhotosBean mChoosePhotosBean = new ChoosePhotosBean();
        // mImgDir is set only when some folder counted at least one picture, so null is returned
        // when the store has no rows or no folder held a matching file.
        if (null != mImgDir) {
            mChoosePhotosBean.setmImgDirPath(mImgDir.getPath());
            mChoosePhotosBean.setTotalCount(totalCount);
            mChoosePhotosBean.setmImageFloders(mImageFloders);
            return mChoosePhotosBean;
        }
        return null;
    }
}
