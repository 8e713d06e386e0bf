/*
 * Builds rows for received business-type-31 messages whose pending transfer file is neither an
 * image nor an "audio/rimchat" voice clip. The handler comes from
 * AbstractFileReceivedMessageViewHandler. Its anonymous subclass returns no sender name, shows the
 * sender icon and loads that icon by the message's sender id.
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
 * 单聊接收文件（如doc,pdf）的View模板
 */
public class SingleChatFileReceivedMessageViewTemplate implements MessageViewTemplate {

    @Override
    public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
        return new AbstractFileReceivedMessageViewHandler(adapter){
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
     * Taken case by case: no pending file gives false, a null MIME type gives true, a type
     * starting "image/" or equal to "audio/rimchat" gives false, and anything else, such as
     * "application/pdf", gives true. The null check has to come first or startsWith would throw.
     * Rejecting "audio/rimchat" keeps this disjoint from
     * SingleChatVoiceReceivedMessageViewTemplate.accept.
     */
    @Override
    public boolean accept(ImMessage message, int position, ChatMessageAdapter adapter) {
        if(message.getMsgBusinessType() == 31 && message.isMsgReceiver()){
            FileTransferService fileTransferService= FileTransferService.newFileTransferService(adapter.getActivity().getApplicationContext());
            PendTransferFile pendTransferFile=fileTransferService.getPendTransferFile(message.getMsgId());
            if(pendTransferFile!=null){
                //普通文件类型（doc,pdf等）
                if(pendTransferFile.getMimeType()==null)
                {
                    return true;
                }

                //图像和语音不由本模板处理
                if(pendTransferFile.getMimeType().startsWith("image/") || pendTransferFile.getMimeType().equals("audio/rimchat"))
                {
                    return false;
                }
                return true;
            }
        }
        return false;
    }


}
