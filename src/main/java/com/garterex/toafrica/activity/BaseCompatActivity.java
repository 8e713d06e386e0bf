/*
 * Gives every screen one shared lifecycle. onCreate installs the application object as the default
 * crash handler, adds the instance to the static activityStack, measures the screen and status
 * bar, and fixes the language to "en". It then runs the subclass hooks initInfo, initView and
 * initData in that order. It can also drive a paged pull-to-refresh XListView: onRefresh and
 * onLoadMore move pageIndex and call obtainXListViewData, and each returned page comes back
 * through processResultDataXListView, which swaps in an empty-data layout when nothing has
 * accumulated. Exceptions passed in through the IView contract become alert dialogs, and two
 * SharedPreferences files hold refresh times and Base64-serialized objects.
 */
package com.garterex.toafrica.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garterex.toafrica.R;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.FrameApplication;
import com.garterex.toafrica.framework.http.NetWorkException;
import com.garterex.toafrica.framework.mvp.model.bean.PageInfo;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.mvp.view.IProgressDialog;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.framework.view.LoadingDialog;
import com.garterex.toafrica.framework.view.xlistview.XListView;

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
 * Implements the list click, pull and scroll listeners itself, so initXListView can register this
 * single instance for all three.
 */
public abstract class BaseCompatActivity<P extends BasePresenter<?, ?, ?>> extends AppCompatActivity implements IView,
        AdapterView.OnItemClickListener, XListView.IXListViewListener, AbsListView.OnScrollListener,
        View.OnClickListener {
    private static final String TAG = BaseCompatActivity.class.getSimpleName();
    /**
     * View returned by getV; this class never assigns it.
     */
    protected View v;

    public View getV() {
        return v;
    }

    protected static final int DIALOG_SINGLE_CHOICE = 1;

    /** -1 常量 */
    public static final int MINUS_ONE = -1;

    protected static final String STR_SEPARATOR = "~";

    /** Activity栈 */
    protected static List<BaseCompatActivity> activityStack = new ArrayList<BaseCompatActivity>();

    /** 当前语言版文件中的语言 */
    public static String currentLanguage;
    /**
     * Language code of the device locale, read in initInternationalization; currentLanguage is set
     * to "en" whatever this holds.
     */
    private String systemLanguage;

    /** layoutInflater 当前环境上下文对象 */
    public static LayoutInflater layoutInflater = null;

    /** resources Resources对象 */
    protected Resources resources = null;

    protected WindowManager windowManager;
    protected Display display;
    /**
     * Pixel size of the default display as measured in onCreate; the setters only overwrite the
     * stored numbers.
     */
    protected int screenWidth, screenHeight;
    /**
     * Taken from the platform's status_bar_height dimension, or 0 when that resource does not
     * exist.
     */
    protected int statusBarHeight;

    /** 是否有标题栏 true:有 false:无 */
    protected boolean isHasActionBar = false;
    protected ActionBar actionBar = null;

    /** 判断是否是正常模式的Activity 为空时为正常模式 */
    protected String bootModeActivity;

    /**
     * Null until initSharedPreferences runs; initXListView calls it, and saveXListViewTime and
     * setXListViewTime depend on it.
     */
    protected SharedPreferences sharedPreferences;
    protected SharedPreferences.Editor edit;
    /**
     * Null until initSharedPreferencesMarket runs, which readProduct and saveProduct require.
     */
    protected SharedPreferences sharedPreferencesMarket;
    protected SharedPreferences.Editor editMarket;

    /**
     * 1-based number of the last requested list page: a refresh resets it to 1 and each load-more
     * raises it by one.
     */
    protected int pageIndex = 1;
    /**
     * Compared against the server's page number in processResultDataXListView to decide whether
     * load-more stays enabled.
     */
    protected int pageSize = 20;
    /**
     * True from the start of a refresh until its result is processed; onRefresh ignores pulls
     * while it is set.
     */
    protected boolean isRefresh = false;

    /**
     * Rows accumulated across all loaded pages: cleared on refresh and extended by each processed
     * result.
     */
    protected List<Object> listXListViewData = new ArrayList<>();

    /**
     * Paging info of the last processed result; it stays null until the first one, and while null
     * onLoadMore stops at once.
     */
    protected PageInfo pageInfo = null;

    /**
     * Order matters: initPrimaryAttributes sets resources and layoutInflater, and
     * initInternationalization and later list setup read them before the subclass hooks run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uncaught exceptions on any thread that has no handler of its own go to the application
        // object.
        Thread.setDefaultUncaughtExceptionHandler(FrameApplication.getInstance());
        // The stack is static and shared by every instance; onBackPressed and onDestroy remove the
        // entry again.
        activityStack.add(this);
        initPrimaryAttributes();
        initInternationalization();
        initInfo();
        initView();
        initData();
    }

    protected abstract void initData();


    /**
     * 判断是否正常模式的Activity
     *
     * @return 返回bootModeActivity对象 true:正常模式 false:返回结果模式
     * @方法名 : isBootModeNormal
     * @调用 : boolean
     */
    protected boolean isBootModeNormal() {
        // Null, empty and any unrecognised value all count as normal mode; only the RESULT
        // constant gives false.
        if (bootModeActivity == null || bootModeActivity.equals("")) {
            return true;
        }
        if (bootModeActivity.equals(CommonConstants.BOOT_MODE_ACTIVITY_VALUE_NORMAL)) {
            return true;
        } else if (bootModeActivity.equals(CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT)) {
            return false;
        }
        return true;
    }

    /**
     * 设置是否有标题栏
     *
     * @return 返回标题栏是否存在标志
     * @方法名 : isHasActionBar
     * @调用 : boolean
     */
    protected boolean isHasActionBar() {
        return isHasActionBar;
    }

    /**
     * 初始化Android的ActionBar
     *
     * @方法名 : initActionBar
     * @调用 : void
     */
    protected void initActionBar() {
        // requestWindowFeature only takes effect before content is set, so this must run ahead of
        // setContentView.
        if (!isHasActionBar()) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            actionBar = this.getActionBar();
            // 显示返回图标
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayOptions(0, 0x1);
        }
    }

    /**
     * 重置XListView的分页索引值，一般是刷新时调用
     *
     * @方法名 : initPageIndex
     * @调用 : void
     */
    protected void initPageIndex() {
        pageIndex = 1;
    }

    /**
     * 叠加XlitView的分页索引值，一般是点击加载更多时调用
     *
     * @方法名 : addPageIndex
     * @调用 : void
     */
    protected void addPageIndex() {
        pageIndex++;
    }

    /**
     * 标记正在刷新
     *
     * @方法名 : setRefreshing
     * @调用 : void
     */
    protected void setRefreshing() {
        isRefresh = true;
    }

    /**
     * 标记刷新结束
     *
     * @方法名 : setRefreshed
     * @调用 : void
     */
    protected void setRefreshed() {
        isRefresh = false;
    }

    /***
     * 初始化数据
     */
    protected abstract void initInfo();

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 初始化标题栏
     *
     * @方法名 : initTitleView
     * @调用 : void
     */
    protected abstract void initTitleView();


    protected LinearLayout ll_xlv_home;
    protected LinearLayout ll_xlv;
    @Deprecated
    protected XListView xListView;
    /**
     * Empty-data layout, inflated once in onCreate; tapping it triggers a refresh through onClick.
     */
    private RelativeLayout rl_xlv_nodata;

    /**
     * 一般在屏幕方向改变没了ListView,或者ListView滑动到底部操作的时候，用以定位到滑动到的位置。
     */
    protected int xListViewScrollY, xListViewScrollYPrecise;

    /**
     * 没有更多的数据了
     */
    protected boolean isNoMoreData = false;

    /**
     * Set when a refresh was started by tapping the empty layout; cleared when the next refresh
     * result is processed.
     */
    protected boolean isNoMoreDataRefresh = false;

    /**
     * @方法名 : initXListView
     * @调用 : void
     */
    @Deprecated
    protected void initXListView() {
        // Needs a content layout that contains ll_xlv_home. The list layout is inflated without a
        // parent and becomes its only child.
        ll_xlv_home = (LinearLayout) findViewById(R.id.ll_xlv_home);
        ll_xlv = (LinearLayout) layoutInflater.inflate(
                R.layout.xlistview_layout, null);
        xListView = (XListView) ll_xlv.findViewById(R.id.xListView);
        ll_xlv_home.removeAllViews();
        ll_xlv_home.addView(ll_xlv);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        // Routes item clicks, pull callbacks and scroll state changes to this activity's overrides
        // below.
        xListView.setOnItemClickListener(this);
        xListView.setXListViewListener(this);
        xListView.setOnScrollListener(this);
        // 获取存储的编辑对象
        initSharedPreferences();
        // Shows the saved time of the last refresh, or an empty text before any refresh; this
        // needs the preferences opened just above.
        setXListViewTime();
    }

    /**
     * 判断ListView是否在做滑动动作，若有就保存当前当前ListView页面位置。
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Position is saved only when scrolling stops. For example, first visible row 12 with its
        // top at -30 px stores 12 and -30 for setXListViewYLocation.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // 获取当前页面位置
            xListViewScrollY = xListView.getFirstVisiblePosition();
            // 获取精确的某点位置
            View v = xListView.getChildAt(0);
            // With no child, as in an empty list, the offset is stored as 0.
            xListViewScrollYPrecise = (v == null) ? 0 : v.getTop();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    /**
     * 出现屏幕方向改变后把ListView设置到滑动的位置
     */
    protected void setXListViewYLocation() {
        // 设置XListView显示的位置，是上次的位置
        xListView.setSelectionFromTop(xListViewScrollY, xListViewScrollYPrecise);
    }

    /**
     * 隐藏下拉加载
     */
    protected void hindXListView() {
        // Stops both the pull-refresh and the load-more indicators, whichever of the two started
        // the load.
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    private boolean isDisplay;

    /**
     * Controls whether onLoadMore shows the no-more-data message when paging stops.
     */
    public void isDisplayToastXlistView(boolean bool) {
        isDisplay = bool;
    }

    protected void displayToastXListViewGetDataFailure() {
        displayToastGetDataFailure();
    }

    /**
     * Empty in this class; onLoadMore calls it when no further page exists and isDisplay is set.
     */
    protected void displayToastXListViewNoMoreData() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 下拉刷新
     */
    @Override
    @Deprecated
    public void onRefresh() {
        // Pulls are ignored while a refresh is pending. Otherwise it stores and shows the current
        // time, marks refreshing, drops the accumulated rows, returns to page 1 and fetches.
        if (!isRefresh) {
            saveXListViewTime();
            setXListViewTime();
            setRefreshing();
            listXListViewData.clear();
            initPageIndex();
            obtainXListViewData();
        }
    }

    /**
     * 加载更多
     */
    @Override
    @Deprecated
    public void onLoadMore() {
        // 做分页用
        if (pageInfo == null) {
            // Before a first page arrives there is no count to page against, so loading just
            // stops.
            hindXListView();
            if (isDisplay) {
                displayToastXListViewNoMoreData();
            }
            return;
        }
        // Rounded-up division: totalCount 45 with pageSize 20 gives 2 + 1 = 3 pages, and 40 gives
        // exactly 2; a pageSize of 0 throws ArithmeticException.
        int pageCount = pageInfo.getTotalCount()
                / pageInfo.getPageSize()
                + ((pageInfo.getTotalCount() % pageInfo.getPageSize()) == 0 ? 0
                : 1);
        // pageIndex is the last page already loaded, so with 3 pages a load-more at pageIndex 3 is
        // refused.
        if (pageIndex >= pageCount) {
            hindXListView();
            if (isDisplay) {
                displayToastXListViewNoMoreData();
            }
            return;
        }
        // The index is raised before fetching, so obtainXListViewData works with the next page.
        addPageIndex();
        obtainXListViewData();
    }

    /**
     * 获取网络XList列表数据
     */
    @Deprecated
    protected void obtainXListViewData() {

        // In this class the fetch only puts the list back in place of the empty layout; it sends
        // no request itself.
        addXlistView();
    }

    /**
     * 处理XListView数据
     *
     * @param listDatas
     * @return 返回数据处理结果状态 true:有数据 false:没数据，并且显示异常视图
     * @方法名 : processResultDataXListView
     * @调用 : List
     */
    @Deprecated
    protected boolean processResultDataXListView(List listDatas,
                                                 PageInfo pageInfo) {
        // pageInfo must be non-null, since its counts are read directly below.
        hindXListView();
        // On a refresh, any earlier rows are dropped so that the new first page replaces them.
        if (isRefresh) {
            listXListViewData.clear();
        }
        if (isRefresh) {
            isNoMoreDataRefresh = false;
        }
        // Clears isRefresh, so onRefresh accepts the next pull.
        setRefreshed();
        // Load-more stays on while more rows exist than pages seen times this class's pageSize.
        // Total 45 at page 2 gives 45 > 40, so on; at page 3 it gives 45 > 60, so off.
        xListView.setPullLoadEnable((pageInfo.getTotalCount()) > (pageInfo
                .getPageNo() * pageSize) ? true : false);
        // A null page adds no rows but still updates the paging info.
        if (listDatas != null) {
            listXListViewData.addAll(listDatas);
        }
        // 做分页用
        this.pageInfo = pageInfo;
        // If nothing has accumulated even after merging, the empty layout replaces the list and
        // false is returned.
        if (listXListViewData != null && listXListViewData.size() < 1) {
            setNodataLayoutXListView();
            return false;
        }
        return true;
    }

    protected void addXlistView() {
        // isNoMoreData means the empty layout is showing. The list goes back in its place and
        // refreshing is marked, so the coming result replaces the rows.
        if (isNoMoreData) {
            // 处理XListView数据
            ll_xlv_home.removeAllViews();
            ll_xlv_home.addView(ll_xlv);
            setRefreshing();
        }
        isNoMoreData = false;
    }

    private static final String yyyy_MM_dd_HH_mm = "yyyy/MM/dd HH:mm";

    /**
     * 没有数据时显示空数据布局
     */
    protected void setNodataLayoutXListView() {
        Log.d(TAG, "setNodataLayoutXListView()");
        // Swaps the list for the empty layout and sets isNoMoreData, so addXlistView can swap back
        // on the next fetch.
        ll_xlv_home.removeAllViews();
        ll_xlv_home.addView(rl_xlv_nodata);
        isNoMoreData = true;
    }

    /**
     * 设置刷新时间
     */
    protected void setXListViewTime() {
        // The key is the runtime subclass name, so each screen keeps its own time; the default is
        // empty before the first save.
        String time = sharedPreferences.getString(this.getClass()
                .getSimpleName(), "");
        xListView.setRefreshTime(time);
    }

    /**
     * 保存刷新时间
     */
    protected void saveXListViewTime() {
        Date date = new Date();
        SimpleDateFormat sdfDateFormat = new SimpleDateFormat(yyyy_MM_dd_HH_mm);
        String dateTime = sdfDateFormat.format(date);
        // Saved under the same per-class key that setXListViewTime reads; commit writes
        // synchronously before returning.
        edit.putString(this.getClass().getSimpleName(), dateTime);
        edit.commit();
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    /**
     * 初始化程序的原始属性，专门针对系统或者是上下文关联的属性初始化，后续是程序后续使用
     */
    @SuppressWarnings("deprecation")
    private void initPrimaryAttributes() {
        // 添加布局对象
        layoutInflater = getLayoutInflater();
        // 添加资源对象
        resources = getResources();

        // Pixel size of the default display in its current orientation.
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        // 获取空的布局
        rl_xlv_nodata = (RelativeLayout) layoutInflater.inflate(
                R.layout.xlistview_nodata, null);
        // 设置一个Layout布局资源监听，有点击事件
        rl_xlv_nodata.setOnClickListener(this);

        // Looks up status_bar_height among the framework resources; getIdentifier returns 0 when
        // it is not found, so the height falls back to 0.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = 0;
        }
    }

    /**
     * 初始化国际化资源,默认英文显示
     */
    private void initInternationalization() {
        // 系统的语言
        systemLanguage = resources.getConfiguration().locale.getLanguage();
        // 需要更改的语言
        currentLanguage = "en";
        systemLanguage.equals("en");
    }

    /**
     * 获取进度对话框
     */
    @Override
    public IProgressDialog getProgressDialog() {
        // Builds a new LoadingDialog on each call, so callers must keep the instance to dismiss
        // it.
        return new LoadingDialog(this);
    }

    /**
     * 获取系统的共享存储对象
     */
    protected void initSharedPreferences() {
        // 将相关属性存储进入共享文件
        sharedPreferences = getSharedPreferences(
                CommonConstants.SHARED_PREFERENCES_FILE_NAME, MODE_PRIVATE);
        // 修改sharedPreferences
        edit = sharedPreferences.edit();
    }

    /**
     * 获取商品缓存对象
     */
    protected void initSharedPreferencesMarket() {
        // 存储所有的商品相关的文件
        sharedPreferencesMarket = getSharedPreferences(CommonConstants.SHARED_PREFERENCES_FILE_NAME_MARKET,
                MODE_PRIVATE);
        // 修改sharedPreferences
        editMarket = sharedPreferencesMarket.edit();
    }


    /**
     * 反序列化对象
     *
     * @param key 商品base64编码
     * @return 返回base64编码对应的商品对象
     */
    protected Object readProduct(String key) {
        // A missing key returns null. initSharedPreferencesMarket must have run first, or the
        // preferences object is null.
        String base64 = sharedPreferencesMarket.getString(key, null);
        if (base64 == null)
            return null;
        // Undoes saveProduct: Base64 text goes back to serialized bytes, and one object is read
        // from them.
        byte[] base64Bytes = Base64.decode(base64.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bais);
            Object obj = null;
            try {
                // 读取对象
                obj = ois.readObject();
            } catch (ClassNotFoundException e) {
                // A stored class that can no longer be loaded gives null rather than an exception.
                e.printStackTrace();
                return null;
            }
            return obj;
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Corrupt or unreadable data also ends here with null.
        return null;
    }

    /**
     * 序列化对象
     *
     * @param key     缓存商品的编码
     * @param product 缓存当前的商品对象
     */
    protected void saveProduct(String key, Object product) {
        // The product must be Serializable. Otherwise writeObject throws an IOException subclass,
        // caught below, and nothing is stored.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            // 写入对象
            oos.writeObject(product);
            // 把序列化到本地的字节转换字符串
            String base64 = new String(Base64.encode(baos.toByteArray(),
                    Base64.DEFAULT));
            // Uses a fresh editor and commits synchronously, so the value is persisted when this
            // returns.
            SharedPreferences.Editor editor_market = sharedPreferencesMarket.edit();
            editor_market.putString(key, base64);
            editor_market.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Last dialog built by either warning method; each dialog's button dismisses whatever dialog
     * this field holds at the moment of the click.
     */
    private AlertDialog networkAlertDialog;

    @Override
    public void handleException(Exception e) {
        // Logs the full trace, then maps the exception type to a message, ending with the
        // unknown-error string for any other type.
        Log.e("handleHttpException(Exception e) e = ", Log.getStackTraceString(e));
        // 服务器连接失败
        String msg = resources.getString(R.string.network_abnormal);
        // Timeouts go to the blocked-mode dialog and return early; every other type falls through
        // to showWarningMessage.
        if (e instanceof SocketTimeoutException) {
            // 连接服务超时
            msg = resources.getString(R.string.network_timeout);

            showWarningMessageInBlockedMode(msg);
            return;
        } else if (e instanceof NoRouteToHostException) {
            // 指定主机的 IP 地址无法访问
            msg = resources.getString(R.string.network_server_noreach);
        } else if (e instanceof ConnectTimeoutException) {
            // 连接服务器失败
            msg = resources.getString(R.string.network_server_unconnect);
        } else if (e instanceof NetWorkException) {
            // 没有可用的网络
            msg = resources.getString(R.string.network_available);
        } else {
            // 未知
            msg = resources.getString(R.string.network_unknown);
        }
        showWarningMessage(msg);
    }

    protected void showWarningMessage(String msg) {
        // Builds a message dialog with a single confirm button and stores it in networkAlertDialog
        // before showing it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setPositiveButton(R.string.dialog_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                networkAlertDialog.dismiss();
                            }
                        });
        networkAlertDialog = builder.create();
        networkAlertDialog.show();
    }

    protected void showWarningMessageInBlockedMode(String msg) {
        // Builds the same single-button dialog as showWarningMessage, stored in the same field.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setPositiveButton(R.string.dialog_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                networkAlertDialog.dismiss();
                            }
                        });
        networkAlertDialog = builder.create();
        networkAlertDialog.show();
    }

    @Override
    public void handleJsonExcetpion(JSONException e) {
        // A JSON error logs its trace and always shows the fixed parse-error message, whatever the
        // detail.
        Log.e("handleJsonExcetpion(Exception e) e = ", Log.getStackTraceString(e));
        showWarningMessage(resources.getString(R.string.parse_error));
    }

    /**
     * 回退到原来的Activity
     *
     * @方法名 : toBootModeActivityResult
     * @调用 : void
     */
    protected void toBootModeActivityResult() {

    }

    @Override
    public void titleBack() {
        // Title-bar back goes through onBackPressed, so stack removal and result-mode handling
        // apply.
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // In result mode the toBootModeActivityResult hook, empty in this class, runs before
        // finishing.
        if (!isBootModeNormal()) {
            // 检查返回的Activity不是正常的Activity.就需要把回退操作回传原来的Activity.
            toBootModeActivityResult();
        }
        // Removed at once. onDestroy removes it again, which does no harm because List.remove just
        // returns false when the entry is absent.
        activityStack.remove(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        activityStack.remove(this);
        super.onDestroy();
    }

    /**
     * 释放所有的 Activity
     *
     * @方法名 : destroyAllActivity
     * @调用 : void
     */
    public static void destroyAllActivity() {

        // Finishes every registered activity, then empties the stack in one step.
        for (BaseCompatActivity baseActivity : activityStack) {
            baseActivity.finish();
        }
        activityStack.clear();
    }

    @Override
    protected void onResume() {
        // Every resume forces portrait, so any other requested orientation is replaced here.
        int screenOrientation = getRequestedOrientation();
        // 如果屏幕方向不是竖屏，就需要把屏幕方向改回竖屏
        if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    /**
     * 显示Toast消息
     *
     * @param msg
     * @方法名 : displayToast
     * @调用 : void
     */
    public void displayToast(String msg) {
        // Uses the context of the static layoutInflater, which belongs to the most recently
        // created activity and not necessarily to this one.
        Toast.makeText(layoutInflater.getContext(), msg, Toast.LENGTH_LONG)
                .show();
    }

    /**
     * 显示Toast消息
     *
     * @param stringId
     * @方法名 : displayToast
     * @调用 : void
     */
    public void displayToast(int stringId) {
        Toast.makeText(layoutInflater.getContext(), stringId,
                Toast.LENGTH_LONG).show();
    }

    public void displayToastGetDataFailure() {
        displayToast(R.string.xlistview_toast_get_data_failure);
    }

    /**
     * 获取文本框的数据
     *
     * @param text 文本框对象
     * @return 返回文本框中数据
     * @方法名 : getStringByTextView
     * @调用 : String
     */
    public String getStringByTextView(TextView text) {
        // A null view gives an empty string; otherwise the text is returned with leading and
        // trailing whitespace removed.
        if (text != null) {
            return text.getText().toString().trim();
        }
        return "";
    }

    /**
     * 判断用户是否登录
     *
     * @return 是否已登录
     */
    protected boolean isLogin() {
        // Logged in means CommonConstants currently holds a user info bean.
        return CommonConstants.getUserInfoBean() != null;
    }

    @Override
    public void onClick(View view) {
        // Handles only the empty-data layout: a tap marks the refresh as started from there and
        // then refreshes.
        if (view == rl_xlv_nodata) {
            isNoMoreDataRefresh = true;
            onRefresh();
        }
    }

    @Override
    public Context getContext() {
        // Supplies this activity as the Context of the IView contract.
        return this;
    }

    /**
     * Presenter of type P; this class neither creates nor assigns it.
     */
    protected P presenter;

}
