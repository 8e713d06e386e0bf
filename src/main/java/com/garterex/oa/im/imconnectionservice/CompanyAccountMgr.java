/*
 * Keeps the current user's company binding (enabled flag, account, domain, user id, user name,
 * company name) in a per-user SharedPreferences file named "savepass_" plus uuid, and mirrors it
 * in fields. joinCompany, leaveCompany and updateSession write preferences and fields together
 * under the instance lock, clearing valueFetched while they do. The getters call tryGet, which
 * reloads the fields from preferences whenever valueFetched is false. Leaving or switching a
 * company removes the old domain's recent chats, groups and colleagues through the chat, group and
 * roster services.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garterex.im.extension.packet.UserFunction;
import com.garterex.im.extension.packet.UserSessionPacketExtension;
import com.garterex.oa.im.improvider.ImLocation;
import com.garterex.oa.util.LogUtil;

public class CompanyAccountMgr {

	/**
	 * Volatile so getters on other threads see a writer's false at once; a reader that sees it
	 * blocks on the same lock in tryGet until the write finishes, then reloads from preferences.
	 */
	private volatile boolean valueFetched = false;
	private Context context;
	
	public CompanyAccountMgr(Context aContext){
		context = aContext;
	}
	
	public void leaveCompany(String uuid, UserFunction[] functions){

		// The old domain is read before the lock; with no stored domain it is empty, and the
		// removals below receive an empty string.
		SharedPreferences sp = context.getSharedPreferences("savepass_" + uuid, Context.MODE_PRIVATE);
		boolean oriIsCompanyAcount = sp.getBoolean(SESSION_CMP_ENABLED, false);
		String oriAccountDomain = sp.getString(SESSION_CMP_ACCOUNT_DOMAIN , "");

		synchronized (this) {
			// Unlike joinCompany, the removals below run whether or not a company was active.
			FunctionService.newFunction(context).updateUserFunctions(functions);
			
			valueFetched = false;

			RecentChatService.newRecentChatService(context).removeCompanyChats(oriAccountDomain);
			GroupService.newGroupService(context).removeCompanyGroups(oriAccountDomain);
			RosterService.newInstance(context).removeColleagues(oriAccountDomain);

			SharedPreferences.Editor e = sp.edit();
			e.putBoolean(SESSION_CMP_ENABLED, false);
			e.remove(SESSION_CMP_ACCOUNT_ID);
			e.remove(SESSION_CMP_ACCOUNT_DOMAIN);
			e.remove(SESSION_CMP_USER_ID);
			e.remove(SESSION_CMP_USER_NAME);
			e.remove(SESSION_CMP_NAME);

			companyAccountDomain = null;
			companyAccountId = null;
			companyName = null;
			companyUserId = null;
			companyUserName = null;
			enableCompanyAccount = false;

			// commit writes synchronously, so a later tryGet reading this file sees the cleared
			// keys.
			e.commit();

			// A null selection deletes every row under the location URI.
			context.getContentResolver().delete(ImLocation.CONTENT_URI,null,null);

			SharedPreferences spLocation = context.getSharedPreferences("sp_get_location", Context.MODE_APPEND);
			// Only the location flag key is removed; other keys in that file stay.
			spLocation.edit().remove("is_location_enabled").commit();
			valueFetched = true;
		}
	}
	
	public void joinCompany(String uuid,
			String account,
			String domain,
			String uid,
			String userName,
			String name,
			UserFunction[] functions){
		SharedPreferences sp = context.getSharedPreferences("savepass_" + uuid, Context.MODE_PRIVATE);
		boolean oriIsCompanyAcount = sp.getBoolean(SESSION_CMP_ENABLED, false);
		String oriAccount = sp.getString(SESSION_CMP_ACCOUNT_ID, "");
		String oriAccountDomain = sp.getString(SESSION_CMP_ACCOUNT_DOMAIN , "");
		
		synchronized (this) {
			
			valueFetched = false;
			
			// Old company data is removed whenever a company was active, even if the new domain is
			// the same one.
			if(oriIsCompanyAcount){
				RecentChatService.newRecentChatService(context).removeCompanyChats(oriAccountDomain);
				GroupService.newGroupService(context).removeCompanyGroups(oriAccountDomain);
				RosterService.newInstance(context).removeColleagues(oriAccountDomain);
			}
			
			FunctionService.newFunction(context).updateUserFunctions(functions);
			
			SharedPreferences.Editor e = sp.edit();
			e.putBoolean(SESSION_CMP_ENABLED, true);
			e.putString(SESSION_CMP_ACCOUNT_ID, account);
			e.putString(SESSION_CMP_ACCOUNT_DOMAIN, domain);
			e.putString(SESSION_CMP_USER_ID, uid);
			e.putString(SESSION_CMP_USER_NAME, userName);
			e.putString(SESSION_CMP_NAME, name);
			
			
			companyAccountDomain = domain;
			companyAccountId = account;
			companyUserId = uid;
			companyUserName = userName;
			companyName = name;
			
			enableCompanyAccount = true;
			e.commit();
		
			valueFetched = true;
		}
		
	}
	
	/**
	 * Static and lock-free: it writes only while a company is enabled and leaves every instance's
	 * cached fields and valueFetched unchanged. An instance that has already loaded keeps
	 * returning the earlier value until it reloads.
	 */
	public static void updateCompanyName(Context context, String uuid, String name) {
		try {
			SharedPreferences sp = context.getSharedPreferences("savepass_" + uuid, Context.MODE_PRIVATE);
			boolean oriIsCompanyAcount = sp.getBoolean(SESSION_CMP_ENABLED, false);
			if (oriIsCompanyAcount) {
                SharedPreferences.Editor e = sp.edit();
                // The name goes under the user-name key, so after a reload getCompanyUserName
                // reflects it, not getCompanyName.
                e.putString(SESSION_CMP_USER_NAME, name);
                e.commit();
            }
		} catch (Exception e) {
			LogUtil.print(e);
		}
	}
	
	public void updateSession(String uuid, UserSessionPacketExtension userSession){
		SharedPreferences sp = context.getSharedPreferences("savepass_" + uuid, Context.MODE_PRIVATE);
		boolean oriIsCompanyAcount = sp.getBoolean(SESSION_CMP_ENABLED, false);
		String oriAccount = sp.getString(SESSION_CMP_ACCOUNT_ID, "");
		String oriAccountDomain = sp.getString(SESSION_CMP_ACCOUNT_DOMAIN , "");

		// Functions are refreshed on every call, before the early return below.
		FunctionService.newFunction(context).updateUserFunctions(userSession.getUserFunctions().getFunctions());
		
		// Skips all writes when the enabled flag and the account id both match; e.g. enabled true
		// with an unchanged account id returns here.
		if(oriIsCompanyAcount == userSession.isEnableCompanyAccount() && oriAccount.equals(userSession.getCompanyAccountId()))
			return;
		
		synchronized (this) {
			
			valueFetched = false;
			
			// Turning a company on has nothing old to remove; turning it off, or switching to a
			// different account id, removes the old domain's data.
			if(!oriIsCompanyAcount && userSession.isEnableCompanyAccount()){
				
			}else if(oriIsCompanyAcount && !userSession.isEnableCompanyAccount()){
				RecentChatService.newRecentChatService(context).removeCompanyChats(oriAccountDomain);
				GroupService.newGroupService(context).removeCompanyGroups(oriAccountDomain);
				RosterService.newInstance(context).removeColleagues(oriAccountDomain);
			}else if(oriIsCompanyAcount && userSession.isEnableCompanyAccount() && !oriAccount.equals(userSession.getCompanyAccountId())){
				RecentChatService.newRecentChatService(context).removeCompanyChats(oriAccountDomain);
				GroupService.newGroupService(context).removeCompanyGroups(oriAccountDomain);
				RosterService.newInstance(context).removeColleagues(oriAccountDomain);
			}
			
			SharedPreferences.Editor e = sp.edit();
			e.putBoolean(SESSION_CMP_ENABLED, userSession.isEnableCompanyAccount());
			
			enableCompanyAccount = userSession.isEnableCompanyAccount();
			if(userSession.isEnableCompanyAccount()){
				e.putString(SESSION_CMP_ACCOUNT_ID, userSession.getCompanyAccountId());
				e.putString(SESSION_CMP_ACCOUNT_DOMAIN, userSession.getCompanyAccountDomain());
				e.putString(SESSION_CMP_USER_ID, userSession.getCompanyUserId());
				e.putString(SESSION_CMP_USER_NAME, userSession.getCompanyUserName());
				e.putString(SESSION_CMP_NAME, userSession.getCompanyName());
				
				companyAccountDomain = userSession.getCompanyAccountDomain();
				companyAccountId = userSession.getCompanyAccountId();
				companyUserId = userSession.getCompanyUserId();
				companyUserName = userSession.getCompanyUserName();
				companyName = userSession.getCompanyName();
			}else{
				e.remove(SESSION_CMP_ACCOUNT_ID);
				e.remove(SESSION_CMP_ACCOUNT_DOMAIN);
				e.remove(SESSION_CMP_USER_ID);
				e.remove(SESSION_CMP_USER_NAME);
				e.remove(SESSION_CMP_NAME);
				
				companyAccountDomain = null;
				companyAccountId = null;
				companyUserId = null;
				companyUserName = null;
				companyName = null;
			}
			e.commit();
			valueFetched = true;
		}
	}
	
	private void tryGet(){
		if(valueFetched){
			return;
		}else{
			synchronized (this) {
				// The current user's uuid comes from the shared "savepass" file; with none stored
				// it is empty, and the file "savepass_" is read.
				String uuid = context.getSharedPreferences("savepass", Context.MODE_PRIVATE).getString("uuid", "");
				SharedPreferences sp = context.getSharedPreferences("savepass_" + uuid, Context.MODE_PRIVATE);
				// A missing flag reads as false, so a user with no saved binding loads as disabled
				// with every field null; when enabled, missing strings load as empty.
				enableCompanyAccount = sp.getBoolean(SESSION_CMP_ENABLED, false);
				if(enableCompanyAccount){
					companyAccountDomain = sp.getString(SESSION_CMP_ACCOUNT_DOMAIN, "");
					companyAccountId = sp.getString(SESSION_CMP_ACCOUNT_ID, "");
					companyUserId = sp.getString(SESSION_CMP_USER_ID, "");
					companyUserName = sp.getString(SESSION_CMP_USER_NAME, "");
					companyName = sp.getString(SESSION_CMP_NAME, "");
				}else{
					companyAccountDomain = null;
					companyAccountId = null;
					companyUserId = null;
					companyUserName = null;
					companyName = null;
				}
				valueFetched = true;
			}
			
		}
	}


	/***************** Session Info Defs *****************/
	private static final String SESSION_CMP_ENABLED = "S_CMP_ENABLED";
	private static final String SESSION_CMP_ACCOUNT_ID = "S_CMP_ACCOUNT";
	private static final String SESSION_CMP_ACCOUNT_DOMAIN = "S_CMP_DOMAIN";
	private static final String SESSION_CMP_USER_ID = "S_UID";
	private static final String SESSION_CMP_USER_NAME = "S_USER_NAME";
	private static final String SESSION_CMP_NAME = "S_CMP_NAME";
	
	private boolean enableCompanyAccount=false;
	private String companyUserId;
	private String companyUserName;
	private String companyName;
	
	private String companyAccountDomain;
	private String companyAccountId;
	
	/**
	 * Unlike the other getters, this turns null or empty into "", so callers get an empty string
	 * when no company is enabled, while the other getters return null then.
	 */
	public String getCompanyAccountDomain() {
		tryGet();
		if (TextUtils.isEmpty(companyAccountDomain)) {
			return "";
		}else {
			return companyAccountDomain;
		}
		
	}
	public String getCompanyAccountId() {
		tryGet();
		return companyAccountId;
	}
	public String getCompanyUserId() {
		tryGet();
		return companyUserId;
	}
	public String getCompanyUserName() {
		tryGet();
		return companyUserName;
	}
	public boolean isEnableCompanyAccount() {
		tryGet();
		return enableCompanyAccount;
	}
	public String getCompanyName() {
		tryGet();
		return companyName;
	}


	
}
