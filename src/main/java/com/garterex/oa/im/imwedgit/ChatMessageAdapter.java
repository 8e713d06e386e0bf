/*
 * Feeds a chat ListView from an in-memory list of messages. The append and insert methods change
 * the list and notify the view; getItemViewType asks each template in turn whether it accepts a
 * message, and getView makes or reuses a handler from the chosen template to draw the row.
 * Handlers made here are kept so release can destroy them, and one lazily created voice player is
 * shared by all rows through getVoicePlayer. Status refreshes find a message by id and redraw the
 * list.
 */
package com.garterex.oa.im.imwedgit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.PendTransferFile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 聊天记录适配器. Each message is shown by the first template that accepts it; the view type is
 * that template's index.
 */
public class ChatMessageAdapter extends BaseAdapter {
	private Activity activity;
	private MsgListView listView;
	private MessageViewTemplate[] templates;
	/**
	 * The live list: getMessages hands it out directly, so changes made through that reference
	 * show only after the next notifyDataSetChanged.
	 */
	private List<ImMessage> messages = new ArrayList<ImMessage>();
	/**
	 * Every handler getView has created, kept only so release can destroy them; it grows with each
	 * newly made row view, not with reuse.
	 */
	private List<MessageViewHandler> handlers = new ArrayList<MessageViewHandler>();
	private VoicePlayer voicePlayer;

	public ChatMessageAdapter(Activity activity, MsgListView listView, MessageViewTemplate[] templates) {
		this.activity = activity;
		this.listView = listView;
		this.templates = templates;
	}

	public Activity getActivity() {
		return activity;
	}

	public List<ImMessage> getMessages() {
		return messages;
	}

	/**
	 * Created on first call; after release sets it to null, the next call makes a fresh player.
	 */
	public VoicePlayer getVoicePlayer() {
		if (voicePlayer == null) {
			voicePlayer = new VoicePlayer(activity);
		}
		return voicePlayer;
	}

	public void appendMessage(ImMessage message) {
		messages.add(message);
		notifyDataSetChanged();
	}

	public void appendMessages(List<ImMessage> list) {
		messages.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * index must be between 0 and the current size; index 0 puts the new list before every message
	 * already shown.
	 */
	public void insertMessages(int index, List<ImMessage> list) {
		messages.addAll(index, list);
		notifyDataSetChanged();
	}

	/**
	 * The received voice messages from position on that are not yet heard (attribute 110 not 1),
	 * starting with the one at position.
	 */
	public List<String> getIncomingVoiceMessageIds(int position) {
		// The message at position is always first, whatever its kind; a position out of range
		// throws.
		List<String> ids = new ArrayList<String>();
		ids.add(messages.get(position).getMsgId());
		FileTransferService fts = FileTransferService.newFileTransferService(activity.getApplicationContext());
		MessageService ms = MessageService.newMessageService(activity.getApplicationContext());
		for (int i = position + 1; i < messages.size(); i++) {
			ImMessage m = messages.get(i);
			// Besides being received, a later message needs business type 31, a pending transfer
			// file of mime type audio/rimchat, and attribute 110 absent or other than 1; a missing
			// raw message counts as unread. E.g. from position 5, with 6 sent by this user and 7
			// passing every check, the result is the ids of 5 and 7.
			if (!m.isMsgReceiver() || m.getMsgBusinessType() != 31) {
				continue;
			}
			PendTransferFile file = fts.getPendTransferFile(m.getMsgId());
			if (file == null || !"audio/rimchat".equals(file.getMimeType())) {
				continue;
			}
			Message raw = ms.getRawMessage(m.getMsgId());
			Integer read = raw == null ? null : raw.getIntAttribute(110);
			if (read == null || read.intValue() != 1) {
				ids.add(m.getMsgId());
			}
		}
		return ids;
	}

	/**
	 * Only the first message with a matching id is updated, storing the enum's toString; the list
	 * is redrawn only on a match. msgId must not be null.
	 */
	public void refreshMessageStatus(String msgId, MessageSendStatusEnum status) {
		for (ImMessage m : messages) {
			if (msgId.equals(m.getMsgId())) {
				m.setMsgSendStatus(status.toString());
				notifyDataSetChanged();
				return;
			}
		}
	}

	public void refreshFileTransferMessageStatus(UUID sessionId, MessageSendStatusEnum status) {
		if (sessionId != null) {
			// The session id's string form is looked up as a message id, so the update finds a
			// file message only if its msgId equals that string; a null session id does nothing.
			refreshMessageStatus(sessionId.toString(), status);
		}
	}

	public void init() {
		getVoicePlayer();
	}

	/**
	 * Stops playback only; the player is kept for later use.
	 */
	public void stop() {
		if (voicePlayer != null) {
			voicePlayer.stopPlay();
		}
	}

	/**
	 * Destroys every handler made so far and the player, then forgets both; a later getVoicePlayer
	 * call makes a new player.
	 */
	public void release() {
		for (MessageViewHandler handler : handlers) {
			handler.destroy();
		}
		handlers.clear();
		if (voicePlayer != null) {
			voicePlayer.destroy();
			voicePlayer = null;
		}
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// One type per template plus a last one for messages no template accepts; e.g. with 3
		// templates there are 4 types, and type 3 means unmatched.
		return templates.length + 1;
	}

	@Override
	public int getItemViewType(int position) {
		ImMessage message = messages.get(position);
		// Templates are tried in array order and the first that accepts wins, so their order
		// decides the type when several accept a message.
		for (int i = 0; i < templates.length; i++) {
			if (templates[i].accept(message, position, this)) {
				return i;
			}
		}
		return templates.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// An unmatched message gets a plain empty View, or the recycled view of that same type.
		if (type == templates.length) {
			return convertView != null ? convertView : new View(activity);
		}
		ImMessage message = messages.get(position);
		MessageViewHandler handler;
		// ListView recycles a view only into a row of the same type, so a non-null convertView
		// carries a handler from the same template in its tag.
		if (convertView == null) {
			handler = templates[type].newMessageViewHandler(this);
			handlers.add(handler);
			convertView = handler.getView();
			convertView.setTag(handler);
			handler.bindMessage(message, position, this);
		} else {
			handler = (MessageViewHandler) convertView.getTag();
			handler.rebindMessage(message, position, this);
		}
		return convertView;
	}
}
