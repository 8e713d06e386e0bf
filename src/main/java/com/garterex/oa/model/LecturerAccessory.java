/*
 * Attachment record filled through setters only. teacherId has the same long type as Lecturer's
 * id, size is a long, and createDate keeps the Date object passed in.
 */
package com.garterex.oa.model;

import java.util.Date;

public class LecturerAccessory {

	private long teacherId;
	private long id;
	private String name;
	private long size;
	private String customerName;
	private String courseName;
	/**
	 * type is free text; nothing here checks it against a fixed set of values.
	 */
	private String type;
	private Date createDate;

	public void setTeacherId(long teacherId) {
		this.teacherId = teacherId;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
