/*
 * Checks push delivery in two ways. A PushMessage is encoded and then decoded with the MINA codec
 * in an in-memory session and handed to PushMessagePacketListener, which must show a notification
 * and store its id as the last message id. Then the home screen, started against the IM server,
 * must connect its own push client and show the message the server stores for every device.
 */
package com.garterex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.garterex.im.protocol.PacketDecoder;
import com.garterex.im.protocol.PacketEncoder;
import com.garterex.oa.im.ConnectionServiceTest;
import com.garterex.oa.im.ImJobs;
import com.garterex.push.listener.PushMessagePacketListener;
import com.garterex.push.protocol.packet.PushMessage;
import com.garterex.push.util.AppUtil;
import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.framework.FrameApplication;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.SocketAddress;
import java.util.List;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class PushMessageTest {

	@Test
	public void pushFromWireShowsNotificationAndBecomesLastMessageId() throws Exception {
		PushMessage sent = new PushMessage();
		sent.setId(42);
		sent.setShowType(0);
		sent.setTitle("Weekly deals");
		sent.setContent("New quotes are waiting");

		// MINA's in-memory codec session; the transport metadata declares Object as the message
		// type, so any packet passes through it.
		ProtocolCodecSession session = new ProtocolCodecSession();
		session.setTransportMetadata(new DefaultTransportMetadata("mina", "dummy", false, true,
				SocketAddress.class, IoSessionConfig.class, Object.class));
		// The encoder leaves one IoBuffer frame in its output queue, and decoding that frame
		// yields the PushMessage the listener receives, just as it would arrive off the wire.
		new PacketEncoder().encode(session, sent, session.getEncoderOutput());
		IoBuffer frame = (IoBuffer) session.getEncoderOutputQueue().poll();
		new PacketDecoder().decode(session, frame, session.getDecoderOutput());
		PushMessage received = (PushMessage) session.getDecoderOutputQueue().poll();

		Context context = RuntimeEnvironment.getApplication();
		new PushMessagePacketListener(null, context).processPacket(null, received);
		// Runs whatever the listener posted to the main looper, so the notification exists before
		// the checks.
		shadowOf(Looper.getMainLooper()).idle();

		// The pushed id, 42, becomes the stored last message id.
		assertEquals(Long.valueOf(42), Long.valueOf(AppUtil.getLastMsgId(context)));
		List<Notification> shown = shadowOf((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Weekly deals", shadowOf(shown.get(0)).getContentTitle());
	}

	@Test
	@Config(application = FrameApplication.class)
	public void homeScreenStartsPushAndTheStoredMessageShows() throws Exception {
		ConnectionServiceTest.startImServer();
		// the push client is one per process; an earlier test's in this sandbox holds that test's application
		Field instance = ConnectManager.class.getDeclaredField("INSTANCE");
		instance.setAccessible(true);
		instance.set(null, null);
		// setup takes the home screen through create, start and resume, which starts push.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		NotificationManager notifications = (NotificationManager) home.get().getSystemService(Context.NOTIFICATION_SERVICE);

		// users.json stores "Welcome" (showType 0) for every device that connects
		assertTrue(ImJobs.await(() -> shadowOf(notifications).getAllNotifications().stream()
				.anyMatch(n -> "Welcome".equals(shadowOf(n).getContentTitle()))));
		home.destroy();
	}
}
