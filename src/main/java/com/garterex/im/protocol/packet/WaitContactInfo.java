/*
 * Friend-request record holding the requester's user, phone, nickname, photo and remark and the
 * target's user, phone, nickname and photo, with plain getters and setters. encode writes the nine
 * fields in a fixed order, strings through writeString and photos as length-prefixed bytes, and
 * decode reads them back in exactly that order, so adding or moving a field means changing both
 * methods together. The accessors store and return the photo arrays as given, without copying
 * them.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

/**
 * 好友请求：请求方与被请求方
 */
public class WaitContactInfo implements PacketSupport {

	private String requestUser;
	private String requestMobilePhone;
	private String requestNickName;
	private byte[] requestPhoto;
	private String requestRemark;
	private String toUser;
	private String toMobilePhone;
	private String toNickName;
	private byte[] toPhoto;

	public String getRequestUser() {
		return requestUser;
	}

	public void setRequestUser(String requestUser) {
		this.requestUser = requestUser;
	}

	public String getRequestMobilePhone() {
		return requestMobilePhone;
	}

	public void setRequestMobilePhone(String requestMobilePhone) {
		this.requestMobilePhone = requestMobilePhone;
	}

	public String getRequestNickName() {
		return requestNickName;
	}

	public void setRequestNickName(String requestNickName) {
		this.requestNickName = requestNickName;
	}

	public byte[] getRequestPhoto() {
		return requestPhoto;
	}

	public void setRequestPhoto(byte[] requestPhoto) {
		this.requestPhoto = requestPhoto;
	}

	public String getRequestRemark() {
		return requestRemark;
	}

	public void setRequestRemark(String requestRemark) {
		this.requestRemark = requestRemark;
	}

	public String getToUser() {
		return toUser;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public String getToMobilePhone() {
		return toMobilePhone;
	}

	public void setToMobilePhone(String toMobilePhone) {
		this.toMobilePhone = toMobilePhone;
	}

	public String getToNickName() {
		return toNickName;
	}

	public void setToNickName(String toNickName) {
		this.toNickName = toNickName;
	}

	public byte[] getToPhoto() {
		return toPhoto;
	}

	public void setToPhoto(byte[] toPhoto) {
		this.toPhoto = toPhoto;
	}

	@Override
	public void encode(PacketBuffer buf) throws ProtocolException {
		// Requester fields come first, then target fields; on the request side the photo sits
		// between nickname and remark, but on the target side it comes last.
		buf.writeString(requestUser);
		buf.writeString(requestMobilePhone);
		buf.writeString(requestNickName);
		buf.writePrefixedBytes(requestPhoto);
		buf.writeString(requestRemark);
		buf.writeString(toUser);
		buf.writeString(toMobilePhone);
		buf.writeString(toNickName);
		buf.writePrefixedBytes(toPhoto);
	}

	@Override
	public void decode(PacketBuffer buf) throws ProtocolException {
		// This must mirror encode: any change in order, or a string read where prefixed bytes were
		// written, shifts every later field.
		requestUser = buf.getString();
		requestMobilePhone = buf.getString();
		requestNickName = buf.getString();
		requestPhoto = buf.getPrefixedBytes();
		requestRemark = buf.getString();
		toUser = buf.getString();
		toMobilePhone = buf.getString();
		toNickName = buf.getString();
		toPhoto = buf.getPrefixedBytes();
	}
}
