/*
 * Checks that the app's ConnectionService, built under Robolectric, logs 13800000001 in when
 * startRim runs and stores a message another client sends to it. startImServer launches the
 * ImServer child on port 9000 at most once per JVM and is reused by other test classes. The test
 * builds and starts the service and hands it to the application's bindService before calling
 * startRim. It then polls the main looper until the service reports a connection. A second plain
 * ImConnection logs in as 13800000002 and sends a text, waits for the DELIVERED receipt, and then
 * the stored row is read from the provider.
 */
package com.garterex.oa.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garterex.im.client.ConnectionConfig;
import com.garterex.im.client.ImConnection;
import com.garterex.im.client.PacketFilter;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.framework.util.MD5Util;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The chat service against the stand-in IM server (stubs/im-server, users.json, port 9000 behind im.example):
 * startRim logs Alice in through ConnectionService, and a message Bob sends arrives in the provider.
 */
@RunWith(AppTestRunner.class)
@Config(application = OaApplication.class)
public class ConnectionServiceTest {

	/**
	 * Second client, created in the test; tearDown logs it out only if it was created.
	 */
	private ImConnection bob;

	@BeforeClass
	public static void startImServer() throws Exception {
		// a system property, not a static field: each Robolectric sandbox loads this class anew
		if (System.getProperty("standins.imServer") != null) {
			return;
		}
		// with the tests' trust store, so that it can ask the trade stand-in about its accounts
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"),
				"-Djavax.net.ssl.trustStorePassword=" + System.getProperty("javax.net.ssl.trustStorePassword"),
				"-Djavax.net.ssl.trustStoreType=" + System.getProperty("javax.net.ssl.trustStoreType"), "-cp",
				System.getProperty("java.class.path"), "ImServer", "9000", "stubs/im-server/users.json")
				.redirectErrorStream(true).start();
		// This class never stops the child, so it is destroyed when the JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
		StringBuilder seen = new StringBuilder();
		// Collects every line until the ready line; seen is kept for the case where the process
		// ends without one.
		for (String line; (line = out.readLine()) != null; seen.append(line).append('\n')) {
			if (line.startsWith("listening on")) {
				// Stores the ready line as the guard, so later calls in any sandbox return at
				// once.
				System.setProperty("standins.imServer", line);
				// After startup, the rest of the output is copied to stdout by a daemon thread so
				// the child's pipe keeps draining.
				Thread drain = new Thread(() -> out.lines().forEach(System.out::println));
				drain.setDaemon(true);
				drain.start();
				return;
			}
		}
		// the port may already be served by a stand-in another test started
		new Socket("127.0.0.1", 9000).close();
		// The child's collected output becomes the guard value, so later calls skip the start.
		System.setProperty("standins.imServer", seen.toString());
	}

	@After
	public void tearDown() {
		if (bob != null) {
			bob.logout();
		}
		((OaApplication) RuntimeEnvironment.getApplication()).exit();
	}

	@Test
	public void startRimLogsInAndReceivedMessageIsStored() throws Exception {
		OaApplication app = (OaApplication) RuntimeEnvironment.getApplication();
		// The service is created and then started with flags 0 and start id 1.
		ServiceController<ConnectionService> controller = Robolectric.buildService(ConnectionService.class).create()
				.startCommand(0, 1);
		ConnectionService service = controller.get();
		// Robolectric creates no service for bindService: hand it the one above
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ConnectionService.class),
				service.onBind(new Intent(app, ConnectionService.class)));

		OaApplication.mUname = "13800000001";
		OaApplication.mPwd = "alice123";
		app.startRim();
		// Idles the main looper so work posted by the service runs, then sleeps 100 ms, for up to
		// 30 s.
		for (long end = System.currentTimeMillis() + 30000; !service.isConnected() && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertTrue("Alice logged in", service.isConnected());
		// The login stored user id 1001 under "uuid" in the "savepass" preferences.
		assertEquals("1001", app.getSharedPreferences("savepass", Context.MODE_PRIVATE).getString("uuid", null));

		ConnectionConfig config = new ConnectionConfig();
		config.setServer("im.example");
		config.setPort(9000);
		config.setClientVersion(2);
		config.setClientType(1);
		config.setDeviceId(UUID.randomUUID());
		bob = new ImConnection(config);
		// Hashes the password with MD5Util.MD5, as the app does.
		bob.login("13800000002", MD5Util.MD5("bob123"));
		bob.readyToReceiveMessages();
		final Message message = new Message();
		message.setFrom(new PeerId("1002"));
		message.setTo(new PeerId("1001"));
		message.setMessageType(0);
		message.setBusinessType(0);
		message.setMessageBody("Hello Alice");
		message.setArrivedTime(System.currentTimeMillis());
		// Alice's client receipt comes back once her app has stored the message
		MessageReceipt receipt = (MessageReceipt) bob.sendPacketAndWait(message, new PacketFilter() {
			@Override
			public boolean accept(Packet packet) {
				// Only a DELIVERED receipt counts, so an earlier ACCEPTED receipt for the same
				// message does not end the wait.
				return packet instanceof MessageReceipt && message.getId().equals(((MessageReceipt) packet).getMessageId())
						&& ((MessageReceipt) packet).getStatus() == MessageReceipt.STATUS_DELIVERED;
			}
		});
		assertNotNull(receipt);

		// Looked up by the message id as a string; msgOwn is the peer 1002, the component id is
		// empty and the receiver flag is set.
		ImMessage stored = ImMessage.getMessageById(app, message.getId().toString());
		assertNotNull("message stored", stored);
		assertEquals("1002", stored.getMsgOwn());
		assertEquals("", stored.getMsgFromComponentId());
		assertEquals("Hello Alice", stored.getMsgBody());
		assertTrue(stored.isMsgReceiver());
	}
}
