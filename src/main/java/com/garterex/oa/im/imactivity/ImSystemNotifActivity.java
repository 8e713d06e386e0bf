/*
 * Shows the system account's notices in a list, read from the local message store. initData loads
 * the owner's type-2 messages, newest first, and skips those whose stored blob is absent, has
 * string attribute 111 set, or lacks short attribute 100. Notices whose attribute 100 equals 4 are
 * deduplicated by a sender key, and older duplicates are invalidated. A tap marks the blob read,
 * calls a remote service for attribute-4 notices, and recounts unread items on a background
 * thread. After the service succeeds, every notice sharing the clicked sender key is queued, and
 * onDestroy invalidates the queued notices and refreshes the recent-chat view.
 */
package com.garterex.oa.im.imactivity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.BaseActivity;
import com.garterex.oa.enums.CommentType;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imenum.MsgTypes;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.MessageBlob;
import com.garterex.oa.im.improvider.RecentChat;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.im.imwedgit.ImSystemNotifAdapter;
import com.garterex.oa.im.recentchat.RecentChatViewRefreshers;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.platform.invoke.ServiceInvokers;
import com.garterex.platform.service.FailureCallback;
import com.garterex.platform.service.JsonHelper;
import com.garterex.platform.service.SuccessCallback;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 系统消息
 */
public class ImSystemNotifActivity extends BaseActivity implements AdapterView.OnItemClickListener,MsgTypes {
	
