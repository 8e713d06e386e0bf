/*
 * Looks up and inserts contacts through the system contacts provider. A lookup matches by phone
 * number and then compares display names. An insert creates one raw contact and its detail rows in
 * a single batch.
 */
package com.garterex.oa.util;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The device's address book.
 */
public class ContactUtil {

	/** Whether a contact with this name has this number. */
	public static boolean checkContact(Activity activity, String name, String number) {
		// PhoneLookup finds contacts by number; the name must then equal one match's display name
		// exactly, case included.
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
		if (cursor == null) {
			return false;
		}
		try {
			while (cursor.moveToNext()) {
				if (TextUtils.equals(name, cursor.getString(0))) {
					return true;
				}
			}
			return false;
		} finally {
			cursor.close();
		}
	}

	/** Adds a contact; empty values are left out. Returns whether it was stored. */
	public static boolean addContact(Activity activity, String name, String company, String mobile,
			String officePhone, String email) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// A raw contact with null account type and name belongs to no account. It must stay first
		// in the batch, because every data row takes its raw contact id from operation 0.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		// The name row is always added, even when name is empty.
		ops.add(data(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
		if (!TextUtils.isEmpty(company)) {
			ops.add(data(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, company).build());
		}
		if (!TextUtils.isEmpty(mobile)) {
			ops.add(data(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile)
					.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
							ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
		}
		if (!TextUtils.isEmpty(officePhone)) {
			ops.add(data(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, officePhone)
					.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
							ContactsContract.CommonDataKinds.Phone.TYPE_WORK).build());
		}
		if (!TextUtils.isEmpty(email)) {
			ops.add(data(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Email.DATA, email).build());
		}
		// Any failure, including a missing contacts write permission, is printed and reported as
		// false.
		try {
			activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static ContentProviderOperation.Builder data(String mimeType) {
		// withValueBackReference fills RAW_CONTACT_ID from the id returned by operation 0 of the
		// same batch.
		return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, mimeType);
	}
}
