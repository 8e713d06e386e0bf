/*
 * Connects push to the IM packet layer and to the shared ConnectManager. initPush registers the
 * push packet type and the login extension, then connects; destroyPush hands over to
 * ConnectManager's onDestory.
 */
package com.garterex.push;

import android.content.Context;

import com.garterex.im.protocol.packet.PacketTypes;
import com.garterex.im.protocol.packet.ProviderManager;
import com.garterex.push.protocol.packet.PushMessage;
import com.garterex.push.protocol.packet.PushPacketExtension;

/**
 * Starts and stops the push connection.
 */
public class PushManager {

	public static void initPush(Context context) {
		// Both registrations come before connect, so the push packet and the extension are known
		// before the first data arrives.
		PacketTypes.register(PacketTypes.PUSH_MESSAGE, PushMessage.class);
		ProviderManager.getInstance().registerPacketExtension(PushPacketExtension.EXTENSION_ID,
				PushPacketExtension.class);
		// The application context is used so that the ConnectManager singleton never holds an
		// activity.
		ConnectManager.getInstance(context.getApplicationContext()).connect();
	}

	public static void destroyPush(Context context) {
		ConnectManager.getInstance(context.getApplicationContext()).onDestory();
	}
}
