/*
 * Base for chat row handlers. It decides whether a row shows a day header and supplies the click
 * and long-click listeners that subclasses attach to their views. Each listener reads the
 * ImMessage stored as the view's tag and works through activity and adapter, which are filled in
 * only when computeChatDateAndWeek runs during bindMessage, so a row must be bound before its
 * listeners can act. Taps on shared links open a URL, and taps on photos open a gallery or a
 * download screen. Long-pressing text offers copy and, for failed sends, a resend that marks the
 * row Sending before handing the message to ServiceUtils.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.imactivity.AmanboDetailActivity;
import com.garterex.oa.im.imactivity.ShowImPicActivity;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.MessageBlob;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.ImSimpleDialog;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.photomanage.ShowImgUtil;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.OpenUrlUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.oa.im.imwedgit.ImMsgClickPopupWind;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录，抽象视图
 * 
 */
public abstract class AbstractMessageViewHandler implements MessageViewHandler {

	/** 聊天记录中显示该条记录的创建时间 */
	protected TextView dateTimeView;
	/**
	 * Both fields are replaced on every bind, and the listeners use whatever values the latest
	 * bind left.
	 */
	protected Activity activity;
	protected ChatMessageAdapter adapter;

	/**
	 * 功能：判断消息时间是否需要显示
	 */
	protected void computeChatDateAndWeek(ImMessage imMessage, int position,
			ChatMessageAdapter adapter) {
		if (adapter != null) {
			activity = adapter.getActivity();
		}
		this.adapter = adapter;
		// An empty adapter, a null message or a message without a time hides the header and skips
		// the comparison.
		if (adapter.getCount() == 0 || imMessage == null
				|| imMessage.getMsgTime() == null) {
			dateTimeView.setVisibility(View.GONE);
			return;
		}

		// Both times are reduced to yyyy-MM-dd strings, so a message at 00:10 that follows one at
		// 23:50 the previous evening gets a header, while two messages on the same day share the
		// earlier one's header.
		if (position > 0) {
			if (!DateUtil.dateToString(
					adapter.getMessages().get(position - 1).getMsgTime(),
					"yyyy-MM-dd").equals(
					DateUtil.dateToString(imMessage.getMsgTime(), "yyyy-MM-dd"))) {
				dateTimeView.setVisibility(View.VISIBLE);
				dateTimeView.setText(DateUtil.getTimeAndWeek(imMessage
						.getMsgTime().getTime(), "yyyy年 MM月dd日"));
			} else {
				dateTimeView.setVisibility(View.GONE);
			}
		}
		// 第一条记录
		else {
			// The first row has nothing to compare against, so it always shows its date.
			dateTimeView.setVisibility(View.VISIBLE);
			dateTimeView.setText(DateUtil.getTimeAndWeek(imMessage.getMsgTime()
					.getTime(), "yyyy年 MM月dd日"));
		}

	}

	@Override
	public void bindMessage(ImMessage imMessage, int position,
			ChatMessageAdapter adapter) {
		computeChatDateAndWeek(imMessage, position, adapter);
	}

	@Override
	public void rebindMessage(ImMessage imMessage, int postion,
			ChatMessageAdapter adapter) {
		// Rebinding is a full bind, so the header and every subclass view are recomputed.
		bindMessage(imMessage, postion, adapter);
	}

	@Override
	public void destroy() {
	}

