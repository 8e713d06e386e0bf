/*
 * Keeps the local store of chat groups and their members in step with the IM server, and sends
 * group commands to that server. Rows in MyGroup and ImGroupMember are read and written through
 * the ContentResolver, and most removals only clear the "available" flag rather than deleting
 * rows. Each local change sends an app-wide broadcast so screens can reload. initGroups applies a
 * full server list, updateGroupInfos and the member methods apply smaller changes, and
 * removeFriend, addFriend, removeGroup, createGroup, updateGroup and GupdateroupMemberRemark send
 * one Command each through ServiceInvokers without touching local rows.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.GroupInfo;
import com.garterex.im.protocol.packet.GroupMember;
import com.garterex.im.protocol.packet.GroupType;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imenum.GroupChatEnum;
import com.garterex.oa.im.improvider.ImGroupMember;
import com.garterex.oa.im.improvider.ImUnifyColleague;
import com.garterex.oa.im.improvider.ImUnifyContact;
import com.garterex.oa.im.improvider.MyGroup;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.platform.invoke.ServiceInvokers;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class GroupService {
	/**
	 * Used as extra keys on GROUP_BROADCAST: the remove key carries the removed group id, and the
	 * rename key carries its own string as the value.
	 */
	public static final String ARRT_REMOVE_GROUP = "com.garterex.oa.GROUP_BROADCAST.REMOVE_GROUP";
	public static final String ARRT_RENAME_GROUP = "com.garterex.oa.GROUP_BROADCAST.RENAME_GROUP";
	public static final String GROUP_ID_KEY = "com.garterex.oa.GROUP_ID";
	/**
	 * Action for changes to one group's member list; the group id travels under GROUP_ID_KEY.
	 */
	public static final String GROUP_MEMBER_BROADCAST = "com.garterex.oa.GROUP_MEMBER_BROADCAST";
	private Context context;
	/**
	 * Action for group-level changes; it is sent with no extras after bulk updates.
	 */
	public static final String GROUP_BROADCAST = "com.garterex.oa.GROUP_BROADCAST";
	private static GroupService GROUPSERVICE;

	/**
	 * Only the first call creates the instance, so the context given then is kept for the whole
	 * process and later context arguments are ignored.
	 */
	public static GroupService newGroupService(Context context) {
		if (GROUPSERVICE == null) {
			GROUPSERVICE = new GroupService(context);
		}
		return GROUPSERVICE;
	}

	private GroupService(Context context) {
		this.context = context;
	}

	/**
	 * Stores a member who has joined a group, reusing an existing row if there is one. A row whose
	 * flag was cleared is switched back to available, and remark and nickname are taken from the
	 * packet.
	 */
	public void addGroupMember(String groupId, GroupMember member) {

		ImGroupMember groupMember = getGroupMember(groupId, member.getId());

		// An existing row is updated even when its group has no local row; the group check below
		// only applies to new members.
		if (groupMember != null) {
			groupMember.setGroupId(groupId);
			groupMember.setMemberId(member.getId());
			groupMember.setAvailable(true);
			groupMember.setGroupRemark(member.getGroupRemark());
			groupMember.setNickName(member.getNickName());
			context.getContentResolver().update(
					ImGroupMember.CONTENT_URI,
					groupMember.toContentValues(),
					CursorUtil.getWhere("groupId", groupId)
							+ " and "
							+ CursorUtil.getWhere("memberId",
									member.getId()), null);
		} else {
                        //初始时没有群聊，但有私聊，然后入群操作,此群聊不存在或不可用
            if(getGroup(groupId) == null) {
                // No local group means the member row would point at nothing, so the method
                // returns without saving and without a broadcast.
                return ;
            }
			groupMember = new ImGroupMember();
			groupMember.setGroupId(groupId);
			groupMember.setMemberId(member.getId());
			groupMember.setAvailable(true);
			groupMember.setGroupRemark(member.getGroupRemark());
			groupMember.setNickName(member.getNickName());
			groupMember.save(context);
		}

		// Sent on both the update and insert paths so views of this group reload its member list.
		Intent intent = new Intent(GROUP_MEMBER_BROADCAST);
		intent.putExtra(GROUP_ID_KEY, groupId);
		context.getApplicationContext().sendBroadcast(intent);

	}

	/**
	 * Picks a display name in this order: the member's group remark, then the roster contact's
	 * display name, then the nickname sent by the server. For example, a member with an empty
	 * remark and no roster contact shows the nickname.
	 */
	public String getGroupMemberShowName(ImGroupMember member) {
		if (!TextUtils.isEmpty(member.getGroupRemark())) {
			return member.getGroupRemark();
		}
		RosterService rosterService = RosterService.newInstance(context);
		ImUnifyContact contact = rosterService.getImUnifyContact(member
				.getMemberId());
		if (contact == null) {
			return member.getNickName();
		} else {
			return rosterService.getContactShowName(contact);
		}

	}

	/**
	 * Same order as the overload above, but it looks the row up first; an unknown member falls
	 * back to the raw memberId.
	 */
	public String getGroupMemberShowName(String groupId, String memberId) {
		ImGroupMember member = getGroupMember(groupId, memberId);
		if (member == null) {
			return memberId;
		}
		if (!TextUtils.isEmpty(member.getGroupRemark())) {
			return member.getGroupRemark();
		}
		RosterService rosterService = RosterService.newInstance(context);
		ImUnifyContact contact = rosterService.getImUnifyContact(memberId);
		if (contact == null) {
			return member.getNickName();
		} else {
			return rosterService.getContactShowName(contact);
		}

	}

	/**
	 * 获取所有可用群
	 */
	public List<MyGroup> getAvailableGroups() {
		// A group qualifies only if its own flag is set and at least one of its member rows is
		// available, so a group whose members were all removed is left out.
		List<MyGroup> result = new ArrayList<MyGroup>();
		String where = CursorUtil.getWhere("available", "1");
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MyGroup.CONTENT_URI,
					null, where, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					MyGroup group = MyGroup.getGroupFromCursor(cursor);
					if (group != null
							&& !TextUtils.isEmpty(group.getGroupId())
							&& getGroupMemberCount(group.getGroupId()) > 0) {
						result.add(group);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Sorts by MyGroup's own natural ordering; MyGroup must be Comparable for this call to
		// compile.
		Collections.sort(result);
		return result;
	}

	/**
	 * Counts only member rows with the available flag set; it returns 0 when the query gives no
	 * cursor.
	 */
	private int getGroupMemberCount(String groupId) {
		int result = 0;
		String whereClause = CursorUtil.getWhere("groupId", groupId)
				+ " and "
				+ CursorUtil.getWhere("available", "1");
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					ImGroupMember.CONTENT_URI, null, whereClause, null, null);
			if (cursor != null) {
				return cursor.getCount();
			}
		} finally {
			CursorUtil.close(cursor);
		}
		return result;
	}

	/**
	 * 移除群成员
	 * 
	 * @param groupId
	 * @param memberId
	 */
	public void removeGroupMember(String groupId, String memberId) {
		String whereClause = CursorUtil.getWhere("groupId", groupId)
				+ " and "
				+ CursorUtil.getWhere("memberId", memberId);
		ContentValues mvalues = new ContentValues();
		mvalues.put("available", false);
		context.getContentResolver().update(ImGroupMember.CONTENT_URI,
				mvalues, whereClause, null);
		Intent intent = new Intent(GROUP_MEMBER_BROADCAST);
		intent.putExtra(GROUP_ID_KEY, groupId);
		context.getApplicationContext().sendBroadcast(intent);
	}

    //移除群
    public void removeGroup(String groupId){
        String whereClause =CursorUtil.getWhere("groupId", groupId);
        ContentValues values = new ContentValues();
        values.put("available", false);
                context.getContentResolver().update(MyGroup.CONTENT_URI,
                values, whereClause, null);
		Intent intent = new Intent(GROUP_BROADCAST);
		// The group id is sent under ARRT_REMOVE_GROUP, so a receiver can tell a removal apart
		// from a plain refresh of GROUP_BROADCAST.
		intent.putExtra(ARRT_REMOVE_GROUP, groupId);
		context.getApplicationContext().sendBroadcast(intent);
    }

	/**
	 * 获取所有群成员
	 * 
	 * @param groupId
	 */

	public ImGroupMember[] getGroupMember(String groupId) {
		String whereClause = CursorUtil.getWhere("groupId", groupId)
				+ " and "
				+ CursorUtil.getWhere("available", "1");
		List<ImGroupMember> members = new ArrayList<ImGroupMember>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					ImGroupMember.CONTENT_URI, null, whereClause, null, null);
			while (cursor.moveToNext()) {
				ImGroupMember groupMember = cursor2GroupMember(cursor);
				members.add(groupMember);
			}
			return members.toArray(new ImGroupMember[members.size()]);
		} finally {
			CursorUtil.close(cursor);
		}
	}

	/**
	 * 获取群成员
	 * 
	 * @param groupId
	 * @param memberId
	 */
	public ImGroupMember getGroupMember(String groupId, String memberId) {
		String whereClause = CursorUtil.getWhere("groupId", groupId)
				+ " and "
				+ CursorUtil.getWhere("memberId", memberId);
		Cursor cursor = null;
		cursor = context.getContentResolver().query(
				ImGroupMember.CONTENT_URI, null, whereClause, null, null);
		try {
			if (cursor.moveToNext()) {
				return cursor2GroupMember(cursor);
			}
		} finally {
			CursorUtil.close(cursor);
		}
		return null;
	}

	/**
	 * Reads columns by name; an available value above 0 becomes true, so 0 means removed.
	 */
	private ImGroupMember cursor2GroupMember(Cursor cursor) {
		ImGroupMember member = new ImGroupMember();
		member.setAvailable(cursor.getInt(cursor
				.getColumnIndex("available")) > 0);
		member.setGroupId(cursor.getString(cursor
				.getColumnIndex("groupId")));
		member.setGroupRemark(cursor.getString(cursor
				.getColumnIndex("groupRemark")));
		member.setMemberId(cursor.getString(cursor
				.getColumnIndex("memberId")));
		member.setNickName(cursor.getString(cursor
				.getColumnIndex("nickName")));
		return member;
	}

	/**
	 * Uses a bound argument and ignores the available flag, so a group marked unavailable is still
	 * returned. It returns null when no row matches or the query throws.
	 */
	public MyGroup getGroup(String groupId) {
		Cursor cursor = null;
		try {
			String clauseWhere = "groupId = ?";
			String[] clauseArgs = new String[] { String.valueOf(groupId) };
			cursor = context.getContentResolver().query(MyGroup.CONTENT_URI,
					null, clauseWhere, clauseArgs, null);
			if (cursor != null && cursor.moveToNext()) {
				return MyGroup.getGroupFromCursor(cursor);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		
	}

	/**
	 * addGroups runs first so every listed group is stored and marked available before
	 * setUnVailableGroups clears the flag on the stored groups that the list leaves out.
	 */
	public void initGroups(GroupInfo groups[]) {
		addGroups(groups);
		setUnVailableGroups(groups);
	}

	/**
	 * 群聊保存至本地
	 * 
	 * @param groups
	 */
	public void addGroups(GroupInfo[] groups) {
		for (GroupInfo group : groups) {
			// getGroup also finds groups that were made unavailable, so this branch brings such a
			// group back by writing available true.
			if (getGroup(group.getId()) != null) {
				MyGroup myGroup = new MyGroup();
				myGroup.setAdminId(group.getAdminId());
				myGroup.setAvailable(true);
				myGroup.setGroupId(group.getId());
				myGroup.setGroupSize(group.getGroupSize());
				myGroup.setName(group.getName());
				myGroup.setRemark(group.getRemark());
				// Server type D maps to D, E maps to G, and every other type maps to P; the same
				// mapping appears in the insert branch and in updateGroupInfos.
				if (group.getType() == GroupType.D)
					myGroup.setType(GroupChatEnum.D.name());
				else if (group.getType() == GroupType.E)
					myGroup.setType(GroupChatEnum.G.name());
				else
					myGroup.setType(GroupChatEnum.P.name());
				context.getContentResolver().update(
						MyGroup.CONTENT_URI,
						myGroup.toContentValues(),
						CursorUtil.getWhere("groupId",
								myGroup.getGroupId()), null);
				// Clears every member of the group first; the loop below then sets available again
				// only for the members in the packet. For example, stored members a, b, c and a
				// packet with a and c leaves b unavailable.
				ContentValues mvalues = new ContentValues();
				mvalues.put("available", false);
				context.getContentResolver()
						.update(ImGroupMember.CONTENT_URI,mvalues,CursorUtil.getWhere("groupId",
								group.getId()), null);
				for (GroupMember member : group.getMembers()) {
					ImGroupMember imMember = getGroupMember(group.getId(),
							member.getId());
					if (imMember == null) {
						imMember = new ImGroupMember();
						imMember.setAvailable(true);
						imMember.setGroupId(group.getId());
						imMember.setGroupRemark(member.getGroupRemark());
						imMember.setMemberId(member.getId());
						imMember.setNickName(member.getNickName());
						imMember.save(context);
					} else {
						imMember.setAvailable(true);
						imMember.setGroupId(group.getId());
						imMember.setGroupRemark(member.getGroupRemark());
						imMember.setMemberId(member.getId());
						imMember.setNickName(member.getNickName());
						context.getContentResolver().update(
								ImGroupMember.CONTENT_URI,
								imMember.toContentValues(),
								CursorUtil.getWhere(
										"groupId",
										imMember.getGroupId())
										+ " and "
										+ CursorUtil.getWhere(
												"memberId",
												imMember.getMemberId()), null);
					}
				}
			} else {
				// The group was never stored, so its members are inserted directly without
				// checking for existing rows.
				MyGroup myGroup = new MyGroup();
				myGroup.setAdminId(group.getAdminId());
				myGroup.setAvailable(true);
				myGroup.setGroupId(group.getId());
				myGroup.setGroupSize(group.getGroupSize());
				myGroup.setName(group.getName());
				myGroup.setRemark(group.getRemark());
				if (group.getType() == GroupType.D)
					myGroup.setType(GroupChatEnum.D.name());
				else if (group.getType() == GroupType.E)
					myGroup.setType(GroupChatEnum.G.name());
				else
					myGroup.setType(GroupChatEnum.P.name());
				myGroup.save(context);
				for (GroupMember member : group.getMembers()) {
					ImGroupMember imMember = new ImGroupMember();
					imMember.setAvailable(true);
					imMember.setMemberId(member.getId());
					imMember.setGroupId(group.getId());
					imMember.setGroupRemark(member.getGroupRemark());
					imMember.setNickName(member.getNickName());
					imMember.setAvailable(true);
					imMember.save(context);
				}
			}
		}

		Intent intent = new Intent(GROUP_BROADCAST);
		context.getApplicationContext().sendBroadcast(intent);

	}

	// 设置群不可用
	public void setUnVailableGroups(GroupInfo[] groups) {
		// Works from getAvailableGroups, so groups without available members are never compared.
		// Every available group missing from the array is marked unavailable.
		for (MyGroup oldgroup : newGroupService(context).getAvailableGroups()) {

			// For each stored available group, scans the whole server array for its id, giving
			// stored count times array length comparisons. Stored A, B, C against a server list of
			// A and C marks only B unavailable.
			if (oldgroup == null) {
				continue;
			}

			boolean found = false;
			for (GroupInfo group : groups) {
				if (group == null) {
					continue;
				} else {
					if (oldgroup.getGroupId().equals(group.getId())) {
						found = true;
					}
				}
			}
			if (found == false) {

				// Only the group row's flag changes, and no broadcast is sent here; member rows
				// keep their flags.
				notifGroupAvailable(oldgroup.getGroupId(), false);

				continue;
			}

		}
	}

	/**
	 * Hard delete that removes the member rows before the group row, both matched on the same
	 * groupId clause.
	 */
	private void deleteGroupWithMember(String groupId) {
		String clauseGroup = CursorUtil.getWhere("groupId",
				groupId);
		String clauseMember = CursorUtil.getWhere(
				"groupId", groupId);
		context.getContentResolver().delete(ImGroupMember.CONTENT_URI,
				clauseMember, null);
		context.getContentResolver().delete(MyGroup.CONTENT_URI, clauseGroup,
				null);
	}

	/**
	 * Sets or clears the flag on the group row only, with no broadcast.
	 */
	private void notifGroupAvailable(String groupId, boolean available) {
		String whereClause = CursorUtil.getWhere("groupId",
				groupId);
		ContentValues values = new ContentValues();
		values.put("available", available);
		context.getContentResolver()
				.update(MyGroup.CONTENT_URI, values, whereClause, null);
	}

	/**
	 * 移除企业群
	 * 
	 * @param groupType
	 */
	public void removeCompanyGroups(String groupType) {
		// Deletes every group whose type is not P together with its members. Under the mapping in
		// addGroups these are the groups that came from server types D and E.
		String groupWhereClause = "type <> '"
				+ GroupChatEnum.P.name() + "'";
		String memberWhereClause = "groupId in (select groupId from MyGroup where "
				+ groupWhereClause + ")";

		// Members must be deleted first: their clause selects group ids from MyGroup, so deleting
		// the groups first would make the subquery empty and leave the member rows behind.
		context.getContentResolver().delete(ImGroupMember.CONTENT_URI,
				memberWhereClause, null);

		context.getContentResolver().delete(MyGroup.CONTENT_URI,
				groupWhereClause, null);

		Intent intent = new Intent(GROUP_BROADCAST);
		context.getApplicationContext().sendBroadcast(intent);
	}

	/**
	 * 更新企业群内成员的备注
	 * 
	 * @param memberId
	 * @param newRemark
	 */
	public void updateCompanyGroupMemberRemark(String memberId, String newRemark) {
		// Limits the change to rows in D or G groups, so one call updates this member's remark in
		// all such groups at once; remarks in P groups are left to updateGroupMemberRemark.
		String memberWhereClause = "groupId in (select groupId from MyGroup where type in ('"
				+ GroupChatEnum.D.name()
				+ "', '"
				+ GroupChatEnum.G.name()
				+ "')) and "
				+ CursorUtil
						.getWhere("memberId", memberId);

		ContentValues memberValues = new ContentValues();
		memberValues.put("groupRemark", newRemark);

		context.getContentResolver().update(ImGroupMember.CONTENT_URI,
				memberValues, memberWhereClause, null);

		Intent intent = new Intent(GROUP_BROADCAST);
		context.getApplicationContext().sendBroadcast(intent);

	}

	/**
	 * Refreshes details only for groups already stored; ids with no local row are skipped and
	 * never inserted. The available value read by getGroup is written back unchanged.
	 */
	public void updateGroupInfos(GroupInfo group[]) {

		for (GroupInfo info : group) {
			MyGroup myGroup = getGroup(info.getId());
			if(myGroup==null){
				continue;
			}
			myGroup.setAdminId(info.getAdminId());
			myGroup.setGroupId(info.getId());
			myGroup.setGroupSize(info.getGroupSize());
			myGroup.setName(info.getName());
			myGroup.setRemark(info.getRemark());
			if (info.getType() == GroupType.D)
				myGroup.setType(GroupChatEnum.D.name());
			else if (info.getType() == GroupType.E)
				myGroup.setType(GroupChatEnum.G.name());
			else
				myGroup.setType(GroupChatEnum.P.name());
			context.getContentResolver().update(
					MyGroup.CONTENT_URI,
					myGroup.toContentValues(),
					CursorUtil.getWhere("groupId",
							myGroup.getGroupId()), null);
		}

		// Sent even when every id was skipped; the rename extra lets receivers reload group names.
		Intent intent = new Intent(GROUP_BROADCAST);
		intent.putExtra(ARRT_RENAME_GROUP, ARRT_RENAME_GROUP);
		context.getApplicationContext().sendBroadcast(intent);

	}

	/**
	 * 更新群成员昵称
	 * 
	 * @param memberId
	 * @param nickName
	 */
	public void updateMemberNickName(String memberId, String nickName) {
		ContentValues values = new ContentValues();
		values.put("nickName", nickName);
		int result = context.getContentResolver().update(
				ImGroupMember.CONTENT_URI, values,
				CursorUtil.getWhere("memberId", memberId),
				null);
		if (result > 0) {
			Intent intent = new Intent(GROUP_BROADCAST);
			context.getApplicationContext().sendBroadcast(intent);
		}
	}

	/**
	 * 更新群成员备注
	 * 
	 * @param groupId
	 * @param memberId
	 * @param remark
	 */
	public void updateGroupMemberRemark(String groupId, String memberId,
			String remark) {
		MyGroup group = getGroup(groupId);
		if (group == null) {
			return;
		}
		if (!group.getType().equals(GroupChatEnum.P.name())) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("groupRemark", remark);
		String whereClause = CursorUtil.getWhere("groupId", groupId)
				+ " and "
				+ CursorUtil.getWhere("memberId", memberId);
		int result = context.getContentResolver().update(
				ImGroupMember.CONTENT_URI, values, whereClause, null);
		if (result > 0) {
			Intent intent = new Intent(GROUP_BROADCAST);
			context.getApplicationContext().sendBroadcast(intent);
		}

	}

	/**
	 * Sends a server command and changes no local rows: type 0, from this user's IM number, to an
	 * empty peer id, id 204, with the member's IM number in attribute 1 and the group id in
	 * attribute 2. ServiceInvokers shows the loading text and reports back through the two
	 * callbacks.
	 */
	public void removeFriend(String userImNumber, String groupId,
			CommandCallback commandCallback, FailureCallback failureCallback) {
		Command command = new Command();
		command.setCommandType(0);
		command.setFrom(new PeerId(RosterService.newInstance(context)
				.getMyImNumber()));
		command.setTo(new PeerId(""));
		command.setCommandId(204);
		command.setStringAttribute(1, userImNumber);
		command.setStringAttribute(2, groupId);
		ServiceInvokers invokers = new ServiceInvokers();
		invokers.invoke(context, command, context.getResources().getString(
				R.string.loading), commandCallback, failureCallback);
	}

	/**
	 * Packs the colleagues' IM numbers into one string array, which goes into attribute 2 as bytes
	 * with the group id in attribute 1 under command id 203. Each array slot matches the list
	 * position of its colleague, and entries with an empty IM number are not copied.
	 */
	public void addFriend(String groupId, ArrayList<ImUnifyColleague> list,
			CommandCallback commandCallback, FailureCallback failureCallback)
			throws Exception {
		PacketBuffer packetBuffer = new PacketBuffer();
		String[] numLists = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			if (TextUtils.isEmpty(list.get(i).getImNumber())) {
				continue;
			}
			numLists[i] = list.get(i).getImNumber();
		}
		packetBuffer.writeStringArray(numLists);
		Command command = new Command();
		command.setCommandType(0);
		command.setFrom(new PeerId(RosterService.newInstance(context)
				.getMyImNumber()));
		command.setTo(new PeerId(""));
		command.setCommandId(203);
		command.setStringAttribute(1, groupId);
		command.setByteArrayAttribute(2, packetBuffer.toByteArray());
		ServiceInvokers invokers = new ServiceInvokers();
		invokers.invoke(context, command, context.getResources().getString(
				R.string.loading), commandCallback, failureCallback);

	}

    /**
     * Server-side counterpart of the flag-only removeGroup above: it sends command id 212 with the
     * group id in attribute 1 and leaves local rows as they are.
     */
    public void removeGroup(String groupId,CommandCallback commandCallback, FailureCallback failureCallback){
	    Command command = new Command();
	    command.setCommandType(0);
	    command.setFrom(new PeerId(RosterService.newInstance(context)
			    .getMyImNumber()));
	    command.setTo(new PeerId(""));
	    command.setCommandId(212);
	    command.setStringAttribute(1,groupId);
	    ServiceInvokers invokers=new ServiceInvokers();
	    invokers.invoke(context,command,context.getResources().getString(
			    R.string.loading),commandCallback,failureCallback);
    }
	/**
	 * Encodes the whole GroupInfo into a PacketBuffer and copies the bytes between the underlying
	 * IoBuffer's position and limit into a new array. That array becomes attribute 1 of command id
	 * 202.
	 */
	public void createGroup(GroupInfo group, CommandCallback commandCallback,
			FailureCallback failureCallback) throws Exception {
		PacketBuffer packetBuffer = new PacketBuffer();
		group.encode(packetBuffer);
		IoBuffer buffer2 = packetBuffer.getBuffer();
		byte[] packBuff = new byte[buffer2.remaining()];
		buffer2.get(packBuff);
		Command command = new Command();
		command.setCommandType(0);
		command.setFrom(new PeerId(RosterService.newInstance(context)
				.getMyImNumber()));
		command.setTo(new PeerId(""));
		command.setCommandId(202);
		command.setByteArrayAttribute(1, packBuff);
		ServiceInvokers invokers = new ServiceInvokers();
		invokers.invoke(context, command, context.getResources().getString(
				R.string.loading), commandCallback, failureCallback);
	}

	/**
	 * Builds its payload the same way as createGroup, but sends it as command id 211.
	 */
	public void updateGroup(GroupInfo group, CommandCallback commandCallback,
			FailureCallback failureCallback) throws Exception {
		PacketBuffer packetBuffer = new PacketBuffer();
		group.encode(packetBuffer);
		IoBuffer buffer2 = packetBuffer.getBuffer();
		byte[] packBuff = new byte[buffer2.remaining()];
		buffer2.get(packBuff);
		Command command = new Command();
		command.setCommandType(0);
		command.setFrom(new PeerId(RosterService.newInstance(context)
				.getMyImNumber()));
		command.setTo(new PeerId(""));
		command.setCommandId(211);
		command.setByteArrayAttribute(1, packBuff);
		ServiceInvokers invokers = new ServiceInvokers();
		invokers.invoke(context, command, context.getResources().getString(
				R.string.loading), commandCallback, failureCallback);
	}

	/**
	 * Sends command id 210 with the group id, member IM number and remark in attributes 1 to 3.
	 * The local remark is not written here; updateGroupMemberRemark does that when a matching
	 * update arrives.
	 */
	public void GupdateroupMemberRemark(String groupId, String imNumber,
			String remark, CommandCallback commandCallback,
			FailureCallback failureCallback) throws Exception {

		Command command = new Command();
		command.setCommandType(0);
		command.setFrom(new PeerId(RosterService.newInstance(context)
				.getMyImNumber()));
		command.setTo(new PeerId(""));
		command.setCommandId(210);
		command.setStringAttribute(1, groupId);
		command.setStringAttribute(2, imNumber);
		command.setStringAttribute(3, remark);
		ServiceInvokers invokers = new ServiceInvokers();
		invokers.invoke(context, command, context.getResources().getString(
				R.string.loading), commandCallback, failureCallback);

	}

}
