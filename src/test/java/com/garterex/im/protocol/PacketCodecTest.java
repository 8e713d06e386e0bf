/*
 * Exercises PacketEncoder and PacketDecoder directly on a MINA ProtocolCodecSession, without a
 * socket. encode captures the first buffer the encoder emits as bytes, feed passes bytes to a
 * decoder, and roundTrip chains the two and expects exactly one decoded packet. The tests cover
 * typed attributes on Message and Command, the one-byte attribute-count limit, a body too long for
 * two length bytes, and one frame split across three reads.
 */
package com.garterex.im.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PeerId;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Before;
import org.junit.Test;

import java.net.SocketAddress;
import java.util.Arrays;
import java.util.UUID;

public class PacketCodecTest {

	/**
	 * Recreated in setUp for every test, so both output queues start empty.
	 */
	private ProtocolCodecSession session;

	@Before
	public void setUp() {
		session = new ProtocolCodecSession();
		// a stream transport, so the cumulative decoder keeps partial reads
		session.setTransportMetadata(new DefaultTransportMetadata("mina", "dummy", false, true, SocketAddress.class,
				IoSessionConfig.class, Object.class));
	}

	/**
	 * Returns only the first queued buffer, so it relies on the encoder writing each packet as a
	 * single IoBuffer.
	 */
	private byte[] encode(Packet packet) throws Exception {
		new PacketEncoder().encode(session, packet, session.getEncoderOutput());
		IoBuffer buf = (IoBuffer) session.getEncoderOutputQueue().poll();
		byte[] bytes = new byte[buf.remaining()];
		buf.get(bytes);
		return bytes;
	}

	private void feed(PacketDecoder decoder, byte[] bytes) throws Exception {
		// IoBuffer.wrap starts at position 0 with the whole array readable, so each call offers
		// every byte it is given.
		decoder.decode(session, IoBuffer.wrap(bytes), session.getDecoderOutput());
	}

	private Packet roundTrip(Packet packet) throws Exception {
		feed(new PacketDecoder(), encode(packet));
		// One encoded frame must decode to exactly one packet; poll then drains the queue.
		assertEquals(1, session.getDecoderOutputQueue().size());
		return (Packet) session.getDecoderOutputQueue().poll();
	}

	/**
	 * Shared by three tests: five attributes of five types under keys 100, 254, 255, 256 and 259,
	 * with an arrival time above the int range.
	 */
	private Message fileMessage() {
		Message m = new Message();
		m.setFrom(new PeerId("1001"));
		m.setTo(new PeerId("g1", "groupchat.corp"));
		m.setMessageType(1);
		m.setBusinessType(65567);
		m.setMessageBody("hello");
		m.setArrivedTime(1700000000123L);
		m.setStringAttribute(255, "report.pdf");
		// 5000000000 is larger than Integer.MAX_VALUE (2147483647), so it only survives if the
		// long attribute keeps more than 32 bits.
		m.setLongAttribute(256, 5000000000L);
		m.setIntAttribute(254, 12);
		m.setShortAttribute(100, 4);
		m.setByteArrayAttribute(259, new byte[] { 1, 2, 3 });
		return m;
	}

	@Test
	public void messageWithAttributesRoundTrips() throws Exception {
		Message sent = fileMessage();
		Message got = (Message) roundTrip(sent);
		// Compared between the sent and received packet, so the id must travel in the frame rather
		// than be created again by the decoder.
		assertEquals(sent.getId(), got.getId());
		assertEquals(new PeerId("1001"), got.getFrom());
		assertEquals(new PeerId("g1", "groupchat.corp"), got.getTo());
		assertEquals(1, got.getMessageType());
		assertEquals(65567, got.getBusinessType());
		assertEquals("hello", got.getMessageBody());
		assertEquals(1700000000123L, got.getArrivedTime());
		assertEquals("report.pdf", got.getStringAttribute(255));
		assertEquals(Long.valueOf(5000000000L), got.getLongAttribute(256));
		assertEquals(Integer.valueOf(12), got.getIntAttribute(254));
		assertEquals(Integer.valueOf(4), got.getShortAttribute(100));
		assertArrayEquals(new byte[] { 1, 2, 3 }, got.getByteArrayAttribute(259));
	}

