/*
 * Shows the contact roster as a list grouped by first letter, with a side letter bar,
 * pull-to-refresh and live icon updates. loadDataFromDb reads every contact from RosterService,
 * setColleagueList refills mRosterItemList in place, and handlData sorts it and records in
 * alphaIndexer where each letter starts before the shared RosterAdapter is told to redraw. A
 * pull-to-refresh fetches fresh contacts, applies them on a worker thread, then reports the
 * outcome through a package-local broadcast that broadcastReceiverss handles by reloading and
 * unregistering itself. A second receiver, registered in onCreate and removed in onDestroy,
 * reloads or redraws when roster or icon broadcasts arrive.
 */
package com.garterex.oa.im.imactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garterex.im.protocol.packet.Command;
import com.garterex.oa.PersonalInfoActivity;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImUnifyColleague;
import com.garterex.oa.im.improvider.ImUnifyContact;
import com.garterex.oa.im.imwedgit.RefreshableView;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.oa.mycolleague.MyLetterListView;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.oa.widget.ImProgressDialog;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 花名册Fragment
 */
public class RosterFragment extends LazyFragment implements IOaInterface {

    /**
     * Activity captured in onAttach; used for the adapter, the overlay window and the intents that
     * do not go through getActivity.
     */
    private Activity mActivity;
    private RefreshableView refreshableView;
    private ListView mListView;
    private MyLetterListView letterListView; // A-Z listview
    /**
     * Filled by handlData with the index where each letter's run begins, and read by
     * LetterListViewListener to jump the list.
     */
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    /**
     * Main-thread handler created in initView; it posts overlayThread to hide the letter overlay
     * after a delay.
     */
    private Handler handler;
    private OverlayThread overlayThread;
    private TextView overlay; // 对话框首字母textview
    /**
     * The same list instance is handed to RosterAdapter, so it is always cleared and refilled in
     * place rather than replaced.
     */
    private ArrayList<ImUnifyColleague> mRosterItemList; // 花名册集合

