/*
 * Defines the three kinds of conversation row and picks one per conversation.
 * getRecentChatViewType sorts a conversation into single, group or system, and
 * getRecentChatViewTemplate uses that number as an index into templates.
 */
package com.garterex.oa.im.recentchat;

import android.app.Activity;

import com.garterex.amanborimsdk.provider.AmanboContact;
import com.garterex.amanborimsdk.service.AmanboContactService;
import com.garterex.oa.im.imconnectionservice.GroupService;
import com.garterex.oa.im.imconnectionservice.RecentChatService.RecentChatInfo;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.MyGroup;
import com.garterex.oa.im.improvider.RecentChat;
import com.garterex.rim.sdk.R;

/**
 * The kinds of conversation rows: one-to-one, group ("groupchat." component) and the system
 * notices (owner "10000").
 */
public class RecentTemplates {
	/**
	 * These values index templates directly, so the array must stay in this order.
	 */
	public static final int TYPE_SINGLE = 0;
	public static final int TYPE_GROUP = 1;
	public static final int TYPE_SYSTEM = 2;

	public interface RecentChatViewTemplate {
		RecentChatViewHandler newRecentChatViewHandler(Activity activity, RecentChatAdapter adapter);
	}

	private final RecentChatViewTemplate[] templates = new RecentChatViewTemplate[]{
			new RecentChatViewTemplate() {
				@Override
				public RecentChatViewHandler newRecentChatViewHandler(final Activity activity, RecentChatAdapter adapter) {
					return new RecentChatViewHandler(activity, adapter) {
						@Override
						protected String getName(RecentChat chat) {
							// The roster's display name is tried first.
							String name = RosterService.newInstance(activity).getContactShowName(chat.getMsgOwn());
							// the address book's contacts are not in the roster: their nick name then
							AmanboContact contact = name != null ? null : AmanboContactService.newInstance(activity)
									.findAmanboContactByUserId(Long.valueOf(chat.getMsgOwn()));
							// When neither source knows the owner, the name is null.
							return contact == null ? name : contact.getNickName();
						}

						@Override
						protected void showIcon(RecentChat chat) {
							IconLoader.getInstace(activity).requestIcon(activity, chat.getMsgOwn(), icon);
						}
					};
				}
			},
			new RecentChatViewTemplate() {
				@Override
				public RecentChatViewHandler newRecentChatViewHandler(final Activity activity, RecentChatAdapter adapter) {
					return new RecentChatViewHandler(activity, adapter) {
						@Override
						protected String getName(RecentChat chat) {
							MyGroup group = GroupService.newGroupService(activity.getApplicationContext()).getGroup(chat.getMsgOwn());
							// An unknown group shows its raw owner id instead of a name.
							return group == null ? chat.getMsgOwn() : group.getName();
						}

						@Override
						protected void showIcon(RecentChat chat) {
							icon.setImageResource(R.drawable.group_icon);
						}
					};
				}
			},
			new RecentChatViewTemplate() {
				@Override
				public RecentChatViewHandler newRecentChatViewHandler(final Activity activity, RecentChatAdapter adapter) {
					return new RecentChatViewHandler(activity, adapter) {
						@Override
						protected String getName(RecentChat chat) {
							// Every system row shows the same fixed label and notice icon,
							// whatever its content.
							return activity.getString(R.string.system_notice);
						}

						@Override
						protected void showIcon(RecentChat chat) {
							icon.setImageResource(R.drawable.notice);
						}
					};
				}
			}
	};

	/**
	 * The number of row kinds, one per template.
	 */
	public int getCount() {
		return templates.length;
	}

	public int getRecentChatViewType(RecentChatInfo info) {
		RecentChat chat = info.getRecentChat();
		// The system check comes first and needs no component. For example owner "10000" with
		// component "groupchat.x" is a group row, not a system row.
		if ("10000".equals(chat.getMsgOwn()) && (chat.getComponentId() == null || chat.getComponentId().isEmpty())) {
			return TYPE_SYSTEM;
		}
		// Any other non-null component with the "groupchat." prefix is a group row. Everything
		// else is a one-to-one row.
		if (chat.getComponentId() != null && chat.getComponentId().startsWith("groupchat.")) {
			return TYPE_GROUP;
		}
		return TYPE_SINGLE;
	}

	public RecentChatViewTemplate getRecentChatViewTemplate(RecentChatInfo info) {
		return templates[getRecentChatViewType(info)];
	}
}
