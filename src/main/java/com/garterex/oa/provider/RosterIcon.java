/*
 * Holds one roster icon, keyed by an IM number, with its name, local path and size, and inserts it
 * into the RosterIcon table. save turns the fields into ContentValues and inserts them at
 * CONTENT_URI. It returns the resulting row URI, or null either when the context is null or when
 * the insert throws, because the exception is swallowed. toString gives a readable dump of the
 * four fields.
 */
package com.garterex.oa.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.garterex.oa.im.improvider.Entity;

import java.io.Serializable;

@Entity(fields = {"_id", "imNumber", "iconName", "iconPath", "size", "userName"},
        table = "RosterIcon",
        uriIdentity = 23)
public class RosterIcon implements Serializable {

    public static final String TABLE_NAME = "RosterIcon";
    public static final String IMNUMBER = "imNumber";
    public static final String ICONNAME = "iconName";
    public static final String ICONPATH = "iconPath";
    public static final String SIZE = "size";
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
    // Includes "_id" and "userName", which toContentValues never writes.
    public static final String[] PROJECTION = {"_id", IMNUMBER, ICONNAME, ICONPATH, SIZE, "userName"};
    private String imNumber;
    private String iconName;
    private String iconPath;
    private Long size;

    public String getImNumber() {
        return imNumber;
    }

    public void setImNumber(String imNumber) {
        this.imNumber = imNumber;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    // A null result has two possible causes, a missing context or a failed insert, and the caller
    // cannot tell them apart.
    public Uri save(Context context) {
        if (context == null) {
            return null;
        }
        ContentValues values = toContentValues();
        Uri uri = null;
        try {
            uri = context.getContentResolver().insert(CONTENT_URI, values);
        } catch (Exception e) {
        }
        return uri;
    }
    // All four columns are always put, so null fields are stored as nulls.
    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(IMNUMBER, imNumber);
        values.put(ICONNAME, iconName);
        values.put(ICONPATH, iconPath);
        values.put(SIZE, size);
        return values;
    }

    @Override
    public String toString() {
        return "RosterIcon{" +
                "imNumber='" + imNumber + '\'' +
                ", iconName='" + iconName + '\'' +
                ", iconPath='" + iconPath + '\'' +
                ", size=" + size +
                '}';
    }
}
