/*
 * Builds and fills one row of the conversation list. bindInfo attaches the row to an adapter item
 * and registers it with RecentChatViewRefreshers under the conversation's key. A later refresh
 * re-reads that conversation from RecentChatService and redraws it. Subclasses supply the name and
 * the icon.
 */
package com.garterex.oa.im.recentchat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.oa.im.imconnectionservice.RecentChatService;
import com.garterex.oa.im.imconnectionservice.RecentChatService.RecentChatInfo;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.RecentChat;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imutil.FaceConversionUtil;
import com.garterex.rim.sdk.R;

/**
 * One row of the conversation list. It registers with RecentChatViewRefreshers under the
 * conversation it shows and re-reads that conversation when it is refreshed.
 */
public abstract class RecentChatViewHandler {
	protected final Activity activity;
	protected final RecentChatAdapter adapter;
	private final View view;
	private final TextView name;
	private final TextView body;
	private final TextView unread;
	private final TextView time;
	protected final ImageView icon;
	private final ImageView receipt;
	/**
	 * The conversation shown now, null until bindInfo. It is also the key under which this row is
	 * registered.
	 */
	private RecentChatInfo info;

	public RecentChatViewHandler(Activity activity, RecentChatAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
		// The layout is inflated without a parent, so the row view is created once and reused.
		view = activity.getLayoutInflater().inflate(R.layout.recent_listview_item, null);
		name = (TextView) view.findViewById(R.id.adapter_recent_item_recent_list_item_name);
		body = (TextView) view.findViewById(R.id.adapter_recent_item_recent_list_item_msg);
		unread = (TextView) view.findViewById(R.id.adapter_recent_item_unreadmsg);
		time = (TextView) view.findViewById(R.id.adapter_recent_item_recent_list_item_time);
		icon = (ImageView) view.findViewById(R.id.adapter_recent_item_icon);
		receipt = (ImageView) view.findViewById(R.id.recent_chat_recepit);
	}

	public View getView() {
		return view;
	}

	public void bindInfo(int position) {
		if (info != null) {
			// The row is unregistered from its old conversation first, so a recycled row is not
			// refreshed for a conversation it no longer shows.
			RecentChatViewRefreshers.getInstance().removeHandler(key(info.getRecentChat()), this);
		}
		info = adapter.getItem(position);
		RecentChatViewRefreshers.getInstance().addHandler(key(info.getRecentChat()), this);
		show();
	}

	/**
	 * Re-reads the conversation (last message, unread count) and shows it.
	 */
	public void refresh() {
		if (info == null) {
			return;
		}
		RecentChatService service = RecentChatService.newRecentChatService(activity.getApplicationContext());
		RecentChat chat = service.getRecentChat(info.getRecentChat().getMsgOwn(), info.getRecentChat().getComponentId());
		if (chat == null) {
			// If the conversation is gone from storage, the row keeps its old content.
			return;
		}
		RecentChatInfo fresh = service.getRecentChatInfo(chat);
		if (fresh == null) {
			return;
		}
		// The stale entry in the adapter's list is swapped for the fresh one, so the adapter and
		// the row agree. If it is not found, only the row changes.
		int index = adapter.getRecentChatInfos().indexOf(info);
		if (index >= 0) {
			adapter.getRecentChatInfos().set(index, fresh);
		}
		info = fresh;
		show();
	}

	private void show() {
		RecentChat chat = info.getRecentChat();
		name.setText(getName(chat));
		String text = chat.getMsgBody() == null ? "" : chat.getMsgBody();
		body.setText(FaceConversionUtil.getInstace(activity).getExpressionString(activity, text, 18));
		time.setText(chat.getMsgTime() == null ? "" : DateUtil.getRecentChatTime(chat.getMsgTime().getTime()));
		int count = info.getUnreadCount();
		unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		// Counts over 99 are capped. For example 150 shows "99+", and 0 hides the badge.
		unread.setText(count > 99 ? "99+" : String.valueOf(count));
		ImMessage last = info.getImMessage();
		// A receipt is shown only for a last message this user sent that has a send status.
		if (last != null && !last.isMsgReceiver() && !TextUtils.isEmpty(last.getMsgSendStatus())) {
			receipt.setVisibility(View.VISIBLE);
			receipt.setImageResource(statusIcon(last.getMsgSendStatus()));
		} else {
			receipt.setVisibility(View.GONE);
		}
		showIcon(chat);
	}

	private int statusIcon(String status) {
		if (MessageSendStatusEnum.SendSuccess_c2c.toString().equals(status)) {
			return R.drawable.exsys_msg_c2c;
		} else if (MessageSendStatusEnum.SendSuccess_c2s.toString().equals(status)) {
			return R.drawable.exsys_msg_c2s;
		} else if (MessageSendStatusEnum.SendFail.toString().equals(status)) {
			return R.drawable.msg_unsend;
		}
		// Any status other than the three known ones shows the sending icon.
		return R.drawable.exsys_msg_sending;
	}

	/**
	 * This must be called when the row is discarded; otherwise the refreshers keep it registered
	 * and keep refreshing it.
	 */
	public void destroy() {
		if (info != null) {
			RecentChatViewRefreshers.getInstance().removeHandler(key(info.getRecentChat()), this);
		}
	}

	static String key(RecentChat chat) {
		return RecentChatViewRefreshers.key(chat.getMsgOwn(), chat.getComponentId());
	}

	protected abstract String getName(RecentChat chat);

	protected abstract void showIcon(RecentChat chat);
}
