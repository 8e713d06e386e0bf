/*
 * Base Android fragment that other screens extend. onCreate caches the activity, inflater, screen
 * size, status-bar height and the empty-list view. onCreateView then runs the hooks initView,
 * initViewew2, afterInitView and initData in that order. A one-time lazy load fires from whichever
 * of onCreateView or setUserVisibleHint first sees the fragment both visible and holding a view.
 * For paged lists, initXListView places an XListView inside ll_xlv_home; onRefresh and onLoadMore
 * move pageIndex and call obtainXListViewData, and the processResultDataXListView variants append
 * rows to listXListViewData and show the no-data layout when nothing is left. It also shows
 * network error dialogs and toasts, and keeps values in SharedPreferences.
 */
package com.garterex.toafrica.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.NetWorkException;
import com.garterex.toafrica.framework.mvp.model.bean.PageInfo;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.mvp.view.IProgressDialog;
import com.garterex.toafrica.framework.view.LoadingDialog;
import com.garterex.toafrica.framework.view.xlistview.XListView;
import com.garterex.toafrica.model.bean.BuyerListSumBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * P is the presenter type held in presenter. The class is itself the item-click, pull-to-refresh,
 * scroll and click listener for the list and no-data views it builds.
 */
@SuppressLint("NewApi")
public class BaseFragment<P extends BasePresenter<?, ?, ?>> extends Fragment
		implements IFragmentView, AdapterView.OnItemClickListener, XListView.IXListViewListener,
		AbsListView.OnScrollListener, View.OnClickListener {

	/** 首次显示标志 */
	protected boolean isFirstVisibleToUser = true;

    /** 跳转接口 */
	protected JumpToListener jumpToListener;
    
    /** view */
    protected View	v;

	/** 上下文Activity */
	protected Activity activity;

	/** 上下文 */
	protected Context context;

	/** LayoutInflater */
	protected LayoutInflater layoutInflater;

	/** 是否必须加载 */
	protected boolean required = true;

	/** 屏幕宽度 */
	protected int screenWidth;

	/** 屏幕高度 */
	protected int screenHeight;

	/** 状态栏的高度 */
	protected int statusBarHeight;

	/** xListView滚动停止时第一个可见项的位置，用于恢复列表位置 */
	protected int xListViewScrollY;

	/** xListView滚动停止时第一个可见项的顶部偏移 */
	protected int xListViewScrollYPrecise;

	/**
	 * Created only by initXListView; the scroll, refresh and result-processing methods dereference
	 * it, so that call must come first.
	 */
	protected XListView xListView;

	/** 当前页码 */
	@Deprecated
	protected int pageIndex = 1;

	/**
	 * Used only to decide whether more pages exist after a result arrives; onLoadMore uses the
	 * page size reported in the page data instead.
	 */
	protected int pageSize = 20;

	/**
	 * True from onRefresh until a result processor calls setRefreshed. While it is true, onRefresh
	 * ignores repeated pulls, and the next result clears the list before appending.
	 */
	protected boolean isRefresh = false;

	protected LinearLayout ll_xlv;
	
	/**
	 * Host layout taken from the root view. initXListView, addXlistView and
	 * setNodataLayoutXListView each remove all its children before adding one, so it holds either
	 * the list container or the no-data view.
	 */
	protected LinearLayout ll_xlv_home;

	/**
	 * Set by initSharedPreferences; setXListViewTime and saveXListViewTime key it by the concrete
	 * subclass's simple name.
	 */
	protected SharedPreferences sharedPreferences;
	
	/**
	 * Set by initSharedPreferencesMarket; readProduct and saveProduct need it set first.
	 */
	protected SharedPreferences sharedPreferencesMarket;

	protected SharedPreferences.Editor edit;
	
	protected SharedPreferences.Editor editMarket;
	
	/**
	 * Inflated in onCreate with this fragment as its click listener, so tapping the empty view
	 * triggers onRefresh.
	 */
	private RelativeLayout rl_xlv_nodata;

	/**
	 * Rows gathered across pages; cleared on refresh and appended by the result processors.
	 */
	protected List<Object> listXListViewData = new ArrayList<Object>();
	
	/**
	 * Last page metadata from processResultDataXListView or processResultDataXListView2. When it
	 * is non-null, onLoadMore uses it in preference to pageInfoBean.
	 */
	protected PageInfo pageInfo = null;

	protected BuyerListSumBean.PageBean pageInfoBean = null;

	private boolean isDisplay;

	/** 网络异常对话框 */
	private AlertDialog networkAlertDialog;

	/** 已展示无数据布局 */
	protected boolean isNoMoreData;
	/** 无更多数据 ，刷新状态切换标识*/
	protected boolean isNoMoreDataRefresh;
	
	/**
	 * Text view inside the no-data layout, so a subclass can change the empty message.
	 */
	protected TextView tv_noDataText;

	/** 基本Presenter层 **/
	protected P presenter;
	
    public View getV() {
        return v;
    }

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getStatusBarHeight() {
		return statusBarHeight;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	@SuppressLint({ "NewApi", "WrongConstant" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = getActivity();
		// context holds the application context, while getContext() below returns the activity
		// itself.
		context = activity.getApplicationContext();
		layoutInflater = LayoutInflater.from(activity);
		// Window display size in pixels, read once here.
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

		// Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
		// when it is not found, so statusBarHeight falls back to 0.
		int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (identifier > 0) {
		    statusBarHeight = getResources().getDimensionPixelSize(identifier);
		} else {
		    statusBarHeight = 0;
		}
		
		// Inflated without a parent so setNodataLayoutXListView can add it to ll_xlv_home later.
		rl_xlv_nodata = (RelativeLayout) layoutInflater.inflate(R.layout.xlistview_nodata, null);
		
		rl_xlv_nodata.setOnClickListener(this);
		tv_noDataText = (TextView) rl_xlv_nodata.findViewById(R.id.textView1);
	}

	/**
	 * isVisibleToUser mirrors the last setUserVisibleHint value; alreadyFristLoad lets
	 * initDataLazily run at most once per instance.
	 */
	private boolean isVisibleToUser;
	private boolean alreadyFristLoad;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must return the root view, since later hooks and initXListView look up children
		// through v.
		v = initView(inflater, container);
		initViewew2(savedInstanceState);
		afterInitView();
		initData();
		/* 懒加载，第一次且可见的用户时才会加载 */
		if(isVisibleToUser&&!alreadyFristLoad){
			initDataLazily();
			alreadyFristLoad = true;
			isFirstVisibleToUser = false;
		}
        return v;
	}
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	this.isVisibleToUser = isVisibleToUser;
    	/* 懒加载，第一次且可见的用户时才会加载 */
    	if (!alreadyFristLoad&&(isVisibleToUser && getView() != null)) {
    		initDataLazily();
    		alreadyFristLoad = true;
    		isFirstVisibleToUser = false;
    	}
    	// Called on every hint change, including after the first load.
    	isUserVisibleHint(isVisibleToUser);
    }
	@Override
	public Context getContext() {
		return activity;
	}

	@Override
	public IProgressDialog getProgressDialog() {
		// Creates a new LoadingDialog on each call, so a caller must keep the instance it gets in
		// order to dismiss it.
		return new LoadingDialog(activity);
	}

	@SuppressLint("WrongConstant")
	@Override
	public void handleException(Exception e) {
		Log.e("handleHttpException(Exception e) e=", Log.getStackTraceString(e));
		String errMsg = getResources().getString(R.string.network_abnormal);
		// Checks run in order and every branch replaces the initial network_abnormal text; an
		// exception matching none of the listed types gets network_unknown.
		if (e instanceof SocketTimeoutException) {
			// 服务器超时
			errMsg = getResources().getString(R.string.network_timeout);
		} else if (e instanceof NoRouteToHostException) {
			// 服务器连接不上
			errMsg = getResources().getString(R.string.network_server_noreach);
		} else if (e instanceof ConnectTimeoutException) {
			// 服务器连接超时
			errMsg = getResources().getString(R.string.network_server_unconnect);
		} else if (e instanceof NetWorkException) {
			errMsg = getResources().getString(R.string.network_available);
		} else {
			// 其他
			errMsg = getResources().getString(R.string.network_unknown);
		}
		showWarningMessage(errMsg);
	}
	
	@SuppressLint("WrongConstant")
	protected void showWarningMessage(String message) {
		// Each call replaces networkAlertDialog. The button dismisses whichever dialog the field
		// points to when it is clicked, which is the latest one shown.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message)
				.setPositiveButton(getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						networkAlertDialog.dismiss();
					}
		});
		networkAlertDialog = builder.create();
		networkAlertDialog.show();
	}
	
	@SuppressLint("WrongConstant")
	protected void showWarningMessageInBlockedMode(String message,final Runnable postTask) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						networkAlertDialog.dismiss();
						// Runs postTask on the main thread ahead of other pending messages, after
						// the dialog closes. It runs only when the confirm button is pressed.
						new Handler(Looper.getMainLooper()).postAtFrontOfQueue(postTask);
					}
		});
		networkAlertDialog = builder.create();
		networkAlertDialog.show();
	}

	@Override
	public void handleJsonExcetpion(JSONException e) {
		Log.e("handleJsonExcetpion(Exception e) e=", Log.getStackTraceString(e));
		showWarningMessage("数据格式发生错误，无法正确解析并显示");
	}

	@Override
	public void loginResult(Object obj) {

	}

	public void requestFragmentLayout() {

	}

	public void updateNet() {

	}

	public void notifyDataSetInvalidated() {

	}

	public void updateNet(Bundle newBundle) {

	}

	public void updateAfterShow(Bundle argument) {

	}

	public void getParameters() {

	}

	/**
	 * 创建Fragment的根View
	 */
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		// Returns no view by default. initXListView and the SharedPreferences initializers use v,
		// so they need a subclass that returns a real view here.
		return null;
	}

	/**
	 * 初始化控件
	 */
	protected void initViewew2(Bundle savedInstanceState) {

	}

	/**
	 * 控件初始化完成后调用
	 */
	protected void afterInitView() {

	}

	protected void initData() {

	}
	
	/**
	 * Called at most once, the first time the fragment is both visible and has a view.
	 */
	protected void initDataLazily() {
		
	}

	public boolean isCompleted() {
		return false;
	}

	@Override
	public void setGridAdapter(MyBaseAdapter adapter) {

	}

	@Override
	public void setListAdapter(MyBaseAdapter adapter) {

	}
	
	@Override
	public void setOtherListAdapter(MyBaseAdapter adapter) {

	}

	@Override
	public void setImageViewPager(PagerAdapter adapter, int initialIndex) {

	}

	/**
	 * Receives every setUserVisibleHint value.
	 */
	protected void isUserVisibleHint(boolean isVisibleToUser) {
		
	}
	
	/**
	 * Lets a fragment ask its host to switch screens through jumpToListener, which
	 * setJumpToListener sets.
	 */
	public interface JumpToListener {
		void jumpToFragment(int jumpToFragmentIndex);
		/**
		 * @param jumpToFragmentIndex jumpToFragmentIndex代表要打开第几个fragment界面
		 */
		void jumpToFragment(int jumpToFragmentIndex, int sort,Object pickedUpIndex,int finishedDetailType);
		void jumpToFragment(int jumpToFragmentIndex, int sort,ArrayList<String> array,int currentItem,int fromSourse);
		void titleback();
	}
	

	@Override
	public void titleBack() {
	}
	
	/*****************************************************************************************************************
	 * xListView分页加载相关方法
	 *****************************************************************************************************************/

	protected void initPageIndex(){
        // Pages are numbered from 1.
        pageIndex = 1;
	}

	protected void addPageIndex(){
        pageIndex++;
	}

    /**
     * 设置为正在刷新
     */
    protected void setRefreshing() {
        isRefresh = true;
    }

    /**
     * 设置刷新完成
     */
    protected void setRefreshed() {
        isRefresh = false;
    }

	@Deprecated
	protected void initXListView(){
		// The root view must contain ll_xlv_home; its existing children are replaced by the
		// XListView container.
		ll_xlv_home = (LinearLayout) v.findViewById(R.id.ll_xlv_home);
		
		ll_xlv = (LinearLayout) layoutInflater.inflate(R.layout.xlistview_layout, null);
		
		xListView = (XListView) ll_xlv.findViewById(R.id.xListView);
		
		// 添加子布局
		xListView.initHeaderSubcontent(getHeaderSubcontentView());
		
		// A cache color hint of 0 (transparent) keeps the list from painting a solid background
		// while it scrolls.
		xListView.setCacheColorHint(0);
		
		ll_xlv_home.removeAllViews();
		
		ll_xlv_home.addView(ll_xlv);
		
		// 设置控件为可加载状态
		xListView.setPullLoadEnable(true);
		// 设置控件为可刷新状态
		xListView.setPullRefreshEnable(true);

		xListView.setOnItemClickListener(this);
		xListView.setXListViewListener(this);
		xListView.setOnScrollListener(this);
		
		// Preferences must be ready before setXListViewTime reads the stored refresh time.
		initSharedPreferences();
		setXListViewTime();
	}

	@Deprecated
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * xListView状态变化时回调
	 * @param view
	 * @param scrollState 当前状态
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 0:滚动停止
		if (scrollState == 0) {
			// State 0 is idle. This saves the first visible position and its top offset, for
			// example item 12 with its top at -30 px; setXListViewYLocation passes both to
			// setSelectionFromTop to return to the same spot.
			xListViewScrollY = xListView.getFirstVisiblePosition();
			View v = xListView.getChildAt(0);
    		// getChildAt(0) is null when the list has no children, so the offset falls back to 0.
    		xListViewScrollYPrecise = (v == null) ? 0 : v.getTop();
		}
	}

	/**
	 * 设置XList的Y位置
	 */
	protected void setXListViewYLocation() {
        xListView.setSelectionFromTop(xListViewScrollY, xListViewScrollYPrecise);
	}
	
	/**
	 * 停止XList的刷新和加载更多
	 */
	protected void hindXListView() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
	}
	
	/**
	 * 是否显示Toast
	 */
	public void isDisplayToastXlistView(boolean iscanDisplay){
		isDisplay = iscanDisplay;
	}
	
	/**
	 * 获取xListView数据失败时给予用户提示
	 */
	protected void displayToastXListViewGetDataFailure() {
		displayToast(R.string.xlistview_toast_get_data_failure);
	}
	
	/**
	 * 获取xListView当无更多数据时给予用户提示
	 */
	protected void displayToastXListViewNoMoreData() {
	}
	
	/*****************************************************************************************************************
	 * 实现IXListViewListener接口中的方法、XListView
	 *****************************************************************************************************************/
	/**
	 * 当刷新时回调
	 */
	@Override
	public void onRefresh() {
		// A second pull is ignored while isRefresh stays true, which lasts until a result
		// processor calls setRefreshed.
		if(!isRefresh){
            // Saves the current time before displaying it, so the header shows this refresh's
            // time.
            saveXListViewTime();
            setXListViewTime();
            setRefreshing();
			// Clears rows and resets pageIndex to 1 before fetching, so the first page is
			// requested.
			listXListViewData.clear();
            initPageIndex();
            obtainXListViewData();
		}
	}

	/**
	 * 当自动加载更多数据时回调
	 */
	@Override
	public void onLoadMore() {
		// Total pages is totalCount / pageSize rounded up: 45 rows at 20 per page leaves 45 % 20 =
		// 5, so 45 / 20 + 1 = 3 pages, while 40 rows gives exactly 2. pageInfo is checked first
		// and pageInfoBean second; with neither set, loading stops as if no data remains.
		int totalPage = 0;
		if (pageInfo == null) {
			if(pageInfoBean!=null) {
				if (pageInfoBean.getTotalCount() % pageInfoBean.getPageSize() == 0) {
					totalPage = (pageInfoBean.getTotalCount() / pageInfoBean.getPageSize());
				} else {
					totalPage = (pageInfoBean.getTotalCount() / pageInfoBean.getPageSize()) + 1;
				}
				// pageIndex is the last page requested. At page 3 of 3 loading stops; below that
				// the index advances and the next page is fetched.
				if (pageIndex >= totalPage) {
					hindXListView();
					displayToastXListViewNoMoreData();
				} else {
					addPageIndex();
					obtainXListViewData();
				}
			}else{
				hindXListView();
				displayToastXListViewNoMoreData();
			}
		} else {
			if (pageInfo.getTotalCount() % pageInfo.getPageSize() == 0) {
				totalPage = (pageInfo.getTotalCount() / pageInfo.getPageSize());
			} else {
				totalPage = (pageInfo.getTotalCount() / pageInfo.getPageSize()) + 1;
			}
			if (pageIndex >= totalPage) {
				hindXListView();
				displayToastXListViewNoMoreData();
			} else {
				addPageIndex();
				obtainXListViewData();
			}
		}

	}
	/**
	 * Same as onLoadMore but reads only pageInfo; when it is null, loading stops.
	 */
	public void onLoadMore2() {
		int totalPage = 0;
		if (pageInfo == null) {
			hindXListView();
			displayToastXListViewNoMoreData();
		} else {
			if (pageInfo.getTotalCount() % pageInfo.getPageSize() == 0) {
				totalPage = (pageInfo.getTotalCount() / pageInfo.getPageSize());
			} else {
				totalPage = (pageInfo.getTotalCount() / pageInfo.getPageSize()) + 1;
			}
			if (pageIndex >= totalPage) {
				hindXListView();
				displayToastXListViewNoMoreData();
			} else {
				addPageIndex();
				obtainXListViewData();
			}
		}
		
	}

    /**
     * 获取数据，默认只恢复列表布局
     */
	@Deprecated
    protected void obtainXListViewData(){
        // onRefresh and onLoadMore set pageIndex before calling this, so an override can read it
        // as the page to request. This version only brings the list back if the no-data view is
        // showing.
        addXlistView();
    }

    /**
     * 处理获取的数据
     */
    protected boolean processResultDataXListView(List list, PageInfo page){
        // 停止刷新、停止加载更多
        hindXListView();
        // 判断刷新，是的话清除数据，重新添加
        if (isRefresh) {
			listXListViewData.clear();
		}
        if (isRefresh) {
			isNoMoreDataRefresh = false;
		}
        // 设置刷新完成
        setRefreshed();
        // 判断末尾数据，决定是否开启加载更多功能
        xListView.setPullLoadEnable(page.getTotalCount() > (page.getPageNo() * pageSize));
        // 追加数据
        if(list!=null) {
        	listXListViewData.addAll(list);
        }
        // Saved for onLoadMore's page count.
        pageInfo = page;
        //追加数据后若列表为空，展示无数据布局
        if(listXListViewData!=null&&listXListViewData.size()<1) {
        	setNodataLayoutXListView();
        	return false;
        }
        return true;
    }
    
    /**
     * Same steps as processResultDataXListView except that it never switches to the no-data view;
     * it only returns whether at least one row exists.
     */
    protected boolean processResultDataXListView2(List list, PageInfo page){
    	// 停止刷新、停止加载更多
    	hindXListView();
    	// 判断刷新，是的话清除数据，重新添加
    	if (isRefresh) {
			listXListViewData.clear();
		}
    	if (isRefresh) {
			isNoMoreDataRefresh = false;
		}
    	// 设置刷新完成
    	setRefreshed();
    	// 判断末尾数据，决定是否开启加载更多功能
    	xListView.setPullLoadEnable(page.getTotalCount() > (page.getPageNo() * pageSize));
    	// 追加数据
    	if(list!=null) {
    		listXListViewData.addAll(list);
    	}
    	pageInfo = page;
    	return listXListViewData == null || listXListViewData.size() >= 1;
    }

    /**
     * Variant for BuyerListSumBean page data. It stores the page in pageInfoBean and leaves
     * pageInfo unchanged, so onLoadMore uses the bean only while pageInfo is null.
     */
    protected boolean processResultDataXListView3(List list, BuyerListSumBean.PageBean page){
        // 停止刷新、停止加载更多
        hindXListView();
        // 判断刷新，是的话清除数据，重新添加
        if (isRefresh) {
            listXListViewData.clear();
        }
        if (isRefresh) {
            isNoMoreDataRefresh = false;
        }
        // 设置刷新完成
        setRefreshed();
        // 判断末尾数据，决定是否开启加载更多功能
        xListView.setPullLoadEnable(page.getTotalCount() > (page.getPageNo() * pageSize));
        // 追加数据
        if(list!=null) {
            listXListViewData.addAll(list);
        }
        pageInfoBean = page;
        //追加数据后若列表为空，展示无数据布局
        if(listXListViewData!=null&&listXListViewData.size()<1) {
            setNodataLayoutXListView();
            return false;
        }
        return true;
    }

	/**
     * 从无数据布局恢复xList布局
     */
    protected void addXlistView() {
        // Swaps views only when the no-data layout is showing. It also marks a refresh, so the
        // next result clears the list before appending.
        if (isNoMoreData) {
            ll_xlv_home.removeAllViews();
            ll_xlv_home.addView(ll_xlv);

            setRefreshing();
        }
        isNoMoreData = false;
    }

    /**
     * 无数据时展示无数据layout
     */
    protected void setNodataLayoutXListView() {
        ll_xlv_home.removeAllViews();
        ll_xlv_home.addView(rl_xlv_nodata);

        // Tells addXlistView to restore the list container the next time data is fetched.
        isNoMoreData = true;
    }

	/**
	 * 设置刷新时间
	 */
	protected void setXListViewTime() {
		// Keyed by the concrete class's simple name, so each fragment subclass keeps its own
		// last-refresh time; the value is an empty string when none is stored.
		String XlistViewrefreshTime = sharedPreferences.getString(getClass().getSimpleName(),"");
		xListView.setRefreshTime(XlistViewrefreshTime);
	}

	/**
	 * 保存刷新时间记录
	 */
	protected void saveXListViewTime() {
		Date date = new Date();
		// Formatted as yyyy/MM/dd HH:mm in the default time zone; commit writes the value
		// synchronously.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		String XlistViewrefreshTime = sdf.format(date);
		edit.putString(getClass().getSimpleName(),XlistViewrefreshTime);
		edit.commit();
	}

	/**
	 * 添加子布局
	 */
	public View getHeaderSubcontentView() {
		return null;
	}
	
	/*****************************************************************************************************************
	 * 对ListView进行初始化操作
	 *****************************************************************************************************************/

	@Override
	public void onItemClick(AdapterView<?> view, View v, int position, long id) {
	}	
	
	/*****************************************************************************************************************
	 * 其它
	 *****************************************************************************************************************/
	
	public String getStringByTextView(TextView t){
		if(t!=null){
			// Trims surrounding whitespace; a null view yields an empty string.
			return t.getText().toString().trim();
		}else{
			return "";
		}
	}
	
	protected void initSharedPreferences(){
		// Uses v's context, so it needs the root view from initView; MODE_PRIVATE limits the file
		// to this app.
		sharedPreferences = v.getContext().getSharedPreferences(CommonConstants.SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		edit = sharedPreferences.edit();
	}
	
	protected void initSharedPreferencesMarket(){
		sharedPreferencesMarket = v.getContext().getSharedPreferences(CommonConstants.SHARED_PREFERENCES_FILE_NAME_MARKET, Context.MODE_PRIVATE);
		editMarket = sharedPreferencesMarket.edit();
	}
	
	protected SharedPreferences sharedPreferencesPostTask;
	protected SharedPreferences.Editor editPostTask;
	
	protected void initSharePreferencesPostTask() {
		sharedPreferencesPostTask = v.getContext().getSharedPreferences(CommonConstants.SHARED_PREFERENCES_FILE_POST_TASK, Context.MODE_PRIVATE);
		editPostTask = sharedPreferencesPostTask.edit();
	}
    
    /**
     * Reverse of saveProduct: decodes the Base64 text stored under key and reads it back with Java
     * serialization. Returns null when the key is absent, when the stream cannot be read, or when
     * the class is not found; those errors are only printed.
     */
    protected Object readProduct(String key) {
    	String base64market = sharedPreferencesMarket.getString(key, null);
    	if(base64market==null) {
    		return null;
    	}
        byte[] base64Bytes = Base64.decode(base64market.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            Object result;
            try {
				result = ois.readObject();
	            return result;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return null;
			}
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Serializes product with ObjectOutputStream, so product and every object it references must
     * be Serializable. Otherwise writeObject throws an IOException, which is printed, and nothing
     * is stored.
     */
    protected void saveProduct(String key,Object product) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try{
            ObjectOutputStream os = new ObjectOutputStream(baos);
            os.writeObject(product);
            String base64market = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = sharedPreferencesMarket.edit();
            editor.putString(key, base64market);
            editor.commit();
        }catch(IOException e){
            e.printStackTrace();
        }
    }
    
    
	
	/**
	 * 展示Toast消息提醒
	 */
	protected void displayToast(String hint) {
		// The inflater's context is the activity given to LayoutInflater.from in onCreate.
		Toast.makeText(layoutInflater.getContext(), hint, Toast.LENGTH_LONG).show();
	}

	protected void displayToast2(String hint) {
		Toast.makeText(layoutInflater.getContext(), hint, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 展示Toast消息提醒
	 */
	protected void displayToast(int resid) {
		Toast.makeText(layoutInflater.getContext(), resid, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
		// Only taps on the no-data layout are handled; they set isNoMoreDataRefresh and then run a
		// pull-refresh.
		if (v==rl_xlv_nodata) {
			isNoMoreDataRefresh = true;
			onRefresh();
		}
	}
	
	/**
	 * 禁止ScrollView的子控件抢占焦点
	 * 
	 * @param viewGroup
	 */
	@SuppressLint("NewApi")
	public void disableScrollViewChildFocus(final ViewGroup viewGroup) {
		if (viewGroup != null) {
			// Lets the group take focus before its children do. The touch listener requests focus
			// on every touch and returns false, so the event still reaches the children and
			// scrolling.
			viewGroup.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			viewGroup.setFocusable(true);
			viewGroup.setFocusableInTouchMode(true);
			viewGroup.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.requestFocusFromTouch();
					return false;
				}
			});
		}
	}
	
	/**
	 * 恢复ScrollView的子控件获取焦点
	 * 
	 * @param viewGroup
	 */
	@SuppressLint("NewApi")
	public void enableScrollViewChildFocus(final ViewGroup viewGroup) {
		if (viewGroup != null) {
			// Reverses disableScrollViewChildFocus: gives focus priority back to the children and
			// removes the touch listener.
			viewGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			viewGroup.setFocusable(false);
			viewGroup.setFocusableInTouchMode(false);
			viewGroup.setOnTouchListener(null);
		}
	}
	
	/**
	 * 重新布局所有控件
	 * 
	 * @param v
	 */
	public void onLayoutAllChildView(View v) {
		// Walks the tree depth-first and calls requestLayout on every group and leaf; null matches
		// neither branch and is skipped.
		if (v instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) v;
			viewGroup.requestLayout();
			for (int index = 0; index < viewGroup.getChildCount(); index++) {
				View childView = viewGroup.getChildAt(index);
				onLayoutAllChildView(childView);
			}
		} else if (v instanceof View) {
			v.requestLayout();
		}
	}

	public void changeWindowAlpha(float alpha){
		// Sets the alpha of the whole activity window, from 0 to 1, for example 0.5 to dim it;
		// getActivity() must be non-null.
		WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
		attributes.alpha=alpha;
		getActivity().getWindow().setAttributes(attributes);
	
	}


	public void toLogin2() {
		Bundle bundle=new Bundle();
		// Opens the phone-login screen in normal boot mode, using the activity returned by
		// getContext().
		Intent intentl = new Intent(getContext(), UserLoginByPhoneActivity.class);
		bundle.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
		intentl.putExtras(bundle);
		startActivity(intentl);
	}

	public void setJumpToListener(JumpToListener jumpToListener) {
		this.jumpToListener = jumpToListener;
	}

}
