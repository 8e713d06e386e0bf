/*
 * Renders an incoming voice message as a chat row and keeps it in sync with downloads and
 * playback. The constructor inflates the left-hand record layout once and caches its child views.
 * bindMessage fills the sender, duration, width and time, makes a tap play the adapter's incoming
 * voice list, and registers the handler as a file-transfer listener and a play-event listener.
 * State is kept in view tags: the message id on voiceLen, the message on clickLayout and the
 * transfer session UUID on progress. updateStatus, the transfer callbacks, rebindMessage and
 * destroy all read these tags. Subclasses decide whether a sender is shown and supply its name and
 * icon.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.garterex.oa.im.imwedgit.VoicePlayer;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

import java.util.List;
import java.util.UUID;

/**
 * 类说明：录音播放界面，播放时启动语音播放动画
 * 
 */
public abstract class AbstractVoiceReceivedMessageViewHandler extends AbstractMessageViewHandler implements FileTransferHandler,VoicePlayer.PlayEventListener{
	
	/**
	 * Adapter given at construction; it supplies the activity, the voice player and the list of
	 * incoming voice message ids.
	 */
	private ChatMessageAdapter adapter;
	/** 消息视图 **/
	private View convertView;
	private TextView senderName;// 发送人名称显示区域
	private ImageView senderIcon;// 发送人图标显示区域
	private TextView voiceLen;// 录音秒数显示区域
	private ProgressBar loadingIndicator;// 消息发送过程指示进度条
	private TextView isRead;// 是否已读标识
	/**
	 * Image that the playback animation draws into; its tag holds the transfer session UUID that
	 * the transfer callbacks compare against.
	 */
	private ImageView progress;
	private VoiceAnimator voiceAnimator;
	private TextView messageTime;
	/**
	 * Tap target for playback; its tag holds the bound ImMessage so that rebindMessage and destroy
	 * can find which play listener to remove.
	 */
	private RelativeLayout clickLayout;
	/**
	 * Width of this view is set from the recording length, so a longer clip gets a wider bubble.
	 */
	private TextView widthAdjuster;
	public AbstractVoiceReceivedMessageViewHandler(ChatMessageAdapter adapter) {
		this.adapter = adapter;
		// Inflated with a null parent, so no layout parameters from a parent are applied here;
		// dateTimeView below is a field inherited from the base handler.
		this.convertView = adapter.getActivity().getLayoutInflater()
				.inflate(R.layout.chat_item_record_left, null);
		//初始化变量
		this.dateTimeView = (TextView) this.convertView.findViewById(R.id.chat_datetime);
		this.senderName=(TextView)this.convertView.findViewById(R.id.chat_item_record_left_name);
		this.senderIcon=(ImageView)this.convertView.findViewById(R.id.chat_item_record_left_icon);
		this.isRead=(TextView)this.convertView.findViewById(R.id.chat_item_record_left_isread);
		this.progress =(ImageView)this.convertView.findViewById(R.id.chat_item_record_left_progress);
		this.messageTime=(TextView)this.convertView.findViewById(R.id.chat_item_record_left_time);
		this.voiceLen = (TextView)this.convertView.findViewById(R.id.chat_item_record_left_seconds);
		this.clickLayout = (RelativeLayout)this.convertView.findViewById(R.id.chat_item_record_left_wid_rel);
		this.widthAdjuster = (TextView)this.convertView.findViewById(R.id.chat_item_record_left_widcontr);
		this.loadingIndicator = (ProgressBar) this.convertView.findViewById(R.id.chat_item_record_left_time_load);
			
		//初始化录音播放动画
		this.voiceAnimator=new VoiceAnimator(this.adapter.getActivity(),this.progress);
	}
	
