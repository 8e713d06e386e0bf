/*
 * Builds lists of jpg and png images on the device for a photo picker, and prepares chosen images
 * for use. getAllImages queries the media store for JPEG and PNG images, records each parent
 * folder in the shared albumDirs set, and returns the images sorted. getAllAlbumDir turns such
 * folder paths into album summaries, and getDirImages fills one album with its file beans. The
 * static decode methods load the chosen images and compress them, either in memory on the same
 * beans or as copies written to the download save folder.
 */
package com.garterex.toafrica.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.fragment.BaseFragmentWithTakePhoto;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.BitmapUtils;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.model.bean.AlbumDirBean;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.model.bean.ImageBean;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlbumModel extends BaseFragmentModel<Object> {

    public AlbumModel(){

    }

    /**
     * Holds the distinct parent folder paths seen by getAllImages; being a set, it keeps each
     * folder once however many images that folder holds.
     */
    private Set<String> albumDirs = new HashSet<>();

    /**
     * Fills the given bean's path list and AlbumFileBean list from its folder and returns that
     * same bean. Each file's full path is folder plus separator plus name, e.g. "/sdcard/DCIM" and
     * "a.jpg" give "/sdcard/DCIM/a.jpg"; each file bean also gets a last-modified time, is
     * unselected and has type 0.
     */
    public AlbumDirBean getDirImages(AlbumDirBean albumDirBeans){
        File dirFile = new File(albumDirBeans.getAlbumDirPath());
        // Wrapped in an ArrayList because Arrays.asList alone gives a fixed-size list. The suffix
        // test is case-sensitive, so "a.JPG" is not listed. A directory File.list cannot read
        // gives an empty list.
        String[] picNames = dirFile.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if(dir == null || dir.list().length<=0 )
                    return false;
                if (filename.endsWith(".jpg") || filename.endsWith(".png") )//判断是否是.jpg或.png图片
                    return true;
                return false;
            }
        } );
        List<String> allPicPaths = picNames == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(picNames));
        albumDirBeans.setAllPicPaths(allPicPaths);
        //封装到一个个的AlbumFileBeans中
        List<AlbumFileBean> albumFileBeans;
        albumFileBeans = new ArrayList<>();
        for (String picName : allPicPaths){
            AlbumFileBean albumFileBean = new AlbumFileBean();
            albumFileBean.setAlbumFileDirPath(albumDirBeans.getAlbumDirPath());
            albumFileBean.setAlbumFileName(picName);
            albumFileBean.setAlbumFilePath(albumDirBeans.getAlbumDirPath()+ File.separator+picName);
            File file = new File(albumFileBean.getAlbumFilePath());
            // File.lastModified gives 0 for a file that no longer exists or cannot be read.
            albumFileBean.setModifiedData(file.lastModified());
            albumFileBean.setSelected(false);
            //这个默认图片类型
            albumFileBean.setType(0);
            albumFileBeans.add(albumFileBean);
        }
        albumDirBeans.setAllPicBeans(albumFileBeans);
        return albumDirBeans;
    }

    private static final String TAG = AlbumModel.class.getSimpleName();
    //调用相册当中的所有图片

    public AlbumDirBean getAllImages(LayoutInflater layoutInflater) {


        Log.d(TAG,"getAllImages : start");

        AlbumDirBean albumImages = new AlbumDirBean();
        List<AlbumFileBean> albumFileBeans = new ArrayList<>();

        albumImages.setAllPicBeans(albumFileBeans);
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = layoutInflater.getContext().getContentResolver();
        //只找jpg, png格式文件
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs = { "image/jpeg", "image/png" };
        // Only rows whose MIME type is image/jpeg or image/png are returned, in ascending
        // DATE_MODIFIED order; the final order comes from the sort below, not from this query.
        Cursor mCursor = mContentResolver.query(mImageUri, null, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED);

        // Cleared so that folders found by an earlier call do not stay in the set returned this
        // time.
        albumDirs.clear();
        while (mCursor.moveToNext()) {
            //获取图片路径
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // Rows without a DATA path are skipped, so they add neither a bean nor a folder.
            if (path == null) {
                continue;
            }
            //获取该图片的目录路径名
            String parentName = path.substring(0, path.lastIndexOf('/'));
            if (parentName == null) {
                continue;
            }
            //  path 是文件路径名 ，  parentName  是文件夹， fileName 是文件名
            albumDirs.add(parentName);
            // Folder and name split at the last '/', e.g. "/sdcard/DCIM/a.jpg" gives folder
            // "/sdcard/DCIM" and name "a.jpg".
            File file = new File(path);
            AlbumFileBean albumFileBean = new AlbumFileBean();
            albumFileBean.setModifiedData(file.lastModified());
            albumFileBean.setAlbumFilePath(path);
            albumFileBean.setAlbumFileDirPath(parentName);
            albumFileBean.setAlbumFileName(path.substring(path.lastIndexOf('/') + 1));
            //这个默认图片类型
            albumFileBean.setType(0);
            albumFileBeans.add(albumFileBean);
        }
        // The sort runs in place on the list already set on albumImages at the start, so the
        // returned bean sees the sorted order.
        Collections.sort(albumFileBeans, new AlbumFileBean.AlbumLatestDesComparator());
        //获取到文件夹dirPath 路径
        albumImages.setAllAlbumDirPaths(albumDirs);
        // The cursor is closed only after every row has been read, because the beans are built
        // while iterating it.
        mCursor.close();

        return albumImages;
    }

    /**
     * Builds one AlbumDirBean per folder holding at least one .jpg or .png name, with path, names,
     * count, cover path and folder name. Folders that File.list cannot read, or that have no
     * matching names, are left out, so the result can be shorter than allDirs.
     */
    public List<AlbumDirBean> getAllAlbumDir(Set<String> allDirs){
        List<AlbumDirBean> albumDirBeans = new ArrayList<>();
        for (String allDir : allDirs){
            AlbumDirBean albumDirBean = new AlbumDirBean();
            File dirFile = new File(allDir);
            String[] picNames = dirFile.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if(dir == null || dir.list().length<=0 )
                        return false;
                    if (filename.endsWith(".jpg") || filename.endsWith(".png") )//判断是否是.jpg或.png图片
                        return true;
                    return false;
                }
            } );
            if (picNames == null)
                continue;
            // Unlike getDirImages, this list comes straight from Arrays.asList, so it is
            // fixed-size and cannot have elements added or removed.
            List<String> allPicPaths = Arrays.asList(picNames);

            if (allPicPaths.size() > 0 ){
                albumDirBean.setAlbumDirPath(allDir);
                albumDirBean.setAllPicPaths(allPicPaths);
                // The cover is the first name in File.list order, which that method does not
                // guarantee to be sorted.
                albumDirBean.setFirstPicPath(allDir+File.separator+allPicPaths.get(0));
                albumDirBean.setPicTotalNum(allPicPaths.size());
                // The folder name is the text after the last '/', e.g. "/sdcard/DCIM/Camera" gives
                // "Camera".
                albumDirBean.setAlbumDirName(allDir.substring(allDir.lastIndexOf('/')+1));
                albumDirBeans.add(albumDirBean);
            }

        }
        return albumDirBeans;
    }

    /**
     * Mutates and returns the same list: each bean gets the compressed bitmap from
     * ImageLoader.comp, and the full-size loaded bitmap is recycled right after.
     */
    public static ArrayList<AlbumFileBean> decodeImageBitmap(ArrayList<AlbumFileBean> chosenImages){

        Bitmap bitmapAfterLoad;
        for (AlbumFileBean albumFileBean :chosenImages){
            bitmapAfterLoad = ImageLoader.loadImageToBitmap(albumFileBean.getAlbumFilePath());
            albumFileBean.setAlbumFileBitmap(ImageLoader.comp(bitmapAfterLoad));
            bitmapAfterLoad.recycle();
        }

        return chosenImages;
    }

    /**
     * For each chosen image, writes a compressed copy into the download save folder and returns an
     * ImageBean with the copy's path, its decoded bitmap and flag 2, in input order.
     */
    public static List<ImageBean> decodeCopyImageBitmap(ArrayList<AlbumFileBean> chosenImages){

        List<ImageBean> publishImageBeans = new ArrayList<>();
        BaseFragmentWithTakePhoto.getDownloadSavePath();
        //其他是选择图片库的图片 ， 先拷贝  再获取
        for(AlbumFileBean chosenImageBean : chosenImages){
            ImageBean publishImageBean = new ImageBean();
            String copyPath = AlbumModel.handleSelectedImage(chosenImageBean.getAlbumFilePath());
            publishImageBean.setImagePath(copyPath);
            publishImageBean.setImage(BitmapFactory.decodeFile(copyPath));
            publishImageBean.setFlag(2);
            publishImageBeans.add(publishImageBean);
        }

        return publishImageBeans;
    }

    /**
     * The copy keeps the source file name, so two chosen images with the same name from different
     * folders map to the same copy path.
     */
    private static String handleSelectedImage(String parentPath){

        Environment.getExternalStorageState();
        File publishPathImage = BaseFragmentWithTakePhoto.getDownloadSavePath();
        File file = new File(parentPath);
        String filename = file.getName();
        File file1 = new File(publishPathImage, filename);
        String copyNamePath = file1.getAbsolutePath();
        Bitmap bitmap = ImageLoader.loadImageToBitmap(parentPath);
        Bitmap bitmapAfterComp = ImageLoader.comp(bitmap);
        BitmapUtils.savePicToSdcard(bitmapAfterComp, file1,100);
        //回收
        bitmap.recycle();
        bitmapAfterComp.recycle();
        return copyNamePath;
    }


    /**
     * This model sends no requests, so there is no reply to parse.
     */
    @Override
    public Object parseResultData(String resultData) {
        return null;
    }
}
