/*
 * Sends contact-group requests to the server and keeps a local copy of groups in a
 * content-provider table keyed by groupId. Requests are built the same way each time: type 0, the
 * sender's IM number, an empty recipient, a command id (401 create, 402 update, 403 delete) and
 * the payload in attribute 1. The plain variants only show success or failure toasts, while the
 * Callback variants pass the reply to the caller. The local table changes only through initGroups:
 * addGroups upserts each listed group and sends GROUP_BROADCAST, then setUnvailableGroups deletes
 * stored groups missing from the list. The single instance shares one Context for all of this.
 */
package com.garterex.amanborimsdk.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.garterex.amanboim.protocol.packet.ContactGroup;
import com.garterex.amanborimsdk.provider.AmanboContact;
import com.garterex.amanborimsdk.provider.AmanboContactGroup;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.platform.invoke.ServiceInvokers;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.rim.sdk.R;

import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 通讯录分组服务类
 */

public class AmanboContactGroupService {
	public static final String	GROUP_BROADCAST			= "com.garterex.oa.GROUP_BROADCAST";
	public static final String	GROUP_MEMBER_BROADCAST	= "com.garterex.oa.GROUP_MEMBER_BROADCAST";
	public static final String	ARRT_REMOVE_GROUP		= "com.garterex.oa.GROUP_BROADCAST.REMOVE_GROUP";
	public static final String	ARRT_RENAME_GROUP		= "com.garterex.oa.GROUP_BROADCAST.RENAME_GROUP";
	public static final String	GROUP_ID_KEY			= "com.garterex.oa.GROUP_ID";
	private Context				context;
	/**
	 * Shared single instance. newInstance keeps the Context from its first call and ignores any
	 * Context passed on later calls.
	 */
	private static AmanboContactGroupService	contactGroupService;

	public static AmanboContactGroupService newInstance(Context context) {
		if (null == contactGroupService) {
			contactGroupService = new AmanboContactGroupService(context);
		}

		return contactGroupService;
	}

	private AmanboContactGroupService(Context context) {
		this.context = context;
	}

	/**
	 * 创建分组
	 * 
	 * @param toGroupName
	 */
	public void createGroup(final String toGroupName,CommandCallback commandCallback, FailureCallback failureCallback) throws Exception {
		Command command = new Command();
		command.setCommandType(0);
		// The sender id comes from AmanboContactService's IM number, and the recipient PeerId is
		// empty.
		command.setFrom(new PeerId(AmanboContactService.newInstance(context).getMyImNumber()));
		command.setTo(new PeerId(""));

		command.setCommandId(401);

		// The group name goes in attribute 1. No local row is written here, so storing the new
		// group is left to the caller's callback or a later initGroups.
		command.setStringAttribute((byte) 1, toGroupName);
		ServiceInvokers invokers = new ServiceInvokers();
		
		invokers.invoke(context, command, context.getResources().getString(R.string.loading), commandCallback, failureCallback);
	}

