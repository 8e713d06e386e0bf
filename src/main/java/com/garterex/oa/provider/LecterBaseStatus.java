/*
 * Id-and-name lookup rows mapped with uriIdentity 22. Renaming TABLE_NAME also changes CONTENT_URI
 * and the table name.
 */
package com.garterex.oa.provider;

import android.net.Uri;
import com.garterex.oa.im.improvider.Entity;

@Entity(fields = {"_id", "id", "name", "userName"},
        table = LecterBaseStatus.TABLE_NAME, uriIdentity = 22)
public class LecterBaseStatus {

	public static final String TABLE_NAME = "LecterBaseStatus";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	private long id;
	private String name;

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
