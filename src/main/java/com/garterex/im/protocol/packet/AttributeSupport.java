/*
 * Holds typed tag-value attributes keyed by a short tag and converts them to and from a
 * PacketBuffer. Each value carries a type code from 0 to 5 selecting byte, short, int, long,
 * String or byte[] storage. Setters replace any entry with the same tag, and getters return null
 * when the tag is absent or holds a different type. The wire form is a one-byte count, then for
 * each entry a two-byte tag, a one-byte type code and the value in that type's encoding. Entries
 * are written in HashMap iteration order, so their order on the wire is not fixed.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供TLV 标签格式的对象
 */
public class AttributeSupport {

	/**
	 * Keys are tags cast to short, so ints that differ only above 16 bits share one entry; e.g.
	 * 65537 and 1 both become tag 1.
	 */
	private Map<Short, AttributeValue> map = new HashMap<Short, AttributeValue>();

	public int getCount() {
		return map.size();
	}

	public void print() {
		for (java.util.Map.Entry<Short, AttributeValue> entry : map.entrySet()) {
			Object v = null;

			// Codes 0 to 3 all keep their number in decimalValue; 4 uses stringValue and 5 uses
			// byteArray.
			if (entry.getValue().type == 0 || entry.getValue().type == 2 || entry.getValue().type == 1
					|| entry.getValue().type == 3) {
				v = entry.getValue().decimalValue;
			} else if (entry.getValue().type == 4) {
				v = entry.getValue().stringValue;
			} else if (entry.getValue().type == 5) {
				v = entry.getValue().byteArray;
			}
			System.out.println(entry.getKey() + " ----> " + v);
		}
	}

	/**
	 * byte[] 类型
	 * 
	 * @param type
	 *            标签类型
	 */
	public byte[] getByteArrayAttribute(int type) {
		AttributeValue v = map.get((short) type);
		if (v == null)
			return null;
		// A tag set with another type yields null rather than a conversion, e.g. a value stored by
		// setShortAttribute is not returned by this or the byte getter.
		if (v.type != AttributeValue.BYTE_ARRAY_TYPE)
			return null;
		return v.byteArray;
	}

	/**
	 * byte 类型
	 * 
	 * @param type
	 *            标签类型
	 */
	public Integer getByteAttribute(int type) {
		AttributeValue v = map.get((short) type);
		if (v == null)
			return null;
		if (v.type != AttributeValue.BYTE_TYPE)
			return null;
		return (int) v.decimalValue;
	}

	/**
	 * short类型
	 * 
	 * @param type
	 *            标签类型
	 */
	public Integer getShortAttribute(int type) {
		AttributeValue v = map.get((short) type);
		if (v == null)
			return null;
		if (v.type != AttributeValue.SHORT_TYPE)
			return null;

		return (int) v.decimalValue;
	}

	/***
	 * int类型
	 * 
	 * @param type
	 *            标签类型
	 */
	public Integer getIntAttribute(int type) {
		AttributeValue v = map.get((short) type);
		if (v == null)
			return null;
		if (v.type != AttributeValue.INT_TYPE)
			return null;

		// Ints are stored masked to unsigned, so the cast restores the sign: -1 is held as
		// 4294967295 and comes back as -1.
		return (int) v.decimalValue;
	}

	/***
	 * long 类型
	 * 
	 * @param type
	 *            标签类型
	 */
	public Long getLongAttribute(int type) {
		AttributeValue v = map.get((short) type);
		if (v == null)
			return null;
		if (v.type != AttributeValue.LONG_TYPE)
			return null;

		return v.decimalValue;
	}

	/**
	 * string 类型
	 * 
	 * @param type
	 *            标签类型
	 */
	public String getStringAttribute(int type) {
		AttributeValue v = map.get((short) type);

		if (v == null)
			return null;
		if (v.type != AttributeValue.STRING_TYPE)
			return null;
		return v.stringValue;
	}

	/**
	 * 设置byte 类型
	 */
	public void setByteAttribute(int type, int value) {

		AttributeValue v = AttributeValue.byteValue(value);
		map.put((short) type, v);

	}

	/**
	 * 设置short类型
	 */
	public void setShortAttribute(int type, int value) {

		AttributeValue v = AttributeValue.shortValue(value);
		map.put((short) type, v);

	}

	/**
	 * 设置int 类型
	 */
	public void setIntAttribute(int type, int value) {

		AttributeValue v = AttributeValue.intValue(value);
		map.put((short) type, v);

	}

	/**
	 * 设置long 类型
	 */
	public void setLongAttribute(int type, long value) {

		AttributeValue v = AttributeValue.longValue(value);
		map.put((short) type, v);

	}

	/**
	 * 设置String 类型
	 */
	public void setStringAttribute(int type, String value) {

		AttributeValue v = AttributeValue.stringValue(value);
		map.put((short) type, v);

	}

	/**
	 * 设置byte[] 类型
	 */
	public void setByteArrayAttribute(int type, byte[] value) {

		AttributeValue v = AttributeValue.byteArrayValue(value);
		map.put((short) type, v);

	}