	/**
	 * 删除分组
	 * 
	 * @param toGroupId
	 */
	public void deleteGroup(final String toGroupId) throws Exception {
		Command command = new Command();
		command.setCommandType(0);
		command.setFrom(new PeerId(AmanboContactService.newInstance(context).getMyImNumber()));
		command.setTo(new PeerId(""));

		command.setCommandId(403);

		// The group id goes in attribute 1 as a string. The local row is not removed here; it is
		// removed only when a later initGroups list leaves this id out.
		command.setStringAttribute((byte) 1, toGroupId);
		ServiceInvokers invokers = new ServiceInvokers();
		invokers.invoke(context, command, context.getResources().getString(R.string.loading), new CommandCallback() {

				@Override
				public void onResult(Command cmd) {
					try {
						// Type 1 in the reply counts as success. Any other type is ignored, with
						// no toast.
						if (cmd.getCommandType() == 1) {
							ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_success));
						}
					}
					catch (Exception e) {
						LogUtil.print(e);
					}
				}
			}, new FailureCallback() {

				@Override
				public void onFailure(Throwable th) {
					ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_fail));
				}

			});
	}
	/**
	 * 删除分组
	 * 
	 * @param toGroupId
	 */
	public void deleteGroupCallback(final String toGroupId, CommandCallback commandCallback, FailureCallback failureCallback) throws Exception {
		Command command = new Command();
		command.setCommandType(0);
		command.setFrom(new PeerId(AmanboContactService.newInstance(context).getMyImNumber()));
		command.setTo(new PeerId(""));
		
		command.setCommandId(403);
		
		// Sends the same 403 request as deleteGroup, but the caller's callbacks decide what
		// happens with the reply.
		command.setStringAttribute((byte) 1, toGroupId);
		ServiceInvokers invokers = new ServiceInvokers();
		invokers.invoke(context, command, context.getResources().getString(R.string.loading), commandCallback, failureCallback);
	}

	/**
	 * 更新分组
	 * 
	 * @param toGroup
	 */
	public void updateGroup(ContactGroup toGroup) throws Exception {
		PacketBuffer buffer = new PacketBuffer();
		// The whole ContactGroup is encoded, unlike create and delete, which send a single string.
		toGroup.encodeBody(buffer);

		IoBuffer ib = buffer.getBuffer();
		// The array is sized to the bytes left between the buffer's position and limit, and get
		// copies exactly that many.
		byte[] bytes = new byte[ib.remaining()];
		ib.get(bytes);

		Command command = new Command();
		command.setCommandType(0);
		command.setFrom(new PeerId(AmanboContactService.newInstance(context).getMyImNumber()));
		command.setTo(new PeerId(""));

		command.setCommandId(402);
		// Attribute 1 carries the encoded group as a byte array for command 402.
		command.setByteArrayAttribute((byte) 1, bytes);
		ServiceInvokers invokers = new ServiceInvokers();
		invokers.invoke(context, command, context.getResources().getString(R.string.loading), new CommandCallback() {

				@Override
				public void onResult(Command cmd) {
					try {
						if (cmd.getCommandType() == 1) {
							ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_success));
						}
					}
					catch (Exception e) {

						LogUtil.print(e);
					}
				}
			}, new FailureCallback() {

				@Override
				public void onFailure(Throwable th) {
					ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_fail));
				}

			});
	}

	/**
	 * 更新分组
	 * 
	 * @param toGroup
	 */
	public void updateGroupCallback(ContactGroup toGroup, CommandCallback commandCallback, FailureCallback failureCallback) throws Exception {
		PacketBuffer buffer = new PacketBuffer();
		// Encodes and sends the same 402 request as updateGroup, with the caller's callbacks
		// receiving the result.
		toGroup.encodeBody(buffer);
		
		IoBuffer ib = buffer.getBuffer();
		byte[] bytes = new byte[ib.remaining()];
		ib.get(bytes);
		
		Command command = new Command();
		command.setCommandType(0);
		command.setFrom(new PeerId(AmanboContactService.newInstance(context).getMyImNumber()));
		command.setTo(new PeerId(""));
		
		command.setCommandId(402);
		command.setByteArrayAttribute((byte) 1, bytes);
		ServiceInvokers invokers = new ServiceInvokers();
		invokers.invoke(context, command, context.getResources().getString(R.string.loading), commandCallback, failureCallback);
	}

	/**
	 * 通过ID号查询分组
	 * 
	 * @param groupId
	 * @return
	 */
	public AmanboContactGroup findGroupById(Long groupId) {
		Cursor cursor = null;
		try {
			// The clause is built from the value by CursorUtil.getWhere with no selection
			// arguments. A null id becomes "null".
			String where = CursorUtil.getWhere("groupId", "" + groupId);
			cursor = context.getContentResolver().query(AmanboContactGroup.CONTENT_URI, null, where, null, null);
			// Only the first matching row is read. No match or a printed exception gives null, and
			// finally closes the cursor even on the early return.
			if (null != cursor && cursor.moveToNext()) {
				return AmanboContactGroup.getAmanboContactGroup(cursor);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}

	public void initGroups(List<ContactGroup> groups) {
		// The list is upserted before the prune, so every listed group is present when
		// setUnvailableGroups compares ids and none of them is deleted.
		addGroups(groups);
		setUnvailableGroups(groups);

	}

	/**
	 * 添加分组
	 * 
	 * @param entryList
	 */
	public void addGroups(List<ContactGroup> entryList) {
		for (ContactGroup entry : entryList) {

			// Each entry costs one query to choose between save and update. A group already stored
			// gets its name overwritten by the entry's.
			AmanboContactGroup sco = findGroupById(entry.getGroupId());
			int isAdd = 0;
			if (null == sco) {// 如果指定列表中的分组不存在数据库中，则添加到数据库
				sco = new AmanboContactGroup();
				isAdd = 1;
			}

			sco.setGroupId(entry.getGroupId());
			sco.setGroupName(entry.getGroupName());
			if (isAdd == 1) {
				sco.save(context.getApplicationContext());
			}
			else {
				sco.update(context.getApplicationContext());
			}

		}

		// Sent once after the loop, also for an empty list. The deletions done afterwards by
		// setUnvailableGroups send no broadcast of their own.
		Intent intentBroadcast = new Intent(GROUP_BROADCAST);
		context.getApplicationContext().sendBroadcast(intentBroadcast);
	}

	/**
	 * Deletes every local group whose id is not in the list.
	 * Example: local groups 1, 2, 3 and a list holding only 1 deletes groups 2 and 3. With an
	 * empty list, every non-null local group is deleted.
	 */
	public void setUnvailableGroups(List<ContactGroup> entryList) {
		List<AmanboContactGroup> scolist = getAllAmanboContactGroups();
		boolean isHad = false;
		for (AmanboContactGroup sco : scolist) {
			// Reset for each stored group, so a match found for one group does not carry over to
			// the next.
			isHad = false;
			if (sco == null) continue;
			for (ContactGroup entry : entryList) {
				if (entry == null) continue;
				// Compares the stored and listed group ids with equals. The inner loop stops at
				// the first match.
				if (sco.getGroupId().equals(entry.getGroupId())) {
					isHad = true;
					break;
				}

			}
			// 删除不在列表中的本地分组
			if (!isHad) {
				// notifyGroupAvailable deletes the stored row with this id.
				notifyGroupAvailable(sco.getGroupId() + "");
			}
		}

	}

	/**
	 * 获取本地存储的所有分组
	 * 
	 * @return
	 */
	public List<AmanboContactGroup> getAllAmanboContactGroups() {
		// Reads every row with no filter and passes the cursor to
		// AmanboContactGroup.getAmanboContactGroups to turn into objects.
		return AmanboContactGroup.getAmanboContactGroups(context.getContentResolver().query(AmanboContactGroup.CONTENT_URI, null, null, null, null));
	}

	private void notifyGroupAvailable(String groupId) {

		String groupWhere = CursorUtil.getWhere("groupId", groupId);
		// Removes every row whose groupId matches, using a clause built by CursorUtil.getWhere and
		// no selection arguments.
		context.getContentResolver().delete(AmanboContactGroup.CONTENT_URI, groupWhere, null);
	}

	private int getGroupContactCount(String groupId) {
		// Counts contacts, not groups: it queries the contact table for rows in this group.
		String contactWhere = CursorUtil.getWhere("groupId", groupId);

		Cursor contactsCursor = null;
		try {
			contactsCursor = context.getContentResolver().query(AmanboContact.CONTENT_URI, null, contactWhere, null, null);
			if (contactsCursor == null) {
				// A null cursor counts as zero contacts.
				return 0;
			}

			return contactsCursor.getCount();
		}
		finally {
			// Runs on both returns, so the cursor is handed to CursorUtil.close even after
			// getCount has produced the result.
			CursorUtil.close(contactsCursor);
		}
	}

}
