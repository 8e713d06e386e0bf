/*
 * Describes a contact's avatar: its IM number, a CRC string for the icon, a photo URL and a state
 * of INIT, NOT_SET or SET. save keeps one row per IM number by deleting any rows with the same
 * imNumber before inserting the current values, so saving again replaces the earlier record
 * instead of adding a second one.
 */
package com.garterex.oa.im.improvider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.interfaces.IOaInterface;

import java.io.Serializable;

@Entity(fields = {"_id",
        ImIcon.IM_NUMBER, ImIcon.ICON_CRC, ImIcon.PHOTO_URL, ImIcon.STATE, "userName"}, table = ImIcon.TABLE_NAME, uriIdentity = 32)
public class ImIcon implements Serializable, IOaInterface {

    public static final String TABLE_NAME = "ImIcon";

    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/ImIcon");

    public static final String IM_NUMBER = "imNumber";
    public static final String ICON_CRC = "iconCrc";
    public static final String PHOTO_URL = "photoUrl";
    public static final String STATE = "state";

    public static final String[] PROJECTION = new String[] {
            "_id",
            IM_NUMBER,
            ICON_CRC,
            PHOTO_URL,
            STATE,
            "userName"
    };

    private String imNumber;

    private String iconCrc;

    private String photoUrl;

    // Must be non-null before save, because toContentValues writes it with toString.
    private ContactIconState state;


    public String getImNumber() {
        return imNumber;
    }

    public void setImNumber(String imNumber) {
        this.imNumber = imNumber;
    }

    public String getIconCrc() {
        return iconCrc;
    }

    public void setIconCrc(String iconCrc) {
        this.iconCrc = iconCrc;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public ContactIconState getState() {
        return state;
    }

    public void setState(ContactIconState state) {
        this.state = state;
    }

    //保存
    public Uri save(Context context) {
        Uri result = null;
        if (context == null) {
            return null;
        }
        // Deleting first makes save an upsert keyed on imNumber; the delete and the insert are not
        // wrapped in a try, so provider exceptions reach the caller.
        context.getContentResolver().delete(ImIcon.CONTENT_URI, CursorUtil.getWhere(
                ImIcon.IM_NUMBER, getImNumber()), null);
        ContentValues contentValues = toContentValues();
        result = context.getContentResolver()
                .insert(CONTENT_URI, contentValues);
        return result;
    }


    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(IM_NUMBER, imNumber);
        values.put(ICON_CRC, iconCrc);
        // Stores the enum constant's name, such as "SET".
        values.put(STATE, state.toString());
        values.put(PHOTO_URL, photoUrl);
        return values;
    }

    @Override
    public String toString() {
        return "ImIcon{" +
                "imNumber='" + imNumber + '\'' +
                ", iconCrc='" + iconCrc + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", state=" + state +
                '}';
    }

    // Stored by name, so renaming a constant leaves rows already saved under the old name.
    public enum ContactIconState { INIT, NOT_SET, SET }

}
