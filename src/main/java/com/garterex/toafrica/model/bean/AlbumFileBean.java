/*
 * Describes one entry of an album grid: file path, directory, name, optional bitmap, selection
 * flag, a type code and a last-modified value. It is passed between components as a Parcelable.
 * Two comparators sort entries by modifiedData, newest first or oldest first. The type codes are
 * public constants with matching static getters. The default type for a new bean is
 * FLAG_TYPE_ALBUM.
 */
package com.garterex.toafrica.model.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * 相册文件实体
 */

public class AlbumFileBean implements Parcelable {

    /**
     * 文件类型（拍照）
     */
    public static final int FLAG_TYPE_CAMERA = 1;
    /**
     * 文件类型（相册）
     */
    public static final int FLAG_TYPE_ALBUM = 0;
    /**
     * 文件类型（缓存）
     */
    public static final int FLAG_TYPE_CACHE = 2;

    /**
     * 文件类型（添加图标）
     */
    public static final int FLAG_TYPE_ADD = -1;


    private String albumFilePath;
    private String albumFileDirPath;
    private String albumFileName;
    /**
     * Optional in-memory image; it stays null unless set, and it is parcelled as a nested
     * Parcelable.
     */
    private Bitmap albumFileBitmap;
    private boolean isSelected = false;
    private int type = FLAG_TYPE_ALBUM;
    private long modifiedData; //最后修改日期

    public long getModifiedData() {
        return modifiedData;
    }

    public void setModifiedData(long modifiedData) {
        this.modifiedData = modifiedData;
    }

    public String getAlbumFileDirPath() {
        return albumFileDirPath;
    }

    public void setAlbumFileDirPath(String albumFileDirPath) {
        this.albumFileDirPath = albumFileDirPath;
    }

    public String getAlbumFilePath() {
        return albumFilePath;
    }

    public void setAlbumFilePath(String albumFilePath) {
        this.albumFilePath = albumFilePath;
    }

    public String getAlbumFileName() {
        return albumFileName;
    }

    public void setAlbumFileName(String albumFileName) {
        this.albumFileName = albumFileName;
    }

    public Bitmap getAlbumFileBitmap() {
        return albumFileBitmap;
    }

    public void setAlbumFileBitmap(Bitmap albumFileBitmap) {
        this.albumFileBitmap = albumFileBitmap;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static int getFlagTypeCamera() {
        return FLAG_TYPE_CAMERA;
    }

    public static int getFlagTypeAlbum() {
        return FLAG_TYPE_ALBUM;
    }

    public static int getFlagTypeCache() {
        return FLAG_TYPE_CACHE;
    }

    public static int getFlagTypeAdd() {
        return FLAG_TYPE_ADD;
    }

    @Override
    public String toString() {
        // Prints only the file name after the marker, so a null name shows as "null".
        return " ==> " + albumFileName;
    }

    public AlbumFileBean() {
    }

    /**
     * Reads in the order writeToParcel writes. A selection byte of 1 means selected; any other
     * value means not selected.
     */
    public AlbumFileBean(Parcel in) {
        this.albumFilePath = in.readString();
        this.albumFileDirPath = in.readString();
        this.albumFileName = in.readString();
        this.albumFileBitmap = in.readParcelable(ClassLoader.getSystemClassLoader());
        this.isSelected = in.readByte() == 1;
        this.type = in.readByte();
        this.modifiedData = in.readLong();
    }

    /**
     * Sorts newest first. With lhs at 100 and rhs at 200, result is 100 and the method returns 1,
     * so the entry at 200 comes first. The sign of the long difference is mapped to -1, 0 or 1
     * instead of being cast to int, which could lose the sign.
     */
    public static class AlbumLatestDesComparator implements Comparator<AlbumFileBean> {

        @Override
        public int compare(AlbumFileBean lhs, AlbumFileBean rhs) {
            long result = rhs.getModifiedData() - lhs.getModifiedData();
            if (result > 0) {
                return 1;
            } else if (result < 0) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Same difference as the descending comparator with the signs swapped. With lhs at 100 and rhs
     * at 200 it returns -1, so the entry at 100 comes first. Equal times give 0, leaving their
     * relative order to the sort.
     */
    public static class AlbumLatestAscComparator implements Comparator<AlbumFileBean> {
        @Override
        public int compare(AlbumFileBean lhs, AlbumFileBean rhs) {
            long result = rhs.getModifiedData() - lhs.getModifiedData();
            if (result > 0) {
                return -1;
            } else if (result < 0) {
                return 1;
            }
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor. The bitmap may be null, and the
        // boolean goes as a single byte, 1 or 0.
        dest.writeString(albumFilePath);
        dest.writeString(albumFileDirPath);
        dest.writeString(albumFileName);
        dest.writeParcelable(albumFileBitmap, 0);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(type);
        dest.writeLong(modifiedData);
    }

    public static final Creator<AlbumFileBean> CREATOR = new Creator<AlbumFileBean>() {
        @Override
        public AlbumFileBean[] newArray(int size) {
            return new AlbumFileBean[size];
        }

        @Override
        public AlbumFileBean createFromParcel(Parcel source) {
            return new AlbumFileBean(source);
        }
    };
}
