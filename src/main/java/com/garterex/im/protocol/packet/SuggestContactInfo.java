/*
 * Contact record made of user id, mobile phone and nickname, encoded as three strings in that
 * fixed order. The static helpers encode an array as an int count followed by the records, and
 * decode it back the same way. decode must read the fields in the same order that encode writes
 * them.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录上传后服务器推荐的联系人
 */
public class SuggestContactInfo implements PacketSupport {

	private String userId;

	private String mobilePhone;

	private String nickName;

	public SuggestContactInfo() {
	}

	public SuggestContactInfo(String userId, String mobilePhone, String nickName) {
		this.userId = userId;
		this.mobilePhone = mobilePhone;
		this.nickName = nickName;
	}

	public String getUserId() {
		return userId;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getNickName() {
		return nickName;
	}

	@Override
	public void encode(PacketBuffer buf) throws ProtocolException {
		buf.writeString(userId);
		buf.writeString(mobilePhone);
		buf.writeString(nickName);
	}

	@Override
	public void decode(PacketBuffer buf) throws ProtocolException {
		userId = buf.getString();
		mobilePhone = buf.getString();
		nickName = buf.getString();
	}

	/**
	 * A null array or a null element throws NullPointerException; an empty array writes only the
	 * count 0.
	 */
	public static void encodeContacts(PacketBuffer buf, SuggestContactInfo[] contacts) throws ProtocolException {
		buf.writeInt(contacts.length);
		for (SuggestContactInfo contact : contacts) {
			contact.encode(buf);
		}
	}

	public static SuggestContactInfo[] decodeContacts(PacketBuffer buf) throws ProtocolException {
		// A buffer with nothing left is read as an empty array rather than an error, so a sender
		// may leave out the count entirely.
		if (!buf.hasRemaining()) {
			return new SuggestContactInfo[0];
		}
		int count = buf.getInt();
		// A negative count is rejected before any record is read; a zero count gives an empty
		// array.
		if (count < 0) {
			throw new ProtocolException("Invalid contact count " + count);
		}
		List<SuggestContactInfo> contacts = new ArrayList<SuggestContactInfo>();
		for (int i = 0; i < count; i++) {
			SuggestContactInfo contact = new SuggestContactInfo();
			contact.decode(buf);
			contacts.add(contact);
		}
		return contacts.toArray(new SuggestContactInfo[contacts.size()]);
	}
}
