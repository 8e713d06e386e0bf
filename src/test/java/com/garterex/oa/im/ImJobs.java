/*
 * Shared steps for the chat job tests. logIn resets the chat singletons and signs the app user in
 * through ConnectionService, as startRim does. peer connects a second client whose packets go to a
 * queue. await and next poll with a 20 s limit while idling Robolectric's main looper, so
 * callbacks posted to the main thread run during the wait.
 */
package com.garterex.oa.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.garterex.amanborimsdk.service.AmanboCompanyService;
import com.garterex.amanborimsdk.service.AmanboContactGroupService;
import com.garterex.amanborimsdk.service.AmanboContactService;
import com.garterex.im.client.ConnectionConfig;
import com.garterex.im.client.ImConnection;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.oa.im.imconnectionservice.GroupService;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.toafrica.framework.util.MD5Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Shared steps of the chat job tests: the app user logs in through ConnectionService (as startRim does), and a
 * peer talks to the stand-in IM server with its own ImConnection.
 */
public final class ImJobs {

	private ImJobs() {
	}

	/**
	 * The chat services are singletons holding the context they were first made with; on a device that is the one
	 * application, here each test has its own.
	 */
	private static final Class<?>[] SINGLETONS = {AmanboContactService.class, AmanboContactGroupService.class,
			AmanboCompanyService.class, RosterService.class, GroupService.class, MessageService.class};

	/**
	 * Every static field whose type is the class itself is set to null, so the next access builds
	 * a new instance with the current test's application; other static fields keep their values.
	 */
	public static ConnectionService logIn(String loginName, String password) throws Exception {
		for (Class<?> type : SINGLETONS) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		OaApplication app = (OaApplication) RuntimeEnvironment.getApplication();
		// Robolectric creates no service on bindService, so the service built here is handed to
		// the application for that binding.
		ConnectionService service = Robolectric.buildService(ConnectionService.class).create().startCommand(0, 1).get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ConnectionService.class),
				service.onBind(new Intent(app, ConnectionService.class)));
		OaApplication.mUname = loginName;
		OaApplication.mPwd = password;
		app.startRim();
		// await returns false on timeout, and the assertion below reports it.
		await(service::isConnected);
		assertTrue(loginName + " logged in", service.isConnected());
		return service;
	}

	/** A second user, outside the app; every packet it gets goes to the queue. */
	public static ImConnection peer(String loginName, String password, BlockingQueue<Packet> received) {
		ConnectionConfig config = new ConnectionConfig();
		config.setServer("im.example");
		config.setPort(9000);
		config.setClientVersion(2);
		config.setClientType(1);
		config.setDeviceId(UUID.randomUUID());
		ImConnection peer = new ImConnection(config);
		// The listener is added before login, so every packet from login onward reaches the queue.
		peer.addIncomingPacketListener((connection, packet) -> received.add(packet));
		peer.login(loginName, MD5Util.MD5(password));
		peer.readyToReceiveMessages();
		return peer;
	}

	/** Runs the main looper until the condition holds (at most 20 s). */
	public static boolean await(BooleanSupplier condition) throws InterruptedException {
		// The looper is idled before each check, so a condition set by a posted callback is seen;
		// the check runs about every 50 ms and gives false after 20 s.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/** The next packet of the type that matches, running the main looper meanwhile (null after 20 s). */
	public static <T extends Packet> T next(BlockingQueue<Packet> queue, Class<T> type, Predicate<T> match)
			throws InterruptedException {
		// Each round idles the looper and then waits up to 50 ms. Packets that fail the type or
		// the predicate are removed and lost, and a null poll fails isInstance. The result is null
		// after 20 s.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Packet p = queue.poll(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (type.isInstance(p) && match.test(type.cast(p))) {
				return type.cast(p);
			}
		}
		return null;
	}
}
