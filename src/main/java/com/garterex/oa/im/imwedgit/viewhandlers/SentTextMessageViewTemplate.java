/*
 * Renders chat rows for messages the local user sent with business type 0, showing the body with
 * expressions converted, a send time and a delivery-status icon. accept picks the rows.
 * newMessageViewHandler inflates the right-aligned layout and wraps it in a handler whose
 * anonymous subclass turns on the sender icon and loads the current user's avatar. bindMessage
 * fills the views and registers the handler for message events. The server-receipt, client-receipt
 * and delivery-failure callbacks then match the event's id against the message stored in the click
 * layout's tag and redraw the status icon; destroy unregisters the handler.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.oa.im.imconnectionservice.EventMsgHandler;
import com.garterex.oa.im.imconnectionservice.RightIconHandler;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imutil.FaceConversionUtil;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;
import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

/**
 * 发送文本消息的View模板
 */
public class SentTextMessageViewTemplate implements MessageViewTemplate {

    /**
     * The anonymous subclass is what makes the row show anything: the base handler returns false
     * from isShowSender, and bindMessage binds the body, time and status only when it returns
     * true. The layout is inflated without a parent.
     */
    @Override
    public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
        View view= adapter.getActivity().getLayoutInflater().inflate(
                R.layout.chat_item_txt_right, null);
        SendTextMessageViewHandler handler= new SendTextMessageViewHandler(view,adapter){
            @Override
            public void getSenderIcon(ImMessage message,int position,ChatMessageAdapter adapter,ImageView imageView) {
                //做为发送者，加载当前用户的头像
                IconLoader iconLoader=IconLoader.getInstace(activity);
                // The avatar is keyed by the local user's IM number from RosterService, not by any
                // field of the message, so every sent row shows the same icon.
                RosterService rosterService=RosterService.newInstance(activity);
                iconLoader.requestIcon(activity, rosterService.getMyImNumber(), imageView);
            }

            @Override
            public boolean isShowSender() {
                //发送消息者显示头像
                return true;
            }
        };
        return handler;
    }

    /**
     * Received type-0 messages are left to SingleChatTextReceivedMessageViewTemplate, whose accept
     * tests the opposite isMsgReceiver flag, so the two templates never both accept one message.
     */
    @Override
    public boolean accept(ImMessage message, int position, ChatMessageAdapter adapter) {
        return message.getMsgBusinessType() == 0 && !message.isMsgReceiver();
    }

    private class SendTextMessageViewHandler extends AbstractMessageViewHandler implements
            EventMsgHandler, RightIconHandler{
        private View convertView;
        private TextView  messageBody;
        private TextView messageTime;
        private  ImageView messageStatus;
        /**
         * Tagged with the bound ImMessage in bindMessage; the receipt callbacks read that tag to
         * decide whether an event belongs to this row.
         */
        private FrameLayout messageClickLayout;
        //消息发送者的头像
        private ImageView messageSenderIcon;
        private  ChatMessageAdapter adapter;

        private SendTextMessageViewHandler(View convertView,ChatMessageAdapter adapter) {
            super();
            this.adapter=adapter;
            this.convertView = convertView;
            // dateTimeView is a field inherited from AbstractMessageViewHandler; the constructor
            // fills it alongside this class's own views.
            this.dateTimeView = (TextView) this.convertView.findViewById(R.id.chat_datetime);
            messageBody = (TextView) this.convertView
                    .findViewById(R.id.chat_item_txt_right_msgcount);
            messageTime = (TextView) this.convertView
                    .findViewById(R.id.chat_item_txt_right_time);
            messageStatus= (ImageView)this.convertView.findViewById(R.id.chat_item_txt_right_status);
            messageClickLayout=(FrameLayout)this.convertView.findViewById(R.id.chat_item_txt_right_rel);
            messageSenderIcon=(ImageView) this.convertView.findViewById(R.id.chat_item_txt_right_icon);
        }

        /**
         * Appends three ideographic spaces (U+3000). bindMessage has already added two, so a body
         * "ok" is shown as "ok" followed by five full-width spaces.
         */
        public String getBody(String s){
            //对齐
            return s+"\u3000\u3000\u3000";
        }

        /**
         * The icon is resized to 15x15 dp on every call, so a reused row that last showed the
         * wider c2c icon is reset first. state is compared with equals, so it must not be null; a
         * state matching no branch only resizes and leaves the background as it was.
         */
        private void updateStatus(ImMessage message,String state){
            ViewGroup.LayoutParams layoutParams = messageStatus.getLayoutParams();
            layoutParams.width= PxUtil.dip2px(adapter.getActivity(), 15);
            layoutParams.height=PxUtil.dip2px(adapter.getActivity(), 15);
            messageStatus.setLayoutParams(layoutParams);
            if(state.equals(MessageSendStatusEnum.Sending.toString())){
                messageStatus.setBackgroundResource(R.drawable.exsys_msg_sending);
            }else if(state.equals(MessageSendStatusEnum.SendSuccess_c2s.toString())){
                String msgSendStatus=message.getMsgSendStatus();
                // The c2s icon is drawn only when the message's stored status is not already
                // SendSuccess_c2c, so a server receipt that arrives after the client receipt does
                // not downgrade the icon. An empty or null stored status counts as not c2c.
                if(TextUtils.isEmpty(msgSendStatus)||!msgSendStatus.equals(MessageSendStatusEnum.SendSuccess_c2c.toString())) {
                    messageStatus.setBackgroundResource(R.drawable.exsys_msg_c2s);
                }
            }else if(state.equals(MessageSendStatusEnum.SendSuccess_c2c.toString())){
                // The c2c icon uses an 18x15 dp box instead of the 15x15 set above.
                layoutParams.width= PxUtil.dip2px(adapter.getActivity(), 18);
                layoutParams.height= PxUtil.dip2px(adapter.getActivity(),15);
                messageStatus.setLayoutParams(layoutParams);
                messageStatus.setBackgroundResource(R.drawable.exsys_msg_c2c);
            }else if(state.equals(MessageSendStatusEnum.SendFail.toString())){
                messageStatus.setBackgroundResource(R.drawable.msg_unsend);
            }

        }
        @Override
        public void getSenderIcon(ImMessage message,int position,ChatMessageAdapter adapter,ImageView imImageView) {

        }

        /**
         * Calls the base bindMessage first, then, when isShowSender is true, sets the icon, the
         * converted body, the HH:mm time and the initial status icon. It then re-registers for
         * events and attaches the click handlers to the bubble.
         */
        @Override
        public void bindMessage(ImMessage message,int position,ChatMessageAdapter adapter) {
            super.bindMessage(message,position,adapter);
            if(isShowSender()) {
                messageSenderIcon.setVisibility(View.VISIBLE);
                messageSenderIcon.setTag(message);
                messageSenderIcon.setOnClickListener(new ChatIconClickImpl());

                getSenderIcon(message,position,adapter,messageSenderIcon);

                messageBody.setTextColor(Color.BLACK);
                messageBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Row views are reused, so compound drawables are cleared on every bind.
                messageBody.setCompoundDrawables(null, null, null, null);//清空drawable
                // 27 is passed as the size argument of getExpressionString.
                int textSize=27;
                //对齐
                SpannableString exp = FaceConversionUtil.getInstace(adapter.getActivity()).getExpressionString(adapter.getActivity(), getBody(message.getMsgBody()+"\u3000\u3000"), textSize);
                messageBody.setText(exp);
                messageTime.setVisibility(View.VISIBLE);
                messageStatus.setVisibility(View.VISIBLE);
                messageTime.setText(DateUtil.dateToString(message.getMsgTime(), "HH:mm"));
                // The first icon comes from the stored send status; later events replace it
                // through the callbacks below.
                updateStatus(message,message.getMsgSendStatus());
                messageClickLayout.setTag(message);
                // Removing before adding keeps a single registration of this handler when the same
                // row is bound again for another message.
                ServiceUtils.removeMessageEventHandler(adapter.getActivity().getApplicationContext(), this);
                ServiceUtils.addMessageEventHandler(adapter.getActivity().getApplicationContext(), this);
                messageClickLayout.setOnClickListener(new TxtMsgClickImpl());
                messageClickLayout.setOnLongClickListener(new TxtMsgLongClickImpl());
            }else{
                // With isShowSender false only the icon is hidden; the body, time and status keep
                // whatever an earlier binding put there.
                messageSenderIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void destroy() {
            ServiceUtils.removeMessageEventHandler(adapter.getActivity().getApplicationContext(), this);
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
        public boolean onReceiveMessage(Object obj) {
            return false;
        }

        /**
         * The tag is set in the same bindMessage branch that registers the handler, so it is
         * present whenever events arrive. A server receipt with a matching id marks the message
         * SendSuccess_c2s.
         */
        @Override
        public void onServerReceiptMessage(Message message) {
            ImMessage messageRawData=(ImMessage)messageClickLayout.getTag();
            if(message.getId().toString().equals(messageRawData.getMsgId())) {
                updateStatus(messageRawData,MessageSendStatusEnum.SendSuccess_c2s.name());
            }
        }

        /**
         * A client receipt with a matching id marks the message SendSuccess_c2c; the id is
         * compared as a string with getMsgId.
         */
        @Override
        public void onClientReceiptMessage(MessageReceipt message) {
            ImMessage messageRawData=(ImMessage)messageClickLayout.getTag();
            if(message.getMessageId().toString().equals(messageRawData.getMsgId())) {
                updateStatus(messageRawData, MessageSendStatusEnum.SendSuccess_c2c.name());
            }
        }

        /**
         * A delivery failure with a matching id shows the unsent icon.
         */
        @Override
        public void onDeliverFailedMessage(Message message) {
            ImMessage messageRawData=(ImMessage)messageClickLayout.getTag();
            if(message.getId().toString().equals(messageRawData.getMsgId())) {
                updateStatus(messageRawData,MessageSendStatusEnum.SendFail.name());
            }
        }
    }
}
