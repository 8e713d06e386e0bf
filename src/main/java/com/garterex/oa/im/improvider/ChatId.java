/*
 * Holds one owner id and inserts it as a row of the ChatId table through the app's content
 * provider; save writes only the ownId column.
 */
package com.garterex.oa.im.improvider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.io.Serializable;

@Entity(fields = {"_id",
        ChatId.OWNID,
        ChatId.USER_NAME}, table = ChatId.TABLE_NAME, uriIdentity = 17)
public class ChatId implements Serializable {

    public static final String TABLE_NAME = "ChatId";

    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/ChatId");

    public static final String OWNID = "ownId";

    public static final String USER_NAME = "userName";


    public static final String[] PROJECTION = new String[]{
            "_id",
            ChatId.OWNID,
            ChatId.USER_NAME
    };

    private String ownId;

    public ChatId(String owmId) {
        this.ownId = owmId;
    }


    public String getOwnId() {
        return ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }

    // Returns the new row's URI, or null when context is null or when the insert throws, since any
    // exception from the insert is swallowed here.
    public Uri save(Context context) {
        Uri result = null;
        if (context == null) {
            return null;
        }
        ContentValues contentValues = toContentValues();
        try {
            result = context.getContentResolver()
                    .insert(CONTENT_URI, contentValues);
        } catch (Exception e) {
        }

        return result;
    }


    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(OWNID, ownId);
        return values;
    }


}
