/*
 * Holds one comment record: its ids, type and type name, text, creation date, and the subject
 * owner's and author's ids and names. Only setters are declared, so a record is filled field by
 * field after construction, and none of the values is checked.
 */
package com.garterex.oa.model;

import java.util.Date;
import com.garterex.oa.enums.CommentType;

public class Comment {

	/**
	 * A primitive long, so it reads 0 until set, while every other field stays null.
	 */
	private long id;
	private String refId;
	private CommentType type;
	private String typeName;
	private String comment;
	private Date createDate;
	private String subjectOwnerId;
	private String subjectOwnerName;
	private String subjectOwnerGlobalId;
	private String userGlobalId;
	private String userName;

	public void setId(long id) {
		this.id = id;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public void setType(CommentType type) {
		this.type = type;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCreateDate(Date createDate) {
		// The caller's Date object is stored as passed, so later changes to it show here.
		this.createDate = createDate;
	}

	public void setSubjectOwnerId(String subjectOwnerId) {
		this.subjectOwnerId = subjectOwnerId;
	}

	public void setSubjectOwnerName(String subjectOwnerName) {
		this.subjectOwnerName = subjectOwnerName;
	}

	public void setSubjectOwnerGlobalId(String subjectOwnerGlobalId) {
		this.subjectOwnerGlobalId = subjectOwnerGlobalId;
	}

	public void setUserGlobalId(String userGlobalId) {
		this.userGlobalId = userGlobalId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
