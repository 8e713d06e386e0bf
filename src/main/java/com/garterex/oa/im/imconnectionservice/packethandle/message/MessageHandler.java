/*
 * The contract for one business type's handler of incoming messages. Any exception is passed on to
 * the caller.
 */
package com.garterex.oa.im.imconnectionservice.packethandle.message;

import android.content.Context;

import com.garterex.im.protocol.packet.Message;

/**
 * Stores a received message of one business type and tells the screens.
 */
public interface MessageHandler {

	/**
	 * context is used to reach the message store and the event service.
	 */
	void handle(Message msg, Context context) throws Exception;
}
