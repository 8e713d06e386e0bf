/*
 * Each instance reaches the content provider through the application context, so one can be made
 * per call. Rows are keyed by msgOwn and componentId, with an empty componentId for one-to-one
 * chats. saveOrUpdateRecentChatMessage reads the row and then either saves or updates it.
 * getCurrentRecentChats pairs each row with its last ImMessage.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.RecentChat;
import com.garterex.oa.im.imutil.CursorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近会话: one RecentChat row per conversation (msgOwn and componentId) pointing at its last
 * message and counting the received messages not read yet.
 */
public class RecentChatService {

	private Context context;

	private RecentChatService(Context context) {
		this.context = context.getApplicationContext();
	}

	public static RecentChatService newRecentChatService(Context context) {
		return new RecentChatService(context);
	}

	public static RecentChatService newInstance(Context context) {
		return newRecentChatService(context);
	}

	/**
	 * Points the message's conversation at it; a received message adds one unread.
	 */
	public synchronized void saveOrUpdateRecentChatMessage(ImMessage message) {
		// null becomes "", the same key removeContactChat matches for contact chats.
		String componentId = message.getMsgFromComponentId() == null ? "" : message.getMsgFromComponentId();
		// The read and the following save or update run under this instance's lock, so two calls
		// on one instance cannot both insert a row; each factory call returns a new instance with
		// its own lock.
		RecentChat chat = getRecentChat(message.getMsgOwn(), componentId);
		boolean exists = chat != null;
		if (!exists) {
			chat = new RecentChat();
			chat.setMsgOwn(message.getMsgOwn());
			chat.setComponentId(componentId);
		}
		chat.setMsgId(message.getMsgId());
		chat.setMsgBody(message.getMsgBody());
		chat.setMsgTime(message.getMsgTime());
		// Sent messages update the preview without touching the count; a count of 2 plus one
		// received message becomes 3.
		if (message.isMsgReceiver()) {
			chat.setMsgUnReadCount(chat.getMsgUnReadCount() + 1);
		}
		if (exists) {
			chat.update(context);
		} else {
			chat.save(context);
		}
	}

	public RecentChat getRecentChat(String msgOwn, String componentId) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(RecentChat.CONTENT_URI, null,
					RecentChat.MSG_OWN + " = ? and " + RecentChat.COMPONENT_ID + " = ?",
					new String[]{msgOwn, componentId}, null);
			// If several rows match, only the first is used.
			if (cursor == null || !cursor.moveToNext()) {
				return null;
			}
			return RecentChat.getRecentChat(cursor);
		} finally {
			CursorUtil.close(cursor);
		}
	}

	/**
	 * 会话消息已读
	 */
	public void setRecentChatUnreadCount(String msgOwn, String componentId) {
		ContentValues values = new ContentValues();
		// Sets the count of the matching conversation to 0; nothing changes if no row matches.
		values.put(RecentChat.MSG_UNREAD_COUNT, 0);
		context.getContentResolver().update(RecentChat.CONTENT_URI, values,
				RecentChat.MSG_OWN + " = ? and " + RecentChat.COMPONENT_ID + " = ?",
				new String[]{msgOwn, componentId});
	}

	/**
	 * Removes the conversations held in a company's domain (its group chats and services).
	 */
	public void removeCompanyChats(String domain) {
		if (TextUtils.isEmpty(domain)) {
			return;
		}
		// Matches the domain itself and any subdomain: "example.com" removes "example.com" and
		// "groupchat.example.com", but not "myexample.com".
		context.getContentResolver().delete(RecentChat.CONTENT_URI,
				RecentChat.COMPONENT_ID + " = ? or " + RecentChat.COMPONENT_ID + " like ?",
				new String[]{domain, "%." + domain});
	}

	public void removeContactChat(String imNumber) {
		context.getContentResolver().delete(RecentChat.CONTENT_URI,
				RecentChat.MSG_OWN + " = ? and " + RecentChat.COMPONENT_ID + " = ''", new String[]{imNumber});
	}

	public void removeGroupChat(String groupId) {
		// Removes only group rows, whose componentId starts with "groupchat.", for this group id.
		context.getContentResolver().delete(RecentChat.CONTENT_URI,
				RecentChat.MSG_OWN + " = ? and " + RecentChat.COMPONENT_ID + " like 'groupchat.%'",
				new String[]{groupId});
	}

	public RecentChatInfo getRecentChatInfo(RecentChat recentChat) {
		// A conversation without a msgId gets a null message.
		ImMessage message = recentChat.getMsgId() == null ? null
				: ImMessage.getMessageById(context, recentChat.getMsgId());
		return new RecentChatInfo(recentChat, message);
	}

	/**
	 * All conversations, newest first.
	 */
	public List<RecentChatInfo> getCurrentRecentChats() {
		List<RecentChatInfo> infos = new ArrayList<RecentChatInfo>();
		for (RecentChat chat : RecentChat.getRecentList(context)) {
			infos.add(getRecentChatInfo(chat));
		}
		return infos;
	}

	public static class RecentChatInfo {
		private RecentChat recentChat;
		private ImMessage imMessage;
		private int unreadCount;

		public RecentChatInfo(RecentChat recentChat, ImMessage imMessage) {
			this.recentChat = recentChat;
			this.imMessage = imMessage;
			// Copied at construction, so setUnreadCount changes only this object and not the
			// stored row.
			this.unreadCount = recentChat.getMsgUnReadCount();
		}

		public RecentChat getRecentChat() {
			return recentChat;
		}

		public ImMessage getImMessage() {
			return imMessage;
		}

		public int getUnreadCount() {
			return unreadCount;
		}

		public void setUnreadCount(int unreadCount) {
			this.unreadCount = unreadCount;
		}
	}
}
