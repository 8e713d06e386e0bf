/*
 * Follow-up record mapped to the FollowUp table with uriIdentity 5. Its column list matches the
 * Java fields plus _id and userName.
 */
package com.garterex.oa.provider;

import android.net.Uri;
import java.util.Date;
import com.garterex.oa.im.improvider.Entity;

@Entity(fields = {"_id", "id", "contact", "contactName", "customer", "customerName", "contactDate", "contactMethod", "contactMethodName", "content", "feedback", "createDate", "createUserName", "nextFollowupContent", "nextFollowupDate", "userName"},
        table = FollowUp.TABLE_NAME, uriIdentity = 5)
public class FollowUp {

	public static final String TABLE_NAME = "FollowUp";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	private long id;
	// contact, customer and contactMethod are long codes, each stored beside a separate name
	// string. The name is set on its own and is not looked up here.
	private long contact;
	private String contactName;
	private long customer;
	private String customerName;
	// contactDate, createDate and nextFollowupDate keep the Date objects passed to their setters,
	// so later changes to those objects show through here.
	private Date contactDate;
	private long contactMethod;
	private String contactMethodName;
	private String content;
	private String feedback;
	private Date createDate;
	private String createUserName;
	// nextFollowupContent and nextFollowupDate are set separately from content and feedback;
	// nothing here links them.
	private String nextFollowupContent;
	private Date nextFollowupDate;

	public void setId(long id) {
		this.id = id;
	}

	public void setContact(long contact) {
		this.contact = contact;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setCustomer(long customer) {
		this.customer = customer;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setContactDate(Date contactDate) {
		this.contactDate = contactDate;
	}

	public void setContactMethod(long contactMethod) {
		this.contactMethod = contactMethod;
	}

	public void setContactMethodName(String contactMethodName) {
		this.contactMethodName = contactMethodName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public void setNextFollowupContent(String nextFollowupContent) {
		this.nextFollowupContent = nextFollowupContent;
	}

	public void setNextFollowupDate(Date nextFollowupDate) {
		this.nextFollowupDate = nextFollowupDate;
	}
}
