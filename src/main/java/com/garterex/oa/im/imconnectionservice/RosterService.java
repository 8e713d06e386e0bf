/*
 * Keeps the local IM roster in step with the server. It reads and writes contact rows
 * (ImUnifyContact), pending friend requests (ImNewContact) and avatar records (ImIcon) through the
 * content resolver, and sends roster commands through ServiceInvokers. A full refresh arrives
 * through refreshContactAndGroupCallback, which decodes contacts, groups and icon hashes in that
 * order. It merges contacts through initContacts (addContacts, then setUnVailableContacts), hands
 * groups to GroupService, and queues avatar checks. Most local changes end with a
 * ROSTER_BROADCAST, NEW_CONTACT_BROADCAST or ROSTER_ICON_BROADCAST so listeners can reload, and
 * avatar download requests are queued on one shared single-thread executor.
 */
package com.garterex.oa.im.imconnectionservice;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.garterex.amanborimsdk.provider.AmanboContact;
import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.ContactInfo;
import com.garterex.im.protocol.packet.GroupInfo;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.im.protocol.packet.WaitContactInfo;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imactivity.ChatActivity;
import com.garterex.oa.im.imenum.ContactState;
import com.garterex.oa.im.imiconmanage.IconInvoke;
import com.garterex.oa.im.improvider.ImIcon;
import com.garterex.oa.im.improvider.ImIcon.ContactIconState;
import com.garterex.oa.im.improvider.ImNewContact;
import com.garterex.oa.im.improvider.ImUnifyContact;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.im.imutil.SharedPreferencesUtils;
import com.garterex.oa.model.IconHash;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.platform.invoke.ServiceInvokers;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.mina.core.buffer.IoBuffer;

public class RosterService {
	/**
	 * Sent after contact rows change; receivers can look for the ATT_UPDATE_REMARK or
	 * ATT_REMOVE_FRIEND extras, each stored with its own key as the value, to tell a name change
	 * or a removal from a plain reload.
	 */
	public static final String ROSTER_BROADCAST = "com.garterex.oa.ROSTER_BROADCAST";
	public static final String ATT_UPDATE_REMARK = "com.garterex.oa.ROSTER_BROADCAST.update_remark";
	public static final String ATT_REMOVE_FRIEND = "com.garterex.oa.ROSTER_BROADCAST.remove_friend";
	
	/**
	 * Sent after this class writes to the pending-request table, so request lists can reload.
	 */
	public static final String NEW_CONTACT_BROADCAST = "com.garterex.oa.NEW_CONTACT_BROADCAST";
	
	/**
	 * Its ATT_ROSTERS extra is a String array of the im numbers whose avatar record changed; this
	 * class always sends a one-element array.
	 */
	public static final String ROSTER_ICON_BROADCAST = "com.garterex.oa.ROSTER_ICON_BROADCAST";
	public static final String ATT_ROSTERS = "com.garterex.oa.ROSTER_ICON_BRORADCAST.rosters";
	
	/**
	 * Static and single-threaded, so icon tasks from every caller run one after another in
	 * submission order, never in parallel.
	 */
	private static ExecutorService photoDownloadService = Executors.newSingleThreadExecutor();

	
	private Context context;
	
	/**
	 * Lazily created shared instance; after the first call, newInstance ignores its Context
	 * argument and returns this object.
	 */
	private static RosterService ROSTERSERVICE = null;
	
	private RosterService(Context context){
		this.context = context;
	}
	
	/**
	 * Builds the instance with the given context only when none exists yet; every other method
	 * reaches the shared instance through here.
	 */
	public static RosterService newInstance(Context context){
		
		if(ROSTERSERVICE == null){
			ROSTERSERVICE = new RosterService(context);
		}
		
		return ROSTERSERVICE;
	}
	
	/**
	 * Prefers the user id of the live service connection; any exception while reaching it falls
	 * back to the "uuid" value saved in the "savepass" preferences.
	 */
	public String getMyImNumber() {
		String imNumber = null;
		try {
			imNumber = ServiceUtils.getServiceHandler(context).getConnection().getUser();
		} catch (Exception e) {
			imNumber = new SharedPreferencesUtils(context, "savepass").getUser("uuid");
		}
		return imNumber;
	}
	
	/**
	 * Inserts one space after the fourth character for display, e.g. "12345678" becomes "1234
	 * 5678"; values of four characters or fewer come back unchanged.
	 */
	public String getMyImNumberForShow(){
		String imNumber =  getMyImNumber();
		if(imNumber.length() > 4){
			 imNumber = new StringBuffer().append(imNumber.subSequence(0, 4)).append(" ").append(imNumber.subSequence(4, imNumber.length())).toString();
		}
		return imNumber;
	}
	
	/**
	 * When the company account is enabled, the company user name takes precedence over the IM
	 * nickname.
	 */
	public String getMyName(){
		OaApplication app = (OaApplication) context.getApplicationContext();
		if(app.getCompanyAccountMgr().isEnableCompanyAccount()){
			return app.getCompanyAccountMgr().getCompanyUserName();
		}else{
			return getMyNickName();
		}
		
	}
	
