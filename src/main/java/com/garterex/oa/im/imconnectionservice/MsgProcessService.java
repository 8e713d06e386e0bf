/*
 * processPacket is the connection's packet listener and dispatches on the packet's class. Any
 * exception is logged under "RIM_log" and never reaches the connection. Messages go to the single,
 * group or default handler according to their type, and a delivered receipt then goes back to the
 * sender. Receipts and friend-request commands are written through MessageService and
 * RosterService, and listeners are told through MsgEventService or the ConnectionService.
 */
package com.garterex.oa.im.imconnectionservice;

import android.util.Log;

import com.garterex.im.client.ImConnection;
import com.garterex.im.client.PacketListener;
import com.garterex.im.extension.packet.UserSessionPacketExtension;
import com.garterex.im.protocol.packet.AuthenticateSuccess;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.Logout;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.im.protocol.packet.WaitContactInfo;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateEnum;
import com.garterex.oa.im.imconnectionservice.notification.ReconnectService;
import com.garterex.oa.im.imconnectionservice.packethandle.message.SingleMessageHandler;
import com.garterex.oa.im.imconnectionservice.packethandle.message.singlehandle.DefaultSingleMessageHandler;
import com.garterex.oa.imgroupchat.GroupChatHandler;

/**
 * Handles what the server pushes: messages are stored and shown, then acknowledged to their
 * sender with a client receipt; client receipts mark sent messages as arrived; friend requests
 * (command 405) are kept as new contacts; a new session updates the company account; a Logout on
 * the current connection means the account logged in on another device.
 */
public class MsgProcessService implements PacketListener {

	private ConnectionService service;

	public MsgProcessService(ConnectionService service) {
		this.service = service;
	}

	@Override
	public void processPacket(ImConnection connection, Packet packet) {
		try {
			if (packet instanceof Message) {
				processMessage(connection, (Message) packet);
			} else if (packet instanceof MessageReceipt) {
				processReceipt((MessageReceipt) packet);
			} else if (packet instanceof Command) {
				processCommand((Command) packet);
			} else if (packet instanceof AuthenticateSuccess) {
				// Extension 6 is read as the session; when it is absent, the company account is
				// left unchanged.
				UserSessionPacketExtension session = (UserSessionPacketExtension) packet.getPacketExtensions().getExtension(6);
				if (session != null) {
					((OaApplication) service.getApplication()).getCompanyAccountMgr()
							.updateSession(((AuthenticateSuccess) packet).getUser(), session);
				}
			} else if (packet instanceof Logout && connection == service.getConnection()) {
				// A Logout that arrives on an older connection is ignored. The state is set before
				// the listeners fire, so they read duplicate_login.
				ReconnectService.setConnectState(ConnectionStateEnum.duplicate_login);
				service.fireConnectFailListener(ConnectionStateEnum.duplicate_login);
			}
		} catch (Exception e) {
			Log.d("RIM_log", "processing " + packet + " failed", e);
		}
	}

	private void processMessage(ImConnection connection, Message message) throws Exception {
		if (message.getMessageType() == 0) {
			SingleMessageHandler.handlerSingleMessage(message, service);
		} else if (message.getMessageType() == 1) {
			GroupChatHandler.handleGroupMessage(message, service);
		} else {
			new DefaultSingleMessageHandler().handle(message, service);
		}

		// Sent only after the handler returns; if the handler throws, no receipt goes out, because
		// the exception jumps to processPacket's catch.
		MessageReceipt receipt = new MessageReceipt(message.getId(), MessageReceipt.STATUS_DELIVERED);
		receipt.setFrom(new PeerId(connection.getUser()));
		receipt.setTo(message.getFrom());
		connection.sendPacket(receipt);
	}

	/**
	 * Receipts from the server itself are awaited by the sender (ServiceUtils.sendMessage).
	 */
	private void processReceipt(MessageReceipt receipt) {
		// Receipts with any other status are ignored.
		if (receipt.getStatus() != MessageReceipt.STATUS_DELIVERED) {
			return;
		}
		// The event fires only when the store reports that it changed the message.
		if (MessageService.newMessageService(service.getApplicationContext())
				.setMessageClientReceived(receipt.getMessageId().toString())) {
			MsgEventService.newInstance(service).fireClientReceiptArrived(receipt);
		}
	}

	/**
	 * Replies to the client's own commands are awaited by their senders.
	 */
	private void processCommand(Command command) throws Exception {
		// Commands of any type other than 0 return at once.
		if (command.getCommandType() != 0) {
			return;
		}
		// Attribute 1 holds the encoded WaitContactInfo; a 405 command without it is ignored.
		if (command.getCommandId() == 405 && command.getByteArrayAttribute(1) != null) {
			WaitContactInfo info = new WaitContactInfo();
			info.decode(new PacketBuffer(command.getByteArrayAttribute(1)));
			RosterService.newInstance(service.getApplicationContext()).addWaitAcceptContact(info);
		}
	}
}
