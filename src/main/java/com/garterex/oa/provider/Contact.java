/*
 * Constants for the Contact table, plus clearContact, which empties both this table and the
 * PersonalContact table through the provider.
 */
package com.garterex.oa.provider;

import android.content.Context;
import android.net.Uri;

import com.garterex.oa.im.improvider.Entity;

/**
 * Roster contacts of the schema before version 11.
 */
@Entity(fields = {"_id", "imNumber", "name", "mobilePhone", "userName"},
        table = Contact.TABLE_NAME, uriIdentity = 1)
public class Contact {

    public static final String TABLE_NAME = "Contact";
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

    /**
     * Deletes the old contacts and personal contacts. It is called while the database is being
     * upgraded, so the deletes run on their own thread and wait for the upgrade to finish.
     */
    public static void clearContact(final Context context) {
        // The method returns as soon as the thread starts, so callers cannot tell when the rows
        // are gone. Contacts are deleted before personal contacts.
        new Thread() {
            @Override
            public void run() {
                // A null selection deletes every row.
                context.getContentResolver().delete(CONTENT_URI, null, null);
                context.getContentResolver().delete(PersonalContact.CONTENT_URI, null, null);
            }
        }.start();
    }
}
