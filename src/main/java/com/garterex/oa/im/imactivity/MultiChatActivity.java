/*
 * Runs the group chat screen: it resolves the group from the "msgOwn" intent extra, loads the
 * newest stored messages into a ChatMessageAdapter, and lets the user page in older ones through
 * onRefreshT. Outgoing text, location and file messages are all built here and passed through
 * sendMessage, which stores them, shows them and hands them to ServiceUtils. Incoming messages,
 * delivery receipts and file-transfer events reach the T callbacks once onCreate registers this
 * activity with ServiceUtils, and they update the same adapter. A group broadcast receiver
 * retitles the screen on a rename or closes it when the group is removed. The group field set in
 * initTopView is used by initView and every later query, send and callback.
 */
package com.garterex.oa.im.imactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.filemanage.FileListActivity;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imconnectionservice.GroupService;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imconnectionservice.RecentChatService;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imenum.ChatTypeEnum;
import com.garterex.oa.im.imenum.GroupChatEnum;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.ItemInfo;
import com.garterex.oa.im.improvider.MyGroup;
import com.garterex.oa.im.imutil.FileUtils;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.ExpandChatWays;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;
import com.garterex.oa.im.imwedgit.MsgListView;
import com.garterex.oa.im.imwedgit.viewhandlers.GroupChatFileReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.GroupChatImageReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.GroupChatLinkMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.GroupChatTextReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.GroupChatVoiceReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SentFileMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SentImageMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SentLinkMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SentTextMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SentVoiceMessageViewTemplate;
import com.garterex.oa.im.photoselect.PhotoSelectActivity;
import com.garterex.oa.im.recentchat.RecentChatViewRefreshers;
import com.garterex.oa.imgroupchat.GroupChatHandler;
import com.garterex.oa.provider.ImSign;
import com.garterex.oa.ui.view.ImProductFragmentActivity;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiChatActivity extends BaseChatActivity {
    private ImageView imgMenu;
    /**
     * Loaded from the "msgOwn" extra in initTopView and reloaded on a rename broadcast; every
     * message query and send is keyed by its group ID plus the domain GroupChatHandler derives
     * from it.
     */
    private MyGroup group;
    private RelativeLayout handRel;
    private ExpandChatWays gridView;
    private MsgListView mChatMsgListView;
    private ChatMessageAdapter messageAdapter;
    private TextView titleMark;
    private EditText mEditTextInput;
    /**
     * Latches true once onRefreshT finds the adapter already holds every stored message, so later
     * refresh calls stop before loading anything.
     */
    private boolean allFetched = false;
    /**
     * True between onPause and onResume; onReceiveMessageT still shows messages while paused but
     * then skips the unread-count update and returns false.
     */
    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Without a group ID there is nothing to load, so the screen closes at once; this returns
        // before the receiver is registered, and the try around unregisterReceiver in onDestroy
        // absorbs that case.
        if (TextUtils.isEmpty(getIntent().getStringExtra("msgOwn"))) {
            Toast.makeText(this, "操作失败", Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }
        // initTopView has already closed the screen of a group the app doesn't know.
        if (isFinishing()) {
            return;
        }

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.garterex.oa.GROUP_BROADCAST");
            registerReceiver(groupbroadcast, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initView();
        // Loads at most the newest 50 messages: with 120 stored, loadMessage(70, 50, 50, false)
        // reads rows 70 to 119 and passes 50 as the selection; with 30 stored it reads rows 0 to
        // 29.
        int messageCount = MessageService.newMessageService(this.getApplicationContext()).getMessageCount(group.getGroupId(), GroupChatHandler.getGroupDomain(this,group));
        if (messageCount <= 50) {
            loadMessage(0, messageCount, messageCount, false);
        }
        else {
            loadMessage((messageCount - 50), 50, 50, false);
        }
        // Registered after initView, so event callbacks, which use group and messageAdapter, can
        // only arrive once both are set.
        ServiceUtils.addMessageEventHandler(this.getApplicationContext(), this);
        ServiceUtils.addFileTransferListener(this.getApplicationContext(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The try blocks let teardown continue when onCreate exited early and the adapter or
        // receiver was never set up.
        ServiceUtils.removeMessageEventHandler(this.getApplicationContext(), this);
        ServiceUtils.removeFileTransferListener(this.getApplicationContext(), this);
        try {
            messageAdapter.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(groupbroadcast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers index the store so that higher indexes are newer: onCreate reads the tail,
     * onRefreshT reads the block just before what is shown. With isAdd the page is prepended and
     * the selection moves down by the page size plus one, keeping the row the user was looking at
     * in view; otherwise the page is appended and offset is used as the selection.
     */
    private void loadMessage(int from, int count, int offset, boolean isAdd) {
        List<ImMessage> list = MessageService.newMessageService(this.getApplicationContext()).getMessages(group.getGroupId(), GroupChatHandler.getGroupDomain(this, group), from, count);
        // Captured before the insert, since prepending shifts every existing row down by
        // list.size().
        int first = mChatMsgListView.getFirstVisiblePosition();
        if (list != null) {
            if (isAdd) {
                messageAdapter.insertMessages(0, list);
            }
            else {
                messageAdapter.appendMessages(list);
            }
        }
        if (isAdd) {
            mChatMsgListView.setSelection(first + list.size() + 1);
        }
        else {
            mChatMsgListView.setSelection(offset);
        }
    }

    @Override
    protected void initTopView(BaseChatActivity activity) {

        try {
            handRel = (RelativeLayout) activity.findViewById(R.id.activity_chat_inputBar);
            mChatMsgListView = (MsgListView) activity
                    .findViewById(R.id.activity_chat_msg_listView);
            mChatMsgListView.setRequestListViewData(this);

            gridView = (ExpandChatWays) findViewById(R.id.expand_chat_ways_main);

            group = GroupService.newGroupService(this.getApplicationContext()).getGroup(getIntent().getStringExtra("msgOwn"));
            // An unknown or unavailable group is also removed from the recent-chat list, then the
            // screen closes; onCreate checks isFinishing to stop right after this.
            if (group == null || !group.isAvailable()) {
                RecentChatService.newRecentChatService(activity).removeGroupChat(getIntent().getStringExtra("msgOwn"));
                this.finish();
                return;
            }

            TextView chat_titlebar_name = (TextView) findViewById(R.id.chat_titlebar_TitleName);
            chat_titlebar_name.setVisibility(View.VISIBLE);
            chat_titlebar_name.setText(group.getName());
            titleMark = (TextView) activity.findViewById(R.id.chat_titlebar_mark);
            titleMark.setVisibility(View.VISIBLE);
            // The ID prefix picks the label: IDs starting with GroupChatEnum G show the
            // company-group string, P the personal-group string, and anything else the
            // department-group string.
            if (getIntent().getStringExtra("msgOwn").startsWith(GroupChatEnum.G.toString())) {
                titleMark.setText(getResources().getString(R.string.company_group));
            } else if (getIntent().getStringExtra("msgOwn").startsWith(GroupChatEnum.P.toString())) {
                titleMark.setText(getResources().getString(R.string.personal_group));
            } else
                titleMark.setText(getResources().getString(R.string.depart_group));

            imgMenu = (ImageView) findViewById(R.id.chat_titlebar_icon);
            imgMenu.setImageResource(R.drawable.group_top_menu);
            imgMenu.setVisibility(View.VISIBLE);
            imgMenu.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });

            mEditTextInput = (EditText) activity.findViewById(R.id.activity_chat_msg_et);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        // Templates come in sent/received pairs for text, image, file, voice and link, with the
        // group-chat variants on the received side.
        messageAdapter = new ChatMessageAdapter(this, mChatMsgListView, new MessageViewTemplate[]{

                new SentTextMessageViewTemplate(), new GroupChatTextReceivedMessageViewTemplate(),

                new SentImageMessageViewTemplate(), new GroupChatImageReceivedMessageViewTemplate(),

                new SentFileMessageViewTemplate(), new GroupChatFileReceivedMessageViewTemplate(),

                new SentVoiceMessageViewTemplate(), new GroupChatVoiceReceivedMessageViewTemplate(),

                new SentLinkMessageViewTemplate(), new GroupChatLinkMessageViewTemplate()
        });
        mChatMsgListView.setAdapter(messageAdapter);
        mChatMsgListView.setSelection(messageAdapter.getCount());

        gridView = (ExpandChatWays) findViewById(R.id.expand_chat_ways_main);
        ArrayList<ItemInfo> mList = new ArrayList<ItemInfo>();
        mList.add(new ItemInfo(ChatTypeEnum.type_photo, R.drawable.expand_chat_ways_photo));
        mList.add(new ItemInfo(ChatTypeEnum.type_camera, R.drawable.expand_chat_ways_camera));
        mList.add(new ItemInfo(ChatTypeEnum.type_file, R.drawable.expand_chat_ways_file));
        // Groups whose type is not P also get the notification item; P groups get only photo,
        // camera and file.
        if (!group.getType().equals(GroupChatEnum.P.name())) {
            mList.add(new ItemInfo(ChatTypeEnum.type_send_notification, R.drawable.notice));
        }
        gridView.setClick(this, itemClickL, mList);
    }

    /**
     * Acts only on the group broadcast action registered in onCreate. A rename extra reloads group
     * from the store and retitles the screen; a remove extra closes the screen when its value
     * equals this group's ID. Both extras may arrive in one intent and are handled in that order.
     */
    private BroadcastReceiver groupbroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                Log.d("Error", "MultiChatActivity");
                if (intent.getAction().equals("com.garterex.oa.GROUP_BROADCAST")) {
                    if (intent.hasExtra("com.garterex.oa.GROUP_BROADCAST.RENAME_GROUP")) {
                        group = GroupService.newGroupService(getApplicationContext()).getGroup(getIntent().getStringExtra(
                                "msgOwn"));
                        TextView chat_titlebar_name = (TextView) findViewById(R.id.chat_titlebar_TitleName);
                        chat_titlebar_name.setText(group.getName());
                    }
                    if (intent.hasExtra("com.garterex.oa.GROUP_BROADCAST.REMOVE_GROUP")) {
                        if (intent.getStringExtra("com.garterex.oa.GROUP_BROADCAST.REMOVE_GROUP").equals(group.getGroupId())) {
                            MultiChatActivity.this.finish();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles taps in the expand-chat grid and starts the matching picker with its request code:
     * 2003 for photos with up to 6 picked, 1000 for files, 2004 for products.
     */
    ExpandChatWays.ItemClickL itemClickL = new ExpandChatWays.ItemClickL() {
        @Override
        public void onItemClickL(ChatTypeEnum cte) {
            if (cte == null) {
                return;
            }

            try {
                switch (cte) {
                    case type_photo:// 图片
                        // Photo and camera both stop without a message when FileUtils reports no
                        // storage card; the file picker makes no such check.
                        if (!FileUtils.isStorageCardAvailable(MultiChatActivity.this)) {
                            return;
                        }
                        Intent intent_Image = new Intent(MultiChatActivity.this, PhotoSelectActivity.class);
                        intent_Image.putExtra("maxCount", 6);
                        startActivityForResult(intent_Image, 2003);
                    break;
                    case type_camera: // 照相机
                        if (!FileUtils.isStorageCardAvailable(MultiChatActivity.this)) {
                            return;
                        }
                        startSystemCameraActivity();
                        break;
                    case type_file:// 文件
                        Intent intent_filemanage = new Intent(MultiChatActivity.this, FileListActivity.class);
                        startActivityForResult(intent_filemanage, 1000);
                        break;
                    case type_product:// 选择产品
                        Intent intent_product = new Intent(MultiChatActivity.this,
                                ImProductFragmentActivity.class);
                        startActivityForResult(intent_product, 2004);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onActivityResultOfChild(int requestCode, int resultCode,
                                           Intent data) {
        // Canceled or failed results are ignored; of the request codes, this method acts only on
        // 2002, the location pick.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 2002) {
            // 跳转地图选取位置
            try {
                // Builds a location message with a fixed placeholder body; latitude, longitude and
                // remark from the ImSign result go into attributes 13, 11 and 12, and business
                // type is 1, where clickSendBtn uses 0.
                ImSign sign = (ImSign) data.getSerializableExtra("imsign");
                Message msg = new Message();
                RosterService rs = RosterService.newInstance(this);
                String myImNumber = rs.getMyImNumber();
                msg.setFrom(new PeerId(myImNumber));
                msg.setTo(new PeerId(group.getGroupId(), GroupChatHandler.getGroupDomain(this,group)));
                msg.setMessageBody("[位置]");
                msg.setMessageType(1);
                msg.setBusinessType(1);
                msg.setArrivedTime(System.currentTimeMillis());
                msg.setStringAttribute(1, myImNumber);
                msg.setIntAttribute(13, sign.getLatitude());
                msg.setIntAttribute(11, sign.getLongitude());
                msg.setStringAttribute(12, sign.getRemark());
                this.sendMessage(msg);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void sendFile(File file, String fileSource, String original) {
        try {
            // Null, missing or zero-length files are dropped with only a log line; otherwise
            // ChatActivity.sendFile builds the group-addressed message and sendMessage delivers
            // it.
            if (file == null || !file.exists() || file.length() == 0) {
                Log.d("Zuo", "&&&&&&&&语音文件不存在，取消发送语音消息");
                return;
            }
            Message msg = ChatActivity.sendFile(this,new PeerId(group.getGroupId(), GroupChatHandler.getGroupDomain(this,group)), 1, file, fileSource, original);
            this.sendMessage(msg);
        } catch (Exception e) {
            LogUtil.print(e);
        }
    }

    /**
     * Saves the message first, then refreshes the recent-chat list, appends the message and
     * scrolls to it, so the sender sees it before the network send. Business type 31 stops after
     * these local steps: the input field keeps its text and nothing goes to ServiceUtils.
     * Exceptions are logged and go no further.
     */
    protected void sendMessage(Message msg) {
        try {
            ImMessage imMsg = getImMessage(msg);
            MessageService.newMessageService(this.getApplicationContext()).saveMessage(imMsg, msg);
            RecentChatViewRefreshers.getInstance().fireRecentChatViewRefreshed(imMsg.getMsgOwn(), imMsg.getMsgFromComponentId());
            messageAdapter.appendMessage(imMsg);
            mChatMsgListView.setSelection(messageAdapter.getCount() - 1);
            if (msg.getBusinessType() == 31) {
                return;
            }
            mEditTextInput.setText("");
            ServiceUtils.sendMessage(this, msg.getTo(), msg);
        } catch (Exception e) {
            Log.d("RIM_log", "@@@" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the adapter here as well as in onStop halts its work as soon as the screen
        // loses the foreground.
        messageAdapter.stop();
        paused = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("RIM_log", "MultiChatActivity onStart()");
        try {
            // Each time the screen becomes visible, the adapter is started again and this group's
            // recent-chat unread count is updated.
            messageAdapter.init();
            RecentChatService.newRecentChatService(MultiChatActivity.this).setRecentChatUnreadCount(group.getGroupId(), GroupChatHandler.getGroupDomain(this, group));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("RIM_log", "MultiChatActivity onStop()");
        try {
            messageAdapter.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void clickSendBtn(String body) {

        try {
            // Empty text is ignored; otherwise a text message with message type 1 and business
            // type 0 goes from the user's IM number to the group ID and domain, and the sender
            // number is also stored in string attribute 1.
            if (!TextUtils.isEmpty(body)) {
                Message msg = new Message();
                msg.setMessageBody(body);
                msg.setMessageType(1);
                msg.setBusinessType(0);
                msg.setTo(new PeerId(group.getGroupId(),GroupChatHandler.getGroupDomain(this,group)));
                String myImNumber = RosterService.newInstance(this).getMyImNumber();
                msg.setFrom(new PeerId(myImNumber));
                msg.setArrivedTime(System.currentTimeMillis());
                msg.setStringAttribute(1, myImNumber);
                this.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onErrorT(FileTransferInfo info) {
        // File-transfer events find their message row by session ID: error marks it SendFail,
        // cancel sets cancel, and complete sets SendSuccess_c2s.
        messageAdapter.refreshFileTransferMessageStatus(info.getSessionId(), MessageSendStatusEnum.SendFail);
    }

    @Override
    protected void onCancelT(FileTransferInfo info) {
        messageAdapter.refreshFileTransferMessageStatus(info.getSessionId(), MessageSendStatusEnum.cancel);
    }

    @Override
    protected void onCompleteT(FileTransferInfo info) {
        messageAdapter.refreshFileTransferMessageStatus(info.getSessionId(), MessageSendStatusEnum.SendSuccess_c2s);
    }

    @Override
    protected void onDataT(FileTransferInfo info, long remaining, long pro) {
    }

    @Override
    protected void onDeliverFailedMessageT(Message message) {
        // Delivery events find their row by message ID: a failed delivery sets SendFail, and a
        // server receipt sets SendSuccess_c2s, the same status a completed file transfer gets.
        messageAdapter.refreshMessageStatus(message.getId().toString(), MessageSendStatusEnum.SendFail);
    }

    @Override
    protected void onServerReceiptMessageT(Message message) {
        messageAdapter.refreshMessageStatus(message.getId().toString(), MessageSendStatusEnum.SendSuccess_c2s);
    }

    @Override
    protected void onClientReceiptMessageT(MessageReceipt messageReceipt) {

    }

    @Override
    protected void onRefreshT() {

        // Pages in up to ten older messages per call. With 120 stored and 50 shown, 70 remain, so
        // rows 60 to 69 are read and prepended; with 4 remaining, rows 0 to 3 are read. When none
        // remain, allFetched latches, and the no-more-messages toast appears only when more than
        // 10 are stored.
        int messageCount = MessageService.newMessageService(this.getApplicationContext()).getMessageCount(group.getGroupId(), GroupChatHandler.getGroupDomain(this, group));

        if (allFetched || messageCount == 0) {
            return;
        }

        int needLoadMessageCount = messageCount - messageAdapter.getCount();

        if (needLoadMessageCount <= 0) {
            if (messageCount > 10) {
                ToastUtil.showToast(this, Toast.LENGTH_SHORT, "没有更多消息");
            }
            allFetched = true;
            return;
        }
        if (needLoadMessageCount >= 10) {
            loadMessage(messageCount - messageAdapter.getCount() - 10, 10, 10, true);
        } else {
            loadMessage(0, needLoadMessageCount, needLoadMessageCount, true);
        }
    }

    @Override
    protected boolean onReceiveMessageT(Object data) {
        if (data != null && data instanceof ImMessage) {
            try {
                ImMessage imMessage = (ImMessage) data;
                // Only messages owned by this group ID, from its domain and of message type 1 are
                // shown; anything else falls through to false. It returns true only when the
                // message was shown while not paused, and only then is the unread count updated.
                if (imMessage.getMsgOwn().equals(group.getGroupId()) && imMessage.getMsgFromComponentId().equals(GroupChatHandler.getGroupDomain(this, group)) && imMessage.getMsgType() == 1) {
                    messageAdapter.appendMessage(imMessage);
                    mChatMsgListView.setSelection(messageAdapter.getCount() - 1);
                    if (!paused) {
                        RecentChatService.newRecentChatService(this.getApplicationContext()).setRecentChatUnreadCount(group.getGroupId(), GroupChatHandler.getGroupDomain(this, group));
                    } else {
                        return false;
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;

    }

}
