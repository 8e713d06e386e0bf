/*
 * Holds a list of MyCalendar entries with a state and a type. Each is stored as both a code string
 * and a name string, and submissionLate is text as well.
 */
package com.garterex.oa.model;

import java.util.ArrayList;
import com.garterex.oa.provider.MyCalendar;

public class MyDailycalendarStater {

	private ArrayList<MyCalendar> calendarList;
	private String stateName;
	private String state;
	private String typeName;
	private String type;
	/**
	 * submissionLate is a String, not a boolean, so whatever text the caller passes is kept as it
	 * is.
	 */
	private String submissionLate;

	public void setCalendarList(ArrayList<MyCalendar> calendarList) {
		this.calendarList = calendarList;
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

	public void setSubmissionLate(String submissionLate) {
		this.submissionLate = submissionLate;
	}
}
