/*
 * AreaCustomer row mapped by the Entity annotation with uriIdentity 6. CONTENT_URI is built from
 * TABLE_NAME, so renaming the table also changes the URI.
 */
package com.garterex.oa.provider;

import android.net.Uri;
import com.garterex.oa.im.improvider.Entity;

@Entity(fields = {"_id", "id", "name", "parentId", "userName"},
        table = AreaCustomer.TABLE_NAME, uriIdentity = 6)
public class AreaCustomer {

	public static final String TABLE_NAME = "AreaCustomer";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	private int id;
	private String name;
	private int parentId;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
}
