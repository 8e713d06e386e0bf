/*
 * Serializable bean with a single id string, so it can travel in an Intent or Bundle.
 */
package com.garterex.toafrica.framework.mvp.model.bean;

import java.io.Serializable;

/**
 * The account whose password is being reset.
 */
public class MendDataBean implements Serializable {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
