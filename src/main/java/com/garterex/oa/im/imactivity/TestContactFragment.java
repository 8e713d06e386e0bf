/*
 * Shows a pinned-header expandable contact list and keeps it current from broadcasts. The receiver
 * registered in onCreate and unregistered in onDestroy either reloads the list or throttles
 * adapter refreshes through refreshIcon. A second receiver is registered just before its own
 * broadcast is sent, and it unregisters itself after handling that broadcast. loadDataFromDb fills
 * the 10x10 label arrays and reattaches the adapter. GroupClickListener keeps at most one group
 * expanded and tracks it in expandFlag.
 */
package com.garterex.oa.im.imactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garterex.amanborimsdk.provider.AmanboContactGroup;
import com.garterex.amanborimsdk.service.AmanboContactGroupService;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.oa.ui.adapter.PinnedHeaderExpandableAdapter;
import com.garterex.oa.ui.view.PinnedHeaderExpandableListView;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.Date;

public class TestContactFragment extends LazyFragment  implements IOaInterface{
	private View topView=null;
	private PinnedHeaderExpandableListView mListView;		
	private PinnedHeaderExpandableAdapter mRosterAdapter;  
	private ArrayList<AmanboContactGroup>  mRosterItemList;  
	private TextView overlay;  
	/**
	 * Fixed 10x10 table of child labels; loadDataFromDb writes every cell, so an index past 9 in
	 * either dimension would throw.
	 */
	private String[][] childrenData = new String[10][10];  
    private String[] groupData = new String[10];  
	/**
	 * Position of the single expanded group, or -1 when none is open; only GroupClickListener
	 * reads and writes it.
	 */
	private int expandFlag = -1;
	private Activity mActivity;
	@Override  
    public void onAttach(Activity activity) { 
        super.onAttach(activity);  
        mActivity=activity;
    }