	/**
	 * Same fallback as getMyImNumber: any exception from the service handler switches to the
	 * "userName" value saved in "savepass".
	 */
	public String getMyNickName() {
		String nickName = null;
		try {
			nickName = ServiceUtils.getServiceHandler(context).getNickName();
		} catch (Exception e) {
			nickName = new SharedPreferencesUtils(context, "savepass").getNickName("userName");
		}
		
		return nickName;
	}
	
	/**
	 * Falls back to the "mobile_phone" value in "savepass" when the service handler throws.
	 */
	public String getMyMobilePhone(){
		String mobile = null;
		try {
			mobile = ServiceUtils.getServiceHandler(context).getMobile();
		} catch (Exception e) {
			mobile = new SharedPreferencesUtils(context, "savepass").getUser("mobile_phone");
		}
		
		return mobile;
	}
	
	/**
	 * Collects the im numbers of rows flagged friend=1 and skips rows whose im number is null or
	 * empty, so the list can be shorter than the row count.
	 */
	public ArrayList<String> getImFriendImNumber(){
		String where = CursorUtil.getWhere("friend", "1");
		List<ImUnifyContact> imUnifyContacts = ImUnifyContact.getImUnifyContacts(context.getContentResolver().query(ImUnifyContact.CONTENT_URI, null, where, null, null));
		
		ArrayList<String> list = new ArrayList<String>();
		for(int i=0;i< imUnifyContacts.size();i++) {
			if(!TextUtils.isEmpty(imUnifyContacts.get(i).getImNumber())){
				list.add(imUnifyContacts.get(i).getImNumber());
			}
			
		}
		return list;
	}
	
	/**
	 * Returns every row flagged colleague=1, including rows whose state is OVERDUE.
	 */
	public List<ImUnifyContact> getImUnifyColleagues(){
		String where = CursorUtil.getWhere("colleague", "1");
		List<ImUnifyContact> imUnifyContacts = ImUnifyContact.getImUnifyContacts(context.getContentResolver().query(ImUnifyContact.CONTENT_URI, null, where, null, null));
		return imUnifyContacts;
	}
	
	//获得所有不是已逾期的的联系人信息
	public List<ImUnifyContact> getImAllRoster(){
		
		// Raw selection that excludes rows whose state equals OVERDUE's enum name, so contacts
		// marked by setUnVailableContacts drop out of this list.
		String where = "state" + " <>" + "\"" + ContactState.OVERDUE.name() + "\" ";
		
		List<ImUnifyContact> imUnifyContacts = ImUnifyContact.getImUnifyContacts(context.getContentResolver().query(ImUnifyContact.CONTENT_URI, null, where, null, null));
		return imUnifyContacts;
	}
	
	/**
	 * No selection at all, so overdue rows are included as well.
	 */
	public List<ImUnifyContact> getImAllInfo(){
		List<ImUnifyContact> imUnifyContacts = ImUnifyContact.getImUnifyContacts(context.getContentResolver().query(ImUnifyContact.CONTENT_URI, null, null, null, null));
		return imUnifyContacts;
	}
	
	public String getContactShowName(String imNumber){
		
		// Returns null when no row has this im number.
		return getContactShowName(getImUnifyContact(imNumber));
		
	}
	
	/**
	 * Colleagues always show their real name. Other contacts show the remark when it is non-empty
	 * and the nickname otherwise, e.g. remark "" with nickname "Sam" gives "Sam".
	 */
	public String getContactShowName(ImUnifyContact contact){
		if(contact == null){
			return null;
		}
		String name = null;
		if(contact.getColleague()){
			name = contact.getName();
		}else{
			if(TextUtils.isEmpty(contact.getRemark())){
				name = contact.getNickName();
			}else{
				name = contact.getRemark();
			}
		}
		return name;
		
	}
	
	/**
	 * Returns the first matching row or null. The loop returns on its first pass, and the finally
	 * block closes the cursor on both paths.
	 */
	public ImUnifyContact getImUnifyContact(String imNumber){
		String where = CursorUtil.getWhere("imNumber", imNumber);
		Cursor cursor = context.getContentResolver().query(ImUnifyContact.CONTENT_URI, null, where, null, null);
		try{
			while(cursor.moveToNext()){
				return ImUnifyContact.getItemContact(cursor);
			}
			return null;
		}finally{
			cursor.close();
		}
		
	}
	
	/**
	 * Returns false only when the pending entry has type "I", the incoming-request type written by
	 * addWaitAcceptContact. Types "O" and "F" return true.
	 */
	public boolean tryAddNewContact(String imNumber){
		ImNewContact newContact = ImNewContact.getImNewContact(context.getApplicationContext(), imNumber);
		
		if(newContact.getType().equals("I")){
			return false;
		}
		return true;
	}
	
	

