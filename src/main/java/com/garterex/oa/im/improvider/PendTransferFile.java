/*
 * Keeps a content-provider table of pending file transfers and maps its rows to PendTransferFile
 * objects and back. The three savePendTransferFileF* factories fill an instance from two peers, a
 * file and a message id, a RecordTimeFile or a Message, then save() turns it into ContentValues
 * and inserts it at CONTENT_URI. Reads go through getPendTransferFile(Cursor, boolean), which the
 * list query and the single-row query share. getPendTransferFiles keeps only rows whose file id it
 * can resolve. updateStatue rewrites the status of a session and can mirror it to the message
 * table and the message blob.
 */
package com.garterex.oa.im.improvider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo.FileTransferWay;
import com.garterex.oa.im.imconnectionservice.RecordTimeService;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.provider.RecordTimeFile;
import com.garterex.oa.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The fields list names the same columns in the same order as PROJECTION; both include "_id",
 * which has no Java field, so add any new column to both.
 */
@Entity(table = PendTransferFile.TABLE_NAME, uriIdentity = 27, fields = { "_id", PendTransferFile.MSG_ID, PendTransferFile.SENDER, 
		PendTransferFile.SESSION_ID, PendTransferFile.RECEIVER, PendTransferFile.TARGET,
		PendTransferFile.RECEIVER_COMPONENT_ID, PendTransferFile.SENDER_COMPONENT_ID, PendTransferFile.TARGET_COMPONENT_ID,PendTransferFile.FILE_NAME, PendTransferFile.FILE_PATH,
		PendTransferFile.FILE_SIZE, PendTransferFile.SEND_SIZE, PendTransferFile.MIME_TYPE, PendTransferFile.WAY, PendTransferFile.TRANSFER_STATUS, PendTransferFile.USER_NAME})
public class PendTransferFile {
	
	public static final String TABLE_NAME = "PendTransferFile";
	// The table name is appended to the provider authority, and every query, insert and update in
	// this class goes through this one URI.
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	public static final String MSG_ID = "msgId";
	public static final String SESSION_ID = "sessionId";
	public static final String SENDER = "sender";
	public static final String RECEIVER = "receiver";
	public static final String RECEIVER_COMPONENT_ID = "receiverComponentId";
	public static final String TARGET = "target";
	public static final String TARGET_COMPONENT_ID = "targetComponentId";
	public static final String SENDER_COMPONENT_ID = "senderComponentId";
	public static final String FILE_NAME = "fileName";
	public static final String FILE_PATH = "filePath";
	public static final String FILE_SIZE = "fileSize";
	public static final String SEND_SIZE = "sendSize";
	public static final String MIME_TYPE = "mimeType";
	public static final String WAY = "way";
	public static final String TRANSFER_STATUS = "transferStatus";
	public static final String USER_NAME = "userName";
	
	
	// The queries in this class pass a null projection, so they get all columns and read them by
	// name rather than by position in this array.
	public static final String[] PROJECTION = { "_id", PendTransferFile.MSG_ID, PendTransferFile.SENDER, 
		PendTransferFile.SESSION_ID, PendTransferFile.RECEIVER, PendTransferFile.TARGET,
		PendTransferFile.RECEIVER_COMPONENT_ID, PendTransferFile.SENDER_COMPONENT_ID, PendTransferFile.TARGET_COMPONENT_ID,PendTransferFile.FILE_NAME, PendTransferFile.FILE_PATH,
		PendTransferFile.FILE_SIZE, PendTransferFile.SEND_SIZE, PendTransferFile.MIME_TYPE, PendTransferFile.WAY, PendTransferFile.TRANSFER_STATUS, USER_NAME };

	private String msgId;
	// No column backs fileId: only getPendTransferFiles fills it, and toContentValues never writes
	// it.
	private UUID fileId;
	// Stored as its string form; an empty or null column reads back as a null sessionId.
	private UUID sessionId;
	
	private String sender;
	private String senderComponentId;
	
	private String receiver;
	private String target;

	private String receiverComponentId;
	private String targetComponentId;
	
	private String fileName;
	private String filePath;
	private long fileSize;
	private long sendSize;
	private String mimeType;
	private String transferStatus;
	// Stored as the enum's toString() and read back by comparing against the two constants.
	private FileTransferWay way;
	
	
	public UUID getFileId() {
		return fileId;
	}