	/**
	 * Handles one broadcast per registration: the finally block unregisters it after every
	 * delivery, failed ones included, so each onRosterFinishLoadBroadCast call registers it again.
	 */
	private BroadcastReceiver broadcastReceiverss = new BroadcastReceiver() {   
		@Override
		public void onReceive(Context context, Intent intent){
			String action = intent.getAction();
			try {			
				//更新好友列表
				if (action.equals("onRosterFinishLoadBroadCast")){
					if(intent.getBooleanExtra("success", false)){
						// The reload touches list views, so it is posted to the UI thread; the
						// toast is shown right away without waiting for the reload.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadDataFromDb();
							}
						});
						ToastUtil.showToast(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.success_load_roster));
					}else{
						ToastUtil.showToast(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.fail_load_roster));
	

					}					
				}			
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				try {
					// Unregistering a receiver that is not registered throws
					// IllegalArgumentException; this inner catch absorbs it.
					getActivity().unregisterReceiver(broadcastReceiverss);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Registration must come before sendBroadcast, otherwise the broadcast could arrive with no
	 * receiver listening and the list would not reload.
	 */
	public void onRosterFinishLoadBroadCast(boolean successed){   //检查好友列表后的广播和回调
		try {
			Intent  intent=new Intent ("onRosterFinishLoadBroadCast");	
			intent.putExtra("success", successed);
			getActivity().registerReceiver(broadcastReceiverss, new IntentFilter("onRosterFinishLoadBroadCast"));
			getActivity().sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//新消息提示
	private BroadcastReceiver receiver =new BroadcastReceiver (){
		@Override
		public void onReceive(Context arg0, Intent intent){
			try {
				String action = intent.getAction();
				if (action.equals("com.garterex.oa.ROSTER_ICON_BROADCAST")){
					refreshIcon();
				}			
				
				if (action.equals("com.garterex.oa.ROSTER_BROADCAST")){
					loadDataFromDb();
				}			
				
				if (action.equals("com.garterex.oa.NEW_CONTACT_BROADCAST")){
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	///////Flag that indicates whether a new msg arrived but not yet processed    
	private boolean newMsg = false; 
	/**
	 * Limits adapter refreshes to one per 3000 ms. Example: calls at t=0, 1000 and 2000 give one
	 * immediate refresh at 0. The later two only set newMsg, and the handler posted at 0 runs at
	 * 3000 and refreshes once more. lastReceiveMsg starts at 0, so the first call always refreshes
	 * at once.
	 */
	private void refreshIcon() throws Exception{
		long currentTime= new Date().getTime();
		newMsg = true; 
		if(currentTime-lastReceiveMsg>=3000){
			mRosterAdapter.notifyDataSetChanged();
			lastReceiveMsg= new Date().getTime();
			newMsg = false; 
			// A Handler built without a looper binds to the calling thread's looper, so the
			// delayed check runs on the thread that called refreshIcon.
			Handler handler = new Handler(){
				public void handleMessage (Message msg) {  
					try {
						if(newMsg){
							mRosterAdapter.notifyDataSetChanged();	
							newMsg = false; 
						}						
					} catch (Exception e) {}
				}
			};
			handler.sendMessageDelayed(handler.obtainMessage(), 3000);
		}
	}
	/**
	 * Time in ms of the last immediate refresh, or 0 before the first one.
	 */
	private long lastReceiveMsg=0;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Log.d("RIM_log", " RosterFragment onCreate");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.garterex.oa.ROSTER_ICON_BROADCAST");
		intentFilter.addAction("com.garterex.oa.ROSTER_BROADCAST");
		intentFilter.addAction("com.garterex.oa.NEW_CONTACT_BROADCAST");
		// Paired with the unregister in onDestroy; the filter lists exactly the three actions the
		// receiver tests.
		getActivity().registerReceiver(receiver,intentFilter);		
	}
	
	public void onDestroy() {
		super.onDestroy();
			Log.d("RIM_log", "RosterFragment onDestroy");
			try {
				getActivity().unregisterReceiver(receiver);
			} catch (Exception e) { 
				e.printStackTrace(); 
			}
	}
	Exception exception=null;
	public void onActivityCreated(Bundle savedInstanceState){
	super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.layout_main, container,  
                false); 
		mListView=(PinnedHeaderExpandableListView) view.findViewById(R.id.explistview);     
		// initView uses mListView, so the lookup above must run first.
		initView();		
		super.bindData();
		return view;
	}

	@Override
	protected void initData() {

		 loadDataFromDb();

	}
	 /**
	  * Adds a TextView straight to the activity window, starting invisible. FLAG_NOT_TOUCHABLE and
	  * FLAG_NOT_FOCUSABLE let touches and key focus pass through to the views beneath it.
	  */
	 private void initOverlay(){  
	        try {  
	            LayoutInflater inflater = LayoutInflater.from(mActivity);    
	            overlay = (TextView) inflater.inflate(R.layout.overlay, null);  
	            overlay.setVisibility(View.INVISIBLE);  
	            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(  
	                            WindowManager.LayoutParams.WRAP_CONTENT,  
	                            WindowManager.LayoutParams.WRAP_CONTENT,  
	                            WindowManager.LayoutParams.TYPE_APPLICATION,  
	                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE  
	                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,  
	                    PixelFormat.TRANSLUCENT);  
	            WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);  
	            windowManager.addView(overlay, lp);  
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        } 
	        
	    }  
	      
	    private void initView() { 
	        mListView.setAdapter(mRosterAdapter); 
	        mListView.setOnGroupClickListener(new GroupClickListener()); 
	    }  
	      
	    /**
	     * Example: with nothing open, clicking group 2 expands it, scrolls it to the top and sets
	     * expandFlag to 2. Clicking 2 again collapses it and resets the flag to -1. Clicking 5
	     * while 2 is open collapses 2 and expands 5.
	     */
	    class GroupClickListener implements ExpandableListView.OnGroupClickListener {  
	        public boolean onGroupClick(ExpandableListView parent, View v,  
	                int groupPosition, long id) {  
	            if (expandFlag == -1) {  
	                // 展开被选的group  
	                mListView.expandGroup(groupPosition);  
	                // 设置被选中的group置于顶端  
	                mListView.setSelectedGroup(groupPosition);  
	                expandFlag = groupPosition;  
	            } else if (expandFlag == groupPosition) {  
	                mListView.collapseGroup(expandFlag);  
	                expandFlag = -1;  
	            } else {  
	                mListView.collapseGroup(expandFlag);  
	                // 展开被选的group  
	                mListView.expandGroup(groupPosition);  
	                // 设置被选中的group置于顶端  
	                mListView.setSelectedGroup(groupPosition);  
	                expandFlag = groupPosition;  
	            } 
	            // Returning true consumes the click, so the list's own expand/collapse toggle does
	            // not also run and undo the change above.
	            return true;  
	        }  
	    }  
	      
	    /**
	     * Sets the overlay to GONE; initOverlay must have run first, or overlay is null.
	     */
	    private class OverlayThread implements Runnable {  
	  
	        @Override  
	        public void run() {  
	            overlay.setVisibility(View.GONE);  
	        }  
	    }

		@Override
		public void onStop() {
			super.onStop();
		
			Log.d("RIM_log", "RosterFragment onStop");
		}
	    public void loadDataFromDb() {
	    	try{
			// Only logs the group count read from the contact group service; the list content
			// comes from the arrays filled below.
			Log.d("RIM_log", AmanboContactGroupService.newInstance(getActivity().getApplicationContext()).getAllAmanboContactGroups().size()+"loadDataFromDb");
				
		        // Example: i=3, j=7 writes group label 分组3 and child label 好友3-7.
		        for (int i = 0; i < 10; i++) {  
		            groupData[i] = "分组" + i;  
		            for (int j = 0; j < 10; j++) {  
		                childrenData[i][j] = "好友" + i + "-" + j;  
		            } 
		        }  
				
			// Inflated with the list as parent but attachToRoot false, so the list supplies layout
			// params while the header is handed to setHeaderView separately.
			mListView.setHeaderView(getActivity().getLayoutInflater().inflate(  
	                R.layout.group_head, mListView, false));
			
			  // Setting the adapter again makes the list rebuild its rows after the header change.
			  mListView.setAdapter(mRosterAdapter);
		}catch(Exception e){
			e.printStackTrace();
		}
		} 
	    	

	   
}
