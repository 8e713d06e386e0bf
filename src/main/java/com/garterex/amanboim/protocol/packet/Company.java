/*
 * Carries one company record in the address book payloads, both as an item of a standalone list
 * and as the body nested inside a Contact. encodeBody and decodeBody walk the same 22 fields in
 * one fixed order. Strings go through PacketBuffer directly, and nullable numbers go through
 * Fields with a flag byte. That order is the wire layout, so adding, removing or moving a field
 * must be done the same way in both methods. decodeCompanies wraps a raw attribute array in its
 * own PacketBuffer, reads the count and decodes that many bodies back to back. Bodies carry no
 * length, so one field read out of order shifts every field after it.
 */
package com.garterex.amanboim.protocol.packet;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's company in the address book. A list is i32 count + company bodies.
 */
public class Company {

	/**
	 * Numbers are wrapper types so that null can stand for an absent value; Fields encodes null as
	 * a single 0 flag byte.
	 */
	private Long id;
	private String companyName;
	private String companyNameZh;
	private Long userId;
	private String userName;
	private String companyAddress;
	private String profile;
	private String webSite;
	private String postCode;
	private String bizContactor;
	private String contactorJob;
	private String companyTel;
	private String contactorEmail;
	private String faxPrefix;
	private String faxArea;
	private String faxNo;
	private String countryCode;
	private String countryName;
	private String provinceName;
	private String cityName;
	private Integer auditStatus;
	private Integer auditType;

	/**
	 * Null bytes (attribute absent) give null.
	 */
	public static List<Company> decodeCompanies(byte[] bytes) throws ProtocolException {
		if (bytes == null) {
			return null;
		}
		// The buffer is local to this call, so its position after decoding is never exposed to the
		// caller.
		PacketBuffer buf = new PacketBuffer(bytes);
		// A count of zero or below leaves the loop unrun and yields an empty list, unlike the null
		// returned for absent bytes.
		int count = buf.getInt();
		List<Company> list = new ArrayList<Company>();
		for (int i = 0; i < count; i++) {
			Company company = new Company();
			// Each decodeBody advances the shared buffer, so the next company is read from where
			// this one ended.
			company.decodeBody(buf);
			list.add(company);
		}
		return list;
	}

	/**
	 * Writes only the fields, with no count or presence flag; a list writer or Contact.encodeBody
	 * adds that framing itself.
	 */
	public void encodeBody(PacketBuffer buf) throws ProtocolException {
		// Example: a null id writes the single byte 0, while id 42 writes the byte 1 followed by
		// 42 as an i64.
		Fields.writeLong(buf, id);
		buf.writeString(companyName);
		buf.writeString(companyNameZh);
		Fields.writeLong(buf, userId);
		buf.writeString(userName);
		buf.writeString(companyAddress);
		buf.writeString(profile);
		buf.writeString(webSite);
		buf.writeString(postCode);
		buf.writeString(bizContactor);
		buf.writeString(contactorJob);
		buf.writeString(companyTel);
		buf.writeString(contactorEmail);
		buf.writeString(faxPrefix);
		buf.writeString(faxArea);
		buf.writeString(faxNo);
		buf.writeString(countryCode);
		buf.writeString(countryName);
		buf.writeString(provinceName);
		buf.writeString(cityName);
		// The audit values are the last fields; inside a Contact the contact's own id follows
		// straight after them.
		Fields.writeInt(buf, auditStatus);
		Fields.writeInt(buf, auditType);
	}

	/**
	 * Overwrites every field of this instance, reading in exactly the order encodeBody writes, and
	 * leaves the buffer just past auditType.
	 */
	public void decodeBody(PacketBuffer buf) throws ProtocolException {
		id = Fields.getLong(buf);
		companyName = buf.getString();
		companyNameZh = buf.getString();
		// userId is a nullable i64 like id, so it takes one byte when null and nine when set.
		userId = Fields.getLong(buf);
		userName = buf.getString();
		companyAddress = buf.getString();
		profile = buf.getString();
		webSite = buf.getString();
		postCode = buf.getString();
		bizContactor = buf.getString();
		contactorJob = buf.getString();
		companyTel = buf.getString();
		contactorEmail = buf.getString();
		faxPrefix = buf.getString();
		faxArea = buf.getString();
		faxNo = buf.getString();
		countryCode = buf.getString();
		countryName = buf.getString();
		provinceName = buf.getString();
		cityName = buf.getString();
		auditStatus = Fields.getInt(buf);
		auditType = Fields.getInt(buf);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyNameZh() {
		return companyNameZh;
	}

	public void setCompanyNameZh(String companyNameZh) {
		this.companyNameZh = companyNameZh;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getBizContactor() {
		return bizContactor;
	}

	public void setBizContactor(String bizContactor) {
		this.bizContactor = bizContactor;
	}

	public String getContactorJob() {
		return contactorJob;
	}

	public void setContactorJob(String contactorJob) {
		this.contactorJob = contactorJob;
	}

	public String getCompanyTel() {
		return companyTel;
	}

	public void setCompanyTel(String companyTel) {
		this.companyTel = companyTel;
	}

	public String getContactorEmail() {
		return contactorEmail;
	}

	public void setContactorEmail(String contactorEmail) {
		this.contactorEmail = contactorEmail;
	}

	public String getFaxPrefix() {
		return faxPrefix;
	}

	public void setFaxPrefix(String faxPrefix) {
		this.faxPrefix = faxPrefix;
	}

	public String getFaxArea() {
		return faxArea;
	}

	public void setFaxArea(String faxArea) {
		this.faxArea = faxArea;
	}

	public String getFaxNo() {
		return faxNo;
	}

	public void setFaxNo(String faxNo) {
		this.faxNo = faxNo;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * Null when the flag byte was 0 on decode, and written back as a single 0 byte.
	 */
	public Integer getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(Integer auditStatus) {
		this.auditStatus = auditStatus;
	}

	public Integer getAuditType() {
		return auditType;
	}

	public void setAuditType(Integer auditType) {
		this.auditType = auditType;
	}

}
