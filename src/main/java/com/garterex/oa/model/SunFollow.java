/*
 * Holds one customer follow-up entry: contact, customer, salesperson, contact date and method,
 * content and feedback, creator, sync flag and optional next-follow-up details. All dates are kept
 * as strings. Objects are built with the full constructor or the empty one plus setters. Sorting a
 * list of them uses `compareTo`, which orders by `createdate` text.
 */
package com.garterex.oa.model;

/**
 * Ordered by creation date string, so `Collections.sort` on a list of these gives ascending
 * `createdate`.
 */
public class SunFollow implements Comparable<SunFollow>{
	private String id;
	private String contactName;
	private String customerName;
	private String sales;
	private String contactdate;
	private String contactmethodName;
	private String contacttypeName;
	private String content;
	private String feedback;
	private String createuser;
	private String createdate;
	private String userid;
	private String issynchro;
	private boolean isShow;//是否显示下次跟进信息
	private String nextFollowupContent;//下次跟进信息
	private String nextFollowupDate;//下次跟进时间
	private String contactId;
	private String customerId;
	private String createuserName;//创建人名字


	/**
	 * Takes all nineteen values positionally. Many adjacent parameters are Strings, so swapping
	 * two arguments compiles silently; match the order of the field declarations.
	 */
	public SunFollow(String id, String contactName, String customerName,
			String sales, String contactdate, String contactmethodName,
			String contacttypeName, String content, String feedback,
			String createuser, String createdate, String userid,
			String issynchro, boolean isShow, String nextFollowupContent,
			String nextFollowupDate, String contactId, String customerId, String createuserName) {
		super();
		this.id = id;
		this.contactName = contactName;
		this.customerName = customerName;
		this.sales = sales;
		this.contactdate = contactdate;
		this.contactmethodName = contactmethodName;
		this.contacttypeName = contacttypeName;
		this.content = content;
		this.feedback = feedback;
		this.createuser = createuser;
		this.createdate = createdate;
		this.userid = userid;
		this.issynchro = issynchro;
		this.isShow = isShow;
		this.nextFollowupContent = nextFollowupContent;
		this.nextFollowupDate = nextFollowupDate;
		this.contactId = contactId;
		this.customerId = customerId;
		this.createuserName = createuserName;
	}

	/**
	 * Leaves every String field null and `isShow` false. Set `createdate` before sorting, because
	 * `compareTo` dereferences it.
	 */
	public SunFollow() {
		super();
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getSales() {
		return sales;
	}
	public void setSales(String sales) {
		this.sales = sales;
	}
	public String getContactdate() {
		return contactdate;
	}
	public void setContactdate(String contactdate) {
		this.contactdate = contactdate;
	}
	public String getContactmethodName() {
		return contactmethodName;
	}
	public void setContactmethodName(String contactmethodName) {
		this.contactmethodName = contactmethodName;
	}
	public String getContacttypeName() {
		return contacttypeName;
	}
	public void setContacttypeName(String contacttypeName) {
		this.contacttypeName = contacttypeName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getFeedback() {
		return feedback;
	}
	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}
	public String getCreateuser() {
		return createuser;
	}
	public void setCreateuser(String createuser) {
		this.createuser = createuser;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getIssynchro() {
		return issynchro;
	}
	public void setIssynchro(String issynchro) {
		this.issynchro = issynchro;
	}


	/**
	 * Getter and setter are named `isShow`/`setShow` after the boolean field, the bean style that
	 * reflection-based mappers expect for `boolean` properties.
	 */
	public boolean isShow() {
		return isShow;
	}


	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}


	public String getNextFollowupContent() {
		return nextFollowupContent;
	}


	public void setNextFollowupContent(String nextFollowupContent) {
		this.nextFollowupContent = nextFollowupContent;
	}


	public String getNextFollowupDate() {
		return nextFollowupDate;
	}


	public void setNextFollowupDate(String nextFollowupDate) {
		this.nextFollowupDate = nextFollowupDate;
	}


	public String getContactId() {
		return contactId;
	}


	public void setContactId(String contactId) {
		this.contactId = contactId;
	}


	public String getCustomerId() {
		return customerId;
	}


	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}


	public String getCreateuserName() {
		return createuserName;
	}


	public void setCreateuserName(String createuserName) {
		this.createuserName = createuserName;
	}


	/**
	 * Prints every field up to `nextFollowupDate`. `contactId`, `customerId` and `createuserName`
	 * are not included in the output.
	 */
	@Override
	public String toString() {
		return "SunFollow [id=" + id + ", contactName=" + contactName
				+ ", customerName=" + customerName + ", sales=" + sales
				+ ", contactdate=" + contactdate + ", contactmethodName="
				+ contactmethodName + ", contacttypeName=" + contacttypeName
				+ ", content=" + content + ", feedback=" + feedback
				+ ", createuser=" + createuser + ", createdate=" + createdate
				+ ", userid=" + userid + ", issynchro=" + issynchro
				+ ", isShow=" + isShow + ", nextFollowupContent="
				+ nextFollowupContent + ", nextFollowupDate=" + nextFollowupDate
				+ "]";
	}



	/**
	 * Plain `String.compareTo` compares character by character, not by time. Results are
	 * chronological only when every `createdate` has the same fixed-width, most-significant-first
	 * layout; otherwise "9" sorts after "10". A null `createdate` on either side throws
	 * `NullPointerException`.
	 */
	@Override
	public int compareTo(SunFollow another) {
		return this.createdate.compareTo(another.createdate);
	}


}
