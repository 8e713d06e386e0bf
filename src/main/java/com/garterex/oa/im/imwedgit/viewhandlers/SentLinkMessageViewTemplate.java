/*
 * Renders outgoing link-share messages (business type 30) in the chat list and tracks their send
 * state. accept takes any sent message of that type, and the handler inflates its own right-hand
 * share layout. bindMessage fills the subject from the message body, the summary from raw-message
 * attribute 256 and an optional thumbnail from attribute 257. It then stores the message as the
 * clickLayout tag and registers for message events. The server-receipt, client-receipt and
 * delivery-failure callbacks match event ids against that tag and call updateStatus, and destroy
 * unregisters the handler.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.oa.im.imconnectionservice.EventMsgHandler;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imconnectionservice.RightIconHandler;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;
import com.garterex.oa.im.photomanage.BitmapCache;
import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

//发送的链接类型
public class SentLinkMessageViewTemplate implements MessageViewTemplate {


    /**
     * Returns a handler subclass that shows the sender avatar and loads the current user's icon.
     * Unlike the image template, the layout is inflated inside the handler's constructor.
     */
    @Override
    public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {

        return new SentLinkMessageViewHandler(adapter) {
            @Override
            public void getSenderIcon(ImMessage message, int position, ChatMessageAdapter adapter, ImageView img_icon) {
                IconLoader iconLoader = IconLoader.getInstace(activity);
                iconLoader.requestIcon(activity, RosterService.newInstance(activity).getMyImNumber(), img_icon);
            }

            @Override
            public boolean isShowSender() {
                return true;
            }
        };
    }

    @Override
    public boolean accept(ImMessage message, int position, ChatMessageAdapter adapter) {

        // Received messages are rejected first. Otherwise only business type 30 qualifies, with no
        // check on attachments or transfer records.
        if (message.isMsgReceiver()) {
            return false;
        }
        return message.getMsgBusinessType() == 30;
    }

    private class SentLinkMessageViewHandler extends AbstractMessageViewHandler implements EventMsgHandler, RightIconHandler {
        private View convertView;
        private ChatMessageAdapter adapter;
        private TextView subject;
        private TextView content;
        private ImageView thumbnail;
        private TextView messageTime;
        private ImageView messageStatus;
        private LinearLayout clickLayout;
        private ImageView messageSenderIcon;

        /**
         * Inflates chat_item_share_right with no parent and caches the child views that
         * bindMessage and updateStatus reuse on every bind.
         */
        private SentLinkMessageViewHandler(ChatMessageAdapter adapter) {
            this.adapter = adapter;
            this.convertView = adapter
                    .getActivity()
                    .getLayoutInflater()
                    .inflate(R.layout.chat_item_share_right, null);
            dateTimeView = (TextView) convertView.findViewById(R.id.chat_datetime);
            subject = (TextView) convertView.findViewById(R.id.chat_item_share_right_subject);
            content = (TextView) convertView.findViewById(R.id.chat_item_share_right_coutent);
            thumbnail = (ImageView) convertView.findViewById(R.id.chat_item_share_right_thumbnail);
            messageTime = (TextView) convertView.findViewById(R.id.chat_item_share_right_time);
            messageStatus = (ImageView) convertView.findViewById(R.id.chat_item_share_right_status);
            clickLayout = (LinearLayout) convertView.findViewById(R.id.chat_item_share_right_rel);
            messageSenderIcon = (ImageView) this.convertView.findViewById(R.id.chat_item_txt_right_icon);
        }


        /**
         * Each call first resets the status icon to 15x15 dp, so an earlier c2c widening never
         * carries over; only the c2c branch widens it to 18x15 dp. A status other than the four
         * handled values keeps the old background, though the size reset still applies.
         */
        private void updateStatus(ImMessage message, final String status) {
            ViewGroup.LayoutParams mLp = this.messageStatus.getLayoutParams();
            mLp.width = PxUtil.dip2px(adapter.getActivity(), 15.0f);
            mLp.height = PxUtil.dip2px(adapter.getActivity(), 15.0f);
            this.messageStatus.setLayoutParams(mLp);
            if (status.equals(MessageSendStatusEnum.Sending.toString())) {
                messageStatus.setBackgroundResource(R.drawable.exsys_msg_sending);
            } else if (status.equals(MessageSendStatusEnum.SendSuccess_c2s.toString())) {

                String msgSendStatus = message.getMsgSendStatus();

                // A late server acknowledgement never replaces the c2c icon: c2s is drawn only
                // when the stored status is empty or not SendSuccess_c2c.
                if (TextUtils.isEmpty(msgSendStatus) || !(msgSendStatus.equals(MessageSendStatusEnum.SendSuccess_c2c.toString()))) {
                    messageStatus.setBackgroundResource(R.drawable.exsys_msg_c2s);
                }


            } else if (status.equals(MessageSendStatusEnum.SendSuccess_c2c.toString())) {
                mLp.width = PxUtil.dip2px(adapter.getActivity(), 18.0f);
                mLp.height = PxUtil.dip2px(adapter.getActivity(), 15.0f);
                this.messageStatus.setLayoutParams(mLp);
                messageStatus.setBackgroundResource(R.drawable.exsys_msg_c2c);
            } else if (status.equals(MessageSendStatusEnum.SendFail.toString())) {
                messageStatus.setBackgroundResource(R.drawable.msg_unsend);
            }
        }

        @Override
        public void bindMessage(final ImMessage message, final int position,
                                final ChatMessageAdapter adapter) {
            super.bindMessage(message, position, adapter);
            if (this.isShowSender()) {
                messageSenderIcon.setVisibility(View.VISIBLE);
                messageSenderIcon.setTag(message);
                messageSenderIcon.setOnClickListener(new ChatIconClickImpl());
                this.getSenderIcon(message, position, adapter, messageSenderIcon);
            } else {
                messageSenderIcon.setVisibility(View.GONE);
            }
            subject.setText(message.getMsgBody());
            messageTime.setVisibility(View.VISIBLE);
            messageStatus.setVisibility(View.VISIBLE);
            messageTime.setText(DateUtil.dateToString(message.getMsgTime(), "HH:mm"));
            this.updateStatus(message, message.getMsgSendStatus());
            // The raw protocol message may be missing; when msg is null, both the summary and the
            // thumbnail end up hidden.
            Message msg = MessageService.newMessageService(adapter.getActivity().getApplicationContext()).getRawMessage(message.getMsgId());
            String context = msg != null ? msg.getStringAttribute(256) : null;
            if (!TextUtils.isEmpty(context)) {
                if (context.contains("http://")) {
                    content.setText(context.substring(0, context.indexOf("http://")) + "http://……");
                } else {
                    content.setText(context);
                }
                content.setVisibility(View.VISIBLE);
            } else {
                content.setText("");
                content.setVisibility(View.GONE);
            }
            //设置缩略图
            byte[] thumbnailImgByte = msg != null ? msg
                    .getByteArrayAttribute(257) : null;
            Bitmap bitmap = null;
            // Bytes that fail to decode give a null bitmap, which hides the thumbnail just as a
            // missing attribute does. Decoded images are cropped with BitmapCache.cutTopBitMap.
            if (thumbnailImgByte != null) {
                bitmap = BitmapFactory.decodeByteArray(thumbnailImgByte, 0,
                        thumbnailImgByte.length);
                if (bitmap != null) {
                    bitmap = BitmapCache.cutTopBitMap(bitmap);
                }
            }
            // 可能没有图片，没有图不显示缩略图
            if (bitmap != null) {
                thumbnail.setVisibility(View.VISIBLE);
                thumbnail.setBackgroundDrawable(new BitmapDrawable(bitmap));
            } else {
                thumbnail.setVisibility(View.GONE);
            }

            // The tag is the callbacks' only link back to the bound message, so it is set on every
            // bind. Removing before adding keeps a single registration per handler.
            clickLayout.setTag(message);
            clickLayout.setOnClickListener(new ShareMsgClickImpl());
            ServiceUtils.removeMessageEventHandler(adapter.getActivity().getApplicationContext(), this);
            ServiceUtils.addMessageEventHandler(adapter.getActivity().getApplicationContext(), this);
        }

        /**
         * Unregisters the message-event handler added in bindMessage, so callbacks stop reaching a
         * discarded row.
         */
        @Override
        public void destroy() {

            ServiceUtils.removeMessageEventHandler(adapter.getActivity().getApplicationContext(), this);
        }

        /**
         * Events whose message id differs from the bound message are ignored. A matching server
         * receipt maps to c2s, a client receipt to c2c and a delivery failure to SendFail.
         */
        @Override
        public void onServerReceiptMessage(Message message) {

            ImMessage mContext = (ImMessage) clickLayout.getTag();
            if (message.getId().toString().equals(mContext.getMsgId())) {
                updateStatus(mContext, MessageSendStatusEnum.SendSuccess_c2s.name());
            }
        }

        @Override
        public void onClientReceiptMessage(MessageReceipt receipt) {

            ImMessage mContext = (ImMessage) clickLayout.getTag();
            if (receipt.getMessageId().toString().equals(mContext.getMsgId())) {
                updateStatus(mContext, MessageSendStatusEnum.SendSuccess_c2c.name());
            }
        }

        @Override
        public void onDeliverFailedMessage(Message message) {

            ImMessage mContext = (ImMessage) clickLayout.getTag();
            if (message.getId().toString().equals(mContext.getMsgId())) {
                updateStatus(mContext, MessageSendStatusEnum.SendFail.name());
            }
        }


        @Override
        public View getView() {

            return this.convertView;
        }


        @Override
        public boolean onReceiveMessage(Object data) {

            return false;
        }

        /**
         * These are defaults for a handler built directly; the anonymous subclass in
         * newMessageViewHandler overrides both.
         */
        @Override
        public void getSenderIcon(ImMessage message, int position, ChatMessageAdapter adapter, ImageView img_icon) {

        }

        @Override
        public boolean isShowSender() {

            return false;
        }
    }
}
