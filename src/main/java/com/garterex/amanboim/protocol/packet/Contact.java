/*
 * Carries one address book entry on the wire, with its Company embedded at the front behind a
 * presence byte. encodeBody writes the flag, then the company body if there is one, then the
 * contact's own fields, and decodeBody reads the same sequence, handing the buffer to
 * Company.decodeBody mid-stream. Unlike the Company and ContactGroup list readers, decodeContacts
 * takes a buffer the caller already holds. Contacts are read from its current position, and the
 * buffer is left just past the last one for whatever follows. Both methods must stay in step field
 * for field, since nothing on the wire marks where a contact ends.
 */
package com.garterex.amanboim.protocol.packet;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.PacketBuffer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An address book entry; its company travels with it (flag:u8, then the company body). A list is
 * i32 count + contact bodies.
 */
public class Contact {

	/**
	 * Null means the entry has no company; it is then encoded as a lone 0 byte instead of a
	 * company body.
	 */
	private Company compony;
	private Long id;
	private Long userId;
	private String userName;
	private String nickName;
	private String remarkName;
	private String phone;
	private String countryCode;
	private String mobile;
	private Integer isMobileActive;
	private String email;
	private Integer isEmailActive;
	private String countryName;
	private String provinceName;
	private String cityName;
	private String address;
	private String postCode;
	private String department;
	private String job;
	private Long groupId;
	private String groupName;
	private Integer hasContactsCard;
	private Integer isRequestCard;
	private Integer isReceiveRequestCard;
	private Integer isSendMyCard;
	private Date createTime;
	private Date lastContactTime;
	private Long ownerUserId;

	/**
	 * The list must be the next thing in the buffer; reading advances the caller's buffer past the
	 * count and every contact body.
	 */
	public static List<Contact> decodeContacts(PacketBuffer buf) throws ProtocolException {
		// A count of zero or below gives an empty list, never null.
		int count = buf.getInt();
		List<Contact> list = new ArrayList<Contact>();
		for (int i = 0; i < count; i++) {
			Contact contact = new Contact();
			// Each contact, including its nested company, is consumed in full before the next one
			// starts.
			contact.decodeBody(buf);
			list.add(contact);
		}
		return list;
	}

	public void encodeBody(PacketBuffer buf) throws ProtocolException {
		// The flag written here is always exactly 1 or 0, while decodeBody accepts any nonzero
		// byte as present.
		buf.writeByte(compony == null ? 0 : 1);
		// Example: with a company the body starts with 1, then the 22 company fields, then id;
		// without one it starts with 0 and id follows at once.
		if (compony != null) {
			compony.encodeBody(buf);
		}
		// From here on the order must match decodeBody line for line.
		Fields.writeLong(buf, id);
		Fields.writeLong(buf, userId);
		buf.writeString(userName);
		buf.writeString(nickName);
		buf.writeString(remarkName);
		buf.writeString(phone);
		buf.writeString(countryCode);
		buf.writeString(mobile);
		Fields.writeInt(buf, isMobileActive);
		buf.writeString(email);
		Fields.writeInt(buf, isEmailActive);
		buf.writeString(countryName);
		buf.writeString(provinceName);
		buf.writeString(cityName);
		buf.writeString(address);
		buf.writeString(postCode);
		buf.writeString(department);
		buf.writeString(job);
		Fields.writeLong(buf, groupId);
		buf.writeString(groupName);
		Fields.writeInt(buf, hasContactsCard);
		Fields.writeInt(buf, isRequestCard);
		Fields.writeInt(buf, isReceiveRequestCard);
		Fields.writeInt(buf, isSendMyCard);
		// Dates go out as nullable epoch milliseconds through Fields, so both times keep
		// millisecond precision.
		Fields.writeDate(buf, createTime);
		Fields.writeDate(buf, lastContactTime);
		// ownerUserId is the last field of a contact; the next contact's flag byte, or whatever
		// the caller writes next, follows directly.
		Fields.writeLong(buf, ownerUserId);
	}

	public void decodeBody(PacketBuffer buf) throws ProtocolException {
		// The flag must be read first, because the company body, when present, lies between it and
		// id. When the flag is 0 the field is left as it is, so on a new Contact it stays null.
		if (buf.getByte() != 0) {
			compony = new Company();
			// Company.decodeBody advances the same buffer, so id below is read right after the
			// company's auditType.
			compony.decodeBody(buf);
		}
		id = Fields.getLong(buf);
		userId = Fields.getLong(buf);
		userName = buf.getString();
		nickName = buf.getString();
		remarkName = buf.getString();
		phone = buf.getString();
		countryCode = buf.getString();
		mobile = buf.getString();
		// isMobileActive and isEmailActive are nullable i32 values placed between the strings,
		// each with its own flag byte.
		isMobileActive = Fields.getInt(buf);
		email = buf.getString();
		isEmailActive = Fields.getInt(buf);
		countryName = buf.getString();
		provinceName = buf.getString();
		cityName = buf.getString();
		address = buf.getString();
		postCode = buf.getString();
		department = buf.getString();
		job = buf.getString();
		groupId = Fields.getLong(buf);
		groupName = buf.getString();
		hasContactsCard = Fields.getInt(buf);
		isRequestCard = Fields.getInt(buf);
		isReceiveRequestCard = Fields.getInt(buf);
		isSendMyCard = Fields.getInt(buf);
		// Fields.getDate turns the stored epoch milliseconds back into a Date, or gives null when
		// the flag is 0.
		createTime = Fields.getDate(buf);
		lastContactTime = Fields.getDate(buf);
		ownerUserId = Fields.getLong(buf);
	}

	/**
	 * Returns the nested company decoded behind the flag, or null when it was absent.
	 */
	public Company getCompony() {
		return compony;
	}

	public void setCompony(Company compony) {
		this.compony = compony;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Integer getIsMobileActive() {
		return isMobileActive;
	}

	public void setIsMobileActive(Integer isMobileActive) {
		this.isMobileActive = isMobileActive;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Integer getIsEmailActive() {
		return isEmailActive;
	}

	public void setIsEmailActive(Integer isEmailActive) {
		this.isEmailActive = isEmailActive;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Integer getHasContactsCard() {
		return hasContactsCard;
	}

	public void setHasContactsCard(Integer hasContactsCard) {
		this.hasContactsCard = hasContactsCard;
	}

	public Integer getIsRequestCard() {
		return isRequestCard;
	}

	public void setIsRequestCard(Integer isRequestCard) {
		this.isRequestCard = isRequestCard;
	}

	public Integer getIsReceiveRequestCard() {
		return isReceiveRequestCard;
	}

	public void setIsReceiveRequestCard(Integer isReceiveRequestCard) {
		this.isReceiveRequestCard = isReceiveRequestCard;
	}

	public Integer getIsSendMyCard() {
		return isSendMyCard;
	}

	public void setIsSendMyCard(Integer isSendMyCard) {
		this.isSendMyCard = isSendMyCard;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getLastContactTime() {
		return lastContactTime;
	}

	public void setLastContactTime(Date lastContactTime) {
		this.lastContactTime = lastContactTime;
	}

	public Long getOwnerUserId() {
		return ownerUserId;
	}

	public void setOwnerUserId(Long ownerUserId) {
		this.ownerUserId = ownerUserId;
	}

}
