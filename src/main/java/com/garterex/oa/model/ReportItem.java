/*
 * One report line with id, name and description, plus a value kept as text beside a valueType
 * string; nothing here converts the value.
 */
package com.garterex.oa.model;

public class ReportItem {

	private long id;
	private String valueType;
	private String name;
	private String value;
	private String description;

	public void setId(long id) {
		this.id = id;
	}

	public void setValueType(String valueType) {
		this.valueType = valueType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