	public void setFileId(UUID fileId) {
		this.fileId = fileId;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public void setSessionId(UUID sessionId) {
		this.sessionId = sessionId;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSenderComponentId() {
		return senderComponentId;
	}

	public void setSenderComponentId(String senderComponentId) {
		this.senderComponentId = senderComponentId;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getReceiverComponentId() {
		return receiverComponentId;
	}

	public void setReceiverComponentId(String receiverComponentId) {
		this.receiverComponentId = receiverComponentId;
	}

	public String getTargetComponentId() {
		return targetComponentId;
	}

	public void setTargetComponentId(String targetComponentId) {
		this.targetComponentId = targetComponentId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getSendSize() {
		return sendSize;
	}

	public void setSendSize(long sendSize) {
		this.sendSize = sendSize;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getTransferStatus() {
		return transferStatus;
	}

	public void setTransferStatus(String transferStatus) {
		this.transferStatus = transferStatus;
	}

	public FileTransferWay getWay() {
		return way;
	}

	public void setWay(FileTransferWay way) {
		this.way = way;
	}

	
	// The where text is passed as a raw selection with no arguments. Each row is built with
	// isClose false so the cursor stays open for the loop and is closed once after it. Rows are
	// checked by two lookups in turn, and a row is returned only when one of them yields a file
	// id. An exception in either lookup is printed and the loop moves on to the next row.
	public static ArrayList<PendTransferFile> getPendTransferFiles (Context context, String where) throws Exception{
		ArrayList<PendTransferFile> result = new ArrayList<PendTransferFile>();
		Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, where, null, null);
		if (cursor != null) {
			PendTransferFile temp = null;
			while (cursor.moveToNext()) {
				temp = getPendTransferFile(cursor, false);
				
				try{
					if (temp != null && !TextUtils.isEmpty(temp.getMsgId())){
						// The blob is looked up by this row's msgId.
						MessageBlob mb = MessageBlob.getMessageBlob(context, temp.getMsgId());
						if (mb.getMsgBlob() != null){
							try{
								// The blob's attribute 258 must parse as a UUID. A malformed
								// string throws IllegalArgumentException, which is caught just
								// below, so the row can still be resolved by the session lookup.
								String fileId = mb.getMsgBlob().getStringAttribute(258);
								if (!TextUtils.isEmpty(fileId)){
									if (UUID.fromString(fileId) != null){
										temp.setFileId(UUID.fromString(fileId));
										result.add(temp);
									}
								}
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
				// Look up the file id through the record time file of this transfer session
				try{
					// The second path depends only on the session id matching a RecordTimeFile's
					// upload or download session. It runs only when the blob path did not add the row.
					if (temp != null && temp.getSessionId() != null && !result.contains(temp)){
						// The session id is inlined inside double quotes and matched against
						// either uploadSessionId or downLoadSessionId of the record table.
						String where2 = " 1=1 and ( uploadSessionId =\"" + temp.getSessionId().toString() + "\" "
								+ "or downLoadSessionId = \"" + temp.getSessionId().toString() + "\" ) ";
						RecordTimeFile recordTimeFile = RecordTimeService.newInstance(context).getRecordTimeFile(where2);
						if (recordTimeFile != null){
							// A record with both a file id and a download session id supplies its
							// file id. Failing that, a record with an upload session id has that
							// session UUID stored as the fileId. A record with neither leaves the
							// row out of the result.
							if (recordTimeFile.getFileId() != null && recordTimeFile.getDownLoadSessionId() != null){
								temp.setFileId(recordTimeFile.getFileId());
								result.add(temp);
							}else if(recordTimeFile.getUploadSessionId() != null){
								temp.setFileId(recordTimeFile.getUploadSessionId());
								result.add(temp);
							}
						}
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}

		CursorUtil.close(cursor);
		
		return result;
	}

	
	// Only the first matching row is used. The cursor overload is called with isClose true, so it
	// closes the cursor after reading.
	public static PendTransferFile getPendTransferFile(Context context, String where)
			throws Exception {
		Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, where, null, null);
		if (cursor != null && cursor.moveToNext()) {
			return getPendTransferFile(cursor, true);
		}
		return null;
	}
	
	
	// Builds one object from the cursor's current position, reading columns by name. Any
	// exception, such as a malformed session UUID, is printed and the partly filled object is
	// still returned. The result is null only when the cursor is null. With isClose true the
	// cursor is closed in finally, whether or not reading succeeded.
	public static PendTransferFile getPendTransferFile(Cursor cursor, boolean isClose) {
		PendTransferFile pendTransferFile = null;
		try {
			if (cursor != null) {
				pendTransferFile = new PendTransferFile();
				
				pendTransferFile.setMsgId(cursor.getString(cursor.getColumnIndex(PendTransferFile.MSG_ID)));
				// Checking for an empty value first keeps UUID.fromString from being called on
				// null or empty text.
				if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PendTransferFile.SESSION_ID)))) {
					pendTransferFile.setSessionId(UUID.fromString(cursor.getString(cursor.getColumnIndex(PendTransferFile.SESSION_ID))));
				}
				pendTransferFile.setSender(cursor.getString(cursor.getColumnIndex(PendTransferFile.SENDER)));
				pendTransferFile.setTarget(cursor.getString(cursor.getColumnIndex(PendTransferFile.TARGET)));
				pendTransferFile.setReceiver(cursor.getString(cursor.getColumnIndex(PendTransferFile.RECEIVER)));
				pendTransferFile.setReceiverComponentId(cursor.getString(cursor.getColumnIndex(PendTransferFile.RECEIVER_COMPONENT_ID)));
				pendTransferFile.setTargetComponentId(cursor.getString(cursor.getColumnIndex(PendTransferFile.TARGET_COMPONENT_ID)));
				pendTransferFile.setSenderComponentId(cursor.getString(cursor.getColumnIndex(PendTransferFile.SENDER_COMPONENT_ID)));
				pendTransferFile.setFileName(cursor.getString(cursor.getColumnIndex(PendTransferFile.FILE_NAME)));
				pendTransferFile.setFilePath(cursor.getString(cursor.getColumnIndex(PendTransferFile.FILE_PATH)));
				pendTransferFile.setFileSize(cursor.getLong(cursor.getColumnIndex(PendTransferFile.FILE_SIZE)));
				pendTransferFile.setSendSize(cursor.getLong(cursor.getColumnIndex(PendTransferFile.SEND_SIZE)));
				pendTransferFile.setMimeType(cursor.getString(cursor.getColumnIndex(PendTransferFile.MIME_TYPE)));
				// Any text other than the two constants' names leaves way null. A null column
				// throws on sign.equals, so transferStatus below stays unset.
				String sign = cursor.getString(cursor.getColumnIndex(PendTransferFile.WAY));
				if(sign.equals(FileTransferInfo.FileTransferWay.Incoming.toString())){
					pendTransferFile.setWay(FileTransferInfo.FileTransferWay.Incoming);
				}else if(sign.equals(FileTransferInfo.FileTransferWay.Outgoing.toString())){
					pendTransferFile.setWay(FileTransferInfo.FileTransferWay.Outgoing);
				}
				pendTransferFile.setTransferStatus(cursor.getString(cursor.getColumnIndex(PendTransferFile.TRANSFER_STATUS)));
				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (isClose)
				CursorUtil.close(cursor);
		}

		return pendTransferFile;
	}
	
	// Returns null when context is null or when the insert throws, because that exception is
	// discarded. Otherwise it returns the provider's URI for the new row. toContentValues runs
	// outside the try, so its exceptions reach the caller.
	public Uri save(Context context) throws Exception {
		Uri uri = null;
		if (context == null)
			return uri;
		
		ContentValues values = this.toContentValues();
		
		try {
			uri = context.getContentResolver().insert(PendTransferFile.CONTENT_URI, values);
		} catch (Exception ex) {
			
		}
		
		return uri;
	}

	
	// Neither _id nor fileId is written. The session column is left out when sessionId is null,
	// and way.toString() needs way to be set before saving.
	private ContentValues toContentValues() throws Exception {
		ContentValues values = new ContentValues();
		
		values.put(MSG_ID, msgId);
		values.put(SENDER, sender);

		if (sessionId != null) {
			values.put(SESSION_ID, sessionId.toString());
		}

		values.put(RECEIVER, receiver);
		values.put(TARGET, target);
		
		values.put(RECEIVER_COMPONENT_ID, receiverComponentId);
		values.put(TARGET_COMPONENT_ID, targetComponentId);
		values.put(SENDER_COMPONENT_ID, senderComponentId);
		
		values.put(FILE_NAME, fileName);
		values.put(FILE_PATH, filePath);
		
		values.put(FILE_SIZE, fileSize);
		values.put(SEND_SIZE, sendSize);
		values.put(MIME_TYPE, mimeType);
		values.put(WAY, way.toString());
		values.put(TRANSFER_STATUS, transferStatus);
		
		return values;
	}
	
	
	// The sender is the local IM number from RosterService, and its component id is the empty
	// string. The receiver and target come from the two peers. The size comes from file.length(),
	// which is 0 for a missing file. sendSize starts at 0.
	public static void savePendTransferFileFSign(Context ctx, PeerId to, PeerId sendTo, UUID msgId, String mimeType,
			UUID sessionId, File file, String transferStatus, FileTransferWay way) throws Exception{
		PendTransferFile pendTransferFile = new PendTransferFile();
		
		pendTransferFile.setMsgId(msgId.toString());
		pendTransferFile.setSessionId(sessionId);
		
		RosterService rosterService = RosterService.newInstance(ctx);
		
		pendTransferFile.setSender(rosterService.getMyImNumber());
		pendTransferFile.setSenderComponentId("");
		
		pendTransferFile.setReceiver(to.getId());
		pendTransferFile.setReceiverComponentId(to.getComponentId());
		
		pendTransferFile.setTarget(sendTo.getId());
		pendTransferFile.setTargetComponentId(sendTo.getComponentId());
		pendTransferFile.setFileName(file.getName());
		
		pendTransferFile.setFilePath(file.getAbsolutePath());
		pendTransferFile.setFileSize(file.length());
		pendTransferFile.setSendSize(0);
		pendTransferFile.setMimeType(mimeType);
		pendTransferFile.setTransferStatus(transferStatus);
		pendTransferFile.setWay(way);

		pendTransferFile.save(ctx);
	}
	
	// The record's numeric id becomes the msgId as a decimal string, for example 42 becomes "42".
	// The name and size come from the record rather than the file, and only the path is taken from
	// the file.
	public static void savePendTransferFileFRecordFile(Context ctx, PeerId to, PeerId sendTo, RecordTimeFile recordTimeFile, String mimeType,
			UUID sessionId, File file, String transferStatus, FileTransferWay way) throws Exception{
		PendTransferFile pendTransferFile = new PendTransferFile();
		
		pendTransferFile.setMsgId(String.valueOf(recordTimeFile.getId()));
		pendTransferFile.setSessionId(sessionId);
		
		RosterService rosterService = RosterService.newInstance(ctx);
		
		pendTransferFile.setSender(rosterService.getMyImNumber());
		pendTransferFile.setSenderComponentId("");
		
		pendTransferFile.setReceiver(to.getId());
		pendTransferFile.setReceiverComponentId(to.getComponentId());
		
		pendTransferFile.setTarget(sendTo.getId());
		pendTransferFile.setTargetComponentId(sendTo.getComponentId());
		pendTransferFile.setFileName(recordTimeFile.getFileName());
		
		pendTransferFile.setFilePath(file.getAbsolutePath());
		pendTransferFile.setFileSize(recordTimeFile.getFileSize());
		pendTransferFile.setSendSize(0);
		pendTransferFile.setMimeType(mimeType);
		pendTransferFile.setTransferStatus(transferStatus);
		pendTransferFile.setWay(way);

		pendTransferFile.save(ctx);
	}
	
	
	// The sender and receiver come from the message's from and to peers, and only the target comes
	// from sendTo. The message attributes 255, 256 and 257 are stored as the file name, the size
	// and the mime type.
	public static void savePendTransferFileFMsg(Context ctx, PeerId sendTo, Message message, UUID sessionId, File file
			, String transferStatus, FileTransferWay way) throws Exception{
		PendTransferFile pendTransferFile = new PendTransferFile();
		
		pendTransferFile.setMsgId(message.getId().toString());
		pendTransferFile.setSessionId(sessionId);
		
		pendTransferFile.setSender(message.getFrom().getId());
		pendTransferFile.setSenderComponentId(message.getFrom().getComponentId());
		
		pendTransferFile.setReceiver(message.getTo().getId());
		pendTransferFile.setReceiverComponentId(message.getTo().getComponentId());
		
		pendTransferFile.setTarget(sendTo.getId());
		pendTransferFile.setTargetComponentId(sendTo.getComponentId());
		
		pendTransferFile.setFileName(message.getStringAttribute(255));
		
		pendTransferFile.setFilePath(file.getAbsolutePath());
		pendTransferFile.setFileSize(message.getLongAttribute(256));
		pendTransferFile.setSendSize(0);
		
		pendTransferFile.setMimeType(message.getStringAttribute(257));
		pendTransferFile.setTransferStatus(transferStatus);
		pendTransferFile.setWay(way);

		pendTransferFile.save(ctx);
	}

	
	// Reads the msgId and the prior status of the first row whose session id equals uuid. If there
	// is no such row it returns without writing. The update below applies to every row with that
	// session id.
	public static void updateStatue(Context ctx, String uuid, String msgSendStatus) throws Exception{
		
		Cursor cursor = ctx.getContentResolver().query(CONTENT_URI, null, CursorUtil.getWhere(PendTransferFile.SESSION_ID, uuid), null, null);
		String transferStatus = null;
		String msgId = null;
		boolean hasRow = cursor != null && cursor.moveToNext();
		if (hasRow){
			msgId = cursor.getString(cursor.getColumnIndex(PendTransferFile.MSG_ID));
			transferStatus = cursor.getString(cursor.getColumnIndex(PendTransferFile.TRANSFER_STATUS));
		}
		// The cursor is closed before any update runs, so the values read above are the status as
		// it was before this call.
		CursorUtil.close(cursor);
		if (!hasRow){
			return;
		}
		
		try{
			ContentValues cv = new ContentValues();
			cv.put(TRANSFER_STATUS, msgSendStatus);
			ctx.getApplicationContext().getContentResolver().update(CONTENT_URI, cv, CursorUtil.getWhere(SESSION_ID, uuid), null);
			
			// The check uses the previous status. A transfer already marked SendSuccess_c2c keeps
			// its message row unchanged, while its own status is still overwritten.
			if(!transferStatus.equals(MessageSendStatusEnum.SendSuccess_c2c.toString())){
				try{
					ContentValues cvl = new ContentValues();
					// The same status is written to the msgSendStatus column of the ImMessage row
					// with the same msgId. A failure here is only logged and does not stop the
					// duration step.
					cvl.put("msgSendStatus", msgSendStatus);
					ctx.getContentResolver().update(ImMessage.CONTENT_URI, cvl, CursorUtil.getWhere("msgId", msgId), null);
				}catch(Exception ex){
					Log.d("RIM_log", ex.getMessage());
				}
			}
			
			// Once uploaded, store the duration of a voice message in its message blob
			if(msgSendStatus.equals(MessageSendStatusEnum.SendSuccess_c2s.toString())){
				MessageBlob mb = MessageBlob.getMessageBlob(ctx, msgId);
				Message message = mb.getMsgBlob();
				if(message == null){
					return;
				}
				// Attribute 257 of the blob is compared with "audio/rimchat". Any other mime type,
				// or an empty one, skips the duration step.
				String mimeType = message.getStringAttribute(257);
				if (!TextUtils.isEmpty(mimeType) && mimeType.equals("audio/rimchat")){
					// The pending row is loaded again by msgId to get the stored file path, which
					// the duration read needs.
					PendTransferFile pendTransferFile = PendTransferFile.getPendTransferFile(ctx, CursorUtil.getWhere(PendTransferFile.MSG_ID, msgId));
					int duration=(int)SoundMeter.getAmrDuration(new File(pendTransferFile.getFilePath()));
					
					// A duration of 0 or less leaves the blob unchanged.
					if(duration <= 0) return;
					
					// The duration goes under attribute 254, and the whole message is serialized
					// again with toByteArray() into the msgBlob column.
					message.setIntAttribute(254, duration);
	                ContentValues cvl = new ContentValues();
	                cvl.put("msgBlob", message.toByteArray());
	                ctx.getContentResolver().update(MessageBlob.CONTENT_URI, cvl, CursorUtil.getWhere("msgId", msgId), null);
				}
			}
			
		}catch (Exception ex) {
			// Any exception from the status update onward is logged here and not rethrown. Only
			// the initial query can throw to the caller.
			LogUtil.print(ex);
		}
		
	}

}
