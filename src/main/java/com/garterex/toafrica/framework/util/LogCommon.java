/*
 * Holds a tag string that is set through setTag.
 */
package com.garterex.toafrica.framework.util;

/**
 * Shared logger handed out by LogFactory.
 */
public class LogCommon {

	private String tag;

	public void setTag(String tag) {
		this.tag = tag;
	}
}
