/*
 * Walks one conversation's stored messages in _id order to find the next unread received voice
 * message after a given one. It hands that message and its list position to a RecordPoolBack
 * callback.
 */
package com.garterex.oa.im.imutil;

import android.app.Activity;
import android.database.Cursor;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.MessageBlob;

/**
 * Finds the voice message to play after the one being played: the next received, unread voice
 * message of the same conversation.
 */
public class RecordPoolUtil {

	public interface RecordPoolBack {
		/** item is the next unread voice message, position its place in the conversation list. */
		void back(ImMessage item, int position);
	}

	private Activity activity;

	public RecordPoolUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Looks at the messages after item (at list position position), in list order, and reports
	 * the first unread received voice message; reports nothing when there is none.
	 */
	public void loadUnReadRecord(ImMessage item, int position, RecordPoolBack back) {
		if (item == null || back == null) {
			return;
		}
		// Positions are counted in _id order, so the caller's list must use the same order.
		Cursor cursor = activity.getContentResolver().query(ImMessage.CONTENT_URI, null,
				"msgOwn = ? and msgFromComponentId = ?",
				new String[] { item.getMsgOwn(), item.getMsgFromComponentId() }, "_id ASC");
		try {
			boolean found = false;
			int offset = 0;
			while (cursor != null && cursor.moveToNext()) {
				ImMessage message = ImMessage.getImMessage(cursor);
				// Rows up to and including item are skipped. If item's msgId is null or is not
				// found, nothing is ever reported.
				if (!found) {
					found = item.getMsgId() != null && item.getMsgId().equals(message.getMsgId());
					continue;
				}
				// Every later row is counted, voice or not, so position + offset stays the list
				// index: the third row after an item at position 5 reports 8.
				offset++;
				// A candidate must be a received message with business type 31, and its blob must
				// carry the voice type string in attribute 257.
				if (!message.isMsgReceiver() || message.getMsgBusinessType() != 31) {
					continue;
				}
				Message raw = MessageBlob.getMessageBlob(activity, message.getMsgId()).getMsgBlob();
				if (raw == null || !"audio/rimchat".equals(raw.getStringAttribute(257))) {
					continue;
				}
				Integer read = raw.getIntAttribute(110);
				// A missing or zero attribute 110 is taken as unread.
				if (read == null || read == 0) {
					back.back(message, position + offset);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CursorUtil.close(cursor);
		}
	}
}
