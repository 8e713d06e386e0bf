/*
 * Employee name and department name with an id and a userId, all kept as strings.
 */
package com.garterex.oa.model;

public class MyDeparent {

	private String id;
	private String emName;
	private String depName;
	private String userId;

	public void setId(String id) {
		this.id = id;
	}

	public void setEmName(String emName) {
		this.emName = emName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
