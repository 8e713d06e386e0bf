/*
 * Renders rows for voice messages the local user sent: business type 31 with a pending transfer
 * file of MIME type "audio/rimchat". The handler inflates its own layout, shows the recorded
 * duration and widens the bubble according to it. It tracks upload state from two sources:
 * file-transfer callbacks matched by the session id in the progress view's tag, and client
 * receipts matched by the message id in the click layout's tag. Tapping the bubble asks the
 * adapter's VoicePlayer to play the message, and play events start or stop the speaker animation.
 * bindMessage registers three listeners; rebindMessage and destroy remove them.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.oa.im.imconnectionservice.EventMsgHandler;
import com.garterex.oa.im.imconnectionservice.FileTransferHandler;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imconnectionservice.RightIconHandler;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;
import com.garterex.oa.im.imwedgit.VoicePlayer;
import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SentVoiceMessageViewTemplate implements MessageViewTemplate {

    /**
     * Unlike the text template, the handler inflates its own layout. The anonymous subclass
     * enables the sender icon and loads the local user's avatar by IM number.
     */
    @Override
    public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
        return  new SentVoiceMessageViewHandler(adapter) {
            @Override
            public void getSenderIcon(ImMessage message, int position, ChatMessageAdapter adapter, ImageView imageView) {
                IconLoader iconLoader=IconLoader.getInstace(activity);
                RosterService rosterService=RosterService.newInstance(activity);
                iconLoader.requestIcon(activity, rosterService.getMyImNumber(), imageView);
            }

            @Override
            public boolean isShowSender() {
                //发送消息者显示头像
                return true;
            }
        };
    }

    /**
     * Does a FileTransferService lookup on every call. A sent type-31 message is accepted only if
     * its pending transfer file exists and has MIME type "audio/rimchat". A missing file, a null
     * MIME type or any other type returns false, because the constant's equals is used.
     */
    @Override
    public boolean accept(ImMessage message, int position, ChatMessageAdapter adapter) {
        if(message.getMsgBusinessType() == 31 && !message.isMsgReceiver()){
            FileTransferService fileTransferService= FileTransferService.newFileTransferService(adapter.getActivity().getApplicationContext());
            PendTransferFile pendTransferFile=fileTransferService.getPendTransferFile(message.getMsgId());
            if(pendTransferFile!=null && "audio/rimchat".equals(pendTransferFile.getMimeType())){
                return true;
            }
        }
        return false;
    }


    //发送语音消息

    private class SentVoiceMessageViewHandler extends AbstractMessageViewHandler implements
            EventMsgHandler,FileTransferHandler,VoicePlayer.PlayEventListener,RightIconHandler {
        private View convertView;
        /**
         * Tagged with the bound ImMessage. The receipt callbacks, rebindMessage and destroy read
         * it back.
         */
        private RelativeLayout clickLayout;
        /**
         * Shows the speaker animation frames. Its tag also carries the transfer session UUID that
         * every file-transfer callback compares against.
         */
        private ImageView progress;
        private TextView voiceLen;
        private TextView messageTime;
        private ImageView messageStatus;
        //设置宽度用(根据录音时间计算点的长度)
        private TextView widthAdjuster;
        private ChatMessageAdapter adapter;
        private ImageView messageSenderIcon;

        /**
         * Drives the frames on progress. It is stopped on rebind and destroy so a reused or
         * discarded row stops animating.
         */
        private VoiceAnimator voiceAnimator;


        /**
         * Inflates chat_item_record_right without a parent and looks up every child view once;
         * bindMessage only updates them.
         */
        private SentVoiceMessageViewHandler(ChatMessageAdapter adapter) {
            this.adapter=adapter;

            convertView = adapter.getActivity().getLayoutInflater().inflate(
                    R.layout.chat_item_record_right, null);

            this.dateTimeView = (TextView) this.convertView.findViewById(R.id.chat_datetime);

            progress = (ImageView) convertView.findViewById(R.id.chat_item_record_right_progress);

            messageTime = (TextView) this.convertView.findViewById(R.id.chat_item_record_right_time);

            voiceLen=(TextView)this.convertView.findViewById(R.id.chat_item_record_right_seconds) ;

            messageStatus = (ImageView) this.convertView.findViewById(R.id.chat_item_record_right_status);

            clickLayout = (RelativeLayout) this.convertView
                    .findViewById(R.id.chat_item_record_right_rel);

            widthAdjuster=(TextView)this.convertView.findViewById(R.id.chat_item_record_right_widcontr);

            voiceAnimator=new VoiceAnimator(adapter.getActivity(),progress);

            messageSenderIcon=(ImageView) this.convertView.findViewById(R.id.chat_item_txt_right_icon);

        }

        /**
         * Unlike the text handler, this sets the image rather than the background and never
         * resizes. init and Sending share the sending icon, and cancel keeps the current icon.
         * state must not be null, since equals is called on it.
         */
        private void updateStatus(ImMessage message,String state) {
            if(state.equals(MessageSendStatusEnum.init.toString()))
            {
                //保存图标(待发送)
                messageStatus.setImageResource(R.drawable.exsys_msg_sending);
            }else if(state.equals(MessageSendStatusEnum.Sending.toString())){
                //发送图标
                messageStatus.setImageResource(R.drawable.exsys_msg_sending);
            }else if(state.equals(MessageSendStatusEnum.SendSuccess_c2s.toString())){
                //发送图标(C2S)
                String msgSendStatus=message.getMsgSendStatus();
                // As in the text handler, a server-side success never replaces an icon whose
                // stored status is already SendSuccess_c2c.
                if(TextUtils.isEmpty(msgSendStatus)||!msgSendStatus.equals(MessageSendStatusEnum.SendSuccess_c2c.toString())) {
                    messageStatus.setImageResource(R.drawable.exsys_msg_c2s);
                }
            }else if(state.equals(MessageSendStatusEnum.SendSuccess_c2c.toString())){
                //发送图标(C2C)
                messageStatus.setImageResource(R.drawable.exsys_msg_c2c);
            }else if(state.equals(MessageSendStatusEnum.cancel.toString())){
                //取消时不更新图标
            }else if(state.equals(MessageSendStatusEnum.SendFail.toString())){
                //发送图标(失败)
                messageStatus.setImageResource(R.drawable.msg_unsend);
            }
        }

        /**
         * Order matters: the icon, duration, width and status are set first; then both tags are
         * set; and only then are the listeners registered, because every callback reads those
         * tags.
         */
        @Override
        public void bindMessage(ImMessage message,int position,ChatMessageAdapter adapter) {
            super.bindMessage(message, position, adapter);

            if(isShowSender()) {
                messageSenderIcon.setVisibility(View.VISIBLE);
                messageSenderIcon.setTag(message);
                messageSenderIcon.setOnClickListener(new ChatIconClickImpl());
                getSenderIcon(message,position,adapter,messageSenderIcon);

            }else{
                messageSenderIcon.setVisibility(View.GONE);
            }

            FileTransferService fileTransferService=FileTransferService.newFileTransferService(adapter.getActivity().getApplicationContext());
            // accept required this pending file to be non-null for the row, and its session id is
            // read below.
            PendTransferFile pendTransferFile=fileTransferService.getPendTransferFile(message.getMsgId());

            // Resets the speaker image to the record_3 background on every bind, so a reused row
            // does not keep an animation frame from its last message.
            progress.setBackgroundResource(R.drawable.record_3);

            MessageService messageService = MessageService.newMessageService(adapter.getActivity().getApplicationContext());
            //录音时长(秒)
            int sendRecordTime = messageService.getRawMessage(message.getMsgId()).getIntAttribute(254);
            // A positive duration is shown with a double-quote suffix, for example 12 becomes 12";
            // zero or less shows a single space.
            if (sendRecordTime > 0) {
                voiceLen.setText(sendRecordTime + "\"");
            } else {
                voiceLen.setText(" ");
            }
            //按录音时长动态设置录音版块的宽度
            int layoutWidth=0;
            // Under 30 seconds, including 0 and negative values, the width is 80 dp; 30 to 60
            // gives 100 dp; above 60 gives 150 dp. For example, 45 seconds gives 100 dp. The
            // result is converted to pixels and applied to widthAdjuster.
            if (sendRecordTime < 30) {
                layoutWidth= PxUtil.dip2px(adapter.getActivity(), 80);
            } else if (sendRecordTime >= 30 && sendRecordTime <= 60) {
                layoutWidth=PxUtil.dip2px(adapter.getActivity(), 100);
            } else if(sendRecordTime>60){
                layoutWidth=PxUtil.dip2px(adapter.getActivity(), 150);
            }else{
                layoutWidth=0;
            }

            // The cast needs widthAdjuster to sit in a RelativeLayout in chat_item_record_right;
            // otherwise it throws ClassCastException.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) widthAdjuster.getLayoutParams();
            linearParams.width = layoutWidth;
            widthAdjuster.setLayoutParams(linearParams);

            updateStatus(message,message.getMsgSendStatus());

            messageTime.setVisibility(View.VISIBLE);
            messageTime.setText(DateUtil.dateToString(message
                    .getMsgTime(), "HH:mm"));

            clickLayout.setTag(message);
            progress.setTag(pendTransferFile.getSessionId());

            // Plays a one-element list holding only this message id. Any exception from the player
            // is printed and not rethrown.
            clickLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    try {
                        List<String> messageIdList = new ArrayList<String>();
                        messageIdList.add(message.getMsgId());
                        adapter.getVoicePlayer().startPlay(messageIdList);
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Removing first keeps a single registration of each kind when the row is bound again.
            // The play listener is keyed by the new message id; detaching the old id is left to
            // rebindMessage.
            ServiceUtils.removeMessageEventHandler(adapter.getActivity().getApplicationContext(), this);
            ServiceUtils.removeFileTransferListener(adapter.getActivity().getApplicationContext(), this);
            adapter.getVoicePlayer().removePlayEventListener(message.getMsgId(), this);
            ServiceUtils.addMessageEventHandler(adapter.getActivity().getApplicationContext(), this);
            ServiceUtils.addFileTransferListener(adapter.getActivity().getApplicationContext(),this);
            adapter.getVoicePlayer().addPlayEventListener(message.getMsgId(), this);
        }

        /**
         * Stops the animation and detaches the play listener registered under the previously bound
         * message, read from clickLayout's tag, before delegating. Without this the player would
         * keep calling this handler for the old id while the row shows another message.
         */
        @Override
        public void rebindMessage(ImMessage message,int position,ChatMessageAdapter adapter) {
            this.voiceAnimator.stop();
            ImMessage oldMessage = (ImMessage) clickLayout.getTag();
            VoicePlayer player = adapter.getVoicePlayer();
            if (oldMessage != null)
                player.removePlayEventListener(oldMessage.getMsgId(), this);
            super.rebindMessage(message,position,adapter);

        }

        /**
         * Undoes all of bindMessage's registrations: the per-message play listener, message events
         * and file transfers. It also stops the animation. The null check covers a handler
         * destroyed before any bind.
         */
        @Override
        public void destroy() {
            this.voiceAnimator.stop();
            ImMessage messageRawData = (ImMessage) clickLayout.getTag();
            VoicePlayer player = adapter.getVoicePlayer();
            if (messageRawData != null) {
                player.removePlayEventListener(messageRawData.getMsgId(), this);
            }

            ServiceUtils.removeMessageEventHandler(adapter.getActivity().getApplicationContext(), this);
            ServiceUtils.removeFileTransferListener(adapter.getActivity().getApplicationContext(), this);
        }

        @Override
        public boolean isShowSender() {
            return false;
        }

        @Override
        public View getView() {
            return convertView;
        }

        @Override
        public void onServerReceiptMessage(Message message) {

        }

        @Override
        public boolean onReceiveMessage(Object obj) {
            return false;
        }

        @Override
        public void getSenderIcon(ImMessage message, int position, ChatMessageAdapter adapter, ImageView imImageView) {

        }

        /**
         * A client receipt with a matching id marks the message SendSuccess_c2c.
         * onServerReceiptMessage is empty here, so the c2s icon comes only from onComplete.
         */
        @Override
        public void onClientReceiptMessage(MessageReceipt receipt) {
            ImMessage messageRawData=(ImMessage)clickLayout.getTag();
            if(receipt.getMessageId().toString().equals(messageRawData.getMsgId())) {
                updateStatus(messageRawData, MessageSendStatusEnum.SendSuccess_c2c.name());
            }
        }

        @Override
        public void onDeliverFailedMessage(Message message) {

        }

        /**
         * Finishing the upload of the transfer whose session matches progress's tag marks the
         * message SendSuccess_c2s.
         */
        @Override
        public void onComplete(FileTransferInfo fileTransferInfo) {
            UUID progressSessionId=(UUID)progress.getTag();
            ImMessage messageRawData=(ImMessage)clickLayout.getTag();
            if(progressSessionId.equals(fileTransferInfo.getSessionId())){
                updateStatus(messageRawData, MessageSendStatusEnum.SendSuccess_c2s.name());
            }
        }

        /**
         * Passes cancel, which updateStatus handles by leaving the icon unchanged.
         */
        @Override
        public void onCancel(FileTransferInfo fileTransferInfo) {
            UUID progressSessionId=(UUID)progress.getTag();
            ImMessage messageRawData=(ImMessage)clickLayout.getTag();
            if(progressSessionId.equals(fileTransferInfo.getSessionId())){
                updateStatus(messageRawData, MessageSendStatusEnum.cancel.name());
            }
        }

        /**
         * Each data chunk of the matching session sets Sending again; offset and length are not
         * used to show progress.
         */
        @Override
        public void onData(FileTransferInfo fileTransferInfo, long offset, long length) {
            UUID progressSessionId=(UUID)progress.getTag();
            ImMessage messageRawData=(ImMessage)clickLayout.getTag();
            if(progressSessionId.equals(fileTransferInfo.getSessionId())){
                updateStatus(messageRawData,MessageSendStatusEnum.Sending.name());
            }
        }

        /**
         * A failed transfer of the matching session shows the unsent icon.
         */
        @Override
        public void onError(FileTransferInfo fileTransferInfo) {
            UUID progressSessionId=(UUID)progress.getTag();
            ImMessage messageRawData=(ImMessage)clickLayout.getTag();
            if(progressSessionId.equals(fileTransferInfo.getSessionId())){
                updateStatus(messageRawData, MessageSendStatusEnum.SendFail.name());
            }
        }

        /**
         * Any event other than 0 stops the animation. The listener is registered under the bound
         * message id, and messageId is not checked here.
         */
        @Override
        public void onPlayEvent(String messageId, int event) {
            //0表示开始播放
            if (event == 0)
                this.voiceAnimator.start();
            else
                this.voiceAnimator.stop();
        }
    }
}
