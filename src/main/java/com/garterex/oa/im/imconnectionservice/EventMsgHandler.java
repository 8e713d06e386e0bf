/*
 * Callbacks for message events: a stored incoming message, the server's receipt for a sent
 * message, the peer's delivery receipt, and a message the server could not deliver.
 */
package com.garterex.oa.im.imconnectionservice;

import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;

/**
 * 消息事件处理器. Called on the main thread by MsgEventService.
 */
public interface EventMsgHandler {

	/**
	 * @param obj the stored ImMessage
	 * @return true when the handler showed the message, so no notification is needed
	 */
	boolean onReceiveMessage(Object obj);

	void onServerReceiptMessage(Message message);

	void onClientReceiptMessage(MessageReceipt receipt);

	void onDeliverFailedMessage(Message message);
}
