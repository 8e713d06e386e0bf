/*
 * Name and description of an action, set through setters only.
 */
package com.garterex.oa.model;

public class MobileTaskAction {

	private String name;
	private String description;

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
