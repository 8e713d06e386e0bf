/*
 * Shows a one-to-one chat with the peer whose id arrives in the intent extra "msgOwn". Stored
 * history is loaded into a ChatMessageAdapter. Outgoing text, location, ask-location, goods and
 * file messages all pass through sendTxtMessage, which saves, lists and sends each one. Service
 * callbacks append incoming rows and update sent rows by message or transfer session id. initView
 * reads mChatMsgListView and gridView, which only initTopView assigns, so initTopView must run
 * before it; onRefreshT pages older history through the allFetched flag, and paused decides
 * whether incoming messages clear the unread count.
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
import android.widget.TextView;
import android.widget.Toast;

import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.filemanage.FileListActivity;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imconnectionservice.RecentChatService;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imenum.ChatTypeEnum;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.ImUnifyContact;
import com.garterex.oa.im.improvider.ItemInfo;
import com.garterex.oa.im.improvider.MessageBlob;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.improvider.SoundMeter;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.im.imutil.FileUtils;
import com.garterex.oa.im.imutil.OpenFileUtil;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.ExpandChatWays;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;
import com.garterex.oa.im.imwedgit.MsgListView;
import com.garterex.oa.im.imwedgit.viewhandlers.AskLocationMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.AskLocationReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SentFileMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SentGoodsMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SentImageMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SentLinkMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SentTextMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SentVoiceMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SingleChatFileReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SingleChatImageReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SingleChatLinkMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SingleChatTextReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SingleChatVoiceReceivedMessageViewTemplate;
import com.garterex.oa.im.photoselect.PhotoSelectActivity;
import com.garterex.oa.im.recentchat.RecentChatViewRefreshers;
import com.garterex.oa.provider.ImSign;
import com.garterex.oa.ui.view.ImProductFragmentActivity;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ChatActivity extends BaseChatActivity {
	private MsgListView mChatMsgListView;
	private EditText mEditTextInput;
	private ExpandChatWays gridView;
	private ImUnifyContact contact;
	
	private ChatMessageAdapter chatMessageAdapter;
	private String hisUserId; //会话对方的Id(msgOwn)
	private boolean allFetched = false; //是否聊天内容全部加载完毕
	/**
	 * Set by onResume and onPause; onReceiveMessageT still lists a message while paused but then
	 * neither clears the unread count nor returns true.
	 */
	private boolean paused = false;
	/**
	 * Registered in onCreate for the roster action and unregistered in onDestroy; a friend-removal
	 * extra closes the screen, and a remark-update extra re-reads the contact and retitles the bar
	 * with its show name.
	 */
	private BroadcastReceiver rosterReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			 if (intent.getAction().equals("com.garterex.oa.ROSTER_BROADCAST")) {
				if (intent.hasExtra("com.garterex.oa.ROSTER_BROADCAST.remove_friend")) {
					Log.e("Chat", "ATT_REMOVE_FRIEND");
					finish();
				}
				
				if (intent.hasExtra("com.garterex.oa.ROSTER_BROADCAST.update_remark")) {
					RosterService rs = RosterService.newInstance(ChatActivity.this);
					// This local shadows the hisUserId field and reads the peer id straight from
					// the intent.
					String hisUserId = getIntent().getStringExtra("msgOwn");
					ImUnifyContact imu = rs.getImUnifyContact(hisUserId);
					String ref = rs.getContactShowName(imu);
					((TextView) findViewById(R.id.chat_titlebar_TitleName)).setText(ref);
				}
			 }
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MessageService msgService = MessageService.newMessageService(getApplicationContext());
		Log.d("RIM_log", "ChatActivity onCreate");
		
		
		// Without a peer id nothing is set up: no views, no listeners and no receiver, so
		// onDestroy's unregister runs inside try/catch.
		if (TextUtils.isEmpty(getIntent().getStringExtra("msgOwn"))) {
			Toast.makeText(this, "操作失败", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		initView();//加载消息界面
		Log.v("RIM_log", "to:" + getIntent().getStringExtra("msgOwn"));
		
		//加载消息
		int size = msgService.getMessageCount(getIntent().getStringExtra("msgOwn"), "");
		hisUserId =  getIntent().getStringExtra("msgOwn");

		// Loads at most the newest 50 rows: with 120 stored, rows 70 to 119 are loaded and row 50
		// is selected; with 30 stored, all 30 are loaded from offset 0.
		if (size <= 50) {
			loadMessage(0, size, size, false);
		} else {
			loadMessage(size - 50, 50, 50, false);
		}
		
		//注册会话界面消息管理器,它必须能够接收消息
		ServiceUtils.addMessageEventHandler(getApplicationContext(), this);
		ServiceUtils.addFileTransferListener(getApplicationContext(), this);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.garterex.oa.ROSTER_BROADCAST");
		this.registerReceiver(rosterReceiver, intentFilter);
	}
	/**
	 * Returns true only when a history exists, its last message is a 65567 goods card, and that
	 * card's last "#L#" field differs from the msgReceiverGoodsId extra. For example, a body
	 * ending "#L#42" with extra "43" gives true, extra "42" gives false, and a missing extra gives
	 * false.
	 */
	private boolean judeShowGoods(MessageService msgService, int size){
		//对跳转过来的会话显示指定的商品		
		if(size>0){//若已经有聊天记录，则需要判断到底需要显示哪一个商品的信息
			ImMessage im = msgService.getLastMessage(getIntent().getStringExtra("msgOwn"), "");
			if(im.getMsgBusinessType()== 65567){
				String body = im.getMsgBody();
				if(!TextUtils.isEmpty(body)){
					String [] goodsMsgs = body.split("#L#");
					body = goodsMsgs[goodsMsgs.length-1];
					if(getIntent().getStringExtra("msgReceiverGoodsId") == null)return false;
					if(getIntent().getStringExtra("msgReceiverGoodsId").equals(body)){
						return false;
					}else{
						return true;
					}
						
				}
			}			
		}
		return false;
		
		
	}
	/**
	 * Reads size rows from offset from. With greater set, the rows are put before the current ones
	 * and the viewport is kept, so that after 10 rows go in above first visible position 0, row 11
	 * is selected. Otherwise they are appended and row count is selected.
	 */
	private void loadMessage(int from, int size, int count, boolean greater) {
		MessageService msgService = MessageService.newMessageService(getApplicationContext());
		List<ImMessage> messages = msgService.getMessages(getIntent().getStringExtra("msgOwn"), "", from, size);

		// Taken before the insert so that it still refers to the old first visible row.
		int position = mChatMsgListView.getFirstVisiblePosition();

		if (messages != null) {
			if (greater) {
				chatMessageAdapter.insertMessages(0, messages);
			} else {
				chatMessageAdapter.appendMessages(messages);
			}
		}

		if (greater) {
			mChatMsgListView.setSelection(messages.size() + position + 1);
		} else {
			mChatMsgListView.setSelection(count);
		}
	}
	
	@Override
	protected void onActivityResultOfChild(int requestCode, int resultCode, Intent data) {
		// Result 2002 carries an ImSign: latitude goes into int attribute 13, longitude into 11
		// and remark into string 12, under business type 2. Any exception, such as null data, is
		// printed and nothing is sent.
		if(requestCode == 2002){
			try{
			ImSign imsign = (ImSign) data.getSerializableExtra("imsign");
			
			Message m =new Message();
			String own = RosterService.newInstance(this).getMyImNumber();
			m.setFrom(new PeerId(own));
			m.setTo(new PeerId(getIntent().getStringExtra("msgOwn")));
			m.setMessageBody("[位置]");
			m.setMessageType(0);
			m.setBusinessType(2);
			m.setArrivedTime(System.currentTimeMillis());
			m.setIntAttribute(13, imsign.getLatitude());
			m.setIntAttribute(11, imsign.getLongitude());
			m.setStringAttribute(12, imsign.getRemark());
			sendTxtMessage(m);
			}catch(Exception e){
				try{
					e.printStackTrace();
				}catch(Exception e2){
					e2.printStackTrace();
				}
			}
		}
	}

	
	@Override
	public  void sendFile(File file,String body,String filemimeType) {	
		try{
		if(file==null || !file.exists()|| file.length()==0){
				Log.d("Zuo","&&&&&&&&语音文件不存在，取消发送语音消息");
				return;
		    	
			}
		sendTxtMessage(sendFile(this,new PeerId(getIntent().getStringExtra("msgOwn")),0,file,body,filemimeType));
		}catch(Exception e){
			LogUtil.print(e);
		}	
	}
	/**
	 * Builds a business-type-31 message with the file name (255), length (256) and mime type
	 * (257). Images also get a snapshot (259) from getImgSnapshot with 65536 passed as its limit,
	 * and "audio/rimchat" gets the AMR duration (254) plus the sound flag. Starting the transfer
	 * yields a session UUID, which becomes both the message id and attribute 258.
	 */
	public static Message sendFile(Activity activity,PeerId peerId,int type,File file,String body,String mimeType) throws Exception{
		if(null == file){
				
			throw new Exception();
			
			
		}
		Message msg =new Message();
		String own = RosterService.newInstance(activity).getMyImNumber();
		msg.setFrom(new PeerId(own));
		msg.setTo(peerId);
		msg.setMessageBody(body);
		msg.setMessageType(type);
		msg.setBusinessType(31);
		msg.setArrivedTime(System.currentTimeMillis());
		msg.setStringAttribute(255, file.getName());			
		msg.setLongAttribute(256, file.length());
		msg.setStringAttribute(257, mimeType);
		
		if(!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {
			msg.setByteArrayAttribute(259, MessageBlob.getImgSnapshot(file.getAbsolutePath(), 65536));//设置文件缩略图
		}
		boolean isSound=false;
		if(!TextUtils.isEmpty(mimeType) && mimeType.equals("audio/rimchat")){
		    msg.setIntAttribute(254, (int)SoundMeter.getAmrDuration(file));
		    isSound=true;
		}		
		PeerId to = new PeerId("", "");
		
		// The transfer is started here, before the caller saves or lists the message.
		UUID sessionId = ServiceUtils.sendFileMessage(activity,peerId,to, file,isSound);
		// Using the session id as the message id lets transfer callbacks, which report session
		// ids, find this row in the adapter.
		msg.setId(sessionId);
		msg.setStringAttribute(258, sessionId.toString());
		// Records the outgoing transfer as Sending so that it can later be looked up by session
		// id, as checkImgOpen does.
		PendTransferFile.savePendTransferFileFMsg(activity,to, msg, UUID.fromString(msg.getStringAttribute(258)), file, MessageSendStatusEnum.Sending.toString(), FileTransferInfo.FileTransferWay.Outgoing);
		return msg;
	}
	
	
	/**
	 * Copies the app database "rightIM.db" in 10240-byte chunks to a new file named by a random
	 * UUID plus ".db", then sends that copy as a file with body "[数据库文件]". It is reached from the
	 * type_send_databases grid action.
	 */
	private void sendDatabases(){

		try{
			
		
		File selectFile =getDatabasePath("rightIM.db");		
		File tempFile = FileUtils.creatApkFile(UUID.randomUUID().toString() +".db");
		
		if (selectFile.exists()) {
			InputStream is = new FileInputStream(selectFile.getAbsolutePath());
			FileOutputStream fos = new FileOutputStream(tempFile);

			int length = 0;
			byte[] buffer = new byte[10240];

			int byteRead = 0;

			while (-1 != (byteRead = is.read(buffer))) {
				length += byteRead;
				System.out.println(length);
				fos.write(buffer, 0, byteRead);
			}
			is.close();	
		}
		// Covers both a source database that does not exist, where nothing was copied, and a copy
		// that produced no bytes; both show a failure toast.
		if (null == tempFile ||  !tempFile.exists() || tempFile.length() <=0) {
			ToastUtil.showToast(this, 0, "发送失败");
		} else {   // 发送数据库文件

			String body = "[数据库文件]";
			sendFile(tempFile, body, FileUtils.getMimeType(tempFile));
		}
		}catch(Exception e) {
			
			e.printStackTrace();
			ToastUtil.showToast(this, 0, "发送失败");
		}
		
	}

	//初始化界面布局
	private void initView() {
		// Each template renders one kind of row, sent or received, for text, image, file, voice,
		// link, goods and location messages.
		chatMessageAdapter =new ChatMessageAdapter(this, mChatMsgListView,new MessageViewTemplate[]{new SentGoodsMessageViewTemplate(),new SentTextMessageViewTemplate(), new SingleChatTextReceivedMessageViewTemplate(), new SentImageMessageViewTemplate(), new SingleChatImageReceivedMessageViewTemplate(), new SentFileMessageViewTemplate(), new SingleChatFileReceivedMessageViewTemplate(), new SentVoiceMessageViewTemplate(), new SingleChatVoiceReceivedMessageViewTemplate(), new SentLinkMessageViewTemplate(), new  SingleChatLinkMessageViewTemplate(),new AskLocationReceivedMessageViewTemplate(),new AskLocationMessageViewTemplate()});
		
		mChatMsgListView.setAdapter(chatMessageAdapter);
		mChatMsgListView.setSelection(chatMessageAdapter.getCount());
		
		// Only photo, camera and file items are given to the grid; itemClickL also has branches
		// for product, ask-location and database types.
		ArrayList<ItemInfo> l = new ArrayList<ItemInfo>();
		l.add(new ItemInfo(ChatTypeEnum.type_photo, R.drawable.expand_chat_ways_photo));
		l.add(new ItemInfo(ChatTypeEnum.type_camera, R.drawable.expand_chat_ways_camera));
		l.add(new ItemInfo(ChatTypeEnum.type_file, R.drawable.expand_chat_ways_file));
		
		gridView.setClick(this, itemClickL, l);
	}
	
	/**
	 * Order matters: save, refresh the recent-chat list, append, then scroll to the new last row.
	 * Type 31 (file) returns before ServiceUtils.sendMessage: files are already handed to the
	 * transfer in sendFile. A 65567 goods card is sent but leaves the input box as it is.
	 */
	protected void sendTxtMessage(Message m) {
		try{
			Log.d("RIM_log", "@@@1");
			ImMessage im = getImMessage(m);
			
			Log.d("RIM_log", "@@@2");
			
			MessageService.newMessageService(this).saveMessage(im, m);
			
			Log.d("RIM_log", "@@@3");
			
			RecentChatViewRefreshers.getInstance().fireRecentChatViewRefreshed(im.getMsgOwn(),im.getMsgFromComponentId());
			
			Log.d("RIM_log", "@@@4");
			
			chatMessageAdapter.appendMessage(im);
			
			Log.d("RIM_log", "@@@5");
			
			mChatMsgListView.setSelection(chatMessageAdapter.getCount() - 1);
			
			Log.d("RIM_log", "@@@6");
			
			if(m.getBusinessType() == 31){
				return ;
			}else if(m.getBusinessType()!=65567){
				mEditTextInput.setText("");
			}
			
			Log.d("RIM_log", "@@@7");
			
			ServiceUtils.sendMessage(this,new PeerId(getIntent().getStringExtra("msgOwn")), m);
			Log.d("RIM_log", "@@@8");
		}catch(Exception e){
			Log.d("RIM_log", "@@@" +e.toString());
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ServiceUtils.removeMessageEventHandler(getApplicationContext(),this);
		ServiceUtils.removeFileTransferListener(getApplicationContext(),this);
		// Release and unregister share one try, so a failed release also skips unregistering the
		// receiver.
		try{
			chatMessageAdapter.release();
			this.unregisterReceiver(rosterReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("RIM_log", "ChatActivity onStart()");
		try {
			// The adapter is started here and stopped in onStop and onPause, and the peer's unread
			// count is reset each time the screen starts.
			chatMessageAdapter.init();
			
			RecentChatService.newRecentChatService(ChatActivity.this).setRecentChatUnreadCount(getIntent().getStringExtra("msgOwn"), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("RIM_log", "ChatActivity onStop()");
		try {
			chatMessageAdapter.stop();
		} catch (Exception e) {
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
		chatMessageAdapter.stop();
		paused = true;
	}


    /**
	 * 打开该传输会话对应的本地图片文件
	 */
	private void checkImgOpen(final UUID sessionId){
		try {
			PendTransferFile pendTransferFile =PendTransferFile.getPendTransferFile(this,CursorUtil.getWhere("sessionId", sessionId.toString()));
			if (pendTransferFile != null && !TextUtils.isEmpty(pendTransferFile.getMsgId()) &&  !TextUtils.isEmpty(pendTransferFile.getFilePath()) && !TextUtils.isEmpty(pendTransferFile.getMimeType()) && pendTransferFile.getMimeType().startsWith("image/")) {
					File f = new File(pendTransferFile.getFilePath());
					if (f.exists()) {
						OpenFileUtil.openFile(ChatActivity.this, f);
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initTopView(final BaseChatActivity g) {
		RosterService.newInstance(getApplicationContext());

		try {
			// The list, title and input views are looked up through g, while the grid is looked up
			// on this activity.
			mChatMsgListView = (MsgListView) g.findViewById(R.id.activity_chat_msg_listView);
			mChatMsgListView.setRequestListViewData(this);

			// 聊天方式
			gridView = (ExpandChatWays) findViewById(R.id.expand_chat_ways_main);
			
			// 联系人名称
			TextView tx_contactName = (TextView) g.findViewById(R.id.chat_titlebar_TitleName);
			tx_contactName.setVisibility(View.VISIBLE);
			tx_contactName.setText(getIntent().getStringExtra("msgReceiverName"));
			TextView tx_COmpany = (TextView) g.findViewById(R.id.chat_titlebar_mark);
			tx_COmpany.setVisibility(View.VISIBLE);
			tx_COmpany.setText(getIntent().getStringExtra("msgReceiverCompany"));
			// 个人信息
			TextView tx_profile = (TextView) g.findViewById(R.id.tx_chat_profile);
			// The profile link is wired only when the peer is not the current user, and it opens
			// the peer's detail screen with the peer id.
			if(!getIntent().getStringExtra("msgOwn").equals(RosterService.newInstance(this).getMyImNumber())){
				tx_profile.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							Intent intent = new Intent(g, AmanboDetailActivity.class);
							intent.putExtra("AmanboUserId",getIntent().getStringExtra("msgOwn"));
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			
			// 输入框
			mEditTextInput = (EditText) g.findViewById(R.id.activity_chat_msg_et);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void clickSendBtn(String content) {
		try{
			Message m =new Message();
			m.setMessageBody(content);
			m.setMessageType(0);
			m.setBusinessType(0);
			String own = RosterService.newInstance(this).getMyImNumber();
			m.setFrom(new PeerId(own));
			m.setTo(new PeerId(getIntent().getStringExtra("msgOwn")));
			m.setArrivedTime(System.currentTimeMillis());
			sendTxtMessage(m);
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Maps grid item types to actions. Photo opens the picker with a maximum of 6 (request 2003),
	 * file opens the file list (1000) and product opens the product screen (2004).
	 * onActivityResultOfChild in this class acts only on 2002.
	 */
	ExpandChatWays.ItemClickL	itemClickL = new ExpandChatWays.ItemClickL() {
		public void onItemClickL(ChatTypeEnum type) {
			if(type == null)return;
			try{
			switch (type) {
			case type_photo:
				// When storage is unavailable the tap is ignored with no message.
				if(!FileUtils.isStorageCardAvailable(ChatActivity.this)){ return;}
			
				Intent photoSelectIntent = new Intent(ChatActivity.this, PhotoSelectActivity.class);
				photoSelectIntent.putExtra("maxCount", 6);
	
				startActivityForResult(photoSelectIntent, 2003);
				break;
			case type_camera:
				if(!FileUtils.isStorageCardAvailable(ChatActivity.this)){ return;}
				startSystemCameraActivity();
				break;
			case type_file:
				Intent selectFileIntent = new Intent(ChatActivity.this, FileListActivity.class);
	
				startActivityForResult(selectFileIntent, 1000);
				break;
			case type_product:
				Intent tIntent = new Intent(ChatActivity.this, ImProductFragmentActivity.class);
	
				RosterService rService = RosterService.newInstance(ChatActivity.this);
				tIntent.putExtra("longUserId", rService.getMyImNumber());
	
				tIntent.putExtra("hisLongUserId",hisUserId);
				
				startActivityForResult(tIntent, 2004);
				break;
			// Sends business type 1 text; the sender's show name and a space come first only when
			// that name is non-empty.
			case type_ask_location:
				Message m = new Message();
				m.setMessageType(0);
				m.setBusinessType(1);
                String own = RosterService.newInstance(ChatActivity.this).getMyImNumber();
                String name = RosterService.newInstance(ChatActivity.this).getContactShowName(own);
				StringBuffer sb = new StringBuffer();
				if(!TextUtils.isEmpty(name)){
					sb.append(name).append(" ");
				}
				sb.append("正在使用 '你在哪'功能");
				m.setMessageBody(sb.toString());

				m.setFrom(new PeerId(own));
				m.setTo(new PeerId(getIntent().getStringExtra("msgOwn")));
				m.setArrivedTime(System.currentTimeMillis());
				sendTxtMessage(m);
				break;
			case type_send_databases:
				sendDatabases();
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		}

	};
    
	/**
	 * Joins five intent extras with "#L#" in the order URL, name, price, minimum number and goods
	 * id. The id comes last, which is the field judeShowGoods compares. A missing extra is
	 * concatenated as the text "null".
	 */
	protected void showGoodsView() {
		try {
			// 商品信息各字段以"#L#"分隔
			String body = getIntent().getStringExtra("msgReceiverGoodsUrl")+"#L#" +getIntent().getStringExtra("msgReceiverGoodsName")+"#L#" +
			getIntent().getStringExtra("msgReceiverGoodsPrice")+"#L#"+   getIntent().getStringExtra("msgReceiverMinNunmber")+"#L#"+getIntent().getStringExtra("msgReceiverGoodsId");
			Log.v("PZ", body);
			Message m = new Message();
			m.setMessageBody(body);
			m.setMessageType(0);
			m.setBusinessType(65567);
			String own = RosterService.newInstance(this).getMyImNumber();
			m.setFrom(new PeerId(own));
			m.setTo(new PeerId(getIntent().getStringExtra("msgOwn")));
			m.setArrivedTime(System.currentTimeMillis());
			sendTxtMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onErrorT(FileTransferInfo fileTransferInfo) {
		// Transfer callbacks update rows by session id, which sendFile made equal to the message
		// id.
		chatMessageAdapter.refreshFileTransferMessageStatus(fileTransferInfo.getSessionId(), MessageSendStatusEnum.SendFail);
	}

	@Override
	protected void onCancelT(FileTransferInfo fileTransferInfo) {
		chatMessageAdapter.refreshFileTransferMessageStatus(fileTransferInfo.getSessionId(), MessageSendStatusEnum.cancel);
	}

	@Override
	protected void onDataT(FileTransferInfo info, long transferred, long total) {
	}
	
	

	@Override
	protected void onCompleteT(FileTransferInfo fileTransferInfo) {
		chatMessageAdapter.refreshFileTransferMessageStatus(fileTransferInfo.getSessionId(), MessageSendStatusEnum.SendSuccess_c2s);
	}

	@Override
	protected void onDeliverFailedMessageT(Message message) {
		// Delivery failure and server receipt both update the row by message id, the first marking
		// SendFail and the second SendSuccess_c2s.
		chatMessageAdapter.refreshMessageStatus(message.getId().toString(), MessageSendStatusEnum.SendFail);
	}

	@Override
	protected void onServerReceiptMessageT(Message message) {
		chatMessageAdapter.refreshMessageStatus(message.getId().toString(), MessageSendStatusEnum.SendSuccess_c2s);
	}

	@Override
	protected void onRefreshT() {
		// Pages older history into the top of the list. For example, with 75 stored and 50 shown,
		// 25 remain, so rows 15 to 24 load; then 15 remain, so rows 5 to 14 load; then 5 remain,
		// so rows 0 to 4 load; then 0 remain and allFetched is set.
		int size = MessageService.newMessageService(getApplicationContext()).getMessageCount(getIntent().getStringExtra("msgOwn"), "");
		
		// Once allFetched is set it stays set, so later pulls do nothing for this activity's
		// lifetime.
		if (allFetched || size == 0) return;
		
		int last = size - chatMessageAdapter.getCount();
		
		if (last <= 0) {
			// The "no more messages" toast appears only when the conversation has more than 10
			// messages.
			if (size > 10){
				ToastUtil.showToast(ChatActivity.this, Toast.LENGTH_SHORT, "没有更多消息");
			}
			allFetched = true;
		} else {
			if (last >= 10) {
				loadMessage(size - chatMessageAdapter.getCount() - 10, 10, 10, true);
			} else {
				loadMessage(0, last, last, true);
			}
		}
	}

	@Override
	protected void onClientReceiptMessageT(MessageReceipt receipt) {
		// A receipt from the peer's client moves the row to SendSuccess_c2c.
		chatMessageAdapter.refreshMessageStatus(receipt.getMessageId().toString(), MessageSendStatusEnum.SendSuccess_c2c);
	}

	@Override
	protected boolean onReceiveMessageT(Object notifyObject) {
		if(notifyObject == null) return false;
		if (notifyObject instanceof ImMessage) {
			try {
				ImMessage im = (ImMessage) notifyObject;

                if(im.getMsgOwn().equals(getIntent().getStringExtra("msgOwn"))
                        && im.getMsgType() == 0) {
					chatMessageAdapter.appendMessage(im);
					
					mChatMsgListView.setSelection(chatMessageAdapter.getCount() - 1);
					
					if (paused){
						return false;
					}
					
					RecentChatService rService = RecentChatService.newRecentChatService(getApplicationContext());
					
					rService.setRecentChatUnreadCount(getIntent().getStringExtra("msgOwn"),"");
					
					return true;
					
                } else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
	}
}
