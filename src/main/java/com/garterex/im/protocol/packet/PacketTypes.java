/*
 * Maps packet type numbers to packet classes, so an incoming type number can become an empty
 * packet for decodeBody to fill. A static block registers the built-in classes, and register adds
 * or replaces entries at run time. The push message class is looked up by name on first demand,
 * when nothing is registered for its number. All entries live in one concurrent map shared by
 * every caller.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Packet type registry, and the one place where the wire choices that PacketEncoder/PacketDecoder
 * and AttributeSupport leave open are written down. Client and stand-in server both use these classes.
 *
 * <pre>
 * Framing (PacketEncoder/PacketDecoder): type:u8, then length (u16, or u24 for LargePacket types), then body.
 * Ping is the type byte only. Body = packet fields, then the extension container.
 *
 * Primitives (PacketBuffer, big-endian):
 *   byte u8 (read 0..255), short u16 (read 0..65535), int i32, long i64
 *   string      = i32 byte length + UTF-8 bytes; length -1 = null
 *   bytes       = i32 length + bytes; length -1 = null
 *   string[]    = i32 count (-1 = null array) + strings (null elements allowed)
 *   uuid        = u8 flag (0 = null) + msb:i64 + lsb:i64
 *   peer        = string id (null = no peer, then nothing follows) + string componentId
 *   list        = i32 count + elements (ContactInfo, SuggestContactInfo, GroupInfo, UserFunction)
 *   enum        = its name as a string (null = none)
 *   bool        = u8 0/1
 *
 * Payloads carried in Command attributes and extensions (fields in this order):
 *   ContactInfo        id, name, nickName, remarkName, mobilePhone, email, group, workmate:bool, state:enum (OVERDUE)
 *                      ContactInfo list = list of these; an empty buffer reads as an empty list
 *   GroupInfo          id, adminId, name, remark, type:enum (D, E, P), groupSize:i32,
 *                      members: i32 count + GroupMember(id, groupRemark, nickName)
 *                      GroupInfo list (decodeGroups) = list of these; null/empty bytes read as an empty list
 *   SuggestContactInfo userId, mobilePhone, nickName (list as above)
 *   WaitContactInfo    requestUser, requestMobilePhone, requestNickName, requestPhoto:bytes, requestRemark,
 *                      toUser, toMobilePhone, toNickName, toPhoto:bytes
 *   ext 6 UserSession  mobile, enableCompanyAccount:bool, companyAccountId, companyAccountDomain, companyUserId,
 *                      companyUserName, companyName, functions: i32 count + UserFunction(name)
 *   GeoTraceItem       traceSessionId:uuid, traceTime:i64 epoch ms, latitude:i32, longitude:i32 (micro-degrees),
 *                      accuracy:i32 (x100)
 *
 * Extension container (PacketExtensions): nothing when empty, else count:u8 + per extension
 *   id:u16 + bytes(extension encoding). Ids are looked up in ProviderManager; unknown ids are skipped.
 *   Ids: 3 AccountNotActivateExtension (empty), 6 UserSessionPacketExtension.
 *
 * Types and bodies:
 *   1  Ping                  (empty; client sends one when it has written nothing for 60 s, server answers Ping,
 *                            client does not answer a Ping)
 *   2  Authenticate          loginName, password(MD5 hex), clientVersion:i32, clientType:i32, deviceId:uuid,
 *                            clientVersionCode:i32, deviceName, deviceOsVersion, systemVersion.
 *                            A push login has a null loginName and password and carries the push extension.
 *   3  AuthenticateSuccess   user (IM number), userName (nick); + ext 6 (mandatory for IM logins)
 *   4  AuthenticateFailed    reason:u8: 1 bad login name/password, 5 app version too low, 6 maintenance,
 *                            7 incompatible protocol (client raises IncompatibleProtocolException); + opt. ext 3
 *   5  ServerTime            serverTime:i64 epoch ms (the client sends 0 as a request, server answers its time)
 *   6  ReadyToReceive        (empty) server starts delivering queued messages and receipts
 *   7  Logout                (empty) client closes the connection afterwards
 *   8  Message (large)       id:uuid, from:peer, to:peer, messageType:u8, businessType:i32, body:string,
 *                            arrivedTime:i64, attributes (AttributeSupport). Message.toByteArray = body + extensions.
 *   9  MessageReceipt        id:uuid, from:peer, to:peer, messageId:uuid, status:u8
 *                            (0 accepted by server, 1 undeliverable, 2 delivered to the receiving client)
 *   10 Command (large)       id:uuid, from:peer, to:peer, commandType:u8 (0 request, 1 ok, 2 error),
 *                            commandId:i32, attributes. A reply carries the request's id.
 *   11 FileTransferRequest   id:uuid, from:peer, to:peer (store), direction:u8 (0 upload, 1 download),
 *                            receiver:peer, sessionId:uuid, fileId:uuid, fileName, fileSize:i64,
 *                            contentType, hash:bytes (empty = no check), offset:i64
 *   12 FileTransferResponse  id:uuid (= request id), from:peer, to:peer, status:u8 (0 accepted, 1 rejected),
 *                            sessionId:uuid, fileSize:i64, hash:bytes, message (reject reason)
 *   13 FileData (large)      sessionId:uuid, offset:i64, data:bytes (chunks of 32 KiB)
 *   14 FileTransferControl   sessionId:uuid, action:u8 (0 complete, 1 cancel, 2 error, 3 start), message
 *   20 PushMessage           defined by com.garterex.push.protocol.packet.PushMessage
 *
 * Upload: Request(direction 0) -> Response(sessionId = the file id, fileSize) ; FileData... from offset 0 ;
 *   client Control(complete) -> server Control(complete) once stored, or Control(error). Either side may
 *   send Control(cancel). hash, when not empty, is the MD5 of the content.
 * Download: Request(direction 1, fileId, offset) -> Response(sessionId, fileSize = whole file, hash as uploaded)
 *   or Response(rejected) ; client Control(start) -> server FileData... from offset, then Control(complete).
 *   The client checks the MD5 against a non-empty hash when it received the whole file.
 * Push: Authenticate with the push extension -> AuthenticateSuccess (no ext 6 needed) or AuthenticateFailed;
 *   then PushMessages at any time.
 * </pre>
 */
