/*
 * Holds one department row with its own id, name and parent department id, and writes it into the
 * department table through the OaProviders content URI. save builds ContentValues from the fields
 * and hands them to the ContentResolver.
 */
package com.garterex.oa.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public class Department {
	public static final String TABLE_NAME = "department";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/"
			+ Department.TABLE_NAME);

	public static final String ID = "_id";
	public static final String NAME = "name";
	public static final String PARENT_ID = "parent_id";

	/**
	 * Employee.EmployeeView builds its join and its DEPT_NAME column from Department.TABLE_NAME,
	 * Department.ID and Department.NAME.
	 */
	public static final String[] PROJECTION = new String[] { Department.ID,
			Department.NAME, Department.PARENT_ID,

	};

	private int _id;
	private String name;
	private int parentId;

	public Department() {

	}

	public Department(int _id, String name, int parentId) {
		this._id = _id;
		this.name = name;
		this.parentId = parentId;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	// save to db
	public Uri save(Context mContext) {
		if (mContext == null) {
			return null;
		}
		try {
			ContentValues values = toContentValues();
			return mContext.getContentResolver().insert(
					Department.CONTENT_URI, values);
		} catch (Exception e) {
			return null;
		}
	}

	private ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(Department.ID, _id);
		values.put(Department.NAME, name);
		values.put(Department.PARENT_ID, parentId);

		return values;
	}

	@Override
	public String toString() {
		return "Department [_id=" + _id + ", name=" + name + ", parentId="
				+ parentId + "]";
	}

}
