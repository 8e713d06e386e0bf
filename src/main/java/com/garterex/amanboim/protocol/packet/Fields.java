/*
 * Gives the packet classes one paired writer and reader per nullable type, so the encodeBody and
 * decodeBody methods of Company, Contact and ContactGroup frame absent values the same way.
 */
package com.garterex.amanboim.protocol.packet;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.PacketBuffer;

import java.util.Date;

/**
 * Nullable numbers and dates in the address book payloads: flag:u8 (0 = null) then the value
 * (i64, i32, or a date as i64 epoch ms).
 */
class Fields {

	static void writeLong(PacketBuffer buf, Long value) throws ProtocolException {
		buf.writeByte(value == null ? 0 : 1);
		if (value != null) {
			buf.writeLong(value);
		}
	}

	static Long getLong(PacketBuffer buf) throws ProtocolException {
		// Any nonzero flag counts as present, though the writers only ever emit 1. Example: a null
		// Long takes one byte, and 42 takes nine.
		return buf.getByte() == 0 ? null : buf.getLong();
	}

	static void writeInt(PacketBuffer buf, Integer value) throws ProtocolException {
		buf.writeByte(value == null ? 0 : 1);
		if (value != null) {
			buf.writeInt(value);
		}
	}

	static Integer getInt(PacketBuffer buf) throws ProtocolException {
		return buf.getByte() == 0 ? null : buf.getInt();
	}

	/**
	 * Reuses writeLong, so a date and a Long look the same on the wire.
	 */
	static void writeDate(PacketBuffer buf, Date value) throws ProtocolException {
		writeLong(buf, value == null ? null : value.getTime());
	}

	static Date getDate(PacketBuffer buf) throws ProtocolException {
		Long time = getLong(buf);
		return time == null ? null : new Date(time);
	}
}
