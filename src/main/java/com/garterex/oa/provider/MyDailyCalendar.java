/*
 * Holds a list of MyCalendar entries with state and type codes and names, plus remark, reason and
 * submissionLate, all as strings.
 */
package com.garterex.oa.provider;

import java.util.ArrayList;

public class MyDailyCalendar {

	private ArrayList<MyCalendar> myClaendarList;
	private String stateName;
	private String state;
	private String typeName;
	private String type;
	private String remark;
	private String reason;
	private String submissionLate;

	/**
	 * The list is stored as the object passed in, so later changes the caller makes to it are
	 * visible here.
	 */
	public void setMyClaendarList(ArrayList<MyCalendar> myClaendarList) {
		this.myClaendarList = myClaendarList;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setSubmissionLate(String submissionLate) {
		this.submissionLate = submissionLate;
	}
}
