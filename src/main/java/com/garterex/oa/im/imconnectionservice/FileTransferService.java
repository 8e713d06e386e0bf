/*
 * Reads and updates resumable-transfer records through the PendTransferFile content provider,
 * looked up by message id or by transfer session id. An instance only wraps a Context, and all of
 * its work goes through the ContentResolver. The status and size updates match only rows whose
 * transferStatus is still Sending. So once a session is marked success, error or cancel, later
 * updates for it change nothing and return false.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imutil.CursorUtil;

import java.util.UUID;

/**
 * 断点续传会话处理服务类，用于收发文件列表管理
 *
 */
public class FileTransferService {
    private Context context;

    private FileTransferService(Context context) {
        this.context = context;
    }

    public static FileTransferService newFileTransferService(Context context) {
        return new FileTransferService(context);
    }

    public PendTransferFile getPendTransferFile(String messageKey) {
        String where = "msgId = ?";
        Cursor c = null;

        try {
            c = context.getContentResolver().query(
                PendTransferFile.CONTENT_URI,
                null,
                where,
                new String[] { String.valueOf(messageKey) },
                null);

            // Returns null when no row matches; when several rows match, only the first is read.
            // The cursor is closed in finally on every path.
            if (!c.moveToNext()) {
                return null;
            }

            return PendTransferFile.getPendTransferFile(c, false);
        } finally {
            CursorUtil.close(c);
        }
    }

    public PendTransferFile getPendTransferFile(UUID sessionId) {
        // The session id is put into the selection as a quoted literal, not a ? argument. UUID
        // text contains only hex digits and dashes.
        String where = "sessionId =\"" + sessionId.toString() + "\" ";
        Cursor c = null;

        try {
            c = context.getContentResolver().query(
                PendTransferFile.CONTENT_URI,
                null,
                where,
                null,
                null);

            if (!c.moveToNext()) {
                return null;
            }

            return PendTransferFile.getPendTransferFile(c, false);
        } finally {
            CursorUtil.close(c);
        }
    }

    /**
     * Moves a Sending row to SendSuccess_c2s. Returns true only if at least one row changed, so it
     * returns false for an unknown session or one already marked failed.
     */
    public boolean updateStatusToSuccess(UUID sessionId) {
        ContentValues values = new ContentValues();
        values.put("transferStatus", MessageSendStatusEnum.SendSuccess_c2s.toString());

        final String where =
            CursorUtil.getWhere("sessionId", sessionId.toString())
                + " AND "
                + CursorUtil.getWhere("transferStatus",
                    MessageSendStatusEnum.Sending.toString());

        int rows =
            context.getApplicationContext().getContentResolver().update(PendTransferFile.CONTENT_URI, values,
                where, null);

        return rows > 0;
    }

    /**
     * Moves a Sending row to SendFail. It returns false if the session has already finished, been
     * cancelled or is unknown.
     */
    public boolean updateStatusToError(UUID sessionId) {
        ContentValues values = new ContentValues();
        values.put("transferStatus", MessageSendStatusEnum.SendFail.toString());

        final String where =
            CursorUtil.getWhere("sessionId", sessionId.toString())
                + " AND "
                + CursorUtil.getWhere("transferStatus",
                    MessageSendStatusEnum.Sending.toString());

        int rows =
            context.getApplicationContext().getContentResolver().update(PendTransferFile.CONTENT_URI, values,
                where, null);

        return rows > 0;
    }

    /**
     * Moves a Sending row to cancel. Like the other status updates, it has no effect once the
     * session has left Sending.
     */
    public boolean updateStatusToCancel(UUID sessionId) {
        ContentValues values = new ContentValues();
        values.put("transferStatus", MessageSendStatusEnum.cancel.toString());

        final String where =
            CursorUtil.getWhere("sessionId", sessionId.toString())
                + " AND "
                + CursorUtil.getWhere("transferStatus",
                    MessageSendStatusEnum.Sending.toString());

        int rows =
            context.getApplicationContext().getContentResolver().update(PendTransferFile.CONTENT_URI, values,
                where, null);

        return rows > 0;
    }

    /**
     * Records the byte count sent so far. Progress reported after the transfer leaves Sending is
     * ignored, so it can't overwrite the stored size of a cancelled or failed session.
     */
    public boolean updateSentSize(UUID sessionId, long sentSize) {
        ContentValues values = new ContentValues();
        values.put("sendSize", sentSize);

        final String where =
            CursorUtil.getWhere("sessionId", sessionId.toString())
                + " AND "
                + CursorUtil.getWhere("transferStatus", MessageSendStatusEnum.Sending.toString());

        int rows =
            context.getApplicationContext().getContentResolver().update(PendTransferFile.CONTENT_URI, values, where, null);

        return rows > 0;
    }
}
