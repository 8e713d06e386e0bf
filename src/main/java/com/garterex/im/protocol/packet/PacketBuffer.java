/*
 * Reads and writes packet bodies big-endian over a MINA IoBuffer. An instance is either a growing
 * write buffer or a reader over a given array: writers append and toByteArray copies out what was
 * written, while readers advance and throw ProtocolException when a value would run past the end.
 * Strings and byte arrays share one length-prefixed form, with -1 meaning null.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import org.apache.mina.core.buffer.IoBuffer;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 报文体读写缓冲，big-endian。编码规则见 {@link PacketTypes}。
 */
public class PacketBuffer {

	private final IoBuffer buffer;

	/**
	 * 写缓冲，自动扩展
	 */
	public PacketBuffer() {
		buffer = IoBuffer.allocate(256);
		buffer.setAutoExpand(true);
	}

	/**
	 * 读缓冲
	 */
	public PacketBuffer(byte[] body) {
		buffer = IoBuffer.wrap(body == null ? new byte[0] : body);
	}

	/**
	 * The written bytes, from position 0 to the written length.
	 */
	public IoBuffer getBuffer() {
		// duplicate shares the bytes but keeps its own position, and flip sets the limit to the
		// write position and the position to 0, so the source keeps its place and can still be
		// written.
		IoBuffer written = buffer.duplicate();
		written.flip();
		return written;
	}

	public byte[] toByteArray() {
		IoBuffer written = getBuffer();
		byte[] bytes = new byte[written.remaining()];
		written.get(bytes);
		return bytes;
	}

	public boolean hasRemaining() {
		return buffer.hasRemaining();
	}

	public void writeByte(int v) throws ProtocolException {
		// Keeps only the low 8 bits: writeByte(-1) stores 0xFF, which getByte returns as 255.
		buffer.put((byte) v);
	}

	public void writeShort(int v) throws ProtocolException {
		buffer.putShort((short) v);
	}

	public void writeInt(int v) throws ProtocolException {
		buffer.putInt(v);
	}

	public void writeLong(long v) throws ProtocolException {
		buffer.putLong(v);
	}

	public void writeString(String s) throws ProtocolException {
		writePrefixedBytes(s == null ? null : s.getBytes(StandardCharsets.UTF_8));
	}

	public void writePrefixedBytes(byte[] b) throws ProtocolException {
		if (b == null) {
			buffer.putInt(-1);
			return;
		}
		// A zero-length array writes length 0 and no bytes, and it reads back as an empty array,
		// not null.
		buffer.putInt(b.length);
		buffer.put(b);
	}

	public void writeStringArray(String[] array) throws ProtocolException {
		if (array == null) {
			buffer.putInt(-1);
			return;
		}
		buffer.putInt(array.length);
		for (String s : array) {
			writeString(s);
		}
	}

	public void writeUUID(UUID id) throws ProtocolException {
		if (id == null) {
			buffer.put((byte) 0);
			return;
		}
		buffer.put((byte) 1);
		buffer.putLong(id.getMostSignificantBits());
		buffer.putLong(id.getLeastSignificantBits());
	}

	public int getByte() throws ProtocolException {
		need(1);
		return buffer.get() & 0xff;
	}

	public int getShort() throws ProtocolException {
		need(2);
		// Read unsigned, so 0xFFFF comes back as 65535, not -1.
		return buffer.getShort() & 0xffff;
	}

	public int getInt() throws ProtocolException {
		need(4);
		return buffer.getInt();
	}

	public long getLong() throws ProtocolException {
		need(8);
		return buffer.getLong();
	}

	public String getString() throws ProtocolException {
		byte[] b = getPrefixedBytes();
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	public byte[] getPrefixedBytes() throws ProtocolException {
		int length = getInt();
		if (length == -1) {
			return null;
		}
		if (length < 0) {
			throw new ProtocolException("Invalid length " + length);
		}
		// The length is checked before allocating, so a length beyond the remaining bytes throws
		// instead of creating a large array.
		need(length);
		byte[] b = new byte[length];
		buffer.get(b);
		return b;
	}

	public String[] getStringArray() throws ProtocolException {
		int count = getInt();
		if (count == -1) {
			return null;
		}
		// Each element needs at least its 4-byte length, so 20 remaining bytes allow at most 5
		// elements; larger counts are rejected before the array is allocated.
		if (count < 0 || count > buffer.remaining() / 4) {
			throw new ProtocolException("Invalid array size " + count);
		}
		String[] array = new String[count];
		for (int i = 0; i < count; i++) {
			array[i] = getString();
		}
		return array;
	}

	public UUID getUUID() throws ProtocolException {
		// Any non-zero flag counts as present, although writeUUID only writes 1.
		if (getByte() == 0) {
			return null;
		}
		long msb = getLong();
		return new UUID(msb, getLong());
	}

	private void need(int n) throws ProtocolException {
		if (buffer.remaining() < n) {
			throw new ProtocolException("Packet body too short");
		}
	}
}