	/**
	 * Moves the pending entry to type "F" and notifies. addContacts calls this once the number
	 * appears in the server roster, and acceptFriendRequest calls it after a successful reply.
	 */
	public void finishAddContact(String imNumber){
		String where = CursorUtil.getWhere("imNumber", imNumber);
		
		ContentValues values = new ContentValues();
		values.put("type", "F");
		
		context.getContentResolver().update(ImNewContact.CONTENT_URI, values, where, null);
		
		Intent intent = new Intent(RosterService.NEW_CONTACT_BROADCAST);
        context.getApplicationContext().sendBroadcast(intent);
	}
	
	public void removeNewContact(String imNumber){
		String where = CursorUtil.getWhere("imNumber", imNumber);
		context.getContentResolver().delete(ImNewContact.CONTENT_URI, where, null);
	}

	/**
	 * Records an outgoing request as type "O", already read, keyed by the target user. Any earlier
	 * entry for that number is deleted first so the new one replaces it.
	 */
	public boolean addNewContactOnCallback(WaitContactInfo info) {
		removeNewContact(info.getToUser());
		ImNewContact contact = new ImNewContact();
		contact.setImNumber(info.getToUser());
		contact.setMobile(info.getToMobilePhone());
		contact.setNickName(info.getToNickName());
		contact.setPhoto(info.getToPhoto());
		contact.setRemark(info.getRequestRemark());
		contact.setUnread(false);
		
		contact.setType("O");
		contact.save(context.getApplicationContext());
		
		Intent intent = new Intent(RosterService.NEW_CONTACT_BROADCAST);
        context.getApplicationContext().sendBroadcast(intent);
		return true;
	}
	
	/**
	 * Records an incoming request as type "I" and unread, keyed by the requesting user. Any
	 * earlier entry for that number is deleted first.
	 */
	public boolean addWaitAcceptContact(WaitContactInfo info) {
		removeNewContact(info.getRequestUser());
		ImNewContact contact = new ImNewContact();
		contact.setImNumber(info.getRequestUser());
		contact.setMobile(info.getRequestMobilePhone());
		contact.setNickName(info.getRequestNickName());
		contact.setPhoto(info.getRequestPhoto());
		contact.setRemark(info.getRequestRemark());
		contact.setUnread(true);
		
		contact.setType("I");
		contact.save(context.getApplicationContext());
		
		Intent intent = new Intent(RosterService.NEW_CONTACT_BROADCAST);
        context.getApplicationContext().sendBroadcast(intent);
		return true;
	}

	/**
	 * Merges server contacts into the roster. New numbers get a full row whose friend and
	 * colleague flags are opposites taken from isWorkmate. For an existing row, workmate data
	 * updates the colleague fields, and other data updates the friend fields and state, so a
	 * number seen both ways keeps both flags.
	 */
	public void addContacts(ContactInfo[] contacts) {
	
		for (ContactInfo info : contacts) {
			ImUnifyContact imUnifyContact = this.getImUnifyContact(info.getId());
			if (imUnifyContact==null) {
				imUnifyContact = new ImUnifyContact();
				imUnifyContact.setDepartment(info.getGroup());
				imUnifyContact.setImNumber(info.getId());
				imUnifyContact.setName(info.getName());
				imUnifyContact.setMobilePhone(info.getMobilePhone());
				imUnifyContact.setEmail(info.getEmail());
				imUnifyContact.setRemark(info.getRemarkName());
				imUnifyContact.setType("");
				imUnifyContact.setFriend(!info.isWorkmate());
				imUnifyContact.setColleague(info.isWorkmate());
				
				// A null server state leaves the row's state unset. Otherwise the server enum is
				// mapped by name, so valueOf throws if ContactState has no constant with that
				// name.
				if (info.getState() != null) {
					imUnifyContact.setState(ContactState.valueOf(info.getState().name()));
				}
				imUnifyContact.setNickName(info.getNickName());
				
				imUnifyContact.save(context.getApplicationContext());
			} else {
				// Workmate updates leave friend, remark and state untouched, and non-workmate
				// updates leave name and department untouched, so one kind of update never erases
				// the other's data.
				if (info.isWorkmate()) {
					imUnifyContact.setEmail(info.getEmail());
					imUnifyContact.setMobilePhone(info.getMobilePhone());
					imUnifyContact.setName(info.getName());
					imUnifyContact.setNickName(info.getNickName());
					imUnifyContact.setColleague(true);
					imUnifyContact.setDepartment(info.getGroup());
					imUnifyContact.update(context.getApplicationContext());
				} else {
					imUnifyContact.setEmail(info.getEmail());
					imUnifyContact.setMobilePhone(info.getMobilePhone());
					imUnifyContact.setNickName(info.getNickName());
					imUnifyContact.setRemark(info.getRemarkName());
					
					if (info.getState() != null) {
						imUnifyContact.setState(ContactState.valueOf(info.getState().name()));
					}
					imUnifyContact.setFriend(true);
					imUnifyContact.update(context.getApplicationContext());
				}
			}
			// Reads the whole pending-number list for each contact; a match means the request has
			// completed, so its entry becomes "F".
			if(ImNewContact.getAllImNewContactNumber(context).contains(info.getId())){
				this.finishAddContact(info.getId());
			}
		}
		// One roster broadcast covers the whole batch and is sent even when the array is empty.
		Intent intent = new Intent(RosterService.ROSTER_BROADCAST);
        context.getApplicationContext().sendBroadcast(intent);
	}

