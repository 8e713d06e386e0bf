/*
 * Renders a received file message as a left chat row with download, cancel and open controls, and
 * follows the download as a file transfer listener. bindMessage loads the pending transfer record
 * for the message and fills name, size, time and type icon from it. It makes the start button act
 * on the message's send status: init or cancel starts a download, Sending cancels it, and either
 * success state opens the local file. The progress bar's tag holds the session UUID that the four
 * transfer callbacks compare against. The button's tag holds the message whose status they update.
 * Each bind re-registers the handler with ServiceUtils, and destroy unregisters it.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garterex.oa.im.imconnectionservice.FileTransferHandler;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imutil.FileUtils;
import com.garterex.oa.im.imutil.OpenFileUtil;
import com.garterex.oa.im.imwedgit.BindData2HoldView;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.util.UUID;

public abstract class AbstractFileReceivedMessageViewHandler extends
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
			ChatMessageAdapter adapter, ImageView iconView);

	public AbstractFileReceivedMessageViewHandler(ChatMessageAdapter imadapter) {
		convertView = imadapter.getActivity().getLayoutInflater()
				.inflate(R.layout.chat_item_file_left, null);
		this.adapter = imadapter;
		dateTimeView = (TextView) convertView.findViewById(R.id.chat_datetime);
		senderName = (TextView) convertView
				.findViewById(R.id.chat_item_file_left_name);
		fileIcon = (ImageView) convertView
				.findViewById(R.id.chat_item_file_left_fileicon);
		messageBody = (TextView) convertView
				.findViewById(R.id.chat_item_file_left_msgcount);
		messageTime = (TextView) convertView
				.findViewById(R.id.chat_item_file_left_time);
		senderIcon = (ImageView) convertView
				.findViewById(R.id.chat_item_file_left_icon);
		startButton = (TextView) convertView
				.findViewById(R.id.chat_item_file_left_start);
		downloadProgress = (ProgressBar) convertView
				.findViewById(R.id.chat_item_file_left_fileicon_progress_bar);
		fileSize = (TextView) convertView
				.findViewById(R.id.chat_item_file_left_size);
		clickLayout = (LinearLayout) convertView
				.findViewById(R.id.file_left_lin);
	}

	private View convertView;
	private ImageView senderIcon;
	private ChatMessageAdapter adapter;
	private TextView senderName;
	private ImageView fileIcon;
	private TextView messageBody;
	private TextView messageTime;
	private TextView startButton;
	private ProgressBar downloadProgress;
	private TextView fileSize;
	private LinearLayout clickLayout;

	@Override
	public void destroy() {
		ServiceUtils.removeFileTransferListener(adapter.getActivity()
				.getApplicationContext(), this);
	}

	/**
	 * Maps a status string to the button label and progress-bar visibility; only Sending shows the
	 * bar, and a status matching none of the five cases leaves both views as they were.
	 */
	private void updateStatus(String status) {
		if (status.equals(MessageSendStatusEnum.init.toString())) {
			startButton
					.setText("下载文件");
			downloadProgress.setVisibility(View.GONE);
		} else if (status.equals(MessageSendStatusEnum.Sending.toString())) {
			startButton
					.setText("取消下载");
			downloadProgress.setVisibility(View.VISIBLE);
		} else if (status
				.equals(MessageSendStatusEnum.SendSuccess_c2s.toString())
				|| status.equals(MessageSendStatusEnum.SendSuccess_c2c
						.toString())) {
			// This label comes from resources through the inherited activity field, unlike the
			// literal labels in the other branches.
			startButton.setText(activity.getResources().getString(
					R.string.view_file));
			downloadProgress.setVisibility(View.GONE);
		} else if (status.equals(MessageSendStatusEnum.cancel.toString())) {
			startButton
					.setText("继续下载");
			downloadProgress.setVisibility(View.GONE);
		} else if (status.equals(MessageSendStatusEnum.SendFail.toString())) {
			startButton
					.setText("文件下载失败");
			downloadProgress.setVisibility(View.GONE);
		}
	}

	private void updateProgress(long filesize, long sesize) {
		if (filesize == 0) {// 空文件
			downloadProgress.setProgress(100);
		} else {
			// Multiplying before dividing keeps whole percentages, so 512 of 2048 bytes gives
			// 51200 / 2048 = 25. A zero size would divide by zero, so it is shown as 100 instead.
			downloadProgress.setProgress((int) (sesize * 100 / filesize));
		}
	}

	@Override
	public void bindMessage(ImMessage imMessage, int position,
			ChatMessageAdapter imadapter) {

		super.bindMessage(imMessage, position, imadapter);

		if (isShowSender()) {
			String senderNameString = getSenderName(imMessage, position,
					imadapter);
			senderName.setText(senderNameString == null ? "" : senderNameString);

			getSenderIcon(imMessage, position, imadapter,senderIcon);
		} else {
			this.senderName.setVisibility(View.GONE);
			senderIcon.setVisibility(View.GONE);
		}

		// The pending transfer record keyed by message id supplies the file name, path, size,
		// bytes received so far and session id used below.
		PendTransferFile pendTransferFile = FileTransferService
				.newFileTransferService(
						imadapter.getActivity().getApplicationContext())
				.getPendTransferFile(imMessage.getMsgId());

		messageBody.setText(pendTransferFile.getFileName());

		messageTime.setVisibility(View.VISIBLE);
		messageTime.setText(DateUtil.dateToString(imMessage.getMsgTime(),
				"HH:mm"));

		fileIcon.setVisibility(View.VISIBLE);

		fileIcon.setBackgroundResource(FileUtils.getMimeBgID(new File(
				pendTransferFile.getFilePath())));
		senderIcon.setTag(imMessage);
		senderIcon.setOnClickListener(new ChatIconClickImpl());

		fileSize.setText(FileUtils.FormetFileSize(pendTransferFile
				.getFileSize()));

		// The label always follows the stored status, but the bar is filled from the record only
		// while the status is Sending.
		updateStatus(imMessage.getMsgSendStatus());
		if (imMessage.getMsgSendStatus().equals(
				MessageSendStatusEnum.Sending.name())) {// 正在下载
			updateProgress(pendTransferFile.getFileSize(),
					pendTransferFile.getSendSize());
		}
		// 用会话ID标记进度条，以匹配传输回调
		downloadProgress.setTag(pendTransferFile.getSessionId());

		// The button's tag holds the message so onComplete can change its status without a
		// reference of its own.
		startButton.setTag(imMessage);

		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing when FileUtils.isStorageCardAvailable reports false.
				if (!FileUtils.isStorageCardAvailable(imadapter.getActivity())) {
					return;
				}
				// The session id is read from string attribute 258 of the raw message and parsed
				// with UUID.fromString, which throws IllegalArgumentException on text that is not
				// a UUID.
				UUID sessionId = UUID.fromString(MessageService
						.newMessageService(
								imadapter.getActivity().getApplicationContext())
						.getRawMessage(imMessage.getMsgId())
						.getStringAttribute(258));
				// The branch is chosen by the status held on the message object, which this
				// handler also updates itself. Repeated taps therefore cycle start, cancel, start
				// without waiting for a rebind.
				if (imMessage.getMsgSendStatus().equals(
						MessageSendStatusEnum.init.name())
						|| imMessage.getMsgSendStatus().equals(
								MessageSendStatusEnum.cancel.name())) {// 初始化状态或取消状态
					// 点击开始下载
					UUID sessionid = BindData2HoldView.receiveFile(imadapter.getActivity(),
							imMessage, sessionId, pendTransferFile,
							MessageSendStatusEnum.Sending.toString());
					// 修改状态
					downloadProgress.setTag(sessionid);
					// After receiveFile's returned session id is stored on the bar, the message is
					// marked Sending and the bar starts at 0, so the row changes before any onData
					// callback.
					imMessage.setMsgSendStatus(MessageSendStatusEnum.Sending
							.name());
					updateStatus(MessageSendStatusEnum.Sending.name());
					updateProgress(pendTransferFile.getFileSize(), 0);
				} else if (imMessage.getMsgSendStatus().equals(
						MessageSendStatusEnum.Sending.name())) {// 下载状态
					// 点击取消下载
					ServiceUtils.cancelIncomingFileTransfer(imadapter
							.getActivity().getApplicationContext(),
							(UUID) downloadProgress.getTag());
					// 修改状态
					imMessage.setMsgSendStatus(MessageSendStatusEnum.cancel
							.name());
					// The cancel request above used the session id on the bar's tag, as set by the
					// last bind or start tap. The label switches to the resume label at once
					// rather than waiting for onCancel.
					updateStatus(MessageSendStatusEnum.cancel.name());
				} else if (imMessage.getMsgSendStatus().equals(
						MessageSendStatusEnum.SendSuccess_c2s.name())
						|| imMessage.getMsgSendStatus().equals(
								MessageSendStatusEnum.SendSuccess_c2c.name())) {// 发送成功
					// 查看文件
					if (!TextUtils.isEmpty(pendTransferFile.getFilePath())) {
						// An empty path skips this silently; a path whose file is gone shows a
						// toast instead of opening.
						File file = new File(pendTransferFile.getFilePath());
						if (file.exists()) {
								OpenFileUtil.openFile(imadapter.getActivity(), file);
						} else {
							ToastUtil
									.showToast(imadapter.getActivity(), 0,
											"文件不存在");
						}
					}
				}
			}
		});
		// Removing before adding keeps a handler that is bound many times from being registered
		// more than once with the transfer service.
		ServiceUtils.removeFileTransferListener(imadapter.getActivity()
				.getApplicationContext(), this);
		ServiceUtils
				.addFileTransferListener(
						imadapter.getActivity().getApplicationContext(), this);
		clickLayout.setTag(imMessage);
		clickLayout.setOnLongClickListener(new FileMsgLongClikImpl());
	}

	@Override
	public void onComplete(FileTransferInfo ftInfo) {
		// Every callback first compares the transfer's session id with the bar's tag, so events
		// for other rows' transfers are ignored.
		if (((UUID) downloadProgress.getTag()).equals(ftInfo.getSessionId())) {
			// Completion is always shown as the c2c success state; the next tap opens the file.
			((ImMessage) startButton.getTag()).setMsgSendStatus(MessageSendStatusEnum.SendSuccess_c2c.name());
			updateStatus(MessageSendStatusEnum.SendSuccess_c2c.name());
		}
	}

	@Override
	public void onCancel(FileTransferInfo ftInfo) {
		if (((UUID) downloadProgress.getTag()).equals(ftInfo.getSessionId())) {
			// Only the label changes; the message object's status is left as it is.
			updateStatus(MessageSendStatusEnum.cancel.name());
		}
	}

	@Override
	public void onData(FileTransferInfo ftInfo, long filesize, long sesize) {
		if (((UUID) downloadProgress.getTag()).equals(ftInfo.getSessionId())) {
			// Each data chunk reasserts the Sending label before updating the bar; for example,
			// 300 of 1200 bytes shows 25.
			updateStatus(MessageSendStatusEnum.Sending.name());
			updateProgress(filesize, sesize);
		}
	}

	@Override
	public void onError(FileTransferInfo ftInfo) {
		if (((UUID) downloadProgress.getTag()).equals(ftInfo.getSessionId())) {
			// Only the label shows the failure; the message status is not changed.
			updateStatus(MessageSendStatusEnum.SendFail.name());
		}
	}

	@Override
	public View getView() {
		return convertView;
	}

}
