/*
 * Renders outgoing image messages in the chat list and keeps each row's send state current. accept
 * picks sent messages of business type 31 whose pending transfer file has an image/ MIME type.
 * newMessageViewHandler inflates the right-hand photo layout and wraps it in a handler that shows
 * the user's own avatar. bindMessage loads a preview off the UI thread, paints the status icon and
 * progress, stores the message and transfer session id as view tags, and registers the handler for
 * transfer and message events. The transfer and receipt callbacks compare those tags with each
 * event before calling updateStatus, and destroy unregisters the handler.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.garterex.oa.im.photomanage.BitmapCache;
import com.garterex.rim.sdk.R;

import java.util.UUID;
import java.util.concurrent.Executors;

//发送的图片类型
public class SentImageMessageViewTemplate implements MessageViewTemplate {

    /**
     * Inflates the photo row with no parent and returns a handler subclass whose isShowSender
     * returns true. getSenderIcon then requests the icon for the current user's IM number from
     * RosterService, so sent rows show the user's own avatar.
     */
    @Override
    public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {

        View chatItem = adapter.getActivity().getLayoutInflater().inflate(R.layout.chat_item_photo_right, null);
        return new SentImageMessageViewHandler(chatItem, adapter) {
            @Override
            public void getSenderIcon(ImMessage message, int position, ChatMessageAdapter adapter, ImageView img_icon) {
                // 获取聊天消息界面发送方头像
                IconLoader iconLoader = IconLoader.getInstace(activity);
                iconLoader.requestIcon(activity, RosterService.newInstance(activity).getMyImNumber(), img_icon);
            }

            @Override
            public boolean isShowSender() {
                return true;
            }
        };
    }

    /**
     * Returns true only when all three tests pass: business type 31, a sent rather than received
     * message, and a pending transfer file for its id whose MIME type starts with image/. A
     * missing file record or a null MIME type yields false.
     */
    @Override
    public boolean accept(ImMessage message, int position, ChatMessageAdapter adapter) {

        boolean flag = false;
        if (message.getMsgBusinessType() == 31) {
            if (!message.isMsgReceiver()) {
                PendTransferFile transferFile = FileTransferService.newFileTransferService(
                        adapter.getActivity().getApplicationContext()).getPendTransferFile(message.getMsgId());
                if (transferFile != null && transferFile.getMimeType() != null) {
                    if (transferFile.getMimeType().startsWith("image/")) {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }


    /**
     * One handler serves one row. View references are looked up once in the constructor and reused
     * on every bind. The clickLayout tag holds the bound message and the uploadProgress tag holds
     * the transfer session id; the event callbacks read both to decide whether an event belongs to
     * this row.
     */
    private class SentImageMessageViewHandler extends AbstractMessageViewHandler implements FileTransferHandler, EventMsgHandler, RightIconHandler {
        private View convertView;
        private ChatMessageAdapter adapter;
        private TextView messageTime;
        private ProgressBar uploadProgress;
        private TextView uploadProgressText;
        private ImageView messageStatus;
        private LinearLayout clickLayout;
        private ImageView messageSenderIcon;

        public SentImageMessageViewHandler(View convertView, ChatMessageAdapter adapter) {
            this.adapter = adapter;
            this.convertView = convertView;
            dateTimeView = (TextView) convertView.findViewById(R.id.chat_datetime);
            messageTime = (TextView) this.convertView.findViewById(R.id.chat_item_photo_right_time);
            uploadProgressText = (TextView) this.convertView.findViewById(R.id.chat_item_photo_right_txtpro);
            uploadProgress = (ProgressBar) this.convertView.findViewById(R.id.chat_item_photo_right_pd);
            messageStatus = (ImageView) this.convertView.findViewById(R.id.chat_item_photo_right_status);
            clickLayout = (LinearLayout) this.convertView.findViewById(R.id.chat_item_photo_right_clicklayout);
            messageSenderIcon = (ImageView) this.convertView.findViewById(R.id.chat_item_txt_right_icon);
        }


        /**
         * Maps a send-status string onto the status icon, the percent text and the progress bar.
         * Branches that show an icon also hide the percent text and reset progress to 0, while
         * Sending hides the icon and shows the text. A status matching none of the six values
         * leaves the views untouched.
         */
        private void updateStatus(ImMessage message, final String status) {
            if (status.equals(MessageSendStatusEnum.init.toString())) {

                messageStatus.setVisibility(View.VISIBLE);
                messageStatus.setBackgroundResource(R.drawable.exsys_msg_c2s);
                uploadProgressText.setVisibility(View.GONE);
                uploadProgress.setProgress(0);
            } else if (status.equals(MessageSendStatusEnum.Sending.toString())) {

                messageStatus.setVisibility(View.GONE);
                uploadProgressText.setVisibility(View.VISIBLE);
            } else if (status.equals(MessageSendStatusEnum.SendSuccess_c2s.toString())) {
                String msgSendStatus = message.getMsgSendStatus();

                // Keeps a c2c mark from being replaced: a server acknowledgement paints the c2s
                // icon only when the stored status is empty or anything other than
                // SendSuccess_c2c.
                if (TextUtils.isEmpty(msgSendStatus) || !(msgSendStatus.equals(MessageSendStatusEnum.SendSuccess_c2c.toString()))) {

                    messageStatus.setVisibility(View.VISIBLE);
                    messageStatus.setBackgroundResource(R.drawable.exsys_msg_c2s);
                    uploadProgressText.setVisibility(View.GONE);
                    uploadProgress.setProgress(0);
                }
            } else if (status.equals(MessageSendStatusEnum.SendSuccess_c2c.toString())) {

                messageStatus.setVisibility(View.VISIBLE);
                messageStatus.setBackgroundResource(R.drawable.exsys_msg_c2c);
                uploadProgressText.setVisibility(View.GONE);
                uploadProgress.setProgress(0);
            } else if (status.equals(MessageSendStatusEnum.cancel.toString())) {
                messageStatus.setVisibility(View.VISIBLE);
                messageStatus.setBackgroundResource(R.drawable.msg_unsend);
                uploadProgressText.setVisibility(View.GONE);
                uploadProgress.setProgress(0);
            } else {
                if (status.equals(MessageSendStatusEnum.SendFail.toString())) {
                    messageStatus.setVisibility(View.VISIBLE);
                    messageStatus.setBackgroundResource(R.drawable.msg_unsend);
                    uploadProgressText.setVisibility(View.GONE);
                    uploadProgress.setProgress(0);
                }
            }
        }

        @Override
        public void bindMessage(final ImMessage message, final int position,
                                final ChatMessageAdapter adapter) {
            super.bindMessage(message, position, adapter);
            // Only the anonymous subclass from newMessageViewHandler returns true here. The icon
            // gets the message as its tag for its click listener.
            if (this.isShowSender()) {
                messageSenderIcon.setVisibility(View.VISIBLE);
                messageSenderIcon.setTag(message);
                messageSenderIcon.setOnClickListener(new ChatIconClickImpl());
                this.getSenderIcon(message, position, adapter, messageSenderIcon);

            } else {
                messageSenderIcon.setVisibility(View.GONE);
            }
            // 根据messageId获取本地待传文件信息
            final PendTransferFile transferFile = FileTransferService.newFileTransferService(
                    adapter.getActivity().getApplicationContext()).getPendTransferFile(message.getMsgId());
            uploadProgress.setVisibility(View.VISIBLE);

            // Builds the preview off the UI thread with a three-step fallback. It first decodes
            // the bytes of raw-message attribute 259, then makes a thumbnail of the local file,
            // and finally uses the default photo drawable.
            new AsyncTask<Object, Integer, BitmapDrawable>() {

                @Override
                protected BitmapDrawable doInBackground(Object... params) {
                    Log.v("PZ", "11  doInBackground");
                    BitmapDrawable bp = null;


                    Message imMessage = MessageService.newMessageService(
                            adapter.getActivity().getApplicationContext()).getRawMessage(message.getMsgId());
                    byte[] fileData = null;
                    Bitmap bitmap = null;
                    // A missing raw message leaves fileData null, and empty or undecodable bytes
                    // leave bitmap null; either way the chain moves on to the local-file step.
                    if (null != imMessage){
                        fileData = imMessage
                                .getByteArrayAttribute(259);}
                    if (fileData != null) {
                        if (fileData.length > 0) {
                            bitmap = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
                        }
                    }
                    if (bitmap != null) {
                        // The decoded image is passed through BitmapCache.cutBitMap before it is
                        // wrapped as a drawable.
                        Bitmap cutBitMap = BitmapCache.cutBitMap(bitmap);
                        bp = new BitmapDrawable(cutBitMap);
                    } else {
                        bp = null;
                    }
                    if (bp == null) {
                        // Exceptions while reading the local file, including a null transferFile,
                        // are printed and swallowed. This leaves bp null so the next step supplies
                        // the default image.
                        try{
                            Bitmap thumbnail = null;
                            Log.v("PZ", "transferFile.getFilePath()" + transferFile.getFilePath());

                            thumbnail = BitmapCache.createImageThumbnail(transferFile.getFilePath(), (256 * 1024), true);
                            bp = new BitmapDrawable(thumbnail);


                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    if (bp == null) {
                        Log.v("PZ", "22  drawable == null");
                        bp = new BitmapDrawable(BitmapFactory.decodeResource(
                                adapter.getActivity().getResources(),
                                R.drawable.chat_item_photo_default));
                    }

                    return bp;
                }

                @Override
                protected void onPostExecute(BitmapDrawable result) {
                    // onPostExecute runs on the UI thread after this bindMessage has returned, so
                    // the tag set below is already in place. If the row has since been rebound to
                    // another message, the identity check fails and the stale preview is dropped.
                    if (clickLayout.getTag() == message) {
                        // The preview is set as the progress bar's background, so the bar is drawn
                        // over the image.
                        uploadProgress.setBackgroundDrawable(result);
                    }
                    Log.v("PZ", "11  onPostExecute");
                }
            }.executeOnExecutor(Executors.newCachedThreadPool());

            // The status is painted from the stored value. Progress is restored only while that
            // status is Sending, using the pending file's total and sent sizes.
            this.updateStatus(message, message.getMsgSendStatus());
            if (message.getMsgSendStatus().equals(MessageSendStatusEnum.Sending.name())) {
                updateProgress(transferFile.getFileSize(), transferFile.getSendSize());
            }

            messageTime.setVisibility(View.VISIBLE);
            messageTime.setText(DateUtil.dateToString(message.getMsgTime(), "HH:mm"));
            // onPostExecute and every transfer or receipt callback compare against these two tags,
            // so they must be refreshed on each bind.
            clickLayout.setTag(message);
            uploadProgress.setTag(transferFile.getSessionId());

            // Removing before adding keeps this handler registered once with each service, however
            // often the same row is rebound.
            ServiceUtils.removeFileTransferListener(adapter.getActivity().getApplicationContext(), this);
            ServiceUtils.removeMessageEventHandler(adapter.getActivity().getApplicationContext(), this);
            ServiceUtils.addMessageEventHandler(adapter.getActivity().getApplicationContext(), this);
            ServiceUtils.addFileTransferListener(adapter.getActivity().getApplicationContext(), this);
            clickLayout.setOnClickListener(new PhotoMsgClickImpl());
            clickLayout.setOnLongClickListener(new PhotoMsgLongClikImpl());
        }

        /**
         * Unregisters both listeners added in bindMessage, so the services stop calling back into
         * a discarded row.
         */
        @Override
        public void destroy() {

            ServiceUtils.removeFileTransferListener(adapter.getActivity().getApplicationContext(), this);
            ServiceUtils.removeMessageEventHandler(adapter.getActivity().getApplicationContext(), this);
        }

        @Override
        public View getView() {

            return this.convertView;
        }

        /**
         * A finished upload whose session id matches this row's tag is shown as
         * server-acknowledged (c2s); events for other sessions are ignored.
         */
        @Override
        public void onComplete(FileTransferInfo info) {

            UUID sessionId = (UUID) uploadProgress.getTag();
            ImMessage mContext = (ImMessage) clickLayout.getTag();
            if (sessionId.equals(info.getSessionId())) {
                updateStatus(mContext, MessageSendStatusEnum.SendSuccess_c2s.name());
            }
        }

        /**
         * The percentage is computed in double and truncated to int. For example, 512 sent of 2048
         * gives 0.25 * 100 = 25, shown as 25%, and 2047 of 2048 gives 99.95, truncated to 99.
         */
        private void updateProgress(long fileSize, long sendSize) {

            uploadProgress.setProgress((int) ((sendSize / ((double) fileSize)) * 100));
            uploadProgressText.setText((int) ((sendSize / ((double) fileSize)) * 100) + "%");
        }

        /**
         * A cancelled transfer for this session goes through the cancel branch and shows the
         * unsent icon.
         */
        @Override
        public void onCancel(FileTransferInfo info) {

            UUID sessionId = (UUID) uploadProgress.getTag();
            ImMessage mContext = (ImMessage) clickLayout.getTag();
            if (sessionId.equals(info.getSessionId())) {
                updateStatus(mContext, MessageSendStatusEnum.cancel.name());
            }
        }

        /**
         * Each data event for this session switches the row to Sending and recomputes the
         * percentage from the info's file size and currentSize; totalSize is not read.
         */
        @Override
        public void onData(FileTransferInfo info, long totalSize, long currentSize) {

            UUID sessionId = (UUID) uploadProgress.getTag();
            ImMessage mContext = (ImMessage) clickLayout.getTag();
            if (sessionId.equals(info.getSessionId())) {
                updateStatus(mContext, MessageSendStatusEnum.Sending.name());
                updateProgress(info.getFileSize(), currentSize);
            }
        }

        /**
         * A failed transfer for this session shows the unsent icon through the SendFail branch.
         */
        @Override
        public void onError(FileTransferInfo info) {

            UUID sessionId = (UUID) uploadProgress.getTag();
            ImMessage mContext = (ImMessage) clickLayout.getTag();
            if (sessionId.equals(info.getSessionId())) {
                updateStatus(mContext, MessageSendStatusEnum.SendFail.name());
            }
        }

        /**
         * For images, the c2s state comes from onComplete, so a server receipt changes nothing
         * here.
         */
        @Override
        public void onServerReceiptMessage(Message message) {

        }

        /**
         * A client receipt whose message id matches the bound message switches the row to the c2c
         * icon.
         */
        @Override
        public void onClientReceiptMessage(MessageReceipt receipt) {

            ImMessage mContext = (ImMessage) clickLayout.getTag();
            if (receipt.getMessageId().toString().equals(mContext.getMsgId())) {
                updateStatus(mContext, MessageSendStatusEnum.SendSuccess_c2c.name());
            }
        }

        @Override
        public void onDeliverFailedMessage(Message message) {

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
