/*
 * One approval entry. approveDate is kept as text and never parsed into a Date, so its format is
 * whatever the setter is given.
 */
package com.garterex.oa.model;

public class MobileTaskApproveInfo {

	private String title;
	private String userName;
	private String approveDate;
	private String comment;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setApproveDate(String approveDate) {
		this.approveDate = approveDate;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
