package com.garterex.oa.im.recentchat;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.oa.im.imactivity.ChatActivity;
import com.garterex.oa.im.imactivity.ImSystemNotifActivity;
import com.garterex.oa.im.imactivity.MultiChatActivity;
import com.garterex.oa.im.imconnectionservice.EventMsgHandler;
import com.garterex.oa.im.imconnectionservice.FileTransferHandler;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imconnectionservice.RecentChatService;
import com.garterex.oa.im.imconnectionservice.RecentChatService.RecentChatInfo;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imconnectionservice.notification.ConnectListener;
import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateEnum;
import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateHandlers;
import com.garterex.oa.im.imconnectionservice.notification.ReconnectService;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.RecentChat;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.im.imutil.NotificationUtil;
import com.garterex.oa.widget.CustomDialog;
import com.garterex.rim.sdk.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 最近会话列表,利用了RecentChatAdapter来进行UI的展示
 * 
 */
public class RecentChatFragment extends Fragment implements AdapterView.OnItemClickListener, EventMsgHandler,
		FileTransferHandler, ConnectListener {
	private View view;
	private ListView mRecentListView;
	private RecentChatAdapter mRecentChatAdapter;
	private BroadcastReceiver broadcastReceiverss = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (TextUtils.isEmpty(intent.getAction()))
					return;
				if (intent.getAction().equals("com.garterex.oa.ROSTER_ICON_BROADCAST")) {
					mRecentChatAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	private View topNoticeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			IntentFilter filterff = new IntentFilter();
			filterff.addAction("com.garterex.oa.ROSTER_ICON_BROADCAST");
			getActivity().registerReceiver(broadcastReceiverss, filterff);
			ServiceUtils.addMessageEventHandler(getActivity().getApplicationContext(), this);
			ServiceUtils.addFileTransferListener(getActivity().getApplicationContext(), this);
			ServiceUtils.addConnectListener(getActivity(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// 显示连接状态
		ReconnectService.newInstance(getActivity()).showConnectionState(topNoticeView);
	}

	@Override
	public void onResume() {
		super.onResume();
		removeNotif();
		// a chat closed meanwhile may have dropped its conversation (an unknown group's)
		refView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			getActivity().unregisterReceiver(broadcastReceiverss);
			ServiceUtils.removeMessageEventHandler(getActivity().getApplicationContext(), this);
			ServiceUtils.removeFileTransferListener(getActivity().getApplicationContext(), this);
			ServiceUtils.removeConnectListener(getActivity().getApplicationContext(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_recent, container, false);
		initView();
		// 加载数据
		refView();
		return view;
	}

	private void removeNotif() {
		try {
			NotificationUtil.msgNotifMap = new HashMap<>();
			NotificationUtil.msgCountMap = 0;
			NotificationManager manager = (NotificationManager) getActivity()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(-4370);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		mRecentListView = (ListView) view.findViewById(R.id.activity_recent_listView);
		mRecentListView.setOnItemClickListener(this);
		mRecentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// 系统通知会话不可删除
				RecentChatInfo info = mRecentChatAdapter.getItem(position);
				if (info.getRecentChat().getMsgOwn().equals("10000")
						&& info.getRecentChat().getComponentId().equals("")) {
					return true;
				}
				initDialogView(position);
				return true;
			}
		});
		topNoticeView = view.findViewById(R.id.top_view);
	}

	public void initDialogView(final int position) {
		final String msgOwn = mRecentChatAdapter.getItem(position).getRecentChat().getMsgOwn();
		if (msgOwn == null) {
			return;
		}
		final CustomDialog dialogView = new CustomDialog(getActivity(), R.layout.dialog_view, R.style.Transparent);
		dialogView.setCanceledOnTouchOutside(true);
		dialogView.setTitle(getResources().getString(R.string.delete_tips));
		dialogView.getTextTitle().setText("是否删除该会话?");
		dialogView.setCancelable(false);
		dialogView.showD();

		dialogView.getBtnSure().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					dialogView.dismiss();
					getActivity().getContentResolver().delete(RecentChat.CONTENT_URI,
							CursorUtil.getWhere("msgOwn", msgOwn), null);
					mRecentChatAdapter.remove(position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialogView.getBtnCancel().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogView.dismiss();
			}
		});
	}

	@Override
	public void success() {
		ConnectionStateHandlers.handleConnectionState(getActivity(), topNoticeView, ConnectionStateEnum.connect);
	}

	@Override
	public void fail(ConnectionStateEnum state) {
		ConnectionStateHandlers.handleConnectionState(getActivity(), topNoticeView, state);
	}

	private void loadData() {
		RecentChatService chatService = RecentChatService.newRecentChatService(getActivity().getApplicationContext());
		List<RecentChatInfo> recentChats = chatService.getCurrentRecentChats();
		mRecentChatAdapter = new RecentChatAdapter(recentChats, getActivity());
		// 加载进ListView
		mRecentListView.setAdapter(mRecentChatAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			RecentChat recentChat = mRecentChatAdapter.getItem(position).getRecentChat();
			if (recentChat == null) {
				return;
			}
			// 系统通知
			if (!TextUtils.isEmpty(recentChat.getMsgOwn()) && recentChat.getMsgOwn().equals("10000")) {
				startActivity(new Intent(getActivity(), ImSystemNotifActivity.class));
				return;
			}
			final ImMessage imMessage = ImMessage.getMessageById(getActivity(), recentChat.getMsgId());
			Bundle bundle = new Bundle();
			if (TextUtils.isEmpty(imMessage.getMsgId()) || imMessage.getMsgOwn() == null) {
				Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = null;
			if (imMessage.getMsgType() == 0) {
				intent = new Intent(getActivity(), ChatActivity.class);
			} else if (imMessage.getMsgType() == 1 && imMessage.getMsgFromComponentId().startsWith("groupchat.")) {
				intent = new Intent(getActivity(), MultiChatActivity.class);
			}
			if (intent == null) {
				return;
			}
			intent.putExtra("msgOwn", imMessage.getMsgOwn());
			// the chat's title: the name the tapped row shows
			bundle.putString("msgReceiverName", ((TextView) view.findViewById(R.id.adapter_recent_item_recent_list_item_name)).getText().toString());
			intent.putExtras(bundle);
			startActivity(intent);
			setUnReadCount(imMessage.getMsgOwn(), imMessage.getMsgFromComponentId());

		} catch (Exception e) {
			Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 点击对应的消息未读数设置为0
	private void setUnReadCount(String msgOwn, String componentId) {
		try {
			if (componentId.startsWith("bpm.") || componentId.startsWith("cus-svc")) {
				refView();
			} else {
				List<RecentChatInfo> recentChats = mRecentChatAdapter.getRecentChatInfos();
				for (int i = 0; i < recentChats.size(); i++) {
					RecentChat recentChat = recentChats.get(i).getRecentChat();
					if (recentChat == null) {
						continue;
					}
					// 找到对应的msgOwn
					if (recentChat.getMsgOwn().equals(msgOwn) && recentChat.getComponentId().equals(componentId)) {
						int value = i - mRecentListView.getFirstVisiblePosition();
						if (value >= 0 && value <= mRecentListView.getChildCount()) {
							View view2 = mRecentListView.getChildAt(value);
							TextView textView = (TextView) view2.findViewById(R.id.adapter_recent_item_unreadmsg);
							textView.setVisibility(View.GONE);
							recentChat.setMsgUnReadCount(0);
							recentChats.get(i).setUnreadCount(0);
						} else {
							refView();
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			refView();
		}

	}

	private long lastReceiveMsg = 0;
	private boolean newMsg = false;

	// 消息通知刷新界面，3秒内的多次刷新合并处理
	private void refView() {
		long now = new Date().getTime();
		newMsg = true;
		if (now - lastReceiveMsg >= 3 * 1000) {
			loadData();
			lastReceiveMsg = new Date().getTime();
			newMsg = false;
			Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					try {
						if (newMsg) {
							loadData();
							newMsg = false;
						}
					} catch (Exception e) {
					}
				};
			};
			handler.sendMessageDelayed(handler.obtainMessage(), 3 * 1000);
		}
	}

	@Override
	public boolean onReceiveMessage(Object obj) {
		refView();
		return false;
	}

	@Override
	public void onServerReceiptMessage(com.garterex.im.protocol.packet.Message message) {
		refView();
	}

	@Override
	public void onClientReceiptMessage(MessageReceipt message) {
		refView();
	}

	@Override
	public void onDeliverFailedMessage(com.garterex.im.protocol.packet.Message message) {
		refView();
	}

	@Override
	public void onData(FileTransferInfo transferInfo, long previous, long now) {

	}

	@Override
	public void onComplete(FileTransferInfo transferInfo) {
		refView();
	}

	@Override
	public void onCancel(FileTransferInfo transferInfo) {
		refView();
	}

	@Override
	public void onError(FileTransferInfo transferInfo) {
		refView();
	}
}
