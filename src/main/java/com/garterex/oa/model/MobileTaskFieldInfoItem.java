/*
 * Innermost name/value item, nested inside MobileTaskFieldInfoFields.
 */
package com.garterex.oa.model;

public class MobileTaskFieldInfoItem {

	private String name;
	private String value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