	/**
	 * Order matters: addContacts writes the rows first, so setUnVailableContacts then checks the
	 * updated roster against the same server list.
	 */
	public void initContacts(ContactInfo[] contacts) {
		RosterService.newInstance(context).addContacts(contacts);
		RosterService.newInstance(context).setUnVailableContacts(contacts);
	}
	
	//将逾期的联系人只好状态为ContactState.OVERDUE
	public void setUnVailableContacts(ContactInfo[] contacts) {
		// Each non-overdue row whose im number is missing from the server array is marked OVERDUE,
		// using a nested loop over rows times contacts. Example: roster A, B, C and server list A,
		// C leaves B marked OVERDUE, and B then disappears from getImAllRoster.
		List<ImUnifyContact> unifyContacts = newInstance(context).getImAllRoster();//此时ImUnifyContact 已经更新了
		
		newInstance(context).getImAllInfo();
		
		for (ImUnifyContact unifyContact : unifyContacts) {//查看所有的联系人
			
			if(unifyContact == null){
				continue;
			}
			
			boolean isOverdue = true;
			
			for (ContactInfo contact : contacts) {//是否有哪个联系人是存在的
				
				// Null entries in the server array are skipped instead of counting as a match.
				if(contact != null){
					if (unifyContact.getImNumber().equals(contact.getId())) {
						isOverdue = false;
						break;
					}
				}
			}
			
			if (isOverdue) {
				this.notifContactAvailable(unifyContact.getImNumber(), ContactState.OVERDUE);
			}
		}
	}

	/**
	 * Writes only the state column, so the rest of the row, including friend and colleague flags,
	 * stays as it was.
	 */
	private void notifContactAvailable(String imNumber, ContactState contactState) {
		String where = CursorUtil.getWhere("imNumber", imNumber);
		
		ContentValues values = new ContentValues();
		values.put("state", contactState.name());
		
		context.getContentResolver().update(ImUnifyContact.CONTENT_URI, values, where, null);
	}
	
	/**
	 * An unknown im number counts as not a colleague.
	 */
	public boolean isColleague(String imNumber){
		ImUnifyContact unifyContact = this.getImUnifyContact(imNumber);
		
		if(unifyContact == null){
			return false;
		}else{
			return unifyContact.getColleague();
		}
	}
	
	/**
	 * An unknown im number counts as not a friend.
	 */
	public boolean isFriend(String imNumber){
		ImUnifyContact unifyContact = this.getImUnifyContact(imNumber);
		
		if(unifyContact == null){
			return false;
		}else{
			return unifyContact.getFriend();
		}
	}
	
	/**
	 * Changes only the local remark column; the server-side change is sent separately by
	 * updateFriendRemark. Any exception is logged and swallowed, and then no broadcast goes out.
	 */
	public void updateFriendCursorRemark(String fromUser,String remark){
		try {
			ContentValues values = new ContentValues();
			values.put("remark", remark);
			
			String where = CursorUtil.getWhere("imNumber", fromUser);
			context.getContentResolver().update(ImUnifyContact.CONTENT_URI, values, where, null);
			
			Intent intent = new Intent(RosterService.ROSTER_BROADCAST);
			intent.putExtra(RosterService.ATT_UPDATE_REMARK, RosterService.ATT_UPDATE_REMARK);
			context.sendBroadcast(intent);
			
		} catch (Exception e) {
			LogUtil.print(e);
		}
		
	}

	/**
	 * Encodes the request info into a PacketBuffer, copies the remaining bytes of its IoBuffer
	 * into an array, and sends them as byte attribute 1 of command 405, from this user to an empty
	 * peer id. The outcome goes only to the caller's callbacks.
	 */
	public void addFriendRequest(final Activity context, WaitContactInfo contactInfo,CommandCallback commandCallback,FailureCallback failureCallback) throws Exception{
		Command addFriendCommand = new Command();
		addFriendCommand.setCommandType(0);
		addFriendCommand.setFrom(new PeerId(RosterService.newInstance(this.context).getMyImNumber()));
		addFriendCommand.setTo(new PeerId(""));
		PacketBuffer buffer = new PacketBuffer();
		contactInfo.encode(buffer);
		IoBuffer iob = buffer.getBuffer();
		// The array is sized to the buffer's remaining bytes, so get(b) reads exactly those bytes
		// and no more.
		byte[] b = new byte[iob.remaining()];
		iob.get(b);
		addFriendCommand.setCommandId(405);
		addFriendCommand.setByteArrayAttribute(1, b);
		
		ServiceInvokers serviceInvokers = new ServiceInvokers();
		
		serviceInvokers.invoke(context, addFriendCommand, context.getResources().getString(R.string.loading), commandCallback, failureCallback);
	}
	
