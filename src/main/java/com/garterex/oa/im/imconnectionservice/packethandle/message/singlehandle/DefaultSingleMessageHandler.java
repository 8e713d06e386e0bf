/*
 * Turns a raw incoming Message into an ImMessage row, stores it and announces it. handle rejects
 * ids already stored, marks system notices unread, converts the packet with toImMessage, and calls
 * the overridable save hook before firing the received event. Subclasses replace only save, so the
 * duplicate check, the conversion and the event stay the same for every business type.
 */
package com.garterex.oa.im.imconnectionservice.packethandle.message.singlehandle;

import android.content.Context;

import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imconnectionservice.MsgEventService;
import com.garterex.oa.im.imconnectionservice.packethandle.message.MessageHandler;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;

import java.util.Date;

/**
 * Stores a received message as it is and fires the message-received event. A message already
 * stored (delivered again) is skipped.
 */
public class DefaultSingleMessageHandler implements MessageHandler {

	@Override
	public void handle(Message msg, Context context) throws Exception {
		MessageService messageService = MessageService.newMessageService(context);
		// The id lookup makes redelivery idempotent: a second copy is neither stored nor announced
		// again.
		if (messageService.getMessage(msg.getId().toString()) != null) {
			return;
		}
		if (msg.getMessageType() == 2) {
			// a system notice arrives unread (local attribute 110: 0 unread, 1 read)
			msg.setIntAttribute(110, 0);
		}
		// The attribute is set before conversion and saving, so the raw message that is saved
		// carries the unread mark.
		ImMessage imMessage = toImMessage(msg);
		save(imMessage, msg, context);
		// Listeners get both forms: the stored row at index 0 and the raw packet at index 1.
		MsgEventService.newInstance(context).fireMessageReceived(new Object[]{imMessage, msg});
	}

	/**
	 * Hook for subclasses: this default marks the message delivered to this client
	 * (SendSuccess_c2c) and saves the row together with the raw packet.
	 */
	protected void save(ImMessage imMessage, Message msg, Context context) throws Exception {
		imMessage.setMsgSendStatus(MessageSendStatusEnum.SendSuccess_c2c.toString());
		MessageService.newMessageService(context).saveMessage(imMessage, msg);
	}

	/**
	 * The conversation is the sender: the peer, the group (whose member is in attribute 1) or, for
	 * system notices (message type 2), the notice owner with no component.
	 */
	public static ImMessage toImMessage(Message msg) {
		PeerId from = msg.getFrom();
		ImMessage imMessage = new ImMessage();
		imMessage.setMsgId(msg.getId().toString());
		imMessage.setMsgOwn(from.getId());
		imMessage.setMsgFromId(from.getId());
		// The component is never null: it is empty for type 2 or when the sender has none.
		imMessage.setMsgFromComponentId(msg.getMessageType() == 2 || from.getComponentId() == null ? ""
				: from.getComponentId());
		imMessage.setMsgToId(msg.getTo() == null ? null : msg.getTo().getId());
		String sender = msg.getStringAttribute(1);
		// Example: a type 1 message from group g1 with attribute 1 u7 gets msgOwn g1 and
		// msgSenderId u7; without attribute 1 the sender falls back to g1.
		imMessage.setMsgSenderId(msg.getMessageType() == 1 && sender != null ? sender : from.getId());
		imMessage.setMsgBody(msg.getMessageBody());
		// An arrival time of zero or less is treated as missing and replaced by the local clock.
		imMessage.setMsgTime(new Date(msg.getArrivedTime() > 0 ? msg.getArrivedTime() : System.currentTimeMillis()));
		imMessage.setMsgType(msg.getMessageType());
		imMessage.setMsgBusinessType(msg.getBusinessType());
		imMessage.setMsgReceiver(true);
		return imMessage;
	}
}
