/*
 * Starts the ImServer main class as a child process on a free local port once per class, then
 * drives it through real ImConnection clients to check login, message relay with receipts, forced
 * logout, offline delivery, download from an offset, and push catch-up. The static process handle,
 * port and serverLines queue are shared by every test, while each test's connections sit in a
 * per-instance list that closeConnections disconnects afterwards. The login helper attaches a
 * listener that copies every incoming packet into a queue, and next() then takes packets of one
 * type from it with a timeout. This keeps the assertions on the test thread rather than inside
 * listener callbacks.
 */
package com.garterex.im.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garterex.im.client.ConnectionConfig;
import com.garterex.im.client.ConnectionListener;
import com.garterex.im.client.ImConnection;
import com.garterex.im.client.LoginFailedException;
import com.garterex.im.client.PacketFilter;
import com.garterex.im.client.PacketListener;
import com.garterex.im.client.filetransfer.FileTransfer;
import com.garterex.im.client.filetransfer.FileTransferListener;
import com.garterex.im.client.filetransfer.IncomingFileTransfer;
import com.garterex.im.client.filetransfer.OutgoingFileTransfer;
import com.garterex.im.extension.packet.UserSessionPacketExtension;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.im.protocol.packet.ProviderManager;
import com.garterex.push.protocol.packet.PushMessage;
import com.garterex.push.protocol.packet.PushPacketExtension;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs the stand-in IM server (stubs/im-server, users.json) as a child process and talks to it through the
 * app's ImConnection.
 */
public class ImServerTest {

	/**
	 * Child process shared by all tests of the class; it is started in startServer and destroyed
	 * once in stopServer.
	 */
	private static Process server;

	/**
	 * Chosen in startServer before the child starts; connection() reads it for every client.
	 */
	private static int port;

	/**
	 * Lines the server prints after its listening line, filled by the drain thread; only the push
	 * test reads them, skipping unrelated output.
	 */
	private static final BlockingQueue<String> serverLines = new LinkedBlockingQueue<String>();

	/**
	 * JUnit makes a new instance for each test method, so this list only ever holds the
	 * connections of the current test.
	 */
	private final List<ImConnection> connections = new ArrayList<ImConnection>();

