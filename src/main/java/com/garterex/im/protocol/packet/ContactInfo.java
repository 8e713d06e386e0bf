/*
 * One roster contact, encoded as seven strings, a workmate byte, and the state's enum name as a
 * string. The static helpers encode an int-prefixed list and decode it back into an array.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.ArrayList;
import java.util.List;

/**
 * 花名册联系人
 */
public class ContactInfo implements PacketSupport {

	/**
	 * Names match the app's ContactState; null means a normal contact.
	 */
	public enum State {
		OVERDUE
	}

	private String id;
	private String name;
	private String nickName;
	private String remarkName;
	private String mobilePhone;
	private String email;
	private String group;
	private boolean workmate;
	/**
	 * Null means a normal contact.
	 */
	private State state;

	public ContactInfo() {
	}

	public ContactInfo(String id, String name, String nickName, String remarkName, String mobilePhone, String email,
			String group, boolean workmate, State state) {
		this.id = id;
		this.name = name;
		this.nickName = nickName;
		this.remarkName = remarkName;
		this.mobilePhone = mobilePhone;
		this.email = email;
		this.group = group;
		this.workmate = workmate;
		this.state = state;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public String getGroup() {
		return group;
	}

	public boolean isWorkmate() {
		return workmate;
	}

	public State getState() {
		return state;
	}

	@Override
	public void encode(PacketBuffer buf) throws ProtocolException {
		buf.writeString(id);
		buf.writeString(name);
		buf.writeString(nickName);
		buf.writeString(remarkName);
		buf.writeString(mobilePhone);
		buf.writeString(email);
		buf.writeString(group);
		buf.writeByte(workmate ? 1 : 0);
		// A null state is written as a null string.
		buf.writeString(state == null ? null : state.name());
	}

	@Override
	public void decode(PacketBuffer buf) throws ProtocolException {
		id = buf.getString();
		name = buf.getString();
		nickName = buf.getString();
		remarkName = buf.getString();
		mobilePhone = buf.getString();
		email = buf.getString();
		group = buf.getString();
		workmate = buf.getByte() != 0;
		String stateName = buf.getString();
		// A missing or unknown name leaves the state null, so new states from the peer decode as
		// normal contacts.
		state = null;
		for (State s : State.values()) {
			if (s.name().equals(stateName)) {
				state = s;
			}
		}
	}

	public static void encodeContacts(PacketBuffer buf, ContactInfo[] contacts) throws ProtocolException {
		// The array and its entries must be non-null, or encoding fails.
		buf.writeInt(contacts.length);
		for (ContactInfo contact : contacts) {
			contact.encode(buf);
		}
	}

	public static ContactInfo[] decodeContacts(PacketBuffer buf) throws ProtocolException {
		// An empty buffer yields an empty array, so a body without the list still decodes.
		if (!buf.hasRemaining()) {
			return new ContactInfo[0];
		}
		int count = buf.getInt();
		// A negative count is rejected; a count larger than the data fails inside the buffer
		// reads.
		if (count < 0) {
			throw new ProtocolException("Invalid contact count " + count);
		}
		List<ContactInfo> contacts = new ArrayList<ContactInfo>();
		for (int i = 0; i < count; i++) {
			ContactInfo contact = new ContactInfo();
			contact.decode(buf);
			contacts.add(contact);
		}
		return contacts.toArray(new ContactInfo[contacts.size()]);
	}
}