	class TxtMsgClickImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (!available(v)) {
				return;
			}
			ImMessage txtMessageItem = (ImMessage) v.getTag();
			// The popup is built with the activity from the last bind and the tapped message.
			new ImMsgClickPopupWind(activity, txtMessageItem);
		}

	}

	/**
	 * 功能：判断view上绑定的消息和当前activity是否可用
	 */
	private boolean available(View entrance) {
		ImMessage item = (ImMessage) entrance.getTag();
		// A view that has not been bound yet has no tag and no activity, and every listener except
		// ChatIconClickImpl returns early in that case.
		if (item == null || activity==null) {
			return false;
		}
		return true;
	}

	class PhotoMsgLongClikImpl implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			try {
				if (!available(v)) {
					return false;
				}
				ImMessage item = (ImMessage) v.getTag();
				photoLongClick(item);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.print(e);
			}
			// Returning true consumes the long press even after a caught exception, and Android
			// then does not deliver a click for the same press.
			return true;
		}

	}

	class FileMsgLongClikImpl implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			try {
				if (!available(v)) {
					return false;
				}
				ImMessage msgItem = (ImMessage) v.getTag();
				fileLongClick(msgItem);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.print(e);
			}
			return true;
		}

	}

	class PhotoMsgClickImpl implements View.OnClickListener {

		@Override
		public void onClick(final View v) {
			try {
				if (!available(v)) {
					return;
				}
				ImMessage phoMsg = (ImMessage) v.getTag();
				// The transfer record is looked up by msgId, and clickSharedPhoto reads its path
				// and direction.
				String where = CursorUtil.getWhere("msgId", phoMsg.getMsgId());
				PendTransferFile item = PendTransferFile.getPendTransferFile(
						activity, where);
				clickSharedPhoto((ImMessage) v.getTag(), item);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 功能：聊天记录点击头像，响应事件
	 */
	class ChatIconClickImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ImMessage msg = (ImMessage) v.getTag();
			Log.v("RIM_log",String.valueOf(msg));
			// Acts only for messages of type 0 that carry a from id, and opens the detail screen
			// for that id.
			if (msg != null
					&& msg.getMsgType() == 0
					&& msg.getMsgFromId()!=null) {

				Intent intent = new Intent(activity,
						AmanboDetailActivity.class);
				intent.putExtra("AmanboUserId",  msg.getMsgFromId());
				Log.v("RIM_log","imNumber:"+ msg.getMsgFromId());
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * 功能：聊天/群聊中对方或者自己的头像点击事件
	 */
	class IconClickImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (!available(v)) {
				return;
			}
			ImMessage msg = (ImMessage) v.getTag();
			// 只能是普通聊天时
			if (msg != null && !TextUtils.isEmpty(msg.getMsgSenderId())
					&& msg.getMsgType() == 1) {
				// Messages whose source component starts with "groupchat." do not open a detail
				// screen.
				if(msg.getMsgFromComponentId().startsWith("groupchat.")){
					return;
				}
				Intent intent = new Intent(activity,
						AmanboDetailActivity.class);
				intent.putExtra("AmanboUserId", msg.getMsgSenderId());
				activity.startActivity(intent);

			}

		}
	}

	class ShareMsgClickImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				if (!available(v)) {
					return;
				}
				ImMessage shareMsg = (ImMessage) v.getTag();
				clickSharedMsg(shareMsg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	class TxtMsgLongClickImpl implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			try {
				if (!available(v)) {
					return false;
				}
				ImMessage item = (ImMessage) v.getTag();
				txtLongClick(item);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

	}

	/*****
	 * @description 分享的消息
	 ****/
	private void clickSharedMsg(final ImMessage shareMsg) throws Exception {
		// The stored protocol message for this row is loaded from MessageBlob before either link
		// attribute is read.
		Message msg = MessageBlob.getMessageBlob(activity, shareMsg.getMsgId())
				.getMsgBlob();
		String fullUrl = "";
		try {
			// Attribute 258 is tried first, and an empty value throws on purpose so that control
			// falls into the fallback below.
			fullUrl = msg
					.getStringAttribute(258);
			if (TextUtils.isEmpty(fullUrl))
				throw new Exception();
			new OpenUrlUtil(activity, fullUrl).open();
		} catch (Exception e) {
			// 没有完整链接时，从分享内容中截取链接
			fullUrl = msg.getStringAttribute(256);
			// The fallback opens attribute 256 from its first "http:" to the end, so "Look at this
			// http:" plus an address opens only the part from "http:" onward; with no "http:"
			// nothing opens.
			if (TextUtils.isEmpty(fullUrl) || !fullUrl.contains("http:"))
				return;
			OpenUrlUtil openUtil = new OpenUrlUtil(activity, fullUrl.substring(
					fullUrl.indexOf("http:"), fullUrl.length()));
			openUtil.open();
		}

	}

	/****
	 * @description 分享的图片
	 ****/
	private void clickSharedPhoto(final ImMessage shareMsg,
			final PendTransferFile item) throws Exception {

		File file = new File(item.getFilePath());
		// Outgoing photos always go to the gallery, and the toast only warns when the local file
		// is gone.
		if (item.getWay() == FileTransferInfo.FileTransferWay.Outgoing) {
			if (!file.exists()) {
				ToastUtil.showToast(activity, Toast.LENGTH_SHORT, "文件不存在");
			}
			showSharedImg(shareMsg);
		} else if (item.getWay() == FileTransferInfo.FileTransferWay.Incoming) {
			ImMessage message = ImMessage.getMessageById(
					activity, shareMsg.getMsgId());
			// Incoming photos open the gallery only when the stored send status is one of the two
			// success values.
			if (message.getMsgSendStatus().equals(
					MessageSendStatusEnum.SendSuccess_c2s.toString())
					|| message
							.getMsgSendStatus()
							.equals(MessageSendStatusEnum.SendSuccess_c2c
									.toString())) {
				if (!file.exists()) {
					ToastUtil.showToast(activity, Toast.LENGTH_SHORT, "文件不存在");
				}
				showSharedImg(shareMsg);
			} else {// 点击图片后文件无响应，需手工设置下载
				// Otherwise the download screen for this msgId is opened.
				Intent intent = new Intent(activity, ShowImPicActivity.class);
				intent.putExtra("img_msgId", message.getMsgId());
				activity.startActivity(intent);
			}
		}
	}

	/*****
	 * @Description 浏览已发送或者已接受成功的图片
	 ****/
	private void showSharedImg(final ImMessage shareMsg) throws Exception {
		// current is the index of the tapped photo within imgPaths and stays 0 if the photo is not
		// found.
		int current = 0;
		ArrayList<PendTransferFile> imgItems = MessageService
				.newMessageService(activity).hisPhoto(shareMsg.getMsgOwn());

		ArrayList<String> imgPaths = new ArrayList<String>();
		// Records without a msgId or a path are skipped, so with three records where the second
		// lacks a path and the third was tapped, imgPaths has two entries and current becomes 1.
		for (int i = 0; i < imgItems.size(); i++) {
			PendTransferFile item = imgItems.get(i);
			if (!TextUtils.isEmpty(item.getMsgId())
					&& !TextUtils.isEmpty(item.getFilePath())) {
				imgPaths.add(item.getFilePath());
				if ((shareMsg.getMsgId()).equals(item.getMsgId())) {
					current = imgPaths.size() - 1;
				}
			}
		}

		ShowImgUtil.show(activity, current, imgPaths);
	}

	/*****
	 * @description 长按文本消息，发送失败时可重新发送
	 ****/
	private void txtLongClick(final ImMessage item) throws Exception {
		// No dialog is shown for a null message or an empty body.
		if (item == null || TextUtils.isEmpty(item.getMsgBody())) {
			return;
		}
		List<ImSimpleDialog.Item> viewItems = new ArrayList<ImSimpleDialog.Item>();
		viewItems.add(new ImSimpleDialog.Item(activity.getResources().getString(
				R.string.clipboard), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager c = (ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				c.setText(item.getMsgBody());
				ToastUtil.showToast(activity, Toast.LENGTH_SHORT,
						activity.getResources().getString(R.string.finish_clipboard));
			}
		}));
		// The resend entry appears only when the stored status equals SendFail.
		if (item.getMsgSendStatus().equals(MessageSendStatusEnum.SendFail.toString())) {
			viewItems.add(new ImSimpleDialog.Item(activity.getResources().getString(
					R.string.repeat_send), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (adapter == null) {
							return;
						}
						Message msgBlob = MessageBlob
								.getMessageBlob(activity, item.getMsgId())
								.getMsgBlob();
						// The row is marked Sending in the provider and the adapter is refreshed
						// before the send, so the list shows the new state right away.
						ContentValues values = new ContentValues();
						values.put("msgSendStatus",
								MessageSendStatusEnum.Sending.toString());
						String where = CursorUtil.getWhere("msgId",
								item.getMsgId());
						activity.getContentResolver().update(
								ImMessage.CONTENT_URI, values, where, null);
						adapter.notifyDataSetChanged();
						// The original protocol message is sent again to its own recipient.
						ServiceUtils.sendMessage(activity, msgBlob.getTo(),
								msgBlob);
						ToastUtil
								.showToast(activity, Toast.LENGTH_SHORT,
										activity.getResources().getString(
												R.string.repeat_sending));
					} catch (Exception e) {
						ToastUtil.showToast(
								activity,
								Toast.LENGTH_SHORT,
								activity.getResources().getString(
										R.string.operate_fail));
					}
				}
			}));
		}
		ImSimpleDialog dialog = new ImSimpleDialog(activity, "");
		dialog.createViewLines(viewItems).showD();
	}

	/****
	 * @description 收发图片的长按事件，根据收发和成功状态分别处理
	 ****/

	private void photoLongClick(final ImMessage item) throws Exception {
		String where = CursorUtil.getWhere("msgId", item.getMsgId());

		PendTransferFile tranFile = PendTransferFile.getPendTransferFile(
				activity, where);
		if (tranFile == null) {
			return;
		}

		// The download entry is offered only for a photo that is not Outgoing and whose transfer
		// status is neither success value.
		if (!tranFile.getTransferStatus().equals(
				MessageSendStatusEnum.SendSuccess_c2s.toString())
				&& !tranFile.getTransferStatus().equals(
						MessageSendStatusEnum.SendSuccess_c2c.toString())
				&& tranFile.getWay() != FileTransferInfo.FileTransferWay.Outgoing) {
			List<ImSimpleDialog.Item> items = new ArrayList<ImSimpleDialog.Item>();
			items.add(new ImSimpleDialog.Item(activity.getResources().getString(R.string.share_un_download_pic),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity,
									ShowImPicActivity.class);
							intent.putExtra("img_msgId", item.getMsgId());
							activity.startActivity(intent);
						}
					}));

			ImSimpleDialog dialog = new ImSimpleDialog(
                    activity, activity.getResources().getString(R.string.share_to));
			dialog.createViewLines(items).showD();

		} else {
			if (!TextUtils.isEmpty(tranFile.getFilePath())) {
				File file = new File(tranFile.getFilePath());
				if (file.exists()) {

				}
			}
		}
	}

	private void fileLongClick(ImMessage msgItem) throws Exception {
		String where = CursorUtil.getWhere("msgId", msgItem.getMsgId());
		final PendTransferFile tranFile = PendTransferFile.getPendTransferFile(
				activity, where);
		// No transfer record for this msgId means there is nothing to act on.
		if (tranFile == null) {
			return;
		}
		if (!TextUtils.isEmpty(tranFile.getFilePath())) {
			File file = new File(tranFile.getFilePath());
			if (!file.exists()) {
				return;
			}
			if (tranFile
					.getTransferStatus()
					.equals(MessageSendStatusEnum.SendSuccess_c2s.toString())
					|| tranFile
							.getTransferStatus()
							.equals(MessageSendStatusEnum.SendSuccess_c2c
									.toString())) {
			} else if (tranFile.getWay() == FileTransferInfo.FileTransferWay.Outgoing) {
			}
		}
	}

}