	/**
	 * Sends command 201 with the requester's im number. Invocation, toasts and resources use the
	 * singleton's stored context, and the Activity argument is used only to start the chat screen.
	 */
	public void acceptFriendRequest(final Activity context,final ImNewContact imNewContact) throws Exception{
		Command command = new Command();
		command.setCommandType(0);
		command.setFrom(new PeerId(RosterService.newInstance(this.context).getMyImNumber()));
		command.setTo(new PeerId(""));
		command.setCommandId(201);
		command.setStringAttribute(1, imNewContact.getImNumber());
		ServiceInvokers serviceInvokers = new ServiceInvokers();
		
		serviceInvokers.invoke(this.context, command, this.context.getResources().getString(R.string.loading), new CommandCallback() {
			
			@Override
			public void onResult(Command result) {
				try {
					// Only a reply with command type 1 counts as success. Any other type does
					// nothing: no toast, no table change and no navigation.
					if(result.getCommandType() == 1){
						RosterService.newInstance(RosterService.this.context).finishAddContact(imNewContact.getImNumber());
						
						ToastUtil.showToast(RosterService.this.context, Toast.LENGTH_SHORT, RosterService.this.context.getResources().getString(R.string.operate_success));
						
						// Opens the chat with the new friend, passing the number under the
						// "msgOwn" extra.
						Intent intent = new Intent(context,ChatActivity.class);
						intent.putExtra("msgOwn", imNewContact.getImNumber());
						context.startActivity(intent);
						
					}
				} catch (Exception e) {
					LogUtil.print(e);
				}
			}
		}, new FailureCallback() {
			
			@Override
			public void onFailure(Throwable e) {
				// A transport failure only shows a toast; the pending entry keeps its type "I".
				ToastUtil.showToast(RosterService.this.context, Toast.LENGTH_SHORT, RosterService.this.context.getResources().getString(R.string.operate_fail));
			}
		});
	}
	
	/**
	 * Sends command 407 with the peer id as string attribute 1; the detail reply is handled only
	 * by the caller's callbacks.
	 */
	public void friendDetial(final Context context,final String peer,CommandCallback commandCallback,FailureCallback failureCallback){
		Command friendDetiailCommand = new Command();
		friendDetiailCommand.setCommandType(0);
		friendDetiailCommand.setFrom(new PeerId(getMyImNumber()));
		friendDetiailCommand.setTo(new PeerId(""));
		friendDetiailCommand.setCommandId(407);
		friendDetiailCommand.setStringAttribute(1, peer);
		
		ServiceInvokers serviceInvokers = new ServiceInvokers();
		
		serviceInvokers.invoke(context, friendDetiailCommand, context.getResources().getString(R.string.loading), commandCallback, failureCallback);
	}
	
	/**
	 * Sends command 406 with the friend in attribute 1 and the remark in attribute 2. The local
	 * remark is written by updateFriendCursorRemark, not here.
	 */
	public void updateFriendRemark(final Context context,String frined,String remark,CommandCallback commandCallback,FailureCallback failureCallback){
		Command updateFriendRemarkCommand = new Command();
		updateFriendRemarkCommand.setCommandType(0);
		updateFriendRemarkCommand.setFrom(new PeerId(getMyImNumber()));
		updateFriendRemarkCommand.setTo(new PeerId(""));
		updateFriendRemarkCommand.setCommandId(406);
		updateFriendRemarkCommand.setStringAttribute(1, frined);
		updateFriendRemarkCommand.setStringAttribute(2, remark);
		
		ServiceInvokers friendRemarkInvokers = new ServiceInvokers();
		
		friendRemarkInvokers.invoke(context, updateFriendRemarkCommand, context.getResources().getString(R.string.loading), commandCallback, failureCallback);
	}
	
	/**
	 * Sends command 208 carrying the new nickname; nothing local changes here.
	 */
	public void updateMyNickName(final String nickName,CommandCallback commandCallback,FailureCallback failureCallback){
		Command command = new Command();
		command.setCommandType(0);
		command.setFrom(new PeerId(newInstance(context).getMyImNumber()));
		command.setTo(new PeerId(""));
		command.setCommandId(208);
		command.setStringAttribute(1, nickName);
		ServiceInvokers serviceInvokers = new ServiceInvokers();
		serviceInvokers.invoke(context, command, context.getResources().getString(R.string.loading), commandCallback, failureCallback);
		
	}
	
	/**
	 * Sends command 408 for the given number. The local row is removed separately, through
	 * removeContactFromFriend.
	 */
	public void removeFriend(final String imNumber,CommandCallback commandCallback,FailureCallback failureCallback){
		Command command = new Command();
		command.setCommandType(0);
		command.setFrom(new PeerId(newInstance(context).getMyImNumber()));
		command.setTo(new PeerId(""));
		command.setCommandId(408);
		command.setStringAttribute(1, imNumber);
		ServiceInvokers serviceInvokers = new ServiceInvokers();
		serviceInvokers.invoke(context, command, context.getResources().getString(R.string.loading), commandCallback, failureCallback);
	}
	