	/**
	 * 移除
	 */
	public void removeAttribute(int type) {

		map.remove((short) type);
	}

	/**
	 * 解码
	 * 
	 * @throws ProtocolException
	 */
	public void decode(PacketBuffer buffer) throws ProtocolException {

		// The count byte governs how many tag-value pairs follow; a repeated tag keeps its last
		// value, and an unknown type code throws after earlier entries were already stored.
		int size = buffer.getByte();
		for (int i = 0; i < size; i++) {

			short type = (short) buffer.getShort();

			AttributeValue v = new AttributeValue();
			v.decode(buffer);

			map.put(type, v);

		}
	}

	/***
	 * 编码
	 * 
	 * @throws ProtocolException
	 */
	public void encode(PacketBuffer buffer) throws ProtocolException {

		int size = map.size();
		// The count is one byte, so more than 255 entries are rejected before anything is written.
		if (size > 255)
			throw new ProtocolException("attribute size > 255");

		buffer.writeByte(size);

		for (java.util.Map.Entry<Short, AttributeValue> entry : map.entrySet()) {

			buffer.writeShort(entry.getKey());

			entry.getValue().encode(buffer);

		}

	}

	/**
	 * Copies the map into a new one, so adding or removing tags on the copy leaves this object
	 * alone, but the value objects, including any byte arrays, are shared.
	 */
	public AttributeSupport getCopy() {
		AttributeSupport s = new AttributeSupport();
		s.map.putAll(this.map);
		return s;
	}

	/**
	 * One tagged value: type selects which of the numeric, string or byte-array fields is
	 * meaningful.
	 */
	private static class AttributeValue implements PacketSupport {
		private static final int BYTE_TYPE = 0;
		private static final int SHORT_TYPE = 1;
		private static final int INT_TYPE = 2;
		private static final int LONG_TYPE = 3;
		private static final int STRING_TYPE = 4;
		private static final int BYTE_ARRAY_TYPE = 5;

		private int type;
		private long decimalValue;
		private String stringValue;
		private byte[] byteArray;

		public static AttributeValue byteArrayValue(byte[] v) {

			AttributeValue value = new AttributeValue();
			value.type = BYTE_ARRAY_TYPE;
			value.byteArray = v;

			return value;
		}

		public static AttributeValue byteValue(int v) {

			AttributeValue value = new AttributeValue();
			value.type = BYTE_TYPE;
			// Masking keeps only the low eight bits, e.g. 300 is stored as 44 and -1 as 255.
			value.decimalValue = 0xFF & v;

			return value;
		}

		public static AttributeValue shortValue(int v) {

			AttributeValue value = new AttributeValue();
			value.type = SHORT_TYPE;
			value.decimalValue = 0xFFFF & v;

			return value;
		}

		public static AttributeValue intValue(int v) {

			AttributeValue value = new AttributeValue();
			value.type = INT_TYPE;
			// The long mask keeps the 32 bits as an unsigned number, so the int cast in encode
			// writes the same bits back.
			value.decimalValue = 0xFFFFFFFFL & v;

			return value;
		}

		public static AttributeValue longValue(long v) {

			AttributeValue value = new AttributeValue();
			value.type = LONG_TYPE;
			value.decimalValue = v;

			return value;
		}

		public static AttributeValue stringValue(String v) {

			AttributeValue value = new AttributeValue();
			value.type = STRING_TYPE;
			value.stringValue = v == null ? "" : v; // null 时使用空字符串

			return value;
		}

		@Override
		public void encode(PacketBuffer buffer) throws ProtocolException {

			// The type code precedes the value so decode knows which reader to use and how many
			// bytes follow.
			buffer.writeByte(type);

			switch (type) {
			case BYTE_TYPE:
				buffer.writeByte((int) decimalValue);
				break;
			case SHORT_TYPE:
				buffer.writeShort((int) decimalValue);
				break;
			case INT_TYPE:
				buffer.writeInt((int) decimalValue);
				break;
			case LONG_TYPE:
				buffer.writeLong(decimalValue);
				break;
			case STRING_TYPE:
				buffer.writeString(stringValue);
				break;
			case BYTE_ARRAY_TYPE:
				buffer.writePrefixedBytes(byteArray);
				break;
			default:
				throw new ProtocolException("Unknown value type = " + type);
			}
		}

		@Override
		public void decode(PacketBuffer buffer) throws ProtocolException {

			type = buffer.getByte();

			switch (type) {
			case BYTE_TYPE:
				decimalValue = buffer.getByte();
				break;
			case SHORT_TYPE:
				decimalValue = buffer.getShort();
				break;
			case INT_TYPE:
				// Same unsigned masking as intValue, so a decoded int matches one set locally.
				decimalValue = 0xFFFFFFFFL & buffer.getInt();
				break;
			case LONG_TYPE:
				decimalValue = buffer.getLong();
				break;
			case STRING_TYPE:
				stringValue = buffer.getString();
				break;
			case BYTE_ARRAY_TYPE:
				byteArray = buffer.getPrefixedBytes();
				break;
			default:
				throw new ProtocolException("Unknown value type = " + type);
			}

		}
	}
}
