/*
 * One configured field per row, mapped with uriIdentity 10. The Java fields match the listed
 * columns except _id and userName, which the class does not hold.
 */
package com.garterex.oa.provider;

import android.net.Uri;
import com.garterex.oa.im.improvider.Entity;

@Entity(fields = {"_id", "id", "fieldName", "titleName", "allowBlank", "type", "xtype", "property1", "property2", "property3", "userName"},
        table = CustomerConfigurationMenu.TABLE_NAME, uriIdentity = 10)
public class CustomerConfigurationMenu {

	public static final String TABLE_NAME = "CustomerConfigurationMenu";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	private long id;
	private String fieldName;
	private String titleName;
	// allowBlank is a primitive boolean, so an unset value reads as false.
	private boolean allowBlank;
	private String type;
	private String xtype;
	private String property1;
	private String property2;
	private String property3;

	public void setId(long id) {
		this.id = id;
	}

	// Only fieldName, type, xtype and property1 have getters. titleName, allowBlank, property2 and
	// property3 can be set but not read through this class.
	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public void setAllowBlank(boolean allowBlank) {
		this.allowBlank = allowBlank;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getXtype() {
		return xtype;
	}

	public void setXtype(String xtype) {
		this.xtype = xtype;
	}

	public String getProperty1() {
		return property1;
	}

	public void setProperty1(String property1) {
		this.property1 = property1;
	}

	public void setProperty2(String property2) {
		this.property2 = property2;
	}

	public void setProperty3(String property3) {
		this.property3 = property3;
	}
}