	/**
	 * 请求刷新联系人信息和群组信息
	 * @param commandCallback
	 * @param failureCallback
	 */
	public void refreshContactAndGroup(final CommandCallback commandCallback, final FailureCallback failureCallback) {
		
			// Command 400 carries no attributes beyond the sender; its reply is decoded by
			// refreshContactAndGroupCallback.
			Command command = new Command();
			command.setCommandType(0);
			Log.d("RIM_log","RosterService.newInstance(context).getMyImNumber():"+RosterService.newInstance(context).getMyImNumber());
			command.setFrom(new PeerId(RosterService.newInstance(context).getMyImNumber()));
			command.setTo(new PeerId(""));
			command.setCommandId(400);

			ServiceInvokers serviceInvokers = new ServiceInvokers();
			
			serviceInvokers.invoke(context, command, context.getResources().getString(R.string.loading), commandCallback, failureCallback);
		}
	
	/**
	 * 服务器响应   请求刷新联系人信息和群组信息
	 * @param command
	 * @throws Exception
	 */
	public void refreshContactAndGroupCallback(Command command) throws Exception{
		// Attribute 1 holds contacts, 2 holds groups and 3 holds icon hashes. Contacts are merged
		// before groups and icons. A null contact array skips both the merge and the overdue
		// marking.
		byte[] b = command.getByteArrayAttribute(1);
		
		PacketBuffer contactsBuffer=new PacketBuffer(b); 
		ContactInfo[] contactInfos = ContactInfo.decodeContacts(contactsBuffer);
		if(contactInfos!=null){
			RosterService.newInstance(context).initContacts(contactInfos);
		}
		
		b = command.getByteArrayAttribute(2);
		GroupInfo[] groupInfos = GroupInfo.decodeGroups(b);
		if(groupInfos!=null){
			GroupService.newGroupService(context).initGroups(groupInfos);
		}
		
		b = command.getByteArrayAttribute(3);
		contactsBuffer = new PacketBuffer(b); 
		List<IconHash> iconHash = IconHash.decode(contactsBuffer);
		for (IconHash hash : iconHash) {
			// Entries without a user id or a hash are skipped, since refIcon needs both to compare
			// against the stored icon.
			if(hash==null || TextUtils.isEmpty(hash.getUserId()) || TextUtils.isEmpty(hash.getHash())){
				continue;
			}
			
			refIcon(hash);
		}
	}

	public void removeColleagues(String imNumber){
		String where = CursorUtil.getWhere("colleague", "1");
		
		context.getContentResolver().delete(ImUnifyContact.CONTENT_URI, where, null);
		Intent intent = new Intent(RosterService.ROSTER_BROADCAST);
        context.getApplicationContext().sendBroadcast(intent);
	}
	
	/**
	 * A contact who is not also a colleague is deleted through removeContact. A colleague keeps
	 * the row with only the friend flag cleared. The removal broadcast is sent in both cases, so
	 * the delete path sends two of them.
	 */
	public void removeContactFromFriend(String imNumber) {
		
		ImUnifyContact unifyContact = this.getImUnifyContact(imNumber);
		if (unifyContact == null) {
			return;
		}
		
		if (!unifyContact.getColleague()) {
			this.removeContact(imNumber);
		} else {
			unifyContact.setFriend(false);
			unifyContact.update(context);
		}
		
		Intent intent = new Intent(RosterService.ROSTER_BROADCAST);
		intent.putExtra(RosterService.ATT_REMOVE_FRIEND, RosterService.ATT_REMOVE_FRIEND);
		context.getApplicationContext().sendBroadcast(intent);
	}

	/**
	 * Mirror of removeContactFromFriend. A contact who is still a friend keeps the row but loses
	 * the colleague flag, name and department, and any other contact is deleted.
	 */
	public void removeContactFromColleague(String imNumber) {
		
		ImUnifyContact unifyContact = this.getImUnifyContact(imNumber);
		if (unifyContact == null) {
			return;
		}
		
		
		if (!unifyContact.getFriend()) {
			this.removeContact(imNumber);
		} else {
			unifyContact.setName(null);
			unifyContact.setColleague(false);
			unifyContact.setDepartment(null);
			unifyContact.update(context);
		}
		
		Intent intent = new Intent(RosterService.ROSTER_BROADCAST);
		intent.putExtra(RosterService.ATT_REMOVE_FRIEND, RosterService.ATT_REMOVE_FRIEND);
		context.getApplicationContext().sendBroadcast(intent);
	}

	/**
	 * Deletes the row, broadcasts the removal, then clears the recent-chat entry and the
	 * pending-request entry for the same number.
	 */
	public void removeContact(String imNumber) {
		
		String where = CursorUtil.getWhere("imNumber", imNumber);
		
		context.getContentResolver().delete(ImUnifyContact.CONTENT_URI, where, null);
		
		Intent intent = new Intent(RosterService.ROSTER_BROADCAST);
		intent.putExtra(RosterService.ATT_REMOVE_FRIEND, RosterService.ATT_REMOVE_FRIEND);
		context.getApplicationContext().sendBroadcast(intent);
		
		RecentChatService.newRecentChatService(context).removeContactChat(imNumber);
		
		ImNewContact.remove(context, imNumber);
	}
	
