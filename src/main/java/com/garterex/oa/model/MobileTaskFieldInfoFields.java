/*
 * Wraps one list of MobileTaskFieldInfoItem name/value items, kept as the list passed in.
 */
package com.garterex.oa.model;

import java.util.ArrayList;

public class MobileTaskFieldInfoFields {

	private ArrayList<MobileTaskFieldInfoItem> infoItem;

	public void setInfoItem(ArrayList<MobileTaskFieldInfoItem> infoItem) {
		this.infoItem = infoItem;
	}
}