	private ListView mListView;
	private ImSystemNotifAdapter mAdapter;
	/**
	 * Owner id used by every store query and by the recent-chat update; onDestroy passes the
	 * literal "10000" on its own, so changing only this field leaves that refresh on the old id.
	 */
	private String imSysNumber = "10000";
	/**
	 * Backs the adapter, and onItemClick indexes it by list position, so it must keep the
	 * adapter's order.
	 */
	private ArrayList<ImMessage> messageList = new ArrayList<ImMessage>();
	/**
	 * Message ids queued after a successful comment-service call; they are used only in onDestroy.
	 */
	private ArrayList<String> clickCommentMsgs = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_notif);
		// initView must run first because initData sets the adapter on mListView; an exception is
		// only printed, leaving the list empty.
		try {
			initView();
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initData() throws Exception{
		// Descending _id puts the newest first, so deduplication keeps the newest notice for each
		// sender key.
		ArrayList<ImMessage> messages = ImMessage.getMessageList(this, "msgOwn= \"" + imSysNumber + "\" and msgType = 2", " _id DESC ");
		ArrayList<String> addUsers = new ArrayList<String>();
		for (Iterator<ImMessage> it = messages.iterator(); it.hasNext();) {
			ImMessage message = it.next();
			if (message == null || TextUtils.isEmpty(message.getMsgId())) {
				continue;
			}
			MessageBlob messageBlob = MessageBlob.getMessageBlob(this, message.getMsgId());
			Message msgBlob = messageBlob.getMsgBlob();
			if (msgBlob == null || !TextUtils.isEmpty(msgBlob.getStringAttribute(111)) || msgBlob.getShortAttribute(100) == null) {
				continue;
			}
			
			//重复验证排重
			if(4 == msgBlob.getShortAttribute(100)){
				// The key joins string attributes 4, 3 and 2, for example "u1", "DR" and "x"
				// giving "u1DRx"; it is stored as msgSenderId so that handComment's success
				// callback can match notices sharing it.
				StringBuffer senderInfo = new StringBuffer();
				senderInfo.append(msgBlob.getStringAttribute(4)).append(msgBlob.getStringAttribute(3)).append(msgBlob.getStringAttribute(2));
				message.setMsgSenderId(senderInfo.toString());
				if(!addUsers.contains(senderInfo.toString())){
					messageList.add(message);
					addUsers.add(senderInfo.toString());
				}else{
					// A later, older duplicate is invalidated in the store right away and never
					// shown.
					MessageService.newMessageService(this).unValidMsg(message.getMsgId());
				}
			}else{
				messageList.add(message);
			}
		}
		mAdapter = new ImSystemNotifAdapter(ImSystemNotifActivity.this,messageList);
		mListView.setAdapter(mAdapter);
	}
	
	private void initView(){
		TextView btnOk = (TextView)findViewById(R.id.exsys_topview_btnOk);
		btnOk.setVisibility(View.GONE);
		TextView tvTitile = (TextView) findViewById(R.id.exsys_topview_title);
        tvTitile.setText(getResources().getString(R.string.exsys_system_notif_name));
        ImageView imgBack = (ImageView)findViewById(R.id.exsys_topview_backimg);
        imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        mListView = (ListView) findViewById(R.id.activity_system_notif_listView);
        mListView.setOnItemClickListener(this);
	}
	
	/**
	 * Sets int attribute 110 to 1 and writes the serialized blob back to the row with this msgId;
	 * updateSystemRecent counts the value 0 as unread.
	 */
	private void updateReadMark(String msgStamp) throws Exception {
		MessageBlob messageBlob = MessageBlob.getMessageBlob(this, msgStamp);
		Message msgBlob = messageBlob.getMsgBlob();
		if (msgBlob == null) {
			return;
		}
		msgBlob.setIntAttribute(110, 1);
		ContentValues values = new ContentValues();
		values.put("msgBlob", msgBlob.toByteArray());
		String where = CursorUtil.getWhere("msgId", msgStamp);
		getContentResolver().update(MessageBlob.CONTENT_URI, values, where, null);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int itemIdx, long id) {
		try{
			ImMessage message = messageList.get(itemIdx);
			if (message == null || TextUtils.isEmpty(message.getMsgId())) {
				return;
			}
			// The read mark is written before the blob is reloaded below, so the reload already
			// carries it.
			updateReadMark(message.getMsgId());
			mAdapter.notifyDataSetChanged();
			MessageBlob messageBlob = MessageBlob.getMessageBlob(this, message.getMsgId());
			Message msgBlob = messageBlob.getMsgBlob();
			if (msgBlob == null) {
				return;
			}
			
			//评论通知的处理
			if(msgBlob.getShortAttribute(100) == 4){
				handComment(message,msgBlob);
			}
			// Runs for every clicked item that has a blob, not only for comment notices.
			updateSystemRecent();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void handComment(final ImMessage imMessage,Message msgBlob) throws Exception{
		JSONObject param = new JSONObject();
		String serviceName = null;
		// An unrecognised string makes valueOf throw; onItemClick catches it, so
		// updateSystemRecent is skipped for that click.
		CommentType commentType = CommentType.valueOf(msgBlob.getStringAttribute(3));
		switch(commentType){
		// Attribute 2 is sent as "date" for DR and DP and as "week" for WR, each case choosing its
		// own service.
		case DR:
			JsonHelper.setString(param, "date", msgBlob.getStringAttribute(2));
			serviceName = "getUserDailyWorkWithComments";
			break;
		case DP:
			JsonHelper.setString(param, "date", msgBlob.getStringAttribute(2));
			serviceName = "findUserDailyPlanItemsWithComments";
			break;
		case WR:
			JsonHelper.setString(param, "week", msgBlob.getStringAttribute(2));
			serviceName = "getUserWeekDataWithComments";
			break;
		}
		// The user id comes from attribute 4, the first part of the sender key.
		JsonHelper.setString(param, "userId", msgBlob.getStringAttribute(4));
		ServiceInvokers serviceInvokers = new ServiceInvokers();
		serviceInvokers.invoke(this, serviceName, param, getResources().getString(R.string.loading), new SuccessCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject obj) {
				try{
					// Queues every listed notice whose sender key equals the clicked one's, so
					// notices sharing the key are invalidated together when the activity closes.
					for(ImMessage msg : messageList){
						//一个用户下的所有评论通知都标注已读
						if(!TextUtils.isEmpty(msg.getMsgSenderId()) && msg.getMsgSenderId().equals(imMessage.getMsgSenderId())){
							clickCommentMsgs.add(msg.getMsgId());
						}
					}
					mAdapter.notifyDataSetChanged();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}, new FailureCallback() {
			@Override
			public void onFailure(Throwable e) {
				ToastUtil.showToast(ImSystemNotifActivity.this, e);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Invalidation is deferred to here, so queued notices stay in the list while the
			// screen is open.
			for(String msgId : clickCommentMsgs){
				MessageService.newMessageService(ImSystemNotifActivity.this).unValidMsg(msgId);
			}
			RecentChatViewRefreshers.getInstance().fireRecentChatViewRefreshed("10000", "");
		} catch (Exception e) {
			LogUtil.print(e);
		}
	}
	
	/**
	 * 更新最近会话中系统消息的未读数
	 */
	private void updateSystemRecent() {
		// The count is made off the main thread: each message with a blob whose int attribute 110
		// is 0 adds one, so values 0, 1, 0 give 2, which is written to msgUnReadCount of the
		// recent-chat row for imSysNumber.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					String where = "msgOwn= \"" + imSysNumber + "\" and msgType = 2";
					// Unlike initData, this neither orders nor filters by attributes 111 and 100,
					// so it counts every message of the owner that has a blob.
					ArrayList<ImMessage> messages = ImMessage.getMessageList(ImSystemNotifActivity.this, where, null);
					int i = 0;
					for (Iterator<ImMessage> it = messages.iterator(); it.hasNext();) {
						ImMessage message = it.next();
						if (message == null || TextUtils.isEmpty(message.getMsgId())) {
							continue;
						}
						MessageBlob messageBlob = MessageBlob.getMessageBlob(ImSystemNotifActivity.this, message.getMsgId());
						Message msgBlob = messageBlob.getMsgBlob();
						if (msgBlob == null) {
							continue;
						} else if (msgBlob.getIntAttribute(110) == 0) {
							i++;
						}
					}
					ContentValues values = new ContentValues();
					values.put("msgUnReadCount", Integer.valueOf(i));
					getContentResolver().update(RecentChat.CONTENT_URI, values, "msgOwn =\"" + imSysNumber + "\" ", null);
				} catch (Exception e) {
					LogUtil.print(e);
				}
			}
		};
		// Marked daemon; failures are only logged.
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
}
