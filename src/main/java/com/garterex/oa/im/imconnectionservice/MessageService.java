/*
 * Reads and writes chat messages through the app's content provider, keeping two linked records
 * per message: an ImMessage row with owner, component, status and type columns, and a MessageBlob
 * row holding the serialized protocol Message under the same msgId. saveMessage writes both
 * records and then refreshes the recent-chat entry, while saveRawMessage, unValidMsg and
 * updateVoiceMessageLength rewrite only the blob after changing attributes on the decoded packet.
 * The list queries filter by msgOwn and msgFromComponentId and page with LIMIT clauses carried
 * inside the sort-order argument. The send-status setters change a row only when it is in the
 * listed earlier states.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.MessageBlob;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.improvider.SoundMeter;
import com.garterex.oa.im.imutil.CursorUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MessageService {
    public static final String LOGTAG = "RIM_log";

    private Context context;

    /**
     * Cached instance; the Context given on the first call is kept, and contexts passed on later
     * calls are ignored.
     */
    private static MessageService MESSAGESERVICE = null;

    private MessageService(Context context) {
        this.context = context;
    }

    public static MessageService newMessageService(Context context) {
        if (MESSAGESERVICE == null) {
            MESSAGESERVICE = new MessageService(context);
        }

        return MESSAGESERVICE;
    }

    /**
     * 获取第一条消息
     *
     * @param userId        用户id
     * @param componentId   组件id
     * @return
     */
    public ImMessage getFirstMessage(String userId, String componentId) {
        // Ascending _id with LIMIT 1 yields the earliest stored row for this owner and component,
        // or null when there is none.
        return getMessage(userId, componentId, " _id ASC LIMIT 1 ");
    }

    /**
     * 获取倒数第一条消息
     *
     * @param userId        用户id
     * @param componentId   组件id
     * @return
     */
    public ImMessage getLastMessage(String userId, String componentId) {
        // Descending _id with LIMIT 1 yields the most recently inserted row, or null when there is
        // none.
        return getMessage(userId, componentId, " _id DESC LIMIT 1 ");
    }

    /**
     * The limit argument is passed as the provider's sort order, so it must hold both the ORDER BY
     * text and any LIMIT clause; only the first row is converted.
     */
    public ImMessage getMessage(String userId, String componentId, String limit) {
        Cursor cursor = null;
        try {
            String where = "msgOwn = ? and msgFromComponentId = ?";
            String[] whereArgs = {userId, componentId};
            cursor = context.getContentResolver().query(ImMessage.CONTENT_URI, null, where,
                    whereArgs, limit);
            if (!cursor.moveToNext()) {
                return null;
            }
            return cursor2Message(cursor);
        } finally {
            // Closing in finally also covers the early null return.
            CursorUtil.close(cursor);
        }
    }

    /**
     * 获取消息数量
     *
     * @param userId        用户id
     * @param componentId   组件id
     * @return
     */
    public int getMessageCount(String userId, String componentId) {
        int count = 0;
        Cursor cursor = null;
        try {
            String where = "msgOwn = ? and msgFromComponentId = ?";
            String[] whereArgs = {userId, componentId};
            // Only _id is projected because just the row count is used.
            String[] projection = {"_id"};
            cursor = context.getContentResolver().query(ImMessage.CONTENT_URI,
                    projection, where, whereArgs, null);
            if (cursor == null) {
                return 0;
            }

            // Returns 0 when the cursor is null or any exception is thrown.
            count = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * 保存接收到的消息
     * @param message
     */
    public void saveRawMessage(Message message) {
        // Uses update, not insert, so it only replaces msgBlob on an existing MessageBlob row with
        // this message id; with no matching row nothing is written.
        String where = "msgId = ?";
        String[] whereArgs = {message.getId().toString()};
        ContentValues values = new ContentValues();

        // If serialization throws, the error is printed and the update below still runs with
        // values that lack msgBlob.
        try {
            values.put("msgBlob", message.toByteArray());
        } catch (ProtocolException e) {
            e.printStackTrace();
        }

        context.getContentResolver().update(MessageBlob.CONTENT_URI, values, where, whereArgs);
    }

    public Message getRawMessage(String messageId) {
        Cursor cursor = null;
        try {
            String where = "msgId = ?";
            String[] whereArgs = {messageId};
            cursor = context.getContentResolver().query(MessageBlob.CONTENT_URI,
                    null, where, whereArgs, null);
            // Returns null when no blob row matches or, below, when the stored bytes fail to
            // parse.
            if (cursor == null || !cursor.moveToNext()) {
                return null;
            }

            byte[] msgData = cursor.getBlob(cursor.getColumnIndex("msgBlob"));

            Message message = null;
            try {
                message = Message.fromBytes(msgData);
            } catch (ProtocolException e) {
                e.printStackTrace();

                return null;
            }

            return message;

        } finally {
            CursorUtil.close(cursor);
        }
    }

    /**
     * 保存消息到数据库
     * @param imMsg
     * @param rawMessage
     */
    public void saveMessage(ImMessage imMsg, Message rawMessage) {
        // The ImMessage row is saved first, then the blob keyed by the same msgId, and only then
        // is the recent-chat entry updated from imMsg.
        Log.d(LOGTAG, "@@@1");
        imMsg.save(context);

        Log.d(LOGTAG, "@@@2");
        MessageBlob blob = new MessageBlob();
        Log.d(LOGTAG, "@@@3");
        blob.setMsgId(imMsg.getMsgId());
        Log.d(LOGTAG, "@@@4");
        blob.setMsgBlob(rawMessage);
        Log.d(LOGTAG, "@@@5");
        blob.setMsgVersion(3);
        Log.d(LOGTAG, "@@@6");
        blob.save(context);
        Log.d(LOGTAG, "@@@7");
        RecentChatService.newRecentChatService(context).saveOrUpdateRecentChatMessage(imMsg);
    }

    public ImMessage getMessage(String msgId) {
        Cursor cursor = null;
        try {
            // The msgId is embedded into the selection string by CursorUtil.getWhere instead of
            // being passed as a selection argument.
            String where = CursorUtil.getWhere("msgId", msgId);

            cursor = context.getContentResolver().query(ImMessage.CONTENT_URI, null,
                    where, null, null);

            if (!cursor.moveToNext()){
                return null;
            }

            return cursor2Message(cursor);
        } finally {
            CursorUtil.close(cursor);
        }
    }

    private ImMessage cursor2Message(Cursor cursor) {
        // Builds the message from the cursor's current row, so the caller must have already moved
        // the cursor onto a row.
        ImMessage message = ImMessage.getImMessage(cursor);

        return message;
    }

    /**
     * 获取消息
     * @param userId
     * @param componentId
     * @param limit
     * @param step
     * @return
     */
    public List<ImMessage> getMessages(String userId, String componentId,
                                       int limit, int step) {

        // Example: limit 40 and step 20 give " _id ASC LIMIT  40, 20"; in SQLite "LIMIT a, b"
        // skips a rows and returns b, so limit acts as the offset and step as the page size.
        return getMessages(userId, componentId, limit, step, " _id ASC LIMIT  ");
    }

    /**
     * 按条件获取消息
     * @param where
     * @param orderBy
     * @return
     */
    public List<ImMessage> getMessages(String where, String orderBy) {
        // Both where and orderBy are passed to the provider unchanged; any exception yields
        // Collections.EMPTY_LIST, which is immutable.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ImMessage.CONTENT_URI, null, where, null, orderBy);

            List<ImMessage> messages = new ArrayList<ImMessage>();

            while (cursor.moveToNext()) {
                ImMessage msg = cursor2Message(cursor);
                messages.add(msg);
            }

            return messages;
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.EMPTY_LIST;
        } finally {
            CursorUtil.close(cursor);
        }
    }

    /**
     * 获取消息
     * @param userId
     * @param componentId
     * @param limit
     * @param step
     * @param orderBy
     * @return
     */
    public List<ImMessage> getMessages(String userId, String componentId,
                                       int limit, int step, String orderBy) {

        // Appends "limit, step" to the caller's prefix, which must therefore end with the LIMIT
        // keyword.
        orderBy = orderBy + String.valueOf(limit) + ", " + step;

        Cursor cursor = null;
        try {
            String where = "msgOwn = ? and msgFromComponentId = ?";
            String[] whereArgs = {userId, componentId};

            cursor = context.getContentResolver().query(
                    ImMessage.CONTENT_URI, null, where, whereArgs, orderBy);

            List<ImMessage> messages = new ArrayList<ImMessage>();

            while (cursor.moveToNext()) {
                ImMessage msg = cursor2Message(cursor);
                messages.add(msg);
            }

            return messages;
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.EMPTY_LIST;
        } finally {
            CursorUtil.close(cursor);
        }
    }

    /**
     * 获取与好友的图片消息
     *
     * @param userId
     * @return
     * @throws Exception
     */
    public ArrayList<PendTransferFile> hisPhoto(String userId) throws Exception {
        // Collects up to 20 image transfers for this owner, checking at most the 100 newest rows
        // of business type 31.
        ArrayList<PendTransferFile> imMessages = new ArrayList<PendTransferFile>();

        String where = CursorUtil.getWhere("msgOwn", userId)
                + " and " + CursorUtil.getWhere("msgBusinessType",  String.valueOf(31));
        Cursor cursor = null;
        PendTransferFile transferFile;
        String msgId;
        cursor = context.getContentResolver().query(ImMessage.CONTENT_URI,
                null, where, null, " _id DESC LIMIT  0 , 100 ");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                msgId = cursor.getString(cursor.getColumnIndex("msgId"));
                transferFile = FileTransferService.newFileTransferService(context).getPendTransferFile(msgId);

                // A row counts only if its transfer record exists, has a non-empty path to a file
                // that exists on disk, and has a MIME type starting with "image/".
                if (transferFile != null && !TextUtils.isEmpty(transferFile.getFilePath())
                        && new File(transferFile.getFilePath()).exists() && transferFile.getMimeType() != null
                        && transferFile.getMimeType().startsWith("image/")) {
                    // Outgoing images are kept whatever their status; incoming ones only when
                    // their transfer status is SendSuccess_c2s or SendSuccess_c2c.
                    if (transferFile.getWay() == FileTransferInfo.FileTransferWay.Outgoing) {
                        imMessages.add(transferFile);
                    } else if (transferFile.getWay() == FileTransferInfo.FileTransferWay.Incoming) {
                        if (transferFile.getTransferStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.toString())
                                || transferFile.getTransferStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.toString())) {
                            imMessages.add(transferFile);
                        }
                    }
                }

                // Stops scanning once 20 matches are found, even if fewer than 100 rows have been
                // read.
                if (imMessages.size() >= 20) {
                    break;
                }
            }
        }

        CursorUtil.close(cursor);

        // Rows were read newest first, so reversing returns the images oldest first.
        Collections.reverse(imMessages);

        return imMessages;
    }

    /**
     * 设置消息无效
     * @param id
     */
    public void unValidMsg(String id) {
        // Decodes the stored packet, sets string attribute 111 to "true" and int attribute 110 to
        // 1, then writes the packet back into the same blob row; any exception is printed and
        // swallowed.
        try {
            MessageBlob blob = MessageBlob.getMessageBlob(context, id);
            Message rawMessage = blob.getMsgBlob();

            if (rawMessage == null) {
                return;
            }

            rawMessage.setStringAttribute(111, String.valueOf(true));

            rawMessage.setIntAttribute(110, 1);

            ContentValues values = new ContentValues();
            values.put("msgBlob", rawMessage.toByteArray());
            context.getContentResolver().update(MessageBlob.CONTENT_URI, values,
                    CursorUtil.getWhere("msgId", id), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 设置成功到达服务器
     *
     * @param msgId
     * @return
     */
    public boolean setMessageSendSuccess(String msgId) {
        ContentValues values = new ContentValues();
        // The selection also requires the Sending status, so a message already marked failed,
        // cancelled or delivered keeps that status; returns true only if a row changed.
        values.put("msgSendStatus", MessageSendStatusEnum.SendSuccess_c2s.toString());
        String where = CursorUtil.getWhere("msgId", msgId)
                + " AND " + CursorUtil.getWhere("msgSendStatus", MessageSendStatusEnum.Sending.toString());
        return context.getContentResolver().update(ImMessage.CONTENT_URI, values, where, null) > 0;
    }

    /**
     * 设置发送消息到达服务器失败
     *
     * @param msgId
     * @return
     */
    public boolean setMessageSendFailed(String msgId) {
        ContentValues values = new ContentValues();
        // Applies only while the row is still Sending, so it cannot overwrite a status already set
        // for a server or client acknowledgement.
        values.put("msgSendStatus", MessageSendStatusEnum.SendFail.toString());
        String where = CursorUtil.getWhere("msgId", msgId)
                + " AND " + CursorUtil.getWhere("msgSendStatus", MessageSendStatusEnum.Sending.toString());
        return context.getContentResolver().update(ImMessage.CONTENT_URI, values, where, null) > 0;
    }

    /**
     * 设置消息取消状态
     *
     * @param msgId
     * @return
     */
    public boolean setMessageSendCancel(String msgId) {
        ContentValues values = new ContentValues();
        // Same rule as the other setters: only a row still in Sending becomes cancel.
        values.put("msgSendStatus",
                MessageSendStatusEnum.cancel.toString());
        String where = CursorUtil.getWhere("msgId",msgId)
                +" AND " + CursorUtil.getWhere("msgSendStatus",MessageSendStatusEnum.Sending.toString());
        return context.getContentResolver().update(ImMessage.CONTENT_URI, values,where, null)>0;
    }
    
    /**
     * 设置成功到达客户端
     *
     * @param msgId
     * @return
     */
    public boolean setMessageClientReceived(String msgId) {
        ContentValues values = new ContentValues();
        values.put("msgSendStatus",
                MessageSendStatusEnum.SendSuccess_c2c.toString());
        // Accepts either Sending or SendSuccess_c2s, so the client receipt takes effect whether it
        // arrives before or after the server acknowledgement.
        String where = CursorUtil.getWhere("msgId", msgId)
                + " AND ("
                + CursorUtil.getWhere("msgSendStatus", MessageSendStatusEnum.Sending.toString())
                + " OR "
                + CursorUtil.getWhere("msgSendStatus", MessageSendStatusEnum.SendSuccess_c2s.toString())
                + ")";
        return context.getContentResolver().update(ImMessage.CONTENT_URI, values, where, null) > 0;
    }

    /**
     * 修改消息长度
     * @param msgId
     * @param file
     */
    public void updateVoiceMessageLength(String msgId, File file) {
        Message rawMessage = getRawMessage(msgId);
        if (rawMessage == null) {
            return;
        }

        String mimeType = rawMessage.getStringAttribute(257);
        // Only packets whose attribute 257 is exactly "audio/rimchat" are changed.
        if (TextUtils.isEmpty(mimeType) || !mimeType.equals("audio/rimchat")) {
            return;
        }

        try {
            // The duration from SoundMeter is cast to int; it is stored in attribute 254 and the
            // blob is rewritten only when it is positive.
            int voiceLength = (int) SoundMeter.getAmrDuration(file);
            // 设置语音长度
            if (voiceLength > 0) {
                rawMessage.setIntAttribute(254, voiceLength);
                saveRawMessage(rawMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收声音
     * @param rawMessage
     * @param file
     */
    public void receiveVoice(Message rawMessage, File file) {
        try {
            // The sender is given as a PeerId with empty id and component, and those empty values
            // are also written to target and targetComponentId below.
            PeerId from = new PeerId("", "");
            UUID msgId = UUID.fromString(rawMessage.getStringAttribute(258));
            String filename = rawMessage.getStringAttribute(255);
            long fileSize = rawMessage.getLongAttribute(256);
            String fileMime = rawMessage.getStringAttribute(257);

            // Starts an incoming file receive under a fresh random UUID, using the name, size,
            // MIME type and message id read from the packet's attributes, and uses the session id
            // it returns.
            UUID sessionId = ServiceUtils.receiveFileMessage(context, UUID.randomUUID(), from,
                    msgId, filename, fileSize, fileMime, file);

            ContentValues values = new ContentValues();
            values.put("sessionId", sessionId.toString());
            values.put("target", from.getId());
            values.put("targetComponentId", from.getComponentId());
            values.put("transferStatus", MessageSendStatusEnum.Sending.toString());
            // Links the PendTransferFile row of this packet's id to the new session and marks it
            // Sending; any exception is printed and swallowed.
            context.getContentResolver().update(PendTransferFile.CONTENT_URI, values,
                    CursorUtil.getWhere("msgId", rawMessage.getId().toString()), null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
