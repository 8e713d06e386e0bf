/*
 * A plan entry. Most fields have a getter and a setter, while work, planDate, planTypeName,
 * planStateName, planType, contactId and remindTime can only be set.
 */
package com.garterex.oa.model;

import java.util.Date;
import com.garterex.oa.enums.PlanState;

public class Plan {

	/**
	 * id is a boxed Long but setId takes a primitive long. getId therefore returns null until
	 * setId is called, so callers must check for null before unboxing.
	 */
	private Long id;
	private boolean work;
	private Date startTime;
	private String planDate;
	private String planTypeName;
	/**
	 * remindDate holds an absolute time, while remindTime holds a Remind offset; nothing here
	 * keeps the two consistent.
	 */
	private Date remindDate;
	private int planUsedTime;
	private String title;
	/**
	 * The planState enum and the planStateName text are set separately, as are planType and
	 * planTypeName.
	 */
	private PlanState planState;
	private String planStateName;
	private int planType;
	private Date createDate;
	private String contactId;
	private Remind remindTime;

	public Long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setWork(boolean work) {
		this.work = work;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}

	public void setPlanTypeName(String planTypeName) {
		this.planTypeName = planTypeName;
	}

	public Date getRemindDate() {
		return remindDate;
	}

	public void setRemindDate(Date remindDate) {
		this.remindDate = remindDate;
	}

	public int getPlanUsedTime() {
		return planUsedTime;
	}

	public void setPlanUsedTime(int planUsedTime) {
		this.planUsedTime = planUsedTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public PlanState getPlanState() {
		return planState;
	}

	public void setPlanState(PlanState planState) {
		this.planState = planState;
	}

	public void setPlanStateName(String planStateName) {
		this.planStateName = planStateName;
	}

	public void setPlanType(int planType) {
		this.planType = planType;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public void setRemindTime(Remind remindTime) {
		this.remindTime = remindTime;
	}
}
