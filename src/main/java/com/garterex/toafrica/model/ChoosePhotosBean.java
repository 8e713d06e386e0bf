/*
 * Carries a photo-scan result as three plain fields with accessors and no checks; the folder list
 * is kept and returned as the very reference passed in, so a caller's later changes to it show
 * through the bean.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.model.bean.ChoosePhotosFolderBean;

import java.util.List;

/**
 * Result of a photo folder scan: the folder holding the most images, the image total and every
 * folder found.
 */
public class ChoosePhotosBean {
    private String mImgDirPath;
    private int totalCount;
    private List<ChoosePhotosFolderBean> mImageFloders;

    public String getmImgDirPath() {
        return mImgDirPath;
    }

    public void setmImgDirPath(String mImgDirPath) {
        this.mImgDirPath = mImgDirPath;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ChoosePhotosFolderBean> getmImageFloders() {
        return mImageFloders;
    }

    public void setmImageFloders(List<ChoosePhotosFolderBean> mImageFloders) {
        this.mImageFloders = mImageFloders;
    }
}
