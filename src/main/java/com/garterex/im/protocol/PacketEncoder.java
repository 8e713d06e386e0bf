/*
 * Turns a Packet into one framed IoBuffer in the layout PacketDecoder reads: a type byte, a length
 * of two bytes (three for LargePacket), then the body. The body is what encodeBody writes followed
 * by the packet's extensions. Ping goes out as its type byte alone, and an oversized body raises
 * ProtocolException before anything is written.
 */
package com.garterex.im.protocol;

import com.garterex.im.protocol.packet.LargePacket;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.Ping;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通信协议编码
 */
public class PacketEncoder extends ProtocolEncoderAdapter {

	private static Logger logger = LoggerFactory.getLogger(PacketEncoder.class);

	/*
	 * (non-Javadoc)
	 * @see
	 * org.apache.mina.filter.codec.ProtocolEncoder#encode(org.apache.mina.core.session.IoSession, java.lang.Object,
	 * org.apache.mina.filter.codec.ProtocolEncoderOutput)
	 */
	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
		logger.info("encode：" + message.getClass());
		Packet packet = (Packet) message;

		IoBuffer buf = null;

		if (packet instanceof Ping) {
			// Ping包只需要报文类型
			buf = IoBuffer.allocate(1);
			buf.put((byte) packet.getPacketType());
			buf.flip();

			// 发送
			out.write(buf);
			out.flush();
			return;
		}

		// 编码报文体
		PacketBuffer body = new PacketBuffer();
		packet.encodeBody(body);
		packet.getPacketExtensions().encode(body);
		IoBuffer bodyIoBuffer = body.getBuffer();

		// 检查报文体大小
		boolean isLarge = packet instanceof LargePacket;
		int limit = isLarge ? 0x00ffffff : 0x0000ffff;
		// Limits match the length field width: 65535 bytes for two bytes, 16777215 for three.
		if (bodyIoBuffer.remaining() > limit) {
			throw new ProtocolException("Packet body too long");
		}

		// 编码报文、报文长度、报文体
		if (isLarge) {
			buf = IoBuffer.allocate(bodyIoBuffer.remaining() + 4);
			buf.put((byte) packet.getPacketType());
			int len = bodyIoBuffer.remaining();
			// e.g. length 70000 = 0x011170 writes byte 0x01 and then short 0x1170, which the
			// decoder joins back into 0x011170.
			buf.put((byte) (len >> 16));
			buf.putShort((short) (len & 0x0000ffff));
		} else {
			buf = IoBuffer.allocate(bodyIoBuffer.remaining() + 3);
			buf.put((byte) packet.getPacketType());
			buf.putShort((short) bodyIoBuffer.remaining());
		}
		buf.put(bodyIoBuffer);
		// Flip so the written header and body become the readable range handed to the output.
		buf.flip();

		// 发送
		out.write(buf);
		out.flush();
	}

	private void dumpBuffer(byte[] buf, int length) {
		StringBuffer dump = new StringBuffer("[");
		// Formats each byte as two uppercase hex digits, e.g. 0x0A as "0A", padding single digits
		// with a leading zero.
		for (int i = 0; i < length; i++) {
			String str = Integer.toHexString(buf[i] & 0xFF).toUpperCase();
			if (str.length() == 1) {
				str = "0" + str;
			}
			dump.append(str).append(" ");
		}
		// 删除末尾的空格
		if ((length) > 0) {
			dump.deleteCharAt(dump.length() - 1);
		}
		dump.append("]");
		System.out.println("(" + length + ") " + dump.toString());
	}

}