	@BeforeClass
	public static void startServer() throws Exception {
		// Registered on the process-wide ProviderManager before any connection exists.
		ProviderManager.getInstance().registerPacketExtension(6, UserSessionPacketExtension.class);
		// Port 0 lets the OS pick any free port; the socket is closed at once so the child can
		// bind that number.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		// The child runs ImServer from the test classpath with the port and users file; stderr is
		// merged into stdout so one reader sees every line.
		server = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "ImServer",
				String.valueOf(port), "stubs/im-server/users.json").redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
		String line;
		// Blocks until the ready line and echoes everything printed before it; if the child exits
		// first, readLine returns null and the assertion below fails.
		while ((line = out.readLine()) != null && !line.startsWith("listening on 127.0.0.1:")) {
			System.out.println(line);
		}
		assertNotNull("server ended before listening", line);
		// Keeps reading the child's output after startup so the child is never held up on a full
		// pipe; the lines go to serverLines for the push test.
		Thread drain = new Thread() {
			@Override
			public void run() {
				try {
					String l;
					while ((l = out.readLine()) != null) {
						serverLines.add(l);
					}
				} catch (Exception e) {
					// server gone
				}
			}
		};
		drain.setDaemon(true);
		drain.start();
	}

	@AfterClass
	public static void stopServer() {
		// Once the child is gone, the drain thread's readLine returns null or throws, and the
		// thread ends.
		server.destroy();
	}

	@After
	public void closeConnections() {
		// Runs after every test, including failed ones, so no login outlives its test.
		for (ImConnection c : connections) {
			c.disconnect();
		}
	}

	private ImConnection connection() {
		// Every connection gets the same client version and type and a fresh random device id.
		ConnectionConfig config = new ConnectionConfig();
		config.setServer("127.0.0.1");
		config.setPort(port);
		config.setClientVersion(2);
		config.setClientType(1);
		config.setDeviceId(UUID.randomUUID());
		ImConnection c = new ImConnection(config);
		connections.add(c);
		return c;
	}

	/** As the app's MD5Util.MD5: upper-case hex. */
	private static String md5(String text) throws Exception {
		// Each digest byte is masked to 0..255 and printed as two upper-case hex digits, so byte
		// -1 becomes 0xFF and then "FF"; the 16 MD5 bytes give 32 characters, and login sends this
		// hash, not the password.
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	private BlockingQueue<Packet> login(ImConnection c, String loginName, String password) throws Exception {
		// The listener is added before login, so nothing the server sends from login onward is
		// missed; the queue is unbounded.
		final BlockingQueue<Packet> received = new LinkedBlockingQueue<Packet>();
		c.addIncomingPacketListener(new PacketListener() {
			@Override
			public void processPacket(ImConnection connection, Packet packet) {
				received.add(packet);
			}
		});
		c.login(loginName, md5(password));
		// Called after login; the offline-message test relies on held messages arriving once this
		// is sent.
		c.readyToReceiveMessages();
		return received;
	}

	/**
	 * Each poll waits up to 10 s, and packets of other types are taken off and dropped. The
	 * AssertionError comes only after 10 s with no packet at all, so the total wait can run longer
	 * while other packets keep arriving.
	 */
	private static <T extends Packet> T next(BlockingQueue<Packet> queue, Class<T> type) throws Exception {
		Packet p;
		while ((p = queue.poll(10, TimeUnit.SECONDS)) != null) {
			if (type.isInstance(p)) {
				return type.cast(p);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " arrived");
	}

	private static MessageReceipt send(ImConnection c, final Message m) {
		// Blocks until the first MessageReceipt whose message id equals m's arrives, whatever its
		// status, and casts it because sendPacketAndWait returns a Packet.
		return (MessageReceipt) c.sendPacketAndWait(m, new PacketFilter() {
			@Override
			public boolean accept(Packet packet) {
				return packet instanceof MessageReceipt && m.getId().equals(((MessageReceipt) packet).getMessageId());
			}
		});
	}

	private static Message text(String from, String to, String body) {
		// Tests call getId() on the result without setting it, so every new Message already
		// carries its own id.
		Message m = new Message();
		m.setFrom(new PeerId(from));
		m.setTo(new PeerId(to));
		m.setMessageBody(body);
		m.setArrivedTime(System.currentTimeMillis());
		return m;
	}

	@Test
	public void messageAndReceiptsTravelBetweenTwoUsers() throws Exception {
		// A text from 1001 is accepted, reaches 1002 with the same id, body and sender, and 1002's
		// DELIVERED receipt is relayed back; a text to the unknown user 9999 comes back
		// UNDELIVERABLE.
		ImConnection alice = connection();
		BlockingQueue<Packet> aliceIn = login(alice, "13800000001", "alice123");
		ImConnection bob = connection();
		BlockingQueue<Packet> bobIn = login(bob, "13800000002", "bob123");
		// The login name 13800000002 maps to user id 1002 from the users file.
		assertEquals("1002", bob.getUser());

		Message hello = text("1001", "1002", "hello Bob");
		assertEquals(MessageReceipt.STATUS_ACCEPTED, send(alice, hello).getStatus());
		Message got = next(bobIn, Message.class);
		assertEquals(hello.getId(), got.getId());
		assertEquals("hello Bob", got.getMessageBody());
		assertEquals("1001", got.getFrom().getId());

		// Built by the receiver and addressed to the original sender, so the server routes it back
		// to 1001.
		MessageReceipt ack = new MessageReceipt(got.getId(), MessageReceipt.STATUS_DELIVERED);
		ack.setFrom(new PeerId("1002"));
		ack.setTo(got.getFrom());
		bob.sendPacket(ack);
		MessageReceipt relayed = next(aliceIn, MessageReceipt.class);
		// The sender's queue may also hold other receipts for the same message, so non-DELIVERED
		// ones are skipped; next() fails if no receipt comes within 10 s.
		while (relayed.getStatus() != MessageReceipt.STATUS_DELIVERED) {
			relayed = next(aliceIn, MessageReceipt.class);
		}
		assertEquals(hello.getId(), relayed.getMessageId());

		assertEquals(MessageReceipt.STATUS_UNDELIVERABLE, send(alice, text("1001", "9999", "anyone?")).getStatus());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		try {
			// A refused login surfaces as LoginFailedException, whose failure packet must give
			// reason 1 for a wrong password hash.
			connection().login("13800000001", md5("wrong"));
			fail("login accepted");
		} catch (LoginFailedException e) {
			assertEquals(1, e.getFailurePacket().getReason());
		}
	}

	@Test
	public void secondLoginKicksFirst() throws Exception {
		ImConnection first = connection();
		login(first, "13800000003", "carol123");
		final CountDownLatch closed = new CountDownLatch(1);
		// The listener is attached only after the first login has finished, so only a close caused
		// later counts.
		first.addConnectionListener(new ConnectionListener() {
			@Override
			public void connectionClosed(ImConnection connection) {
				closed.countDown();
			}
		});
		// The same account logs in on a new connection; the server must close the first one within
		// 10 s.
		login(connection(), "13800000003", "carol123");
		assertTrue(closed.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void offlineMessageArrivesWhenReady() throws Exception {
		ImConnection alice = connection();
		login(alice, "13800000001", "alice123");
		// 1005 is not connected when this is sent; send() still waits for a receipt, but its
		// status is not checked.
		Message later = text("1001", "1005", "read this later");
		send(alice, later);
		// Logging 1005 in and calling readyToReceiveMessages must deliver the held message with
		// its original id.
		BlockingQueue<Packet> erinIn = login(connection(), "13800000005", "erin123");
		assertEquals(later.getId(), next(erinIn, Message.class).getId());
	}

	@Test
	public void uploadedFileDownloadsFromOffset() throws Exception {
		ImConnection alice = connection();
		login(alice, "13800000001", "alice123");
		// The content is 100000 bytes of i*7 cut to 8 bits, so i=37 gives 259 and then 3; the
		// bytes are not uniform, and a shifted offset would show.
		byte[] content = new byte[100000];
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) (i * 7);
		}
		// The upload is addressed to 1002 and announces the name, size, MIME type and MD5 of the
		// whole content.
		OutgoingFileTransfer up = alice.sendStartUploadFileTransferPacketAndCreateOutgoingFileTransfer(new PeerId("", ""),
				new PeerId("1002"), "data.bin", content.length, "application/octet-stream",
				MessageDigest.getInstance("MD5").digest(content));
		Ending upEnd = new Ending();
		up.addFileTransferListener(upEnd);
		up.sendFile(new ByteArrayInputStream(content));
		// The Ending listener yields "complete", "cancel", "error …" or null after 20 s; anything
		// but "complete" fails.
		assertEquals("complete", upEnd.await());

		ImConnection bob = connection();
		login(bob, "13800000002", "bob123");
		// The download of the uploaded session id starts at byte offset 40000.
		IncomingFileTransfer down = bob.sendStartDownloadFileTransferPacketAndCreateIncomingFileTransfer(null,
				new PeerId("", ""), up.getSessionId(), 40000);
		// The reported size is still the full 100000 bytes, even though the download starts later.
		assertEquals(content.length, down.getFileSize());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Ending downEnd = new Ending();
		down.addFileTransferListener(downEnd);
		down.startReceiveFile(out);
		assertEquals("complete", downEnd.await());
		// Only bytes 40000 to 99999 are expected, which is 60000 bytes.
		assertArrayEquals(Arrays.copyOfRange(content, 40000, content.length), out.toByteArray());
	}

	@Test
	public void pushSessionGetsMessagesAfterItsLastId() throws Exception {
		ImConnection push = connection();
		final BlockingQueue<Packet> in = new LinkedBlockingQueue<Packet>();
		// The listener is in place before connectPushServer, so the first push packet is caught.
		push.addIncomingPacketListener(new PacketListener() {
			@Override
			public void processPacket(ImConnection connection, Packet packet) {
				in.add(packet);
			}
		});
		// Writes a command line to the child's stdin and flushes it so the server reads it now.
		server.getOutputStream().write("push 1 Offer|New buy demands\n".getBytes(StandardCharsets.UTF_8));
		server.getOutputStream().flush();
		String line;
		// Skips server output until a line starting "push "; after 10 s without output, line is
		// null and the assertion below fails.
		while ((line = serverLines.poll(10, TimeUnit.SECONDS)) != null && !line.startsWith("push ")) {
			// other server output
		}
		// The server answers with the id it gave the new push message, which must be 2.
		assertEquals("push 2", line);
		PushPacketExtension ext = new PushPacketExtension();
		ext.setIsPushEnabled(1);
		// With last id 1, the session must receive only messages after it, which here is only id
		// 2.
		ext.setLastPushMsgId(1L);
		push.connectPushServer(ext);
		PushMessage m = next(in, PushMessage.class);
		assertEquals(2, m.getId());
		assertEquals("New buy demands", m.getContent());
		// No further PushMessage may come within 500 ms; an empty poll returns null, and null
		// instanceof is false, so an empty queue passes.
		assertFalse(in.poll(500, TimeUnit.MILLISECONDS) instanceof PushMessage);
	}

	/**
	 * Records each transfer outcome as a string in a queue; await returns the first one, or null
	 * after 20 s.
	 */
	private static class Ending implements FileTransferListener {

		private final BlockingQueue<String> end = new LinkedBlockingQueue<String>();

		String await() throws InterruptedException {
			return end.poll(20, TimeUnit.SECONDS);
		}

		@Override
		public void onDataProcessed(FileTransfer t, long processed, long total) {
		}

		@Override
		public void onComplete(FileTransfer t) {
			end.add("complete");
		}

		@Override
		public void onCancel(FileTransfer t) {
			end.add("cancel");
		}

		@Override
		public void onError(FileTransfer t, Throwable e) {
			end.add("error " + e);
		}
	}
}
