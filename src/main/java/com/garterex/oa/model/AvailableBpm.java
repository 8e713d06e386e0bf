/*
 * Plain data holder for an available BPM: id, name and a Long version that stays null until set.
 * It has no validation.
 */
package com.garterex.oa.model;

public class AvailableBpm {

	private String id;
	private String name;
	private Long version;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}
}