	/**
	 * 更新录音时长及消息发送状态指示
	 * @param msgStatus
	 */
	private void updateStatus(String msgStatus){
		// Looks the message up again by the id stored on voiceLen, so bindMessage must set that
		// tag before calling here. Any exception, such as a failed lookup, is logged and the
		// remaining view updates are skipped.
		try {
			//获取消息ID
			String msgId=(String)this.voiceLen.getTag();
			//根据消息ID获取消息信息
			Message msg=MessageService.newMessageService(this.adapter.getActivity().getApplicationContext()).getRawMessage(msgId);
			//属性110：已读状态
			int rd=msg.getIntAttribute(110);
			if(rd==1){
				this.isRead.setVisibility(View.GONE);
			}
			else {
				this.isRead.setVisibility(View.VISIBLE);
			}
			//获取录音时长（属性254）
			int recordVoiceLen=msg.getIntAttribute(254);
			// A positive length shows as, for example, 12" and zero or a negative value shows a
			// single space.
			if(recordVoiceLen>0){
				this.voiceLen.setText(recordVoiceLen+"\"");
			}else {
				this.voiceLen.setText(" ");
			}
			// Width buckets: under 30 gives 80dp, 30 to 60 inclusive gives 100dp, and over 60
			// gives 150dp, converted to pixels. For example, 45 falls into the middle branch and
			// gives 100dp. Every int matches one branch, so px never stays 0.
			int px=0;
			if(recordVoiceLen<30){
				px=80;
				px=PxUtil.dip2px(this.adapter.getActivity(), px);
			}
			else if(recordVoiceLen>=30&&recordVoiceLen<=60){
				px=100;
				px=PxUtil.dip2px(this.adapter.getActivity(), px);
			}
			else if(recordVoiceLen>60){
				px=150;
				px=PxUtil.dip2px(this.adapter.getActivity(), px);
			}
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)this.widthAdjuster.getLayoutParams();
			params.width=px;
			this.widthAdjuster.setLayoutParams(params);
			//更新消息发送状态指示
			if(msgStatus.equals(MessageSendStatusEnum.init.toString())){
				// Only Sending shows the spinner. init, both success states and SendFail hide it,
				// and any other status, such as cancel, leaves its visibility unchanged.
				this.loadingIndicator.setVisibility(View.GONE);
			}else if(msgStatus.equals(MessageSendStatusEnum.SendSuccess_c2s.toString())||
					msgStatus.equals(MessageSendStatusEnum.SendSuccess_c2c.toString())){
				this.loadingIndicator.setVisibility(View.GONE);				
			}else if(msgStatus.equals(MessageSendStatusEnum.SendFail.toString())){
				this.loadingIndicator.setVisibility(View.GONE);
			}
			else if(msgStatus.equals(MessageSendStatusEnum.Sending.toString())){
				this.loadingIndicator.setVisibility(View.VISIBLE);
			}			
		} catch (Exception e) {
			LogUtil.print(e);
		}		
	}

	/**
	 * 抽象方法，是否显示发送人
	 * @return
	 */
	public abstract boolean isShowSender();
	
	/**
	 * 抽象方法，获取消息的发送图标
	 * @param message
	 * @param position
	 * @param adapter
	 * @param senderIcon
	 */
	public abstract void getSenderIcon(ImMessage message,int position, ChatMessageAdapter adapter,ImageView senderIcon);
	
	/**
	 * 抽象方法，获取消息的发送人名称
	 * @param message
	 * @return
	 */
	public  abstract String getSenderName(ImMessage message,int position, ChatMessageAdapter adapter);

	@Override
	public void bindMessage(final ImMessage message,final int position, final ChatMessageAdapter adapter) {
		// The base binding runs first; the rest of the work is wrapped so that a failure is only
		// logged.
		super.bindMessage(message, position, adapter);
		try {
			// Pending transfer record for this message id; its session id is tagged onto progress
			// further down, so the transfer callbacks can match events to this row.
			PendTransferFile pendTransferFile = FileTransferService.newFileTransferService(adapter.getActivity().getApplicationContext()).getPendTransferFile(message.getMsgId());
			//记录消息ID
			this.voiceLen.setTag(message.getMsgId());
			//判断是否显示发送人
			if (isShowSender()) {
				//显示头像
				this.senderIcon.setVisibility(View.VISIBLE);
				// The message is stored on the icon so the shared icon click handler can read it.
				this.senderIcon.setTag(message);
				this.senderIcon.setOnClickListener(new ChatIconClickImpl());
				//显示发送人名称
				this.senderName.setVisibility(View.VISIBLE);
				String senderNameStr = getSenderName(message,position,adapter);
				// A null name from the subclass is shown as empty text.
				this.senderName.setText(senderNameStr==null?"":senderNameStr);
				//显示发送人头像
				getSenderIcon(message, position, adapter, senderIcon);
			} else {
				this.senderIcon.setVisibility(View.GONE);
				this.senderName.setVisibility(View.GONE);
			}
			//设置播放动画
			this.progress.setBackgroundResource(R.drawable.record_3);
			//显示录音时长，消息发送状态
			updateStatus(message.getMsgSendStatus());
			//显示消息时间
			this.messageTime.setVisibility(View.VISIBLE);
			// The time is shown as hours and minutes only, for example 09:05.
			this.messageTime.setText(DateUtil.dateToString(message.getMsgTime(),
						"HH:mm"));
			//设置点击区域
			this.clickLayout.setTag(message);
			//设置消息播放点击事件
			this.clickLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Hands the voice player the list of incoming voice message ids that the
					// adapter builds from this row's position, rather than a single id.
					try {
						//获取语音消息ID
						List<String> incomingMsgIds = adapter.getIncomingVoiceMessageIds(position);
						//调用语音播放器，播放语音
						adapter.getVoicePlayer().startPlay(incomingMsgIds);
					} catch (Exception e) {
						LogUtil.print(e);
					}										
				}
			});
			
			// The session UUID is stored here; every transfer callback casts this tag and compares
			// it with the event's session id.
			this.progress.setTag(pendTransferFile.getSessionId());
			//先注销文件传输监听器及播放事件监听器，防止重复注册
			ServiceUtils.removeFileTransferListener(adapter.getActivity().getApplicationContext(), this);
			// The play listener is keyed by message id, so it is removed and added under the same
			// id that is being bound now.
			adapter.getVoicePlayer().removePlayEventListener(message.getMsgId(), this);			
			//注册文件传输监听器，用于下载时回调
			ServiceUtils.addFileTransferListener(adapter.getActivity().getApplicationContext(), this);
			//注册播放事件监听器，用于播放事件时回调
			adapter.getVoicePlayer().addPlayEventListener(message.getMsgId(), this);
		} catch (Exception e) {
			LogUtil.print(e);
		}
		
	}
	
	@Override
	public void rebindMessage(ImMessage message,int position, ChatMessageAdapter adapter){
		//停止播放动画
		this.voiceAnimator.stop();
		// Read before super.rebindMessage runs, so the tag still holds the message this view
		// showed last; it is null if the view was never bound.
		ImMessage currentMessage = (ImMessage)this.clickLayout.getTag();
		if(currentMessage!=null){
			//取消先前注册的播放事件监听器
			adapter.getVoicePlayer().removePlayEventListener(currentMessage.getMsgId(), this);
		}		
		super.rebindMessage(message,position, adapter);
	}

	@Override
	public void destroy() {
		//停止播放动画
		this.voiceAnimator.stop();
		// Unregisters the play listener for the last bound message and the transfer listener, so
		// this handler stops getting callbacks after destroy.
		ImMessage message = (ImMessage)this.clickLayout.getTag();
		if(message!=null){
			//取消先前注册的播放事件监听器
			adapter.getVoicePlayer().removePlayEventListener(message.getMsgId(), this);
		}		
		//取消文件传输监听器
		ServiceUtils.removeFileTransferListener(this.adapter.getActivity().getApplicationContext(), this);
	}

	@Override
	public void onComplete(FileTransferInfo fileTransferInfo) {
		// Events for other transfers are ignored by matching the session UUID. A completed
		// transfer is shown as SendSuccess_c2c, which hides the spinner.
		if(((UUID)this.progress.getTag()).equals(fileTransferInfo.getSessionId())){
			updateStatus(MessageSendStatusEnum.SendSuccess_c2c.name());
		}
	}

	@Override
	public void onCancel(FileTransferInfo fileTransferInfo) {
		if(((UUID)this.progress.getTag()).equals(fileTransferInfo.getSessionId())){
			// cancel matches no branch in updateStatus, so the spinner keeps its state, but the
			// read mark, duration and width are refreshed.
			updateStatus(MessageSendStatusEnum.cancel.name());
		}
	}

	@Override
	public void onData(FileTransferInfo fileTransferInfo, long start, long end) {
		if(((UUID)this.progress.getTag()).equals(fileTransferInfo.getSessionId())){
			// Each data chunk maps to Sending and shows the spinner.
			updateStatus(MessageSendStatusEnum.Sending.name());
		}
	}

	@Override
	public void onError(FileTransferInfo fileTransferInfo) {
		if(((UUID)this.progress.getTag()).equals(fileTransferInfo.getSessionId())){
			// A failed transfer maps to SendFail, which hides the spinner.
			updateStatus(MessageSendStatusEnum.SendFail.name());
		}
	}

	@Override
	public View getView() {
		return this.convertView;
	}

	/**
	 * Event 0 starts the animation; every other event value stops it.
	 */
	@Override
	public void onPlayEvent(String msgId,int event) {
		//事件0：开始播放
		if(event==0){
			//开始播放录音动画
			this.voiceAnimator.start();	
			// The unread mark is hidden as soon as playback starts, without reloading the stored
			// read attribute.
			this.isRead.setVisibility(View.GONE);
		}else {
			//停止播放录音动画
			this.voiceAnimator.stop();
		}
	}	
}
