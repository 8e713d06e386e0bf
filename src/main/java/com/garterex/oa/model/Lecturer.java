/*
 * Lecturer record filled through setters only; the class has no getters or other logic.
 */
package com.garterex.oa.model;

import java.util.Date;

public class Lecturer {

	/**
	 * id and the long codes teacherType, teacherSource and cooperationStatus are primitives, so
	 * each reads 0 when it was never set. age is a boxed Long and stays null until it is set.
	 */
	private long id;
	private String code;
	private String name;
	private String sex;
	private Long age;
	private String phone;
	private String mainContent;
	private String reward;
	private long teacherType;
	private long teacherSource;
	private long cooperationStatus;
	private String mobile;
	private String fax;
	private String email;
	private String qq;
	private String zip;
	private String station;
	private String address;
	/**
	 * birthday and createTime keep the very Date objects passed to their setters. A caller that
	 * later changes one of those objects changes this record too.
	 */
	private Date birthday;
	private String note;
	private String dutyPerson;
	private String createPerson;
	private Date createTime;

	public void setId(long id) {
		this.id = id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setAge(Long age) {
		this.age = age;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setMainContent(String mainContent) {
		this.mainContent = mainContent;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public void setTeacherType(long teacherType) {
		this.teacherType = teacherType;
	}

	public void setTeacherSource(long teacherSource) {
		this.teacherSource = teacherSource;
	}

	public void setCooperationStatus(long cooperationStatus) {
		this.cooperationStatus = cooperationStatus;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setDutyPerson(String dutyPerson) {
		this.dutyPerson = dutyPerson;
	}

	public void setCreatePerson(String createPerson) {
		this.createPerson = createPerson;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