public class PacketTypes {

	/**
	 * Each value is what one class's getPacketType returns and is also its key in TYPES, so the
	 * two must agree; changing one makes newPacket build a different class for that number.
	 */
	public static final int PING = 1;
	public static final int AUTHENTICATE = 2;
	public static final int AUTHENTICATE_SUCCESS = 3;
	public static final int AUTHENTICATE_FAILED = 4;
	public static final int SERVER_TIME = 5;
	public static final int READY_TO_RECEIVE = 6;
	public static final int LOGOUT = 7;
	public static final int MESSAGE = 8;
	public static final int MESSAGE_RECEIPT = 9;
	public static final int COMMAND = 10;
	public static final int FILE_TRANSFER_REQUEST = 11;
	public static final int FILE_TRANSFER_RESPONSE = 12;
	public static final int FILE_DATA = 13;
	public static final int FILE_TRANSFER_CONTROL = 14;
	/**
	 * Not put in the static block; newPacket resolves it through loadPushMessage unless register
	 * has supplied a class first.
	 */
	public static final int PUSH_MESSAGE = 20;

	/**
	 * Held as a string so this package compiles without the push classes; Class.forName resolves
	 * it only when it is needed.
	 */
	private static final String PUSH_MESSAGE_CLASS = "com.garterex.push.protocol.packet.PushMessage";

	/**
	 * A ConcurrentHashMap, so register and the lazy push load can write while other threads call
	 * newPacket.
	 */
	private static final ConcurrentHashMap<Integer, Class<? extends Packet>> TYPES = new ConcurrentHashMap<Integer, Class<? extends Packet>>();

	static {
		// Runs once, when PacketTypes is first used, so every built-in type is present before
		// newPacket can run.
		TYPES.put(PING, Ping.class);
		TYPES.put(AUTHENTICATE, Authenticate.class);
		TYPES.put(AUTHENTICATE_SUCCESS, AuthenticateSuccess.class);
		TYPES.put(AUTHENTICATE_FAILED, AuthenticateFailed.class);
		TYPES.put(SERVER_TIME, ServerTime.class);
		TYPES.put(READY_TO_RECEIVE, ReadyToReceive.class);
		TYPES.put(LOGOUT, Logout.class);
		TYPES.put(MESSAGE, Message.class);
		TYPES.put(MESSAGE_RECEIPT, MessageReceipt.class);
		TYPES.put(COMMAND, Command.class);
		TYPES.put(FILE_TRANSFER_REQUEST, FileTransferRequest.class);
		TYPES.put(FILE_TRANSFER_RESPONSE, FileTransferResponse.class);
		TYPES.put(FILE_DATA, FileData.class);
		TYPES.put(FILE_TRANSFER_CONTROL, FileTransferControl.class);
	}

	/**
	 * Registers a packet class defined outside this package (e.g. the push message).
	 */
	public static void register(int type, Class<? extends Packet> packetClass) {
		// put replaces any existing entry, so registering a built-in number such as 8 makes
		// newPacket build the given class instead of Message; registering 20 skips the reflective
		// push lookup.
		TYPES.put(type, packetClass);
	}

	public static Packet newPacket(int type) throws ProtocolException {
		// Worked cases: type 14 finds FileTransferControl directly; type 20 with no entry goes to
		// loadPushMessage; type 15 has no entry and is not 20, so it throws "Unknown packet type
		// 15".
		Class<? extends Packet> packetClass = TYPES.get(type);
		// Only the push number gets this fallback; any other missing number fails at once.
		if (packetClass == null && type == PUSH_MESSAGE) {
			packetClass = loadPushMessage();
		}
		if (packetClass == null) {
			throw new ProtocolException("Unknown packet type " + type);
		}
		try {
			// newInstance needs an accessible no-arg constructor; any failure, including one
			// thrown by that constructor, is wrapped in a ProtocolException that names the type
			// number.
			return packetClass.newInstance();
		} catch (Exception e) {
			throw new ProtocolException("Can not create packet type " + type, e);
		}
	}

	private static Class<? extends Packet> loadPushMessage() {
		try {
			// asSubclass fails if the named class is not a Packet; that failure and a missing
			// class both reach the catch and return null, so newPacket reports the type as
			// unknown.
			Class<? extends Packet> c = Class.forName(PUSH_MESSAGE_CLASS).asSubclass(Packet.class);
			// Cached so later lookups skip reflection; a failed load is not cached, so every later
			// type-20 packet tries Class.forName again.
			TYPES.put(PUSH_MESSAGE, c);
			return c;
		} catch (Exception e) {
			return null;
		}
	}
}
