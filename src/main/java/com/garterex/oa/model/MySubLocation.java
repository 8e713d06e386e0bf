/*
 * A subordinate's location session, filled through setters; only startTime and endTime can be read
 * back.
 */
package com.garterex.oa.model;

import java.util.Date;

public class MySubLocation {

	private String sessionId;
	private Date endTime;
	private Date startTime;
	private String subordinateName;
	private String imNumber;
	/**
	 * duration is set as text on its own and is not computed from startTime and endTime here, so
	 * the three can disagree.
	 */
	private String duration;

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setSubordinateName(String subordinateName) {
		this.subordinateName = subordinateName;
	}

	public void setImNumber(String imNumber) {
		this.imNumber = imNumber;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
