/*
 * Renders a received image message as a left chat row showing a thumbnail with a download
 * percentage on top. bindMessage sets sender and time, then starts a background task that draws a
 * thumbnail as the progress bar's background. The task tries the raw message's byte attribute 259
 * first, then the local file, then a bundled default image. The progress bar's tag carries the
 * transfer session id, so the transfer callbacks touch only the row of their own transfer. The
 * click layout's tag carries the message, so a finished task can tell whether the row still shows
 * that message. Each bind re-registers the handler with ServiceUtils, and destroy unregisters it.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.imconnectionservice.FileTransferHandler;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.photomanage.BitmapCache;
import com.garterex.rim.sdk.R;


public abstract class AbstractImageReceivedMessageViewHandler extends
AbstractMessageViewHandler implements FileTransferHandler {
	/**
	 * 返回自定义处理是否显示发送者名称
	 */
	public abstract boolean isShowSender();
	
	/**
	 * 返回自定义的发送者名称
	 */
	public abstract String getSenderName(ImMessage message, int position,
			ChatMessageAdapter adapter);
	
	
	/**
	 * 设置自定义发送者图像
	 */
	public abstract void getSenderIcon(ImMessage message, int position,
			ChatMessageAdapter adapter,ImageView iconView);
	
	public AbstractImageReceivedMessageViewHandler(ChatMessageAdapter imadapter) {
		convertView = imadapter.getActivity().getLayoutInflater()
				.inflate(R.layout.chat_item_photo_left, null);
		this.adapter = imadapter;
		dateTimeView = (TextView) convertView.findViewById(R.id.chat_datetime);
		senderName = (TextView) convertView
				.findViewById(R.id.chat_item_photo_left_name);
		messageTime = (TextView) convertView
				.findViewById(R.id.chat_item_photo_left_time);
		senderIcon = (ImageView) convertView
				.findViewById(R.id.chat_item_photo_left_icon);
		downloadProgressText = (TextView) convertView.findViewById(R.id.chat_item_photo_left_txtpro);
		downloadProgress = (ProgressBar) convertView
				.findViewById(R.id.chat_item_photo_left_pd);
		clickLayout = (FrameLayout) convertView
				.findViewById(R.id.chat_item_photo_left_click);
	}

	private View convertView;
	private ImageView senderIcon;
	private ChatMessageAdapter adapter;
	private TextView senderName;
	private TextView messageTime;
	private TextView downloadProgressText;
	private ProgressBar downloadProgress;
	private FrameLayout clickLayout;

	@Override
	public View getView() {
		return convertView;
	}

	@Override
	public void bindMessage(ImMessage imMessage, int position,
			ChatMessageAdapter imadapter) {
		super.bindMessage(imMessage, position, imadapter);

		if (isShowSender()) {
			senderIcon.setVisibility(View.VISIBLE);
			senderIcon.setTag(imMessage);
			senderIcon.setOnClickListener(new ChatIconClickImpl());
			senderName.setVisibility(View.VISIBLE);
			String senderNameString = getSenderName(imMessage, position,
					imadapter);
			senderName.setText(senderNameString == null ? "" : senderNameString);
			getSenderIcon(imMessage, position, imadapter,senderIcon);
		} else {
			senderIcon.setVisibility(View.GONE);
			this.senderName.setVisibility(View.GONE);
		}

		downloadProgress.setVisibility(View.VISIBLE);
		messageTime.setVisibility(View.VISIBLE);
		messageTime.setText(DateUtil.dateToString(imMessage.getMsgTime(),
				"HH:mm"));
		
		final PendTransferFile pendTransferFile = FileTransferService
				.newFileTransferService(
						imadapter.getActivity().getApplicationContext())
				.getPendTransferFile(imMessage.getMsgId());

		// doInBackground runs off the main thread and onPostExecute on it, so decoding stays off
		// the UI thread while the view update happens on it; one task is started per bind.
		new AsyncTask<Object, Integer, BitmapDrawable>(){
			@Override
			protected BitmapDrawable doInBackground(Object... params) {
				Bitmap bitmap;
				BitmapDrawable drawable =null;
				Message message = MessageService.newMessageService(imadapter.getActivity().getApplicationContext()).getRawMessage(imMessage.getMsgId());
				if(message!=null){
					byte[] data = message.getByteArrayAttribute(259);// 读取消息中的缩略图数据
					if(data!=null&&data.length>0){
						bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
						if(bitmap!=null){
							Bitmap bm = BitmapCache.cutBitMap(bitmap);
							drawable = new BitmapDrawable(bm);
						}
					}
				}
				// Falls back to a thumbnail built from the local file when the message is missing
				// or its bytes are absent, empty or undecodable. Any exception there, including
				// one from a null pendTransferFile, is caught and leaves drawable null.
				if(drawable == null){
					//缩略图加载失败则取本地
					try {
						bitmap = BitmapCache.createImageThumbnail(pendTransferFile.getFilePath(), 256 * 1024,true);
						drawable = new BitmapDrawable(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The last resort is the bundled chat_item_photo_default image, so a drawable is
				// returned even when both sources above fail.
				if(drawable == null){
					drawable = new BitmapDrawable(BitmapFactory.decodeResource(imadapter.getActivity().getResources(), R.drawable.chat_item_photo_default));
				}
				return drawable;
			}
			
			@Override
			protected void onPostExecute(BitmapDrawable result) {
				// A reference comparison against the click layout's tag drops results for a
				// message this row no longer shows. Because onPostExecute runs on the main thread
				// after this bind returns, the tag set below is already in place.
				if (clickLayout.getTag() == imMessage) {
					downloadProgress.setBackgroundDrawable(result);
				}
			}
		}.execute((Object)null);
		// The percentage overlay appears only for a message in Sending status that has a transfer
		// record; otherwise the bar is reset to 0 so a reused row shows no leftover progress.
		if(imMessage.getMsgSendStatus().equals(MessageSendStatusEnum.Sending.name())&&pendTransferFile!=null){
			downloadProgressText.setVisibility(View.VISIBLE);
			updateProgress(pendTransferFile.getFileSize(), pendTransferFile.getSendSize());
		}else{
			downloadProgressText.setVisibility(View.GONE);
			downloadProgress.setProgress(0);
		}
		clickLayout.setTag(imMessage);
		clickLayout.setOnClickListener(new PhotoMsgClickImpl());
		clickLayout.setOnLongClickListener(new PhotoMsgLongClikImpl());
		// 用会话ID标记进度条，以匹配传输回调
		downloadProgress.setTag(pendTransferFile != null ? pendTransferFile.getSessionId() : null);
		// Removing before adding keeps repeated binds from registering this handler more than
		// once.
		ServiceUtils.removeFileTransferListener(imadapter.getActivity().getApplicationContext(), this);
		ServiceUtils.addFileTransferListener(imadapter.getActivity().getApplicationContext(), this);
	}

	@Override
	public void destroy() {
		ServiceUtils.removeFileTransferListener(adapter.getActivity().getApplicationContext(), this);
	}

	private void updateProgress(long filesize,long sesize){
		// Divides as doubles before scaling, so 300 of 1200 bytes gives 0.25 * 100 = 25 and the
		// text "25%".
		downloadProgress.setProgress((int)((double)sesize/filesize*100));
		downloadProgressText.setText((int)((double)sesize/filesize*100)+"%");
	}
	
	@Override
	public void onComplete(FileTransferInfo ftInfo) {
		// The session id is compared with the bar's tag; a row bound without a transfer record has
		// a null tag, and equals against null is false, so it never matches.
		if(ftInfo.getSessionId().equals(downloadProgress.getTag())){
			downloadProgressText.setVisibility(View.GONE);
			// Completion, cancel and error all hide the percentage and return the bar to 0,
			// leaving the thumbnail background in place.
			downloadProgress.setProgress(0);
		}
	}

	@Override
	public void onCancel(FileTransferInfo ftInfo) {
		if(ftInfo.getSessionId().equals(downloadProgress.getTag())){
			downloadProgressText.setVisibility(View.GONE);
			downloadProgress.setProgress(0);
		}
	}

	@Override
	public void onData(FileTransferInfo ftInfo, long filesize, long sesize) {
		if(ftInfo.getSessionId().equals(downloadProgress.getTag())){
			downloadProgressText.setVisibility(View.VISIBLE);
			// The total comes from ftInfo.getFileSize(), not from the filesize argument.
			updateProgress(ftInfo.getFileSize(), sesize);
		}
	}

	@Override
	public void onError(FileTransferInfo ftInfo) {
		if(ftInfo.getSessionId().equals(downloadProgress.getTag())){
			downloadProgressText.setVisibility(View.GONE);
			downloadProgress.setProgress(0);
		}
	}

}
