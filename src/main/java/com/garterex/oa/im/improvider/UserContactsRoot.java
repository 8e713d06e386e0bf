/*
 * Declares the provider table and content URI for the roots of the address book, stored as rootId
 * and name per userName.
 */
package com.garterex.oa.im.improvider;

import android.net.Uri;

/**
 * The root entries of the user's address book.
 */
@Entity(fields = {"_id", "rootId", "name", "userName"},
        table = UserContactsRoot.TABLE_NAME, uriIdentity = 18)
public class UserContactsRoot {

    public static final String TABLE_NAME = "UserContactsRoot";
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
}
