/*
 * Id-and-name lookup rows mapped with uriIdentity 21. CONTENT_URI is built from TABLE_NAME, so the
 * two must change together.
 */
package com.garterex.oa.provider;

import android.net.Uri;
import com.garterex.oa.im.improvider.Entity;

@Entity(fields = {"_id", "id", "name", "userName"},
        table = LecterBaseSource.TABLE_NAME, uriIdentity = 21)
public class LecterBaseSource {

	public static final String TABLE_NAME = "LecterBaseSource";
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