	/**
	 * Updates department and name only for existing colleague rows; unknown numbers and
	 * non-colleagues are skipped. When the row is this user's own, the company name is also pushed
	 * to CompanyAccountMgr.
	 */
	public void updateCompanyInfo(ContactInfo[] contacts) {
		
		for (ContactInfo info : contacts) {
			ImUnifyContact imUnifyContact = this.getImUnifyContact(info.getId());
			if (imUnifyContact==null) {
				continue;
			} else {
				if (imUnifyContact.getColleague()) {
					imUnifyContact.setDepartment(info.getGroup());
					imUnifyContact.setName(info.getName());
					imUnifyContact.update(context);
					if(imUnifyContact.getImNumber().equals(getMyImNumber())){
						CompanyAccountMgr.updateCompanyName(context, imUnifyContact.getImNumber(), imUnifyContact.getName());
					}
				}
			}
		}
		
		Intent intent = new Intent(RosterService.ROSTER_BROADCAST);
        context.getApplicationContext().sendBroadcast(intent);
	}

	/**
	 * Writes only the nickName column and does nothing when no row exists. It reuses the
	 * ATT_UPDATE_REMARK extra so listeners treat it like a remark change.
	 */
	public void updateNickName(String imNumber, String nickName) {
		ImUnifyContact imUnifyContact = this.getImUnifyContact(imNumber);
		
		if (imUnifyContact == null) {
			return;
		}
		
		ContentValues values = new ContentValues();
		values.put("nickName", nickName);
		context.getContentResolver().update(ImUnifyContact.CONTENT_URI, values, CursorUtil.getWhere("imNumber", imNumber), null);
		
		Intent intent = new Intent(RosterService.ROSTER_BROADCAST);
		intent.putExtra(RosterService.ATT_UPDATE_REMARK, RosterService.ATT_UPDATE_REMARK);
		context.getApplicationContext().sendBroadcast(intent);
	}
	
