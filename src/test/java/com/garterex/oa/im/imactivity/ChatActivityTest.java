/*
 * Drives ChatActivity from end to end. The app logs 13800000001 in through ConnectionService, and
 * a separate ImConnection logs in as 13800000002 and collects every Message packet. The test then
 * types into the chat screen and taps send. It checks that the peer gets the text from 1001, that
 * the input box is cleared, and that the stored copy leaves the Sending state for a SendSuccess
 * status.
 */
package com.garterex.oa.im.imactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garterex.im.client.ConnectionConfig;
import com.garterex.im.client.ImConnection;
import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.ConnectionServiceTest;
import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.rim.sdk.R;
import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.framework.util.MD5Util;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * L2: Alice types in the chat with Bob and taps send; the stand-in IM server hands the text to Bob and the
 * stored message turns "server received".
 */
@RunWith(AppTestRunner.class)
@Config(application = OaApplication.class)
public class ChatActivityTest {

	/**
	 * Peer client; tearDown logs it out if the test got that far.
	 */
	private ImConnection bob;

	@BeforeClass
	public static void startImServer() throws Exception {
		// Goes through ConnectionServiceTest's guard, so only one server runs per JVM.
		ConnectionServiceTest.startImServer();
	}

	@After
	public void tearDown() {
		if (bob != null) {
			bob.logout();
		}
		((OaApplication) RuntimeEnvironment.getApplication()).exit();
	}

	@Test
	public void sentTextReachesPeer() throws Exception {
		OaApplication app = (OaApplication) RuntimeEnvironment.getApplication();
		ConnectionService service = Robolectric.buildService(ConnectionService.class).create().startCommand(0, 1).get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ConnectionService.class),
				service.onBind(new Intent(app, ConnectionService.class)));
		OaApplication.mUname = "13800000001";
		OaApplication.mPwd = "alice123";
		app.startRim();
		// Idles the main looper and sleeps 100 ms between checks, for up to 30 s.
		for (long end = System.currentTimeMillis() + 30000; !service.isConnected() && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertTrue("Alice logged in", service.isConnected());

		ConnectionConfig config = new ConnectionConfig();
		config.setServer("im.example");
		config.setPort(9000);
		config.setClientVersion(2);
		config.setClientType(1);
		config.setDeviceId(UUID.randomUUID());
		bob = new ImConnection(config);
		// With a capacity of ten, add would throw IllegalStateException once ten messages wait
		// unread.
		final BlockingQueue<Message> received = new ArrayBlockingQueue<Message>(10);
		bob.addIncomingPacketListener((connection, packet) -> {
			if (packet instanceof Message) {
				received.add((Message) packet);
			}
		});
		bob.login("13800000002", MD5Util.MD5("bob123"));
		bob.readyToReceiveMessages();

		// msgOwn selects the chat with 1002; setup() takes the activity through create, start and
		// resume.
		Intent intent = new Intent(app, ChatActivity.class).putExtra("msgOwn", "1002").putExtra("msgReceiverName", "Bob");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		((EditText) chat.findViewById(R.id.activity_chat_msg_et)).setText("Hi Bob");
		chat.findViewById(R.id.activity_chat_send_btn).performClick();

		Message got = received.poll(20, TimeUnit.SECONDS);
		assertNotNull("Bob got the message", got);
		assertEquals("Hi Bob", got.getMessageBody());
		assertEquals("1001", got.getFrom().getId());
		// The input box must be empty after the send.
		assertEquals("", ((EditText) chat.findViewById(R.id.activity_chat_msg_et)).getText().toString());

		ImMessage stored = null;
		// Rereads the stored message every 100 ms for up to 10 s and stops once its status leaves
		// Sending; if it is still Sending at the end, the assertion below fails.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			shadowOf(Looper.getMainLooper()).idle();
			stored = ImMessage.getMessageById(app, got.getId().toString());
			if (stored != null && !MessageSendStatusEnum.Sending.toString().equals(stored.getMsgSendStatus())) {
				break;
			}
		}
		assertNotNull(stored);
		assertEquals("1002", stored.getMsgOwn());
		// Only the prefix "SendSuccess" of the status is checked.
		assertTrue(stored.getMsgSendStatus().startsWith("SendSuccess"));
	}
}
