/*
 * Scans the device media store for JPEG and PNG images, groups them by parent folder into
 * ChoosePhotosFolderBean entries, and copies picked images into an app image folder as compressed
 * files. getImage fills the scan fields (mDirPaths, mImageFloders, totalCount, mPicsSize,
 * mImgDir), resets them at the start of each call, and packs the result into a ChoosePhotosBean.
 * Each public handleSelectedImage overload runs the private single-path version once per picked
 * image, decodes the saved copy into an ImageBean and inserts it into the caller's list. Most
 * overloads also raise the image count on the given bean. parseResultData does no parsing and
 * returns null.
 */
package com.garterex.toafrica.model;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.BitmapUtils;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.StorageUtil;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.ChoosePhotosFolderBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DemandPickPhotoModel extends BaseFragmentModel<Object> {

    /**
     * Largest per-folder image count seen so far in getImage; together with mImgDir it tracks the
     * folder holding the most images.
     */
    private int mPicsSize;
    /**
     * Folder with the most images; it stays null when no folder had a matching file, and that
     * makes getImage return null.
     */
    private File mImgDir;
    private int totalCount;
    /**
     * Folder paths that already have an entry; the cursor yields one row per image, so this keeps
     * each folder from being added more than once.
     */
    private HashSet<String> mDirPaths = new HashSet<String>();
    private List<ChoosePhotosFolderBean> mImageFloders = new ArrayList<ChoosePhotosFolderBean>();
    private final static String IMAGE_SUFFIX = ".jpg";
    private final static String DOWNLOAD_FILE_PATH = "/tradeapp/images";

    public DemandPickPhotoModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
        super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
    }

    /**
     * Queries external images whose MIME type is image/jpeg or image/png, sorted by modification
     * date ascending, and builds one entry per distinct parent directory. The inflater is used
     * only for its Context. Example: rows from folder A (3 matching files) and folder B (5) give
     * two entries, totalCount 8 and mImgDir B. Returns null if no folder held a matching file.
     */
    public ChoosePhotosBean getImage(LayoutInflater inflater) {
        Cursor mCursor = inflater.getContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[] { "image/jpeg", "image/png" },
                MediaStore.Images.Media.DATE_MODIFIED);

        String firstImage = null;
        // Resets all scan state, so a second call does not add to the folders and counts of the
        // previous one.
        mDirPaths = new HashSet<String>();
        mImageFloders = new ArrayList<ChoosePhotosFolderBean>();
        totalCount = 0;
        mPicsSize = 0;
        mImgDir = null;

        while (mCursor.moveToNext()) {
            // 获取图片的路径
            String path = mCursor.getString(mCursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));

            if (path == null) {
                continue;
            }
            // 拿到第一张图片的路径
            if (firstImage == null)
                firstImage = path;
            // 获取该图片的父路径名
            File parentFile = new File(path).getParentFile();
            if (parentFile == null)
                continue;
            String dirPath = parentFile.getAbsolutePath();
            ChoosePhotosFolderBean imageFloder = null;

            // Only a folder's first row creates its entry, so given the sort order, the folder's
            // first image path is its earliest-modified image.
            if (mDirPaths.contains(dirPath)) {
                continue;
            } else {
                mDirPaths.add(dirPath);
                // 初始化imageFloder

                imageFloder = new ChoosePhotosFolderBean();
                imageFloder.setDir(dirPath);
                imageFloder.setFirstImagePath(path);
            }

            // A directory that cannot be listed is skipped, but its path is already in mDirPaths,
            // so later rows from it are skipped too.
            if (parentFile.list() == null)
                continue;
            // The count comes from the files on disk with these suffixes, not from the cursor
            // rows. Matching is case-sensitive, so a name ending in .JPG is not counted.
            String[] picNum = parentFile.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (filename.endsWith(".jpg")
                            || filename.endsWith(".png")
                            || filename.endsWith(".jpeg"))
                        return true;
                    return false;
                }
            });

            // This local shadows the field; the running maximum below is read and written through
            // this.mPicsSize.
            int mPicsSize = picNum.length;
            for (String s : picNum) {
                if (!s.endsWith(".jpg") && !s.endsWith(".png") && !s.endsWith(".jpeg")) {
                    mPicsSize--;
                }
            }
            totalCount += mPicsSize;

            imageFloder.setCount(mPicsSize);
            mImageFloders.add(imageFloder);

            // The comparison is strict, so on a tie the earlier folder keeps mImgDir.
            if (mPicsSize > this.mPicsSize) {
                this.mPicsSize = mPicsSize;
                mImgDir = parentFile;
            }
        }
        mCursor.close();
        if (mDirPaths != null) {
            mDirPaths = null;
        }

        ChoosePhotosBean choosePhotosBean = new ChoosePhotosBean();
        if (mImgDir != null) {
            choosePhotosBean.setmImgDirPath(mImgDir.getPath());
            choosePhotosBean.setTotalCount(totalCount);
            choosePhotosBean.setmImageFloders(mImageFloders);
            return choosePhotosBean;
        }
        else {
            return null;
        }

    }

    /**
     * Each picked path is copied and compressed by the private overload, then decoded back from
     * the saved copy. Inserting at size() - 1 keeps the list's last element last: [a, tail]
     * becomes [a, new, tail]. The list must not be empty, or add(-1, …) throws
     * IndexOutOfBoundsException. The bean's image count grows by one per path.
     */
    public void handleSelectedImage(List<String> imagePathList, List<ImageBean> imageBeanList, MailContactReplayPostBean bean) {
        for (String imagePath : imagePathList) {
            ImageBean imgBean = new ImageBean();
            String cropPicPath = handleSelectedImage(imagePath);
            imgBean.setImagePath(cropPicPath);
            imgBean.setImage(BitmapFactory.decodeFile(cropPicPath));
            imgBean.setFlag(2);
            imageBeanList.add(imageBeanList.size() - 1, imgBean);
            bean.setImageCount(bean.getImageCount() + 1);
        }
    }

    /**
     * Same steps as the other overloads, but the bean is left unchanged.
     */
    public void handleSelectedImage(List<String> imagePathList, List<ImageBean> imageBeanList, BuyDemandPostBean bean) {
        for (String imagePath : imagePathList) {
            ImageBean imgBean = new ImageBean();
            String cropPicPath = handleSelectedImage(imagePath);
            imgBean.setImagePath(cropPicPath);
            imgBean.setImage(BitmapFactory.decodeFile(cropPicPath));
            imgBean.setFlag(2);
            imageBeanList.add(imageBeanList.size() - 1, imgBean);
        }
    }

    /**
     * Same steps; the count on this bean rises by one for every path handled.
     */
    public void handleSelectedImage(List<String> imagePathList, List<ImageBean> imageBeanList, BuyDemandContactBuyerDataBean bean) {
        for (String imagePath : imagePathList) {
            ImageBean imgBean = new ImageBean();
            String cropPicPath = handleSelectedImage(imagePath);
            imgBean.setImagePath(cropPicPath);
            imgBean.setImage(BitmapFactory.decodeFile(cropPicPath));
            imgBean.setFlag(2);
            imageBeanList.add(imageBeanList.size() - 1, imgBean);
            bean.setImageCount(bean.getImageCount() + 1);
        }
    }

    public void handleSelectedImage(List<String> imagePathList, List<ImageBean> imageBeanList, BuyDemandQuoteBuyerDataBean bean) {
        for (String imagePath : imagePathList) {
            ImageBean imgBean = new ImageBean();
            String cropPicPath = handleSelectedImage(imagePath);
            imgBean.setImagePath(cropPicPath);
            imgBean.setImage(BitmapFactory.decodeFile(cropPicPath));
            imgBean.setFlag(2);
            imageBeanList.add(imageBeanList.size() - 1, imgBean);
            bean.setImageCount(bean.getImageCount() + 1);
        }
    }

    /**
     * Copies one image into the tradeapp/images folder. It uses external storage when that is
     * mounted and StorageUtil reports at least 20 available; otherwise it uses the app's internal
     * files directory. The file name is kept, so a later image with the same name overwrites the
     * earlier copy. The copy is the ImageLoader.comp result written at quality 100. Both bitmaps
     * are recycled afterwards, so neither may be used after return. Returns the copy's absolute
     * path.
     */
    private String handleSelectedImage(String imagePath) {
        File file;
        String download_file_path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                (StorageUtil.getAvailableExternalMemorySize() >= 20)) {
            file = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
        } else {
            file = new File(UIUtils.getApplicationContext().getFilesDir() + DOWNLOAD_FILE_PATH);
        }
        // mkdirs also creates any missing parent folders.
        if (!file.exists()) {
            file.mkdirs();
        }
        File oldFile = new File(imagePath);
        File cropPic = new File(file, oldFile.getName());

        download_file_path = cropPic.getAbsolutePath();

        Bitmap oldBitmap = ImageLoader.loadImageToBitmap(imagePath);
        Bitmap cropBitmap = ImageLoader.comp(oldBitmap);

        BitmapUtils.savePicToSdcard(cropBitmap, cropPic, 100);

        oldBitmap.recycle();
        cropBitmap.recycle();

        return download_file_path;
    }

    @Override
    public Object parseResultData(String value) {
        return null;
    }

}
