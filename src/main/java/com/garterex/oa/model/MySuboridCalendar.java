/*
 * A subordinate's calendar entry, filled through setters only.
 */
package com.garterex.oa.model;

public class MySuboridCalendar {

	private long id;
	private String subject;
	private String content;
	/**
	 * plannedTimeUsed, progress, actualTimeUsed and the two scores are ints that default to 0. An
	 * unset value therefore cannot be told apart from a real 0.
	 */
	private int plannedTimeUsed;
	private String stateName;
	private int progress;
	private int actualTimeUsed;
	private String typeName;
	/**
	 * score with remark and superScore with superRemark form two parallel rating pairs, and each
	 * is filled on its own.
	 */
	private int score;
	private String remark;
	private int superScore;
	private String superRemark;

	public void setId(long id) {
		this.id = id;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPlannedTimeUsed(int plannedTimeUsed) {
		this.plannedTimeUsed = plannedTimeUsed;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setActualTimeUsed(int actualTimeUsed) {
		this.actualTimeUsed = actualTimeUsed;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSuperScore(int superScore) {
		this.superScore = superScore;
	}

	public void setSuperRemark(String superRemark) {
		this.superRemark = superRemark;
	}
}
