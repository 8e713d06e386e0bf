/*
 * Holds one album directory (name, path, first picture, picture count, optional per-file lists and
 * the set of all album directory paths) and carries it between Android components as a Parcelable.
 * getAllPicPaths fills its name list lazily from the file system unless a list was set or
 * unparcelled first. writeToParcel and the Parcel constructor must keep the same field order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 相册目录bean
 */

public class AlbumDirBean implements Parcelable {

    //目录中的第一个图片的路径
    private String firstPicPath;
    //目录名称
    private String albumDirName;
    //目录的路径
    private String albumDirPath;
    //目录下的照片的数量
    private int picTotalNum;
    //目录下的所有照片的路径(可选)
    private List<String> allPicNames;
    //目录下的所有照片的路径(可选)
    private List<AlbumFileBean> allPicBeans;
    //所有相册目录的路径
    private Set<String> allAlbumDirPaths;

    public Set<String> getAllAlbumDirPaths() {
        return allAlbumDirPaths;
    }

    public void setAllAlbumDirPaths(Set<String> allAlbumDirPaths) {
        this.allAlbumDirPaths = allAlbumDirPaths;
    }

    public List<AlbumFileBean> getAllPicBeans() {
        return allPicBeans;
    }

    public void setAllPicBeans(List<AlbumFileBean> allPicBeans) {
        this.allPicBeans = allPicBeans;
    }

    /**
     * On first call with no list, builds one from File.list on albumDirPath. This yields bare
     * entry names, not full paths, for every entry including non-pictures. A missing or unreadable
     * directory returns null there and leaves an empty list. Later calls return the same cached
     * list. albumDirPath must be set before the first call, because new File(null) throws
     * NullPointerException.
     */
    public List<String> getAllPicPaths() {
        if (allPicNames == null) {
            allPicNames = new ArrayList<>();
            File parentDir = new File(albumDirPath);
            String[] names = parentDir.list();
            if (names != null) {
                allPicNames.addAll(Arrays.asList(names));
            }
        }
        return allPicNames;
    }

    /**
     * Replaces the cached list read by getAllPicPaths, so the directory is not scanned afterwards.
     */
    public void setAllPicPaths(List<String> allPicPaths) {
        this.allPicNames = allPicPaths;
    }

    public String getFirstPicPath() {
        return firstPicPath;
    }

    public void setFirstPicPath(String firstPicPath) {
        this.firstPicPath = firstPicPath;
    }

    public String getAlbumDirPath() {
        return albumDirPath;
    }

    public void setAlbumDirPath(String albumDirPath) {
        this.albumDirPath = albumDirPath;
    }

    public String getAlbumDirName() {
        return albumDirName;
    }

    public void setAlbumDirName(String albumDirName) {
        this.albumDirName = albumDirName;
    }

    public int getPicTotalNum() {
        return picTotalNum;
    }

    public void setPicTotalNum(int picTotalNum) {
        this.picTotalNum = picTotalNum;
    }

    public AlbumDirBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The directory-path set travels
     * as a string list and is rebuilt as a HashSet, so its iteration order is not kept; a null
     * list stays null.
     */
    public AlbumDirBean(Parcel in) {
        firstPicPath = in.readString();
        albumDirName = in.readString();
        albumDirPath = in.readString();
        picTotalNum = in.readInt();
        allPicNames = in.createStringArrayList();
        allPicBeans = in.createTypedArrayList(AlbumFileBean.CREATOR);
        List<String> dirPaths = in.createStringArrayList();
        allAlbumDirPaths = dirPaths == null ? null : new HashSet<String>(dirPaths);
    }

    @Override
    public int describeContents() {
        // Zero, as no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstPicPath);
        dest.writeString(albumDirName);
        dest.writeString(albumDirPath);
        dest.writeInt(picTotalNum);
        dest.writeStringList(allPicNames);
        dest.writeTypedList(allPicBeans);
        // Parcel has no Set writer, so the set is copied into a list. A null set goes as a null
        // list, which createStringArrayList reads back as null.
        dest.writeStringList(allAlbumDirPaths == null ? null : new ArrayList<String>(allAlbumDirPaths));
    }

    public static final Creator<AlbumDirBean> CREATOR = new Creator<AlbumDirBean>() {
        @Override
        public AlbumDirBean[] newArray(int size) {
            return new AlbumDirBean[size];
        }

        @Override
        public AlbumDirBean createFromParcel(Parcel source) {
            return new AlbumDirBean(source);
        }
    };
}
