/*
 * Splits a cumulated MINA byte stream into Packet objects using a three-step state machine kept in
 * a per-session State. A frame is a one-byte type, then a body length of two bytes (three for
 * LargePacket), then the body. The packet decodes the body itself, and any bytes it leaves go to
 * its extensions. When bytes run short it returns false and keeps State, so the next call resumes
 * at that step; after each packet it resets State and returns true so the base class calls again
 * for leftover bytes.
 */
package com.garterex.im.protocol;

import com.garterex.im.protocol.packet.LargePacket;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PacketTypes;
import com.garterex.im.protocol.packet.Ping;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通用解码
 */
public class PacketDecoder extends CumulativeProtocolDecoder {

	/**
	 * Session attribute key under which the partial-decode State survives between reads.
	 */
	private static final String STATE_KEY = "S_KEY";

	private static Logger logger = LoggerFactory.getLogger(PacketDecoder.class);

	@Override
	protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
		State state = (State) session.getAttribute(STATE_KEY);
		if (state == null) {
			state = new State();
			session.setAttribute(STATE_KEY, state);
		}
		while (in.hasRemaining()) {
			switch (state.step) {
			case State.STEP_PACKET_TYPE:
				if (in.remaining() >= 1) {
					// The mask turns the signed byte into 0..255, so byte 0xFF selects type 255,
					// not -1.
					Packet packet = PacketTypes.newPacket(in.get() & 0x000000ff);
					logger.info("decode：" + packet.getClass());
					state.packet = packet;
					state.step = State.STEP_BODY_LENGTH;

					// A Ping frame is only its type byte, so it is emitted here without reading a
					// length.
					if (packet instanceof Ping) {
						out.write(state.packet);
						state.reset();
						return true;
					}
					continue;
				}
				break;

			case State.STEP_BODY_LENGTH:
				int bodyLengthLen = 2;
				if (state.packet instanceof LargePacket) {
					bodyLengthLen = 3;
				}
				if (in.remaining() >= bodyLengthLen) {
					state.bodyLength = in.getShort() & 0x0000ffff;
					if (bodyLengthLen == 3) {
						// e.g. bytes 01 02 03 for a LargePacket: the short gives 0x0102, shifted
						// to 0x010200, and the third byte makes 0x010203.
						state.bodyLength = (state.bodyLength << 8) | (in.get() & 0xff);
					}
					// A zero length means no body bytes follow, so the packet goes out without
					// decodeBody being called.
					if (state.bodyLength == 0) {
						out.write(state.packet);
						state.reset();
						return true;
					}
					state.step = State.STEP_BODY;
					continue;
				}
				break;

			case State.STEP_BODY:
				if (in.remaining() >= state.bodyLength) {
					byte[] body = new byte[state.bodyLength];
					in.get(body);
					PacketBuffer packetBuffer = new PacketBuffer(body);
					state.packet.decodeBody(packetBuffer);
					if (packetBuffer.hasRemaining()) {
						state.packet.getPacketExtensions().decode(packetBuffer);
					}
					out.write(state.packet);
					state.reset();
					return true;
				}
				break;
			}
			// Reached only when a step lacked enough bytes; leaving the loop keeps the unread
			// bytes cumulated for the next call.
			break;
		}
		return false;
	}

	/**
	 * Logs buf from index start up to index length as two-digit hex, so length is an end index
	 * rather than a count.
	 */
	private void dumpBuffer(IoSession session, byte[] buf, int start, int length) {
		if (length <= start) {
			return;
		}
		StringBuffer dump = new StringBuffer("[");
		for (int i = start; i < length; i++) {
			String str = Integer.toHexString(buf[i] & 0xFF).toUpperCase();
			if (str.length() == 1) {
				str = "0" + str;
			}
			dump.append(str).append(" ");
		}
		// 删除末尾的空格
		if (buf.length - start > 0) {
			dump.deleteCharAt(dump.length() - 1);
		}
		dump.append("]");
		logger.info("sessionId = " + session.getId() + ", " + dump.toString());
	}

	private static class State {

		// 报文类型
		public static final int STEP_PACKET_TYPE = 0;

		// 包体长度
		public static final int STEP_BODY_LENGTH = 1;

		// 包体
		public static final int STEP_BODY = 2;

		private Packet packet;

		private int step = STEP_PACKET_TYPE;

		private int bodyLength = -1;

		public void reset() {
			step = STEP_PACKET_TYPE;
			bodyLength = -1;
			packet = null;
		}
	}
}
