/*
 * Routes conversation-change notices to the rows showing that conversation, then to the adapter.
 * It is a lazily created singleton holding a map from "owner/component" keys to registered row
 * handlers.
 */
package com.garterex.oa.im.recentchat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells the conversation list that a conversation changed: its rows re-read it, and a
 * conversation not yet listed is added at the top.
 */
public class RecentChatViewRefreshers {
	private static RecentChatViewRefreshers instance;
	private RecentChatAdapter recentChatAdapter;
	private final Map<String, List<RecentChatViewHandler>> handlers = new HashMap<String, List<RecentChatViewHandler>>();

	public static synchronized RecentChatViewRefreshers getInstance() {
		if (instance == null) {
			instance = new RecentChatViewRefreshers();
		}
		return instance;
	}

	static String key(String msgOwn, String componentId) {
		// A null component maps to "", so a null component and an empty one share a key. For
		// example owner "123" gives "123/".
		return msgOwn + "/" + (componentId == null ? "" : componentId);
	}

	public void setRecentChatAdapter(RecentChatAdapter recentChatAdapter) {
		this.recentChatAdapter = recentChatAdapter;
	}

	void addHandler(String key, RecentChatViewHandler handler) {
		List<RecentChatViewHandler> list = handlers.get(key);
		if (list == null) {
			list = new ArrayList<RecentChatViewHandler>();
			handlers.put(key, list);
		}
		// The same handler is never listed twice under one key.
		if (!list.contains(handler)) {
			list.add(handler);
		}
	}

	void removeHandler(String key, RecentChatViewHandler handler) {
		List<RecentChatViewHandler> list = handlers.get(key);
		if (list != null) {
			list.remove(handler);
		}
	}

	public void fireRecentChatViewRefreshed(String msgOwn, String componentId) {
		List<RecentChatViewHandler> list = handlers.get(key(msgOwn, componentId));
		if (list != null) {
			// Iterating over a copy keeps changes to the list during the loop from disturbing the
			// iteration.
			for (RecentChatViewHandler handler : new ArrayList<RecentChatViewHandler>(list)) {
				handler.refresh();
			}
		}
		// The adapter is told even when no row showed the conversation, so an unlisted one can be
		// added. With no adapter set, only the rows are refreshed.
		if (recentChatAdapter != null) {
			recentChatAdapter.addLatestChatInfo(msgOwn, componentId == null ? "" : componentId);
		}
	}
}