    private RosterAdapter mRosterAdapter; // 花名册适配器
    private View topView = null;                               // topview
    /**
     * One-shot receiver for the refresh result: it is registered just before
     * onRosterFinishLoadBroadCast sends, and unregisters itself in its finally block, so a later
     * pull-to-refresh can register it again.
     */
    private BroadcastReceiver broadcastReceiverss = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (action.equals("onRosterFinishLoadBroadCast")) {
                    boolean success = intent.getBooleanExtra("success", false);
                    if (success) {
                        // The reload is posted to the UI thread because it changes the list and
                        // notifies the adapter.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadDataFromDb();
                            }
                        });
                        ToastUtil.showToast(getActivity(), 0,
                                getResources().getString(R.string.success_load_roster));
                    } else {
                        ToastUtil.showToast(getActivity(), 0,
                                getResources().getString(R.string.fail_load_roster));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success, failure or exception alike, stopping the pull-to-refresh
                // animation and detaching this receiver until the next refresh.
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
     * Long-lived receiver: icon broadcasts go to the throttled refreshIcon, roster broadcasts
     * trigger a full reload, and new-contact broadcasts are accepted but do nothing here.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("com.garterex.oa.ROSTER_ICON_BROADCAST")) {
                    refreshIcon();
                } else if (intent.getAction().equals("com.garterex.oa.ROSTER_BROADCAST")) {
                    loadDataFromDb();
                } else if (intent.getAction().equals("com.garterex.oa.NEW_CONTACT_BROADCAST")) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Time of the last icon redraw; together with newMsg it throttles refreshIcon.
     */
    private long lastReceiveMsg = 0;
    /**
     * Set by every icon broadcast and cleared whenever the adapter is redrawn, so the delayed
     * check knows whether updates arrived in between.
     */
    private boolean newMsg = false;
    /**
     * Written by the refresh worker thread and read afterwards on the UI thread to pick the
     * success flag that is broadcast.
     */
    Exception exception = null;

    /**
     * Sends the refresh outcome as a broadcast limited to this app's package via setPackage;
     * broadcastReceiverss must be registered before this is called or the result goes unheard.
     */
    public void onRosterFinishLoadBroadCast(boolean success) {
        try {
            Intent intent = new Intent("onRosterFinishLoadBroadCast");
            intent.setPackage(getActivity().getPackageName());
            intent.putExtra("success", success);
            getActivity().sendBroadcast(intent);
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
     * Limits icon redraws to one immediate redraw per 3000 ms window plus one catch-up redraw.
     * Each call sets newMsg; if 3 s have passed since the last redraw it redraws now and schedules
     * a check 3 s later that redraws only if newMsg was set again. Example: updates at 0 s, 1 s
     * and 2 s give redraws at 0 s and 3 s; the 1 s and 2 s calls only mark newMsg.
     */
    private void refreshIcon() throws Exception {
        long currentTime = new Date().getTime();
        newMsg = true;
        if ((currentTime - lastReceiveMsg) >= 3000) {
            mRosterAdapter.notifyDataSetChanged();
            lastReceiveMsg = new Date().getTime();
            newMsg = false;
            // 3秒后再刷新一次期间到达的图标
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
            Message msg = handler.obtainMessage();
            handler.sendMessageDelayed(msg, 3000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("RIM_log", " RosterFragment onCreate");
        // Paired with the unregister in onDestroy; the receiver lives for the whole fragment, not
        // just while its view exists.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garterex.oa.ROSTER_ICON_BROADCAST");
        intentFilter.addAction("com.garterex.oa.ROSTER_BROADCAST");
        intentFilter.addAction("com.garterex.oa.NEW_CONTACT_BROADCAST");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("RIM_log", "RosterFragment onDestroy");
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered, hence the catch.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_roster, container, false);
        refreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);
        mListView = (ListView) view.findViewById(R.id.activity_roster_expandableListView);
        letterListView = (MyLetterListView) view.findViewById(R.id.activity_roster_LetterView);
        // Order matters: initTopView adds the header to mListView and initView creates
        // mRosterAdapter, both of which loadDataFromDb (reached through initData) relies on.
        initTopView();
        initView();
        super.bindData();
        return view;
    }

    @Override
    protected void initData() {
        loadDataFromDb();
    }

    /**
     * 初始化TopView
     */
    private void initTopView() {
        exception = null;
        // Two-phase refresh: refreshContactAndGroup fetches the roster, then onResult shows a
        // cancellable progress dialog and applies the result on a worker thread, and back on the
        // UI thread dismisses the dialog, registers broadcastReceiverss and broadcasts the
        // outcome. The failure callback skips the worker and broadcasts false straight away.
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    RosterService.newInstance(getActivity()).refreshContactAndGroup(new CommandCallback() {

                        @Override
                        public void onResult(final Command result) {
                            final ImProgressDialog imProgressDialog = new ImProgressDialog(getActivity(), getActivity().getResources().getString(R.string.loading));
                            imProgressDialog.setCancelable(true);
                            imProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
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
                            Thread thread = new Thread() {
                                public void run() {
                                    // Reset at the start of each run so a failure from an earlier
                                    // refresh cannot mark this one as failed.
                                    exception = null;
                                    try {
                                        RosterService.newInstance(getActivity()).refreshContactAndGroupCallback(result);
                                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                        // Stores the time of this successful refresh under the
                                        // updated_at001 preference key.
                                        sp.edit().putLong("updated_at001", System.currentTimeMillis()).commit();
                                    } catch (Exception e) {
                                        exception = e;
                                        LogUtil.print(e);
                                    } finally {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (imProgressDialog != null && imProgressDialog.isShowing()) {
                                                    imProgressDialog.dismiss();
                                                }
                                                // The receiver is registered before the outcome is
                                                // sent so the broadcast has a listener; it
                                                // unregisters itself once handled.
                                                IntentFilter intentFilter = new IntentFilter();
                                                intentFilter.addAction("onRosterFinishLoadBroadCast");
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
                            // Marked daemon so this worker does not hold the process open.
                            thread.setDaemon(true);
                            thread.start();
                        }
                    }, new FailureCallback() {
                        @Override
                        public void onFailure(Throwable throwable) {
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction("onRosterFinishLoadBroadCast");
                            getActivity().registerReceiver(broadcastReceiverss, intentFilter);
                            onRosterFinishLoadBroadCast(false);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "001");
        topView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_roster_topview, null);
        // The header is added here, before initView sets the adapter; it shifts list positions by
        // one, which is why clicks read items through parent.getAdapter().
        mListView.addHeaderView(topView);

    }

    /**
     * 初始化首字母提示框
     */
    private void initOverlay() {
        try {
            // The letter overlay is added straight to the window manager as a translucent window
            // that takes neither focus nor touches, starting invisible; onDestroyView removes it.
            overlay = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.overlay, null);
            overlay.setVisibility(View.INVISIBLE);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(overlay, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mRosterItemList = new ArrayList<ImUnifyColleague>();

        mRosterAdapter = new RosterAdapter(mActivity, mRosterItemList);
        mListView.setAdapter(mRosterAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Through the header-wrapping adapter the header row yields no colleague, so that
                // tap, like one with an empty IM number, falls to the failure toast.
                ImUnifyColleague imUnifyColleague = (ImUnifyColleague) parent.getAdapter().getItem(position);
                if(imUnifyColleague!=null && !TextUtils.isEmpty(imUnifyColleague.getImNumber())) {
                    Intent intent = null;
                    // Tapping one's own entry opens the personal info screen; any other entry
                    // opens contact details keyed by imNumber.
                    if (imUnifyColleague.getImNumber().equals(RosterService.newInstance(getActivity()).getMyImNumber())) {
                        intent = new Intent(mActivity, PersonalInfoActivity.class);
                    } else {
                        intent = new Intent(mActivity, ContactDetailActivity.class);
                        intent.putExtra("imNumber", imUnifyColleague.getImNumber());
                    }
                    startActivity(intent);
                } else {
                    Toast.makeText(mActivity,"操作失败",Toast.LENGTH_SHORT).show();
                }
            }
        });

        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());

        // Index map and hide handler are created before initOverlay so the letter listener has
        // both ready.
        alphaIndexer = new HashMap<String, Integer>();
        handler = new Handler();
        overlayThread = new OverlayThread();
        initOverlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("RIM_log", "RosterFragment onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view added through WindowManager is not part of the fragment's layout, so it must be
        // removed by hand when the view goes away.
        if (overlay != null) {
            try {
                ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sorts mRosterItemList by ImUnifyColleague's natural order, then stores for each nameShort
     * the index where its run begins. Example: nameShorts A, A, B, C, C give A→0, B→2, C→3. The
     * first item is compared with a single space, so it always starts a run unless its own
     * nameShort is a space.
     */
    public void handlData() {
        Collections.sort(mRosterItemList);
        for (int i = 0; i < mRosterItemList.size(); i++) {
            // 得到首字母
            String currentStr = mRosterItemList.get(i).getNameShort();
            // 上一个首字母，如果不存在为“ ”
            String previewStr = (i - 1) >= 0 ? mRosterItemList.get(i - 1).getNameShort() : " ";
            if (!previewStr.equals(currentStr)) {
                String name = mRosterItemList.get(i).getNameShort();
                alphaIndexer.put(name, i);
            }
        }

    }

    /**
     * Converts the contacts through ImUnifyColleague.setImUnifyColleagueList and drops null
     * results, filling the shared list so the adapter keeps seeing the same object.
     */
    public void setColleagueList(List<ImUnifyContact> imUnifyContactlList) {
        if (mRosterItemList != null) {
            mRosterItemList.clear();
        }

        List<ImUnifyColleague> imUnifyColleageList = ImUnifyColleague.setImUnifyColleagueList(getActivity(), imUnifyContactlList);
        for (ImUnifyColleague imUnifyColleague : imUnifyColleageList) {
            if (imUnifyColleague != null) {
                mRosterItemList.add(imUnifyColleague);
            }
        }
    }

    /**
     * Full reload path: read all roster contacts, refill, sort and index, then redraw. Any
     * exception is only printed, leaving the list as far as it got.
     */
    public void loadDataFromDb() {
        try {
            List<ImUnifyContact> rosteritemlist = new ArrayList<ImUnifyContact>();
            rosteritemlist = RosterService.newInstance(getActivity().getApplicationContext()).getImAllRoster();
            setColleagueList(rosteritemlist);
            this.handlData();
            mRosterAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter over the fragment's list instance; it reads the list on every call, so in-place
     * changes show after notifyDataSetChanged.
     */
    class RosterAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private Activity activity;
        private ArrayList<ImUnifyColleague> mRosterItemList;

        public RosterAdapter(Activity activity, ArrayList<ImUnifyColleague> list) {
            this.layoutInflater = LayoutInflater.from(activity);
            this.mRosterItemList = list;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return mRosterItemList.size();
        }

        @Override
        public ImUnifyColleague getItem(int position) {
            return mRosterItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the ViewHold tag. The letter header appears only on the first
         * row of each nameShort run, using the same previous-item comparison as handlData, so
         * headers line up with alphaIndexer's runs. The shown name comes from RosterService rather
         * than from the colleague object itself.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHold holder = null;
            if (view == null) {
                holder = new ViewHold();
                view = layoutInflater.inflate(R.layout.activityrost_adapter_item, null);
                holder.alpha = (TextView) view.findViewById(R.id.roster_adapter_item_alpha);
                holder.relAlpha = (LinearLayout) view.findViewById(R.id.roster_adapter_item_alpha_rel);
                holder.txtEmpName = (TextView) view.findViewById(R.id.roster_adapter_item_name);
                holder.txtDeptName = (TextView) view.findViewById(R.id.roster_adapter_item_department);
                holder.txtStation = (TextView) view.findViewById(R.id.roster_adapter_item_status);
                holder.imageViewStation = (ImageView) view.findViewById(R.id.roster_adapter_item_imgstation);
                holder.imageViewIcon = (ImageView) view.findViewById(R.id.roster_adapter_item_img_photo);
                view.setTag(holder);
            } else {
                holder = (ViewHold) view.getTag();
            }
            ImUnifyColleague roster = mRosterItemList.get(position);
            if (roster != null) {
                RosterService rosterService = RosterService.newInstance(activity);
                /*****获取备注姓名******/
                ImUnifyContact imUnifyContact = rosterService.getImUnifyContact(roster.getImNumber());
                String EmpName = rosterService.getContactShowName(imUnifyContact);
                holder.txtEmpName.setText(EmpName);

                if (!TextUtils.isEmpty(roster.getDepartment())) {
                    holder.txtDeptName.setText(roster.getDepartment());
                } else {
                    holder.txtDeptName.setText("");
                }
                // IconLoader is given the target ImageView and fills it for this IM number.
                IconLoader.getInstace(activity).requestIcon(activity, roster.getImNumber(), holder.imageViewIcon);
                // Every row shows the online status image regardless of the contact.
                holder.imageViewStation.setBackgroundResource(R.drawable.im_online);
                String currentStr = roster.getNameShort();
                String previewStr = (position - 1) >= 0 ? mRosterItemList.get(position - 1).getNameShort() : " ";
                if (!previewStr.equals(currentStr)) {
                    holder.relAlpha.setVisibility(View.VISIBLE);
                    holder.alpha.setText(currentStr);
                } else {
                    holder.relAlpha.setVisibility(View.GONE);
                }
            }
            return view;
        }

    }

    /**
     * Cached child views of one row, stored as the row's tag so getView can skip findViewById on
     * reuse.
     */
    static class ViewHold {
        LinearLayout relAlpha; // 首字母所在布局
        TextView alpha; // 首字母
        ImageView imageViewIcon;
        TextView txtEmpName; // 姓名
        TextView txtDeptName; // 部门
        TextView txtStation; // 状态
        ImageView imageViewStation; // 状态标识
    }

    /**
     * 延时隐藏首字母提示框
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            // Run through handler.postDelayed on the main thread, not started as a thread of its
            // own.
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * 触摸右侧 A-Z View 监听
     *
     */
    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            // Letters with no entry in alphaIndexer are ignored, so touching an unused letter
            // leaves the list where it is.
            if (alphaIndexer.get(s) != null) {
                try {
                    int position = alphaIndexer.get(s);
                    mListView.setSelection(position);
                    overlay.setText(s);
                    overlay.setVisibility(View.VISIBLE);
                    // Removing the pending hide first restarts the 1.5 s timer on every new
                    // letter, so the overlay stays up while the finger keeps moving.
                    handler.removeCallbacks(overlayThread);
                    // 延迟1.5秒后执行，让overlay为不可见
                    handler.postDelayed(overlayThread, 1500);
                } catch (Exception e) {

                }
            }
        }
    }

}
