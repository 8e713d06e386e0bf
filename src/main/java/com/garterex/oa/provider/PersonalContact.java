/*
 * Holds only constants. Contact.clearContact deletes every row through CONTENT_URI, so this table
 * name must match the one the provider serves.
 */
package com.garterex.oa.provider;

import android.net.Uri;
import com.garterex.oa.im.improvider.Entity;

/**
 * Personal contacts of the schema before version 11; their rows are cleared on upgrade.
 */
@Entity(fields = {"_id", "imNumber", "name", "mobilePhone", "userName"},
        table = PersonalContact.TABLE_NAME, uriIdentity = 34)
public class PersonalContact {

    public static final String TABLE_NAME = "PersonalContact";
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
}
