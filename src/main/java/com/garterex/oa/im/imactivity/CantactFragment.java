/*
 * Shows the user's contact groups and their contacts in an expandable list with pinned headers,
 * filled from the local database through the group and contact services. A pull to refresh, or a
 * group rename, calls refreshAamanboData: the server reply is stored on a worker thread, then a
 * one-shot receiver is registered and a success or failure broadcast is sent to it, and that
 * receiver reloads the list and stops the spinner. Groups, their contact lists and their names are
 * kept in parallel lists that share indices. The adapter holds the group and contact list objects,
 * so they are cleared and refilled in place and never replaced. Action-sheet choices open a rename
 * dialog or a sort screen, and the sort screen's result reorders the parallel lists.
 */
package com.garterex.oa.im.imactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.garterex.amanboim.protocol.packet.ContactGroup;
import com.garterex.amanborimsdk.provider.AmanboContact;
import com.garterex.amanborimsdk.provider.AmanboContactGroup;
import com.garterex.amanborimsdk.service.AmanboContactGroupService;
import com.garterex.amanborimsdk.service.AmanboContactService;
import com.garterex.im.protocol.packet.Command;
import com.garterex.oa.im.imwedgit.RefreshableView;
import com.garterex.oa.im.imwedgit.ViewPagerCompat;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.oa.ui.Activity.GroupSortActivity;
import com.garterex.oa.ui.adapter.PinnedHeaderExpandableAdapter;
import com.garterex.oa.ui.view.ActionSheet;
import com.garterex.oa.ui.view.MixedDialog;
import com.garterex.oa.ui.view.PinnedHeaderExpandableListView;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.oa.widget.ImProgressDialog;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CantactFragment extends LazyFragment implements IOaInterface, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener, MixedDialog.MydialogOnOKClickGroup {

	/**
	 * Hook that lets a caller coordinate a pager's swipes with a list's scrolling.
	 */
	static public interface SwipeLayoutLister{

		/**
		 * 设置ListView的滑动监听
		 * @param mPager
		 * @param mListView
		 */
		void setSwipeLayoutLister(ViewPagerCompat mPager, ListView mListView);
	}

	private Activity mActivity;
	private RefreshableView refreshableView;
	private View topView = null;
	private PinnedHeaderExpandableListView mListView;
	private PinnedHeaderExpandableAdapter mRosterAdapter;
	/**
	 * Display order of groups; index i matches index i in mCantactRosterItemList and
	 * mGroupNameList.
	 */
	private ArrayList<AmanboContactGroup> mGroupRosterItemList;
	private ArrayList<List<AmanboContact>> mCantactRosterItemList;
	private ArrayList<String> mGroupNameList;
	/**
	 * Each entry is the group name, then "#L#L", then the group id, so name Friends with id 5
	 * gives Friends#L#L5.
	 */
	private ArrayList<String> mGroupNameList_add_groupId;

	/**
	 * Group names in the order the sort screen returned them.
	 */
	private ArrayList<String> mGroupNameList_back;

	/**
	 * Reused for every rename; only its id and name are set before each update.
	 */
	private ContactGroup contactGroup;

	/**
	 * One-shot listener: callers register it just before onRosterFinishLoadBroadCast sends, and it
	 * unregisters itself in finally, so each refresh attempt gets exactly one callback.
	 */
	private BroadcastReceiver broadcastReceiverss = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			try {
				if (action.equals("onRosterFinishLoadBroadCast")) {
					// On success the list is reloaded from the database on the UI thread, then a
					// toast is shown; on failure only a toast is shown.
					if (intent.getBooleanExtra("success", false)) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadDataFromDb();
							}
						});

						ToastUtil.showToast(getActivity(), 0, getResources().getString(R.string.success_load_roster));
					} else {
						ToastUtil.showToast(getActivity(), 0, getResources().getString(R.string.fail_load_roster));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even if reading the extra or showing the toast throws, so the spinner
				// always stops; the inner catch also absorbs a null getActivity() after the
				// fragment is detached.
				try {
					refreshableView.finishRefreshing();
					getActivity().unregisterReceiver(broadcastReceiverss);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Sends completion as a system broadcast with a "success" extra; broadcastReceiverss must
	 * already be registered, as every caller here arranges.
	 */
	public void onRosterFinishLoadBroadCast(boolean isSuccess) {
		try {
			Intent broadcastIntent = new Intent("onRosterFinishLoadBroadCast");
			broadcastIntent.putExtra("success", isSuccess);
			getActivity().sendBroadcast(broadcastIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;

	}

	/**
	 * Throttles redraws to at most one per 3000 ms window. newMsg marks a pending change: if 3000
	 * ms have passed since the last redraw, the list is redrawn now and a Handler checks again
	 * 3000 ms later, redrawing only if a call set newMsg in between. Example: calls at 0, 1000 and
	 * 2000 ms give a redraw at 0 and another at about 3000. new Handler() binds to the calling
	 * thread's Looper, so the caller needs one, as the main thread has.
	 */
	private void refreshIcon() throws Exception {
		long now = new Date().getTime();
		newMsg = true;
		if (now - lastReceiveMsg >= 3000) {
			mRosterAdapter.notifyDataSetChanged();
			lastReceiveMsg = new Date().getTime();
			newMsg = false;
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					try {
						if (newMsg) {
							mRosterAdapter.notifyDataSetChanged();
							newMsg = false;
						}
					} catch (Exception e) {

					}
				}

			};
			Message message = handler.obtainMessage();
			handler.sendMessageDelayed(message, 3000);
		}
	}


	/**
	 * Icon broadcasts trigger the throttled redraw; roster broadcasts trigger a full reload from
	 * the database.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction().equals("com.garterex.oa.ROSTER_ICON_BROADCAST")) {
					refreshIcon();
				}

				if (intent.getAction().equals("com.garterex.oa.ROSTER_BROADCAST")) {
					loadDataFromDb();
				}
				intent.getAction().equals("com.garterex.oa.NEW_CONTACT_BROADCAST");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Time of the last immediate redraw; starting at 0 makes the first refreshIcon call redraw at
	 * once.
	 */
	private long lastReceiveMsg = 0;
	private boolean newMsg = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("RIM_log", " RosterFragment onCreate");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.garterex.oa.ROSTER_ICON_BROADCAST");
		intentFilter.addAction("com.garterex.oa.ROSTER_BROADCAST");
		intentFilter.addAction("com.garterex.oa.NEW_CONTACT_BROADCAST");

		// Stays registered until onDestroy unregisters it.
		getActivity().registerReceiver(receiver, intentFilter);

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("RIM_log", "CantactFragment onDestroy");
		try {
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static int requestCodeActivity = 10001;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Handler handler = new Handler();
		Log.d("RIM_log", "CantactFragment onActivityCreated");
		((ViewPagerCompat) ((BaseFragmentActivity) getActivity()).mPager).setViewTouchMode(false);

	}

	/**
	 * The views must be found before initTopView and initView use them. The header is added before
	 * initView sets the adapter, the order older ListView versions require. A server refresh then
	 * starts at once.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Log.d("RIM_log", "CantactFragment onCreateView");
		View rootView = inflater.inflate(R.layout.activity_cantact, container, false);
		refreshableView = (RefreshableView) rootView.findViewById(R.id.refreshable_view);
		mListView = (PinnedHeaderExpandableListView) rootView.findViewById(R.id.exp_cantact_listview);
		initTopView();
		initView();
		refreshAamanboData();
		super.bindData();
		return rootView;
	}

	@Override
	protected void initData() {
		loadDataFromDb();
	}

	/**
	 * 好友通道获得好友的信息
	 */
	public void refreshAamanboData() {
		try {
			AmanboContactService.newInstance(getActivity()).refreshAmanboContactAndGroup(new CommandCallback() {

				@Override
				public void onResult(final Command result) {
					// The progress dialog appears only once the server has replied, and covers the
					// time spent storing that reply.
					final ImProgressDialog imProgressDialog = new ImProgressDialog(getActivity(), getActivity().getResources().getString(R.string.loading));
					imProgressDialog.setCancelable(true);
					imProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface arg0) {
							try {
								if (imProgressDialog != null && imProgressDialog.isShowing()) {
									imProgressDialog.dismiss();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					imProgressDialog.show();
					Thread workThread = new Thread(){
						public void run() {
							try {
								// Shared with the UI runnable below; cleared first so an earlier
								// failure doesn't mark this run as failed.
								exception = null;
								Log.d("RIM_log", "run");
								AmanboContactService.newInstance(getActivity()).refreshAmanboContactAndGroupCallback(result);
								SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
								// Records when the last successful store finished.
								prefs.edit().putLong("updated_at001", System.currentTimeMillis()).commit();
							} catch (Exception e) {
								exception = e;
								LogUtil.print(e);
							}finally{
								Activity activity = getActivity();
								if (activity != null) activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The fragment may have detached while the worker ran.
										if (getActivity() == null) return;
										if (imProgressDialog!=null && imProgressDialog.isShowing()){
											imProgressDialog.dismiss();
										}
										IntentFilter intentFilter = new IntentFilter();
										intentFilter.addAction("onRosterFinishLoadBroadCast");
										// Registered before the broadcast is sent, so the result
										// is not missed.
										getActivity().registerReceiver(broadcastReceiverss, intentFilter);
										if (exception == null) {
											onRosterFinishLoadBroadCast(true);
										} else {
											onRosterFinishLoadBroadCast(false);
										}
									}
								});
							}

						}
					};
					// A daemon thread does not keep the process's JVM alive on its own.
					workThread.setDaemon(true);
					workThread.start();
				}
			}, new FailureCallback() {

				@Override
				public void onFailure(Throwable error) {
					if (getActivity() == null) return;
					IntentFilter intentFilter = new IntentFilter();
					intentFilter.addAction("onRosterFinishLoadBroadCast");
					getActivity().registerReceiver(broadcastReceiverss, intentFilter);
					onRosterFinishLoadBroadCast(false);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("onRosterFinishLoadBroadCast");

			getActivity().registerReceiver(broadcastReceiverss, intentFilter);
			onRosterFinishLoadBroadCast(false);
		}
	}

	private void initTopView() {
		Log.d("RIM_log", "CantactFragment initTopView");
		exception = null;
		// A pull on the list starts the same server refresh as onCreateView.
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				refreshAamanboData();
			}
		}, "001");

		topView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_roster_topview, null);
		mListView.addHeaderView(topView);
	}

	/**
	 * Written by the worker thread and read by the UI runnable that follows it.
	 */
	Exception exception = null;

	private void initView() {
		Log.d("RIM_log", "CantactFragment initView");
		mGroupRosterItemList = new ArrayList<AmanboContactGroup>();
		mCantactRosterItemList = new ArrayList<List<AmanboContact>>();
		mGroupNameList = new ArrayList<String>();
		mGroupNameList_add_groupId = new ArrayList<String>();

		// The adapter keeps these list objects, so later updates must change them in place.
		mRosterAdapter = new PinnedHeaderExpandableAdapter(this,
				mCantactRosterItemList, mGroupRosterItemList, getActivity(),
				mListView,((ViewPagerCompat) ((BaseFragmentActivity) getActivity()).mPager));

		mListView.setAdapter(mRosterAdapter);
	}

	/**
	 * Returns the name#L#Lid entries, not the plain names.
	 */
	public ArrayList<String> getmGroupNameList() {
		return mGroupNameList_add_groupId;
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d("RIM_log", "RosterFragment onStop");
	}

	/**
	 * 好友的group和联系人。 把分组和联系人的赋值一下。
	 */
	public void setColleagueList(List<AmanboContactGroup> list) {

		if (mGroupRosterItemList != null) mGroupRosterItemList.clear();
		if (mCantactRosterItemList != null) mCantactRosterItemList.clear();
		if (mGroupNameList != null) mGroupNameList.clear();
		if (mGroupNameList_add_groupId != null) mGroupNameList_add_groupId.clear();
		AmanboContactService contactService = AmanboContactService.newInstance(getActivity().getApplicationContext());
		// Null groups are skipped in all four lists so indices stay aligned. Example: groups A(1),
		// null, B(2) give names [A, B], ids [A#L#L1, B#L#L2] and contacts [those of group 1, those
		// of group 2]. Each group's contacts are queried on the calling thread.
		for (AmanboContactGroup group : list) {
			if (group != null) {
				mGroupRosterItemList.add(group);
				mGroupNameList.add(group.getGroupName());
				mGroupNameList_add_groupId.add(group.getGroupName() + "#L#L" + group.getGroupId());
				List<AmanboContact> friendlist = contactService.getContactsByGroupId(group.getGroupId());
				mCantactRosterItemList.add(friendlist);

			}
		}
	}

	/*
	 *  从本地加载数据
	 */
	public void loadDataFromDb() {
		Log.d("RIM_log", "CantactFragment loadDataFromDb");
		// Any error is printed and the redraw skipped, so the list keeps whatever setColleagueList
		// had built.
		try {
			AmanboContactGroupService contactGroupService = AmanboContactGroupService.newInstance(getActivity().getApplicationContext());
			List<AmanboContactGroup> groupList = contactGroupService.getAllAmanboContactGroups();
			Log.d("RIM_log", "list:" + groupList.size());
			setColleagueList(groupList);
			mRosterAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}


	private void showToast(CharSequence msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(int which) {
		// Action-sheet index: 0 renames the adapter's current group, except group id 0, which
		// can't be edited; 1 opens the sort screen; 2 cancels.
		switch (which) {

			case 0:
				if (mGroupRosterItemList.get(mRosterAdapter.getGroupPos()).getGroupId().longValue() != 0) {
					showMyDialog();
				} else {
					ToastUtil.showToast(getActivity(), 0,"Can't edit this group");
				}
				break;
			case 1:
				toSortActivity();
				break;
			case 2:
				showToast("取消");
				break;
		}


	}

	/**
	 * 修改群组的群组名
	 */

	public void showMyDialog() {
		// This fragment is the dialog's listener; the entered name comes back through
		// onClick(String).
		MixedDialog dialog = new MixedDialog(this, getActivity(), 4, R.style.MyDialog);
		dialog.setTitleText("Edit Group Name");
		dialog.show();
	}

	public void toSortActivity() {
		Intent intent = new Intent(getActivity(), GroupSortActivity.class);
		intent.putStringArrayListExtra("groupName", mGroupNameList);
		intent.putStringArrayListExtra("groupNameAddGroupId", mGroupNameList_add_groupId);
		// The reordered names come back through onActivityResult with this request code.
		startActivityForResult(intent, requestCodeActivity);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Acts only when the sort screen returned names and set "flag" to true.
		if (requestCode == requestCodeActivity && intent != null) {
			if (intent.getStringArrayListExtra("gName") != null && intent.getBooleanExtra("flag", false)) {
				mGroupNameList_back = intent.getStringArrayListExtra("gName");
				exchangeArrSort(mGroupNameList_back);
			}
		}
	}

	/**
	 * 按排序后的组名重新排列分组及其联系人
	 */
	public void exchangeArrSort(ArrayList<String> back_gName) {

		// Copies the current order, clears the lists, then rebuilds them in the returned name
		// order, finding each name's old index in mGroupNameList. Example: old [A, B, C] and
		// returned [C, A, B] give groups and contacts [C, A, B]. indexOf returns the first match,
		// so a duplicated name always maps to its first group. Groups absent from back_gName are
		// dropped until the next reload.
		ArrayList<AmanboContactGroup> temp_mGroupRosterItemList = new ArrayList<AmanboContactGroup>();
		ArrayList<List<AmanboContact>> temp_mCantactRosterItemList = new ArrayList<List<AmanboContact>>();

		temp_mGroupRosterItemList.addAll(mGroupRosterItemList);
		temp_mCantactRosterItemList.addAll(mCantactRosterItemList);


		mGroupRosterItemList.clear();
		mCantactRosterItemList.clear();
		int temp_position = 0;
		ArrayList<String> sortedNames = new ArrayList<String>();
		for (String str : back_gName) {
			temp_position = mGroupNameList.indexOf(str);
			// A group added on the sort screen is listed after the next refresh.
			if (temp_position < 0) continue;
			sortedNames.add(str);
			mGroupRosterItemList.add(temp_mGroupRosterItemList.get(temp_position));
			mCantactRosterItemList.add(temp_mCantactRosterItemList.get(temp_position));
		}

		mGroupNameList = sortedNames;
		try {
			// Throttled redraw so the adapter shows the new order.
			refreshIcon();
		} catch (Exception e) {
		}

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		showToast("取消2");
	}

	@Override
	public void onClick(String arg0) {
		// Rejects a name that exactly matches an existing group name, case included.
		if (!isExist(arg0)) {
			changeGroupName(arg0);
		} else {
			ToastUtil.showToast(getActivity(), 0,"Already exist the groupName!");
		}
	}

	public void changeGroupName(String str) {
		// Renames the group the adapter currently marks, then runs a full refresh, whose success
		// broadcast reloads the list from the database.
		int position = mRosterAdapter.getGroupPos();
		if (contactGroup == null) {
			contactGroup = new ContactGroup();
		}
		contactGroup.setGroupId(mGroupRosterItemList.get(position).getGroupId());
		contactGroup.setGroupName(str);
		try {
			AmanboContactGroupService.newInstance(getActivity().getApplicationContext()).updateGroup(contactGroup);
		} catch (Exception e) {
			Log.d("Tag", "changeGroupName error");
		}
		refreshAamanboData();
	}

	/**
	 * bool = true is exist ExistGroupName For name
	 */
	private boolean isExist(String msg) {
		// Exact, case-sensitive match against the current group names.
		boolean bl = false;

		bl = mGroupNameList.contains(msg);
		return bl;
	}
}
