/*
 * Groups a task's display fields with its list of approval entries. Each list is held as the
 * object passed in.
 */
package com.garterex.oa.model;

import java.util.ArrayList;

public class MobileTaskDisplayInfo {

	private ArrayList<MobileTaskFieldInfo> fields;
	private ArrayList<MobileTaskApproveInfo> handles;

	public void setFields(ArrayList<MobileTaskFieldInfo> fields) {
		this.fields = fields;
	}

	public void setHandles(ArrayList<MobileTaskApproveInfo> handles) {
		this.handles = handles;
	}
}