	@Test
	public void messageWith256AttributesIsRefused() throws Exception {
		// the count is one byte on the wire: 256 would go out as 0
		Message m = fileMessage();
		// Keys 1000 to 1250 avoid the five keys fileMessage already uses, so each call adds an
		// entry instead of replacing one.
		for (int key = 1000; key < 1251; key++) {
			m.setIntAttribute(key, key); // 5 + 251 = 256
		}
		// 256 mod 256 is 0, so encode must throw ProtocolException here; 255 attributes is the
		// largest count that one byte can carry.
		assertThrows(ProtocolException.class, () -> encode(m));
	}

	@Test
	public void commandReplyKeepsRequestIdAndAttributes() throws Exception {
		Command cmd = new Command();
		cmd.setCommandType(1);
		cmd.setCommandId(255);
		cmd.setFrom(new PeerId(""));
		cmd.setTo(new PeerId("1001", "corp"));
		// A JSON text travels as a plain string attribute; only its characters are compared.
		cmd.setStringAttribute(1, "{\"success\":true}");
		// A zero byte value must come back as Integer 0, not as null.
		cmd.setByteAttribute(65535, 0);
		Command got = (Command) roundTrip(cmd);
		assertEquals(cmd.getId(), got.getId());
		assertEquals(1, got.getCommandType());
		assertEquals(255, got.getCommandId());
		assertEquals(new PeerId("1001", "corp"), got.getTo());
		assertEquals("{\"success\":true}", got.getStringAttribute(1));
		assertEquals(Integer.valueOf(0), got.getByteAttribute(65535));
	}

	@Test
	public void largeCommandUsesThreeByteLength() throws Exception {
		Command cmd = new Command();
		cmd.setCommandId(102);
		// 100000 bytes alone exceed 0xffff (65535), so the length cannot fit in two bytes.
		byte[] icon = new byte[100000];
		Arrays.fill(icon, (byte) 7);
		cmd.setByteArrayAttribute(2, icon);
		byte[] frame = encode(cmd);
		// Bytes 1 to 3 are read as a big-endian 24-bit length, at most 16777215; it must cover
		// everything after the 4 header bytes.
		int length = ((frame[1] & 0xff) << 16) | ((frame[2] & 0xff) << 8) | (frame[3] & 0xff);
		assertEquals(frame.length - 4, length);
		assertTrue(length > 0xffff);
		// Feeding the same frame checks that the decoder reads that three-byte length back and
		// restores all 100000 bytes.
		feed(new PacketDecoder(), frame);
		assertArrayEquals(icon, ((Command) session.getDecoderOutputQueue().poll()).getByteArrayAttribute(2));
	}

	@Test
	public void packetSplitAcrossReadsIsDecodedOnce() throws Exception {
		Message sent = fileMessage();
		byte[] frame = encode(sent);
		// All three pieces go to this one decoder, which holds the bytes kept between reads.
		PacketDecoder decoder = new PacketDecoder();
		// first read ends inside the length field, second inside the body
		feed(decoder, Arrays.copyOfRange(frame, 0, 2));
		feed(decoder, Arrays.copyOfRange(frame, 2, 20));
		// After 20 bytes the header is known but the body is not; this holds only because
		// fileMessage encodes to more than 20 bytes.
		assertTrue(session.getDecoderOutputQueue().isEmpty());
		feed(decoder, Arrays.copyOfRange(frame, 20, frame.length));
		// The last piece completes the frame and yields exactly one packet, not one per read.
		assertEquals(1, session.getDecoderOutputQueue().size());
		Message got = (Message) session.getDecoderOutputQueue().poll();
		assertEquals(sent.getId(), got.getId());
		assertEquals("report.pdf", got.getStringAttribute(255));
	}
}