	/**
	 * Maps the first matching ImIcon row, or returns null. An empty state becomes INIT and a null
	 * crc becomes "", so callers can call equals on the crc.
	 */
	public ImIcon getContactIcon(String imNumber) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ImIcon.CONTENT_URI, null, CursorUtil.getWhere("imNumber", imNumber), null, null);
			while (cursor.moveToNext()) {
				ImIcon icon = new ImIcon();
				icon.setImNumber(cursor.getString(cursor.getColumnIndex("imNumber")));
				icon.setIconCrc(cursor.getString(cursor.getColumnIndex("iconCrc")));
				String iconState = cursor.getString(cursor.getColumnIndex("state"));
				if (!TextUtils.isEmpty(iconState)) {
					icon.setState(ContactIconState.valueOf(iconState));
				} else {
					icon.setState(ContactIconState.INIT);
				}
				icon.setPhotoUrl(cursor.getString(cursor.getColumnIndex("photoUrl")));
				if (icon.getIconCrc() == null) {
					icon.setIconCrc("");
				}
				return icon;
			}
		} finally {
			CursorUtil.close(cursor);
		}
		return null;
	}

	/**
	 * A null crc becomes "". Without a record, the bitmap is saved under a random UUID name and
	 * stored as SET with its path. With a record, new bytes are written only when the crc differs,
	 * so an equal crc ignores the bytes and sends no broadcast.
	 */
	public void updateContactPhoto(String imNumber, String iconCrc,
			byte[] b) {
		
		if (iconCrc == null) {
			iconCrc = "";
		}
		
		ImIcon icon = this.getContactIcon(imNumber);
		if (icon == null) {
			icon = new ImIcon();
			icon.setImNumber(imNumber);
			icon.setIconCrc(iconCrc);
			icon.setState(ContactIconState.SET);
			icon.setPhotoUrl(IconInvoke.saveIconBitmap(UUID.randomUUID().toString(), b));
			icon.save(context);
			
			Intent intent = new Intent(RosterService.ROSTER_ICON_BROADCAST);
			intent.putExtra(RosterService.ATT_ROSTERS, new String[]{imNumber});
			
			context.getApplicationContext().sendBroadcast(intent);
			
		} else {
			if (!iconCrc.equals(icon.getIconCrc())) {//服务器返回的头像crc和本地有差别
				ContentValues values = new ContentValues();
				values.put("iconCrc", iconCrc);
				values.put("photoUrl", IconInvoke.saveIconBitmap(UUID.randomUUID().toString(), b));
				context.getContentResolver().update(ImIcon.CONTENT_URI, values, CursorUtil.getWhere("imNumber", imNumber), null);
				
				//清除原来的缓存
				Intent clearIconCacheBroadcastIntent = new Intent("clear_icon_cache");
	    		clearIconCacheBroadcastIntent.putExtra("att_clear_icon_cache", imNumber);
	    		context.sendBroadcast(clearIconCacheBroadcastIntent);
	    		
	    		Intent intent = new Intent(RosterService.ROSTER_ICON_BROADCAST);
	    		intent.putExtra(RosterService.ATT_ROSTERS, new String[]{imNumber});
	    		
	    		context.getApplicationContext().sendBroadcast(intent);
			}
		}
	}

	/**
	 * Decodes a contact array and updates only mobile and email, and only on colleague rows. A
	 * ProtocolException is logged and no broadcast is sent.
	 */
	public void updatePersonalInfo(byte[] b) {
		try {
			PacketBuffer buffer = new PacketBuffer(b);
			ContactInfo[] contacts = ContactInfo.decodeContacts(buffer);
			for (ContactInfo info : contacts) {
				ImUnifyContact imUnifyContact = this.getImUnifyContact(info.getId());
				if (imUnifyContact==null) {
					continue;
				} else {
					if (imUnifyContact.getColleague()) {
						imUnifyContact.setMobilePhone(info.getMobilePhone());
						imUnifyContact.setEmail(info.getEmail());
						imUnifyContact.update(context);
					}
				}
			}
			
			Intent intent = new Intent(RosterService.ROSTER_BROADCAST);
	        context.getApplicationContext().sendBroadcast(intent);
		} catch (ProtocolException e) {
			LogUtil.print(e);
		}
	}

	/**
	 * 通过userId下载好友头像
	 * @param userId
	 * @param isRefreshRosterView
	 */
	public void downloadNewContactIcon(String userId,boolean isRefreshRosterView){
		this.downloadIcon(userId, isRefreshRosterView);
	}
	
	/**
	 * 通过userId下载好友头像,在下载线程中执行
	 * @param userId
	 * @param isRefreshRosterView
	 */
	public void startContactIconDownload(final String userId,final boolean isRefreshRosterView) {
		
		// Runs on the download thread and skips records already in state SET, so repeated requests
		// for a finished avatar do not download again.
		photoDownloadService.execute(new Runnable() {
			
			@Override
			public void run() {
				Log.d("RosterIcon",userId);
				ImIcon icon = RosterService.this.getContactIcon(userId);
				if(icon.getState()!=ContactIconState.SET){
					IconInvoke.startDownLoadIcon(context, icon.getImNumber(), isRefreshRosterView);
				}
			}
		});
	}

	/**
	 * 
	 * @param userId  联系人userId
	 * @param isRefreshRosterView 头像下载成功是否刷新列表
	 */
	public void downloadIcon(String userId,boolean isRefreshRosterView) {
		// Acts only when no icon record exists. It saves an INIT record before queuing the
		// download, so later calls return early, and existing records are never downloaded again
		// here.
		ImIcon icon = newInstance(context).getContactIcon(userId);
		if(icon!=null){
			return;
		}
		
		icon = new ImIcon();
		icon.setImNumber(userId);
		icon.setState(ContactIconState.INIT);
		icon.save(context);
		startContactIconDownload(userId, isRefreshRosterView);
	}

	
	/**
	 * No record means a new INIT record plus a download. An empty path, a missing file, a path
	 * ending in ".jpg", an empty crc or a crc differing from the server hash triggers a download.
	 * Example: stored crc "a1" and server hash "b2" queue refIconItem.
	 */
	public void refIcon(IconHash hash) {
		
		ImIcon icon = this.getContactIcon(hash.getUserId());
		
		if (icon == null) {
			icon = new ImIcon();
			icon.setImNumber(hash.getUserId());
			icon.setState(ContactIconState.INIT);
			icon.save(context);
			startContactIconDownload(hash.getUserId(), true);
		} else {
			String photoUrl = icon.getPhotoUrl();
			if (TextUtils.isEmpty(photoUrl)) {
				this.refIconItem(hash.getUserId());
				return;
			} else {
				File file = new File(icon.getPhotoUrl());
				// A path ending in ".jpg" is downloaded again even when the file exists and the
				// hash matches.
				if (!file.exists()|| photoUrl.endsWith(".jpg")) {
					this.refIconItem(hash.getUserId());
					return;
				} else {
					if (TextUtils.isEmpty(icon.getIconCrc()) || !icon.getIconCrc().equals(hash.getHash())) {
						this.refIconItem(hash.getUserId());
						return;
					} else {
						return;
					}
				}
			}
		}
		
	}
	
	/**
	 * Unlike startContactIconDownload, this queues the download without any state check and always
	 * asks for the roster view to refresh.
	 */
	private void refIconItem(final String userId) {
		photoDownloadService.execute(new Runnable() {
			
			@Override
			public void run() {
				IconInvoke.startDownLoadIcon(context, userId, true);
			}
		});
	}
	
	/**
	 * 通过userId和groupId查询某个群组内的人员
	 * @param userId
	 * @param groupId
	 */
	public List<AmanboContact> getContactsByGroupId(Long userId,Long groupId){
		// Joins the two equality clauses with " and ". The Long ids are turned into text by
		// concatenation, so a null id becomes the text "null".
		String where = CursorUtil.getWhere("userId", userId+"")+" and "+CursorUtil.getWhere("groupId", groupId+"");
		List<AmanboContact> amanboContacts = AmanboContact.getAmanboContacts(context.getContentResolver().query(AmanboContact.CONTENT_URI, null, where, null, null));
		return amanboContacts;
	}
}
