/*
 * One displayed task field: a name/value pair, a subItems flag and a list of nested
 * MobileTaskFieldInfoFields rows. Nothing here ties the flag to whether the list is set.
 */
package com.garterex.oa.model;

import java.util.ArrayList;

public class MobileTaskFieldInfo {

	private boolean subItems;
	private ArrayList<MobileTaskFieldInfoFields> fieldInfoFields;
	private String name;
	private String value;

	public void setSubItems(boolean subItems) {
		this.subItems = subItems;
	}

	public void setFieldInfoFields(ArrayList<MobileTaskFieldInfoFields> fieldInfoFields) {
		this.fieldInfoFields = fieldInfoFields;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
