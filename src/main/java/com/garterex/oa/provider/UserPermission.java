/*
 * Holds one OA permission entry, a permission code and its display name, for the userpermission
 * table. save builds a two-column row with toContentValues and inserts it at CONTENT_URI,
 * returning the new row's URI. toString renders both fields for logging.
 */
package com.garterex.oa.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.garterex.oa.im.improvider.Entity;

import java.io.Serializable;

/**
 * 功能：OA权限表对象
 */
@Entity(fields = {"_id", "oaPermission", "oaPermissionName", "userName"},
        table = "userpermission",
        uriIdentity = 9)
public class UserPermission implements Cloneable, Serializable{
    public static final String TABLE_NAME = "userpermission";
    public static final String OA_PERMISSION = "oaPermission";
    public static final String OA_PERMISSION_NAME = "oaPermissionName";

    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

    // Includes "_id" and "userName", which this class does not write.
    public static final String[] PROJECTION = {"_id", OA_PERMISSION, OA_PERMISSION_NAME, "userName"};

    private String oaPermission;
    private String oaPermissionName;

    public String getOaPermission() {
        return oaPermission;
    }

    public void setOaPermission(String oaPermission) {
        this.oaPermission = oaPermission;
    }

    public String getOaPermissionName() {
        return oaPermissionName;
    }

    public void setOaPermissionName(String oaPermissionName) {
        this.oaPermissionName = oaPermissionName;
    }

    // A null context returns null without inserting. Unlike RosterIcon.save, exceptions from the
    // insert are not caught, so they reach the caller.
    public Uri save(Context context) {
        if (context == null) {
            return null;
        }
        ContentValues values = toContentValues();
        Uri uri = context.getContentResolver().insert(CONTENT_URI, values);
        return uri;
    }

    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(OA_PERMISSION, oaPermission);
        values.put(OA_PERMISSION_NAME, oaPermissionName);
        return values;
    }

    @Override
    public String toString() {
        return "UserPermission [oaPermission=" + oaPermission + ", oaPermissionName=" + oaPermissionName + "]";
    }

}
