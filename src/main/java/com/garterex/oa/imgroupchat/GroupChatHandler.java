/*
 * Supplies the group chat component domain a group is addressed under. It also routes received
 * group messages to the same handlers that single messages use, choosing by business type.
 */
package com.garterex.oa.imgroupchat;

import android.content.Context;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imconnectionservice.packethandle.message.singlehandle.DefaultSingleMessageHandler;
import com.garterex.oa.im.imconnectionservice.packethandle.message.singlehandle.FileSingleMessageHandler;
import com.garterex.oa.im.imenum.GroupChatEnum;
import com.garterex.oa.im.improvider.MyGroup;

/**
 * Group chats: the component a group is addressed under, and the group messages received.
 */
public class GroupChatHandler {

	/**
	 * A private group lives in the personal group chat component; a department or enterprise
	 * group in its company's.
	 */
	public static String getGroupDomain(Context context, MyGroup group) {
		// Only type P counts as private. Every other type is addressed under the company's domain.
		if (GroupChatEnum.P.name().equals(group.getType())) {
			return "groupchat.personal";
		}
		// The cast needs the context's application to be OaApplication.
		OaApplication application = (OaApplication) context.getApplicationContext();
		return "groupchat." + application.getCompanyAccountMgr().getCompanyAccountDomain();
	}

	/**
	 * A group message comes from the group (id and component); attribute 1 names the member.
	 */
	public static void handleGroupMessage(Message msg, Context context) throws Exception {
		// Business type 31 (file messages) goes to the file handler. Every other type goes to the
		// default handler.
		if (msg.getBusinessType() == 31) {
			new FileSingleMessageHandler().handle(msg, context);
		} else {
			new DefaultSingleMessageHandler().handle(msg, context);
		}
	}
}
