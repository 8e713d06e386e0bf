/*
 * Lists the delivery records of one order, identified by the orderCode extra, in a pull-to-refresh
 * list where each row can be confirmed. initInfo reads the code, and initData creates the
 * presenter and requests the data. An adapter handed to setListAdapter is shown through showData,
 * using the current tag. Pull-down and pull-up go through getListData, whose two busy flags block
 * a new request while one is pending; showData clears the flags and ends both refresh animations.
 * A row's confirm button sends the code and row to the presenter, and a result with code 1 starts
 * a refresh.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.ReceivedAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.presenter.OrderGoodsReceivePresenter;
import com.garterex.toafrica.pulltorefreshview.PullToRefreshView;
import com.garterex.toafrica.view.IOrderGoodsReceiveView;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsReceiveActivity extends BaseActivity<OrderGoodsReceivePresenter> implements
        IOrderGoodsReceiveView, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, ReceivedAdapter.OnConfirmClickedListener {

    private ListView gv_featured_items;
    private MyBaseAdapter mAdapter;

    /**
     * Request tag: ON_CREATE is the initial load, ON_REFRESH a pull-down refresh and ON_LOAD a pull-up load.
     * showData reads it to decide how to apply the result.
     */
    private int tag = CommonConstants.ON_CREATE;// 默认ON_CREATE

    /**
     * Busy flags for a pending pull-up load and a pending pull-down refresh; while either is set,
     * getListData starts no request, and showData clears both.
     */
    private boolean flag_is_refresh = false;
    private boolean flag_is_load = false;

    /**
     * Rows pushed into the adapter on refresh and load; ON_CREATE and ON_REFRESH replace its
     * contents.
     */
    private ArrayList<OrderDetailBean.DeliveryBean> listData = new ArrayList<OrderDetailBean.DeliveryBean>();
    private ArrayList<OrderDetailBean.DeliveryBean> listDataCache = new ArrayList<OrderDetailBean.DeliveryBean>();

    private PullToRefreshView mPullToRefreshView = null;

    private ImageView iv_title_back;
    private TextView cb_title_right;
    private TextView tv_title_name;

    private String orderCode;

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
        mAdapter = adapter;
        // The rows come from the adapter's own listData through a raw List cast, and the stored
        // tag tells showData whether this is the first display, a refresh or a load.
        showData((List) mAdapter.listData, tag);
    }

    /**
     * initData passes this code to the presenter, so the extras bundle must carry orderCode.
     */
    @Override
    protected void initInfo() {
        // 接收传递过来的orderCode
        orderCode = getIntent().getExtras().getString("orderCode");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.goods_received_detail_layout_main);

        // 标题
        initTitleView();

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_firstmarketfragment);
        // The activity handles both pull directions itself: header pulls map to ON_REFRESH and
        // footer pulls to ON_LOAD, both through getListData.
        mPullToRefreshView.setOnHeaderRefreshListener(OrderGoodsReceiveActivity.this);
        mPullToRefreshView.setOnFooterRefreshListener(OrderGoodsReceiveActivity.this);

        gv_featured_items = (ListView) findViewById(R.id.xListView);
        gv_featured_items.setOnItemClickListener(OrderGoodsReceiveActivity.this);
    }

    private void setNodataLayout() {
        // The layout is inflated with no parent and set as the whole content view, so it replaces
        // the title bar and the list entirely.
        RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.xlistview_nodata, null);
        setContentView(layout);
    }

    @Override
    protected void initTitleView() {

        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        cb_title_right = (TextView) findViewById(R.id.cb_title_right);
        cb_title_right.setVisibility(View.INVISIBLE);

        iv_title_back.setOnClickListener(this);
        tv_title_name.setText("Received Goods Number");
    }

    @Override
    protected void initData() {

        presenter = new OrderGoodsReceivePresenter(this, layoutInflater);

        obtainData();
    }

    private void obtainData() {
        presenter.obtainData(orderCode);
    }

    /**
     * 按tag请求数据：ON_CREATE初始化，ON_REFRESH下拉刷新，ON_LOAD上拉加载
     *
     * @param tag
     */
    public void getListData(int tag) {
        // The tag is stored even when the busy check below skips the request, so showData applies
        // the next result with the latest tag.
        this.tag = tag;
        if (!flag_is_load && !flag_is_refresh) {
            listDataCache.clear();
            if (tag == CommonConstants.ON_CREATE) {// 初始化
                obtainData();
            } else if (tag == CommonConstants.ON_LOAD) {// 上拉加载
                flag_is_load = true;
                obtainData();
            } else if (tag == CommonConstants.ON_REFRESH) {// 下拉刷新
                flag_is_refresh = true;
                obtainData();
            }
        }
    }

    private void showData(List<OrderDetailBean.DeliveryBean> list, int i) {
        if (list != null && list.size() > 0) {
            // ON_CREATE and ON_REFRESH replace listData with the new list. ON_LOAD leaves listData as it is
            // before the adapter update.
            if (i == CommonConstants.ON_CREATE) {
                listData.clear();
                listData.addAll(list);
            } else if (i == CommonConstants.ON_REFRESH) {
                listData.clear();
                listData.addAll(list);
            }
            // On the first load the adapter is attached and the confirm listener is registered.
            // Later calls push listData into the adapter, attach it again and register the listener.
            if (i == CommonConstants.ON_CREATE) {
                gv_featured_items.setAdapter(mAdapter);
                ((ReceivedAdapter) mAdapter).setOnConfirmClickedListener(this);
            } else {
                mAdapter.updateListView(listData);// 动态更新
                gv_featured_items.setAdapter(mAdapter);
                ((ReceivedAdapter) mAdapter).setOnConfirmClickedListener(this);
            }
        } else {
            // An empty result swaps in the no-data layout only on the first load; an empty refresh
            // or load leaves the current rows on screen.
            if (i == CommonConstants.ON_CREATE) {
                setNodataLayout();
            }
        }
        // Both flags and both indicators are reset whatever the tag was, so one finished request
        // unlocks getListData for any kind of next request.
        flag_is_refresh = false;
        flag_is_load = false;
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // 刷新数据
        getListData(CommonConstants.ON_REFRESH);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // 加载数据
        getListData(CommonConstants.ON_LOAD);

    }

    @Override
    public void onConfirmClicked(String code, OrderDetailBean.DeliveryBean bean) {
        // 点击了confirm，将code和对应条目交给presenter确认
        //bean是被点击的那个条数
        presenter.confirmData(code, bean);
    }

    @Override
    public void obtainResultData(BaseResultBean resultData) {
        // Code 1 means the confirm succeeded. The list is then refreshed through the ON_REFRESH path,
        // which is skipped if a request is still pending.
        if (resultData.getCode() == 1) {
            //确认成功，刷新列表
            getListData(CommonConstants.ON_REFRESH);
        }
    }
}
