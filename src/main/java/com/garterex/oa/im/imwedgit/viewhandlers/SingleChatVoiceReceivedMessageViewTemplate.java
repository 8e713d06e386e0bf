/*
 * Builds rows for received voice messages: business type 31 whose pending transfer file has MIME
 * type "audio/rimchat". The handler comes from AbstractVoiceReceivedMessageViewHandler. Its
 * anonymous subclass shows the sender icon, loaded by the message's sender id, and returns no
 * sender name.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.widget.ImageView;

import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;

/**
 * 单聊语音消息接收视图模板
 */
public class SingleChatVoiceReceivedMessageViewTemplate implements MessageViewTemplate {
    @Override
    public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
        return new AbstractVoiceReceivedMessageViewHandler(adapter){
            @Override
            public String getSenderName(ImMessage message, int position, ChatMessageAdapter adapter) {
                return null;
            }

            @Override
            public void getSenderIcon(ImMessage message, int position, ChatMessageAdapter adapter, ImageView imageView) {
                IconLoader iconLoader=IconLoader.getInstace(activity);
                iconLoader.requestIcon(activity, message.getMsgSenderId(), imageView);
            }

            @Override
            public boolean isShowSender() {
                return true;
            }
        };
    }

    /**
     * Same test as SentVoiceMessageViewTemplate.accept but requires isMsgReceiver to be true. A
     * missing pending file or a null MIME type gives false, because the constant's equals is used.
     */
    @Override
    public boolean accept(ImMessage message, int position, ChatMessageAdapter adapter) {
        if(message.getMsgBusinessType() == 31 && message.isMsgReceiver()){
            FileTransferService fileTransferService= FileTransferService.newFileTransferService(adapter.getActivity().getApplicationContext()) ;
            PendTransferFile pendTransferFile=fileTransferService.getPendTransferFile(message.getMsgId());
            if(pendTransferFile!=null && "audio/rimchat".equals(pendTransferFile.getMimeType())){
                return true;
            }
        }
        return false;
    }
}
