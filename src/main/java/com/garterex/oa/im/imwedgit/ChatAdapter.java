/*
 * Adapts a list of chat messages into ListView rows, choosing one of sixteen row layouts per
 * message and filling it through view holders. getItemViewType classifies each message by message
 * type, business type, direction (isMsgReceiver) and, for file messages, the MIME type of its
 * PendTransferFile row. getView builds or reuses the row for that type and hands its holder to a
 * fresh BindData2HoldView. updateProgress and the update*Progress methods redraw just one visible
 * file or photo row in place, using the list view registered through setListView. The adapter also
 * owns one BitmapCache and one MediaPlayerUtil, both built from the activity passed to the
 * constructor.
 */
package com.garterex.oa.im.imwedgit;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.im.photomanage.BitmapCache;
import com.garterex.oa.util.MediaPlayerUtil;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {
	public Activity activity;
	/**
	 * One cache per adapter, built in the constructor and exposed through getBitmapCache so any
	 * code handed this adapter reaches the same instance.
	 */
	private BitmapCache bitmapCache;
	private MediaPlayerUtil mediaPlayerUtil;

	public BitmapCache getBitmapCache() {
		return bitmapCache;
	}

	public MediaPlayerUtil getMediaPlayerUtil() {
		return mediaPlayerUtil;
	}

	/**
	 * Keeps the caller's list by reference, so later changes made through that reference show up
	 * here after a notifyDataSetChanged.
	 */
	public ChatAdapter(Activity context, ArrayList<ImMessage> mMsgList) {
		this.mMsgList = mMsgList;
		this.mInflater = LayoutInflater.from(context);
		this.activity = context;
		bitmapCache = new BitmapCache(context);
		mediaPlayerUtil = new MediaPlayerUtil(context);
	}

	/**
	 * Takes no list: it only tells the ListView to redraw, for use after mMsgList has been changed
	 * in place by the caller.
	 */
	public void setMessageList() {
		notifyDataSetChanged();
	}

	/**
	 * Needed by updateProgress to find the row on screen; it stays null until setListView is
	 * called.
	 */
	private MsgListView mChatMsgListView;

	public void setListView(MsgListView view) {
		mChatMsgListView = view;
	}

	/**
	 * Delegates to the media player helper; any exception is printed and swallowed, so callers
	 * never see a failure here.
	 */
	public void release() {
		try {
			mediaPlayerUtil.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void reProximitySensor() {
		try {
			mediaPlayerUtil.reProximitySensor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void uReProximitySensor() {
		try {
			mediaPlayerUtil.uReProximitySensor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends at the end of the list and redraws at once, so a new message always becomes the last
	 * row.
	 */
	public void upDateMsg(ImMessage message) {
		mMsgList.add(message);
		notifyDataSetChanged();
	}

	/**
	 * Public and shared with every BindData2HoldView this adapter creates, which receive this same
	 * list object.
	 */
	public ArrayList<ImMessage> mMsgList;
	public LayoutInflater mInflater;

	/**
	 * View type ids run from 0 to 15 with no gaps, matching the 16 returned by getViewTypeCount,
	 * as ListView requires every type to lie in [0, count).
	 */
	public static final int CHAT_TXT_LEFT = 0;// 左边文本
	public static final int CHAT_TXT_RIGHT = 1;// 右边文本
	public static final int CHAT_PHOTO_LEFT = 2;// 左边缩略图
	public static final int CHAT_PHOTO_RIGHT = 3;// 右边缩略图
	public static final int CHAT_FILE_LEFT = 4;// 左边普通文件
	public static final int CHAT_FILE_RIGHT = 5;// 右边普通文件
	public static final int EXTEND_QUERY_HANDLERCLOSE_L = 6;// 查询 关闭 自定义框
	public static final int EXTEND_QUERY_HANDLERCLOSE_R = 7;// 查询 关闭 自定义框
	public static final int EXTEND_CENTER = 8;// 关闭自定义框
	public static final int EXTEND_TASK_FIRSTMSG = 9;// FIRST MESSAGE 属于那个流程 FORM WHO
	public static final int CHAT_LOCATION_LEFT = 10;// 左边地理位置
	public static final int CHAT_LOCATION_RIGHT = 11;// 右边地理位置
	public static final int CHAT_RECORD_LEFT = 12;// 左边录音
	public static final int CHAT_RECORD_RIGHT = 13;// 右边录音
	public static final int CHAT_SHARE_LEFT = 14;// 左边分享
	public static final int CHAT_SHARE_RIGHT = 15;// 右边分享

	@Override
	public int getViewTypeCount() {
		// Must stay equal to the number of type constants; adding a new row kind means raising
		// this value too.
		return 16;
	}

	@Override
	public int getCount() {
		int count = mMsgList.size();
		return count;
	}

	@Override
	public Object getItem(int position) {

		ImMessage message = mMsgList.get(position);
		return message;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it changes whenever a message is inserted before it.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Any exception thrown while classifying (for example from the file lookup) is printed and
		// the method falls back to the superclass value, which for BaseAdapter is 0.
		try {
			// Starts as 0, which is CHAT_TXT_LEFT, so any message that matches no branch below is
			// drawn as a received text row.
			int type = 0;

			// An out-of-range position or a null list skips classification and returns the default
			// 0.
			if (mMsgList != null && position < mMsgList.size()) {
				ImMessage message = mMsgList.get(position);

				// For msgType 0, business types 0, 1 and 3 are text, 2 is location, 31 is a file,
				// 4 is a centred box and 30 is a share.
				if (message.getMsgType() == 0) {
					if (message.getMsgBusinessType() == 0
							|| message.getMsgBusinessType() == 1
							|| message.getMsgBusinessType() == 3) {
						if (message.isMsgReceiver()) {
							type = CHAT_TXT_LEFT;// 直接显示聊天框就行
						} else {
							type = CHAT_TXT_RIGHT;// 直接显示聊天框就行
						}

					} else if (message.getMsgBusinessType() == 2) {
						if (message.isMsgReceiver()) {
							type = CHAT_LOCATION_LEFT;// 直接显示聊天框就行
						} else {
							type = CHAT_LOCATION_RIGHT;// 直接显示聊天框就行
						}
					} else if (message.getMsgBusinessType() == 31) {
						// File messages need a database lookup by msgId so the MIME type can pick
						// photo, voice or generic file.
						PendTransferFile file = PendTransferFile
								.getPendTransferFile(activity, CursorUtil
										.getWhere("msgId", message.getMsgId()));
						String mimeType = file.getMimeType();
						if (message.isMsgReceiver()) {
							// A MIME type starting with "image/" (e.g. "image/png") gives a photo
							// row, exactly "audio/rimchat" gives a voice row, and anything else,
							// empty included, gives a generic file row.
							if (!TextUtils.isEmpty(mimeType)
									&& mimeType.startsWith("image/")) {
								type = CHAT_PHOTO_LEFT;
							} else if (!TextUtils.isEmpty(mimeType)
									&& mimeType.equals("audio/rimchat")) {
								type = CHAT_RECORD_LEFT;
							} else {
								type = CHAT_FILE_LEFT;
							}

						} else {
							if (!TextUtils.isEmpty(mimeType)
									&& mimeType.startsWith("image/")) {
								type = CHAT_PHOTO_RIGHT;
							} else if (!TextUtils.isEmpty(mimeType)
									&& mimeType.equals("audio/rimchat")) {
								type = CHAT_RECORD_RIGHT;
							} else {
								type = CHAT_FILE_RIGHT;
							}
						}
					} else if (message.getMsgBusinessType() == 4) {
						// Only received messages are mapped here; a sent message of business type
						// 4 keeps the default 0 and is drawn as a received text row.
						if (message.isMsgReceiver()) {
							type = EXTEND_CENTER;// 直接显示消息框就行
						}

					} else if (message.getMsgBusinessType() == 30) {

						if (message.isMsgReceiver()) {
							type = CHAT_SHARE_LEFT;
							// 直接显示消息框就行
						} else {
							type = CHAT_SHARE_RIGHT;// 直接显示聊天框就行
						}

					}

				} else if (message.getMsgType() == 1) {
					// An empty or null component id becomes "" so the startsWith checks below
					// cannot throw; such a message matches neither prefix and stays type 0.
					String fromComponentId = message.getMsgFromComponentId();
					fromComponentId = TextUtils.isEmpty(fromComponentId) ? ""
							: fromComponentId;
					if (fromComponentId.startsWith("groupchat.")) {
						// In the groupchat branch the codes differ from msgType 0: business type 1
						// means location here, not text, and 2 and 3 are not mapped.
						if (message.getMsgBusinessType() == 0) {
							if (message.isMsgReceiver()) {
								type = CHAT_TXT_LEFT;// 直接显示聊天框就行
							} else {
								type = CHAT_TXT_RIGHT;// 直接显示聊天框就行
							}
						} else if (message.getMsgBusinessType() == 31) {
							PendTransferFile file = PendTransferFile
									.getPendTransferFile(activity, CursorUtil
											.getWhere("msgId",
													message.getMsgId()));
							String mimeType = file.getMimeType();
							if (message.isMsgReceiver()) {
								if (!TextUtils.isEmpty(mimeType)
										&& mimeType.startsWith("image/")) {
									type = CHAT_PHOTO_LEFT;
								} else if (!TextUtils.isEmpty(mimeType)
										&& mimeType.equals("audio/rimchat")) {
									type = CHAT_RECORD_LEFT;
								} else {
									type = CHAT_FILE_LEFT;
								}
							} else {
								if (!TextUtils.isEmpty(mimeType)
										&& mimeType.startsWith("image/")) {
									type = CHAT_PHOTO_RIGHT;
								} else if (!TextUtils.isEmpty(mimeType)
										&& mimeType.equals("audio/rimchat")) {
									type = CHAT_RECORD_RIGHT;
								} else {
									type = CHAT_FILE_RIGHT;
								}
							}
						} else if (message.getMsgBusinessType() == 1) {
							if (message.isMsgReceiver()) {
								type = CHAT_LOCATION_LEFT;// 直接显示聊天框就行
							} else {
								type = CHAT_LOCATION_RIGHT;// 直接显示聊天框就行
							}

						} else if (message.getMsgBusinessType() == 30) {
							if (message.isMsgReceiver()) {
								type = CHAT_SHARE_LEFT;// 直接显示聊天框就行
							} else {
								type = CHAT_SHARE_RIGHT;// 直接显示聊天框就行
							}
						}
					} else if (fromComponentId.startsWith("notice.")) {
						if (message.getMsgBusinessType() == 0) {
							if (message.isMsgReceiver()) {
								type = CHAT_TXT_LEFT;// 直接显示聊天框就行
							} else {
								type = CHAT_TXT_RIGHT;// 直接显示聊天框就行
							}
						} else if (message.getMsgBusinessType() == 4) {
							if (message.isMsgReceiver()) {
								type = EXTEND_QUERY_HANDLERCLOSE_L;// 直接显示消息框就行
							} else {
								type = EXTEND_QUERY_HANDLERCLOSE_R;// 直接显示消息框就行
							}
						} else if (message.getMsgBusinessType() == 10
								|| message.getMsgBusinessType() == 1) {
							// Business types 10 and 1 both give the first-message row regardless
							// of direction.
							type = EXTEND_TASK_FIRSTMSG;// 直接显示消息框就行
						} else if (message.getMsgBusinessType() == 2) {
							type = EXTEND_CENTER;// 直接显示消息框就行
						} else if (message.getMsgBusinessType() == 31) {
							PendTransferFile file = PendTransferFile
									.getPendTransferFile(activity, CursorUtil
											.getWhere("msgId",
													message.getMsgId()));
							String mimeType = file.getMimeType();
							// Unlike the other branches there is no generic-file case here, so a
							// notice file whose MIME type is neither image nor "audio/rimchat"
							// keeps type 0.
							if (message.isMsgReceiver()) {
								if (!TextUtils.isEmpty(mimeType)
										&& mimeType.startsWith("image/")) {
									type = CHAT_PHOTO_LEFT;
								} else if (!TextUtils.isEmpty(mimeType)
										&& mimeType.equals("audio/rimchat")) {
									type = CHAT_RECORD_LEFT;
								}
							} else {
								if (!TextUtils.isEmpty(mimeType)
										&& mimeType.startsWith("image/")) {
									type = CHAT_PHOTO_RIGHT;
								} else if (!TextUtils.isEmpty(mimeType)
										&& mimeType.equals("audio/rimchat")) {
									type = CHAT_RECORD_RIGHT;
								}
							}
						}
					}

				}
			}
			return type;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("Zuo", position + "");

		// Classifying again here repeats the file lookup for file messages on every bind.
		int type = getItemViewType(position);
		// The first-message row is inflated fresh each time with no holder and no data binding,
		// and returned before the holder logic.
		if (type == EXTEND_TASK_FIRSTMSG) {
			convertView = mInflater.inflate(R.layout.extend_task_firstmsg,
					null);
			return convertView;
		}
		ViewHolds holds = null;
		ViewHolds.HolderTxtLeft holderTxtLeft = null;
		ViewHolds.HolderTxtRight holderTxtRight = null;
		ViewHolds.HolderPhotoLeft holderPhotoLeft = null;
		ViewHolds.HolderPhotoRight holderPhotoRight = null;
		ViewHolds.HolderFileLeft holderFileLeft = null;
		ViewHolds.HolderFileRight holderFileRight = null;
		ViewHolds.HolderExtendHandlerCloseL holderExtendHandlerCloseL = null;
		ViewHolds.HolderExtendHandlerCloseR holderExtendHandlerCloseR = null;
		ViewHolds.HolderExtendCenter holderExtendCenter = null;
		ViewHolds.HolderSendLcoationRight holderSendLcoationRight = null;
		ViewHolds.HolderSendLcoationLeft holderSendLcoationLeft = null;
		ViewHolds.HolderRecordLeft holderRecordLeft = null;
		ViewHolds.HolderRecordRight holderRecordRight = null;
		ViewHolds.HolderShareLeft holderShareLeft = null;
		ViewHolds.HolderShareRight holderShareRight = null;
		// With no view to reuse, ViewHolds inflates the layout for this type and stores its holder
		// as the view's tag, which is read back right away.
		if (convertView == null) {
			holds = new ViewHolds(mInflater);
			switch (type) {
			case CHAT_TXT_LEFT:
				convertView = holds.getHolderTxtLeft();
				holderTxtLeft = (ViewHolds.HolderTxtLeft) convertView.getTag();
				break;
			case CHAT_TXT_RIGHT:
				convertView = holds.getHolderTxtRight();
				holderTxtRight = (ViewHolds.HolderTxtRight) convertView
						.getTag();
				break;
			case CHAT_PHOTO_LEFT:
				convertView = holds.getHolderPhotoLeft();
				holderPhotoLeft = (ViewHolds.HolderPhotoLeft) convertView
						.getTag();
				break;
			case CHAT_PHOTO_RIGHT:
				convertView = holds.getHolderPhotoRight();
				holderPhotoRight = (ViewHolds.HolderPhotoRight) convertView
						.getTag();
				break;
			case CHAT_FILE_LEFT:
				convertView = holds.getHolderFileLeft();
				holderFileLeft = (ViewHolds.HolderFileLeft) convertView
						.getTag();
				break;
			case CHAT_FILE_RIGHT:
				convertView = holds.getHolderFileRight();
				holderFileRight = (ViewHolds.HolderFileRight) convertView
						.getTag();
				break;
			case EXTEND_QUERY_HANDLERCLOSE_L:
				convertView = holds.getHolderExtendQueryCloseL();
				holderExtendHandlerCloseL = (ViewHolds.HolderExtendHandlerCloseL) convertView
						.getTag();
				break;
			case EXTEND_QUERY_HANDLERCLOSE_R:
				convertView = holds.getHolderExtendQueryCloseR();
				holderExtendHandlerCloseR = (ViewHolds.HolderExtendHandlerCloseR) convertView
						.getTag();
				break;
			case EXTEND_CENTER:
				convertView = holds.getHolderExtendClose();
				holderExtendCenter = (ViewHolds.HolderExtendCenter) convertView
						.getTag();
				break;
			case CHAT_LOCATION_LEFT:
				convertView = holds.getHolderSendLocationLeft();
				holderSendLcoationLeft = (ViewHolds.HolderSendLcoationLeft) convertView
						.getTag();

				break;
			case CHAT_LOCATION_RIGHT:
				convertView = holds.getHolderSendLocationRight();
				holderSendLcoationRight = (ViewHolds.HolderSendLcoationRight) convertView
						.getTag();
				break;
			case CHAT_RECORD_LEFT:
				convertView = holds.getHolderRecordLeft();
				holderRecordLeft = (ViewHolds.HolderRecordLeft) convertView
						.getTag();
				break;
			case CHAT_RECORD_RIGHT:
				convertView = holds.getHolderRecordRight();
				holderRecordRight = (ViewHolds.HolderRecordRight) convertView
						.getTag();
				break;
			case CHAT_SHARE_LEFT:
				convertView = holds.getHoldShareLeft();
				holderShareLeft = (ViewHolds.HolderShareLeft) convertView
						.getTag();
				break;
			case CHAT_SHARE_RIGHT:
				convertView = holds.getHoldShareRight();
				holderShareRight = (ViewHolds.HolderShareRight) convertView
						.getTag();
				break;
			default:
				break;
			}
		} else {
			// A recycled view is assumed to be of the same type, which ListView guarantees because
			// getItemViewType and getViewTypeCount are reported; its tag is cast to the holder
			// class for that type.
			switch (type) {
			case CHAT_TXT_LEFT:
				holderTxtLeft = (ViewHolds.HolderTxtLeft) convertView.getTag();
				break;
			case CHAT_TXT_RIGHT:
				holderTxtRight = (ViewHolds.HolderTxtRight) convertView
						.getTag();
				break;
			case CHAT_PHOTO_LEFT:
				holderPhotoLeft = (ViewHolds.HolderPhotoLeft) convertView
						.getTag();
				break;
			case CHAT_PHOTO_RIGHT:
				holderPhotoRight = (ViewHolds.HolderPhotoRight) convertView
						.getTag();
				break;
			case CHAT_FILE_LEFT:
				holderFileLeft = (ViewHolds.HolderFileLeft) convertView
						.getTag();
				break;
			case CHAT_FILE_RIGHT:
				holderFileRight = (ViewHolds.HolderFileRight) convertView
						.getTag();
				break;
			case EXTEND_QUERY_HANDLERCLOSE_L:
				holderExtendHandlerCloseL = (ViewHolds.HolderExtendHandlerCloseL) convertView
						.getTag();
				break;
			case EXTEND_QUERY_HANDLERCLOSE_R:
				holderExtendHandlerCloseR = (ViewHolds.HolderExtendHandlerCloseR) convertView
						.getTag();
				break;
			case EXTEND_CENTER:
				holderExtendCenter = (ViewHolds.HolderExtendCenter) convertView
						.getTag();
				break;
			case CHAT_LOCATION_LEFT:
				holderSendLcoationLeft = (ViewHolds.HolderSendLcoationLeft) convertView
						.getTag();

				break;
			case CHAT_LOCATION_RIGHT:
				holderSendLcoationRight = (ViewHolds.HolderSendLcoationRight) convertView
						.getTag();
				break;
			case CHAT_RECORD_LEFT:
				holderRecordLeft = (ViewHolds.HolderRecordLeft) convertView
						.getTag();
				break;
			case CHAT_RECORD_RIGHT:
				holderRecordRight = (ViewHolds.HolderRecordRight) convertView
						.getTag();
				break;
			case CHAT_SHARE_LEFT:
				holderShareLeft = (ViewHolds.HolderShareLeft) convertView
						.getTag();
				break;
			case CHAT_SHARE_RIGHT:
				holderShareRight = (ViewHolds.HolderShareRight) convertView
						.getTag();
				break;
			default:
				break;
			}
		}
		// A new binder is made for every row with the current position and the shared list, so it
		// always reads the message at that index.
		BindData2HoldView Bhold = new BindData2HoldView(activity,
				mChatMsgListView, mMsgList, position, this);
		switch (type) {
		case CHAT_TXT_LEFT:
			// Each bind is wrapped so a failure only leaves the row partly filled instead of
			// breaking the whole list.
			try {
				Bhold.bindholderTxtLeft(holderTxtLeft);

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case CHAT_TXT_RIGHT:
			try {
				Bhold.bindholderTxtRight(holderTxtRight);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case CHAT_PHOTO_LEFT:
			try {
				Bhold.bindholderPhotoLeft(holderPhotoLeft);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case CHAT_PHOTO_RIGHT:
			try {
				Bhold.bindholderPhotoRight(holderPhotoRight);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case CHAT_FILE_LEFT:
			try {
				Bhold.bindholderFileLeft(holderFileLeft);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case CHAT_FILE_RIGHT:
			try {
				Bhold.bindholderFileRight(holderFileRight);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case EXTEND_QUERY_HANDLERCLOSE_L:
			try {
				Bhold.bindHolderExtendHandlerClose1(holderExtendHandlerCloseL);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case EXTEND_QUERY_HANDLERCLOSE_R:
			try {
				Bhold.bindHolderExtendHandlerCloser(holderExtendHandlerCloseR);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case EXTEND_CENTER:
			try {
				Bhold.bindHolderExtendCenter(holderExtendCenter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case CHAT_LOCATION_LEFT:
			try {
				Bhold.bindholderSendLocationLeft(holderSendLcoationLeft);

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case CHAT_LOCATION_RIGHT:
			try {
				Bhold.bindholderSendLocationRight(holderSendLcoationRight);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case CHAT_RECORD_LEFT:
			try {
				Bhold.bindholderRecordLeft(holderRecordLeft);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case CHAT_RECORD_RIGHT:
			try {
				Bhold.bindholderRecordRight(holderRecordRight);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case CHAT_SHARE_LEFT:
			try {
				Bhold.bindholderShareLeft(holderShareLeft);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case CHAT_SHARE_RIGHT:
			try {
				Bhold.bindholderShareRight(holderShareRight);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Refreshes the message at pos from storage by msgId, then redraws its row. Needs setListView
	 * to have been called first.
	 */
	public void updateProgress(int pos, int firstVisiblePosition, String msgId)
			throws Exception {
		mMsgList.set(pos, ImMessage.getMessageById(activity, msgId));
		// getChildAt counts only visible rows, so the index is shifted: pos 12 with first visible
		// 10 gives child 2. If the row is off screen, getChildAt returns null and the update
		// methods below do nothing.
		updateFileProgress(pos, mChatMsgListView.getChildAt(pos
				- firstVisiblePosition));
	}

	public void updateFileProgress(int position, View view) throws Exception {
		// Repeats the classification of getItemViewType, but only for file messages (business type
		// 31), so only photo and generic file rows are redrawn and voice rows never are.
		ImMessage message = mMsgList.get(position);
		if (message.getMsgType() == 0) {

			if (message.getMsgBusinessType() == 31) {

				PendTransferFile file = PendTransferFile.getPendTransferFile(
						activity,
						CursorUtil.getWhere("msgId", message.getMsgId()));
				String mimeType = file.getMimeType();
				if (message.isMsgReceiver()) {
					if (!TextUtils.isEmpty(mimeType)
							&& mimeType.startsWith("image/")) {
						updateLeftPhotoProgress(position, view);
					} else if (TextUtils.isEmpty(mimeType)
							|| !mimeType.startsWith("image/")
							&& !mimeType.equals("audio/rimchat")) {

						// Reached when the MIME type is empty, or is neither an image nor
						// "audio/rimchat", since && binds tighter than ||; e.g. "application/pdf"
						// lands here, while "audio/rimchat" matches neither branch.
						updateLeftFileProgress(position, view);

					}

				} else {
					if (!TextUtils.isEmpty(mimeType)
							&& mimeType.startsWith("image/")) {
						updateRightPhotoProgress(position, view);

					} else if (TextUtils.isEmpty(mimeType)
							|| !mimeType.startsWith("image/")
							&& !mimeType.equals("audio/rimchat")) {
						updateRightFileProgress(position, view);

					}
				}
			}
		} else if (message.getMsgType() == 1) {
			// Null or empty component ids become "" so startsWith is safe; ids with neither prefix
			// trigger no update.
			String fromComponentId = message.getMsgFromComponentId();
			fromComponentId = TextUtils.isEmpty(fromComponentId) ? ""
					: fromComponentId;
			if (fromComponentId.startsWith("groupchat.")) {
				if (message.getMsgBusinessType() == 31) {
					PendTransferFile file = PendTransferFile
							.getPendTransferFile(activity, CursorUtil.getWhere(
									"msgId", message.getMsgId()));
					String mimeType = file.getMimeType();
					if (message.isMsgReceiver()) {
						if (!TextUtils.isEmpty(mimeType)
								&& mimeType.startsWith("image/")) {
							updateLeftPhotoProgress(position, view);

						} else if (TextUtils.isEmpty(mimeType)
								|| !mimeType.startsWith("image/")
								&& !mimeType.equals("audio/rimchat")) {
							updateLeftFileProgress(position, view);

						}
					} else {
						if (!TextUtils.isEmpty(mimeType)
								&& mimeType.startsWith("image/")) {
							updateRightPhotoProgress(position, view);

						} else if (TextUtils.isEmpty(mimeType)
								|| !mimeType.startsWith("image/")
								&& !mimeType.equals("audio/rimchat")) {
							updateRightFileProgress(position, view);
						}
					}
				}
			} else if (fromComponentId.startsWith("notice.")) {

				// Notice files only refresh photo rows, matching getItemViewType, which gives
				// notice files no generic file row.
				if (message.getMsgBusinessType() == 31) {
					PendTransferFile file = PendTransferFile
							.getPendTransferFile(activity, CursorUtil.getWhere(
									"msgId", message.getMsgId()));
					String mimeType = file.getMimeType();
					if (message.isMsgReceiver()) {
						if (!TextUtils.isEmpty(mimeType)
								&& mimeType.startsWith("image/")) {
							updateLeftPhotoProgress(position, view);
						}
					} else {
						if (!TextUtils.isEmpty(mimeType)
								&& mimeType.startsWith("image/")) {
							updateRightPhotoProgress(position, view);
						}
					}
				}
			}
		}
	}

	/**
	 * The view must be a left file row whose tag is a HolderFileLeft; a view of another type would
	 * fail at the cast and the exception goes to the caller.
	 */
	public void updateLeftFileProgress(int position, View view)
			throws Exception {
		// A null view (row scrolled off screen) or a negative position makes this a no-op.
		if (view != null && position >= 0) {

			ViewHolds.HolderFileLeft holderFileLeft = (ViewHolds.HolderFileLeft) view
					.getTag();

			// Binding with the same binder as getView keeps a redrawn row identical to one drawn
			// by a full list refresh.
			BindData2HoldView Bhold = new BindData2HoldView(activity,
					mChatMsgListView, mMsgList, position, this);

			Bhold.bindholderFileLeft(holderFileLeft);
		}
	}

	/**
	 * Same as the left file variant but expects a HolderFileRight tag, used for messages the user
	 * sent.
	 */
	public void updateRightFileProgress(int position, View view)
			throws Exception {
		if (view != null && position >= 0) {

			ViewHolds.HolderFileRight holderFileRight = (ViewHolds.HolderFileRight) view
					.getTag();

			BindData2HoldView Bhold = new BindData2HoldView(activity,
					mChatMsgListView, mMsgList, position, this);

			Bhold.bindholderFileRight(holderFileRight);
		}
	}

	/**
	 * Redraws a received photo row in place; the view's tag must be a HolderPhotoLeft.
	 */
	public void updateLeftPhotoProgress(int position, View view)
			throws Exception {
		if (view != null && position >= 0) {

			ViewHolds.HolderPhotoLeft holderPhotoLeft = (ViewHolds.HolderPhotoLeft) view
					.getTag();

			BindData2HoldView Bhold = new BindData2HoldView(activity,
					mChatMsgListView, mMsgList, position, this);

			Bhold.bindholderPhotoLeft(holderPhotoLeft);
		}
	}

	/**
	 * Redraws a sent photo row in place; the view's tag must be a HolderPhotoRight, and a null
	 * view or negative position does nothing.
	 */
	public void updateRightPhotoProgress(int position, View view)
			throws Exception {
		if (view != null && position >= 0) {

			ViewHolds.HolderPhotoRight holderPhotoRight = (ViewHolds.HolderPhotoRight) view
					.getTag();

			BindData2HoldView Bhold = new BindData2HoldView(activity,
					mChatMsgListView, mMsgList, position, this);

			Bhold.bindholderPhotoRight(holderPhotoRight);
		}
	}
}
