/*
 * Name and phone pair, set only through the constructor.
 */
package com.garterex.oa.provider;

/**
 * 紧急联系人
 */
public class EmergencyContact {

	private String name;
	private String phone;

	public EmergencyContact(String name, String phone) {
		this.name = name;
		this.phone = phone;
	}
}
