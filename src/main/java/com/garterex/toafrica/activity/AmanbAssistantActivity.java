/*
 * Shows the user's assistant messages in a pull-to-refresh list, paging through the server four
 * items per request. initData builds the presenter, fires the first unread request and installs
 * the pull listeners. Pulling down asks for unread page 1 again, and pulling up fetches the next
 * read page. Both request paths pass their parsed results to showData, which rewrites the shared
 * listData and hands it to the adapter. The fields page and changeToLoad are shared by the
 * listeners, the callbacks and the Clear button, so their resets must stay in step.
 */
package com.garterex.toafrica.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.AmanboAssistantAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshBase;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshListView;
import com.garterex.toafrica.model.bean.SystemUnreadListBean;
import com.garterex.toafrica.parser.SingleResultParser;
import com.garterex.toafrica.presenter.AmanboAssistantPresenter;
import com.garterex.toafrica.view.IAmanboAssistantView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AmanbAssistantActivity extends BaseActivity<AmanboAssistantPresenter> implements IAmanboAssistantView {

    private static final String TAG = "AmanboAssistantActivity";

    private TextView cb_title_right;
    private ImageView iv_title_back;
    private TextView tv_title_name;

    /**
     * 刷新列表
     */
    private PullToRefreshListView mPullToRefreshView = null;

    @Override
    protected void initView() {
        // The layout must be set before initTitleView and findViewById run, because both look up
        // views inside it.
        setContentView(R.layout.assistant_pull_refresh);
        initTitleView();
        mPullToRefreshView = (PullToRefreshListView) findViewById(R.id.ptr_listView);
        // The list shows this inflated empty-text layout whenever the adapter has no rows, such as
        // after Clear or an empty refresh.
        LinearLayout me = (LinearLayout) getLayoutInflater().inflate(
                R.layout.ptr_empty_text, null, false);
        mPullToRefreshView.setEmptyView(me);

        /**
         * 初始化数据
         */
        amanboAssistantAdapter = new AmanboAssistantAdapter(layoutInflater, null);
        // The adapter starts with no data; its rows come from later updateListView calls made with
        // listData.
        mPullToRefreshView.setAdapter(amanboAssistantAdapter);
        // BOTH enables pull down and pull up, which reach the two callbacks installed in initData.
        mPullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);


    }

    /**
     * Tag for the first request. getListData documents what ON_CREATE, ON_REFRESH and ON_LOAD mean.
     */
    private int tag = CommonConstants.ON_CREATE;

    /**
     * Shows one page of results. Tag ON_LOAD appends to listData, and any other tag replaces it. A
     * null or empty result keeps the list on load more but clears it otherwise. In both cases page
     * steps back by one, so the next load more asks for the same page again.
     */
    private void showData(List<SystemUnreadListBean.DataList> dataLists, int tag) {

        if (dataLists != null) {
            Log.v(TAG, dataLists.size() + "size" + "  page:" + page);
        }
        /**
         * 加载了数据
         */
        if (dataLists != null && dataLists.size() > 0) {
            /**
             * 加载更多
             */
            if (tag == CommonConstants.ON_LOAD) {
                // Appending keeps earlier pages on screen, so listData grows by up to pageSize
                // rows per successful load more.
                listData.addAll(dataLists);
            } else {
                listData.clear();
                listData.addAll(dataLists);
            }
            Log.v(TAG, "listData  size" + listData.size());
            amanboAssistantAdapter.updateListView(listData);


        } else {
            /**
             * 刷新数据
             */
            if (tag != CommonConstants.ON_LOAD) {

                listData.clear();
                amanboAssistantAdapter.updateListView(listData);
            }


            // On the refresh path this decrement lasts only briefly, since onUISuccess sets page
            // to 0 right after showData returns.
            page = page - 1;
        }

    }

    /**
     * Created in initView; every update it receives passes listData.
     */
    AmanboAssistantAdapter amanboAssistantAdapter;
    private int page = 1;

    /**
     * Rows asked for per call, by both the unread and the read request.
     */
    private int pageSize = 4;

    /**
     * Holds the rows on screen; showData, clearData and the first pull-up after a reset are the
     * code that changes it.
     */
    ArrayList<SystemUnreadListBean.DataList> listData = new ArrayList<>();

    /**
     * 刷新时用
     */
    private boolean changeToLoad = true;

    /**
     * 获取消息
     *
     * @param tag ON_CREATE 第一次获取数据 ON_REFRESH 刷新 和第一次一样 ON_LOAD 加载更多
     */
    public void getListData(final int tag) {
        // ON_CREATE and ON_REFRESH restart at page 1 on the unread request. ON_LOAD advances page and asks the
        // read request instead.
        switch (tag) {
            case CommonConstants.ON_CREATE:
            case CommonConstants.ON_REFRESH:
                page = 1;
                Log.v(TAG, CommonConstants.getUserInfoBean().getId() + " abc");
                // The user id becomes a String by concatenation with "".
                presenter.postUnreadData(CommonConstants.getUserInfoBean().getId() + "",
                        page, pageSize, new RequestCallback<SystemUnreadListBean>(new SingleResultParser<SystemUnreadListBean>() {
                    @Override
                    public SystemUnreadListBean parseResult(String json) throws Exception {
                        // Both requests parse their JSON into the same SystemUnreadListBean type.
                        return FastJsonUtils.getSingleBean(json, SystemUnreadListBean.class);
                    }
                }) {
                    @Override
                    public void onUISuccess(SystemUnreadListBean result) {
                        super.onUISuccess(result);

                        // Both the success and the failure callback dismiss the dialog opened in
                        // onPreExecute.
                        presenter.dismissProgressDialog();

                        // Ending the refresh animation before showData releases the pull header
                        // whatever the result holds.
                        mPullToRefreshView.onRefreshComplete();
                        // First load and refresh both pass ON_CREATE, so the result replaces the list.
                        showData(result.getDataList(), CommonConstants.ON_CREATE);
                        // The next load more starts the read request at page 1.
                        page = 0;

                    }

                    @Override
                    public void onUIFailure(String error, IOException e) {
                        super.onUIFailure(error, e);

                        presenter.dismissProgressDialog();
                        // page stays 1 here; only a successful refresh resets it to 0 for the
                        // next load more.
                        mPullToRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onUIProgressUploadUpdate(long total, long current, boolean isUploading) {
                        super.onUIProgressUploadUpdate(total, current, isUploading);
                    }

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        presenter.showProgressDialog();
                    }
                });
                break;


            case CommonConstants.ON_LOAD:
                // Incrementing before the request means page holds the last page asked for, and
                // the next pull asks for the one after it.
                page = page + 1;
                presenter.postReadData(CommonConstants.getUserInfoBean().getId() + "",
                        page, pageSize, new RequestCallback<SystemUnreadListBean>(new SingleResultParser<SystemUnreadListBean>() {
                    @Override
                    public SystemUnreadListBean parseResult(String json) throws Exception {
                        return FastJsonUtils.getSingleBean(json, SystemUnreadListBean.class);
                    }
                }) {
                    @Override
                    public void onUISuccess(SystemUnreadListBean result) {
                        super.onUISuccess(result);

                        presenter.dismissProgressDialog();

                        mPullToRefreshView.onRefreshComplete();
                        // ON_LOAD makes showData append, and an empty result rolls page back by
                        // one.
                        showData(result.getDataList(), CommonConstants.ON_LOAD);

                    }

                    @Override
                    public void onUIFailure(String error, IOException e) {
                        super.onUIFailure(error, e);
                        // Undoing the increment makes the next pull-up retry the same page; for
                        // example, a failed request for page 3 leaves page at 2, and the retry
                        // asks for 3 again.
                        page = page - 1;
                        presenter.dismissProgressDialog();
                        mPullToRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onUIProgressUploadUpdate(long total, long current, boolean isUploading) {
                        super.onUIProgressUploadUpdate(total, current, isUploading);
                    }

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        presenter.showProgressDialog();
                    }
                });

                break;


        }


    }


    @Override
    protected void initTitleView() {

        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        // The activity handles title clicks itself, in onClick.
        iv_title_back.setOnClickListener(this);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("Amanbo Assistant");
        cb_title_right = (TextView) findViewById(R.id.cb_title_right);
        cb_title_right.setText("Clear");
        cb_title_right.setTextColor(getResources().getColor(R.color.text_title_color));
        // Clicks here also go to onClick, where they call clearData.
        cb_title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first for every click, before the title handling below.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.cb_title_right:
                clearData();
                break;
        }
    }

    /**
     * Empties the list locally without any request and sets changeToLoad, so the next pull-up
     * restarts read paging: page is 1 here, the pull-up resets it to 0, and getListData raises it
     * to 1.
     */
    private void clearData() {
        page = 1;
        changeToLoad = true;
        listData.clear();
        amanboAssistantAdapter.updateListView(listData);
    }

    @Override
    protected void initData() {

        // The presenter must exist before getListData runs, because every request goes through it.
        presenter = new AmanboAssistantPresenter(this, this.layoutInflater);
        // tag holds ON_CREATE, so the first request is unread page 1.
        getListData(tag);


        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With changeToLoad false after a pull down, later pull-ups append read pages
                // below the unread rows instead of clearing them.
                changeToLoad = false;
                getListData(CommonConstants.ON_REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                /**
                 * 刷新变成加载更多
                 */
                if (changeToLoad) {
                    // This runs only on the first pull-up after start or after Clear; it drops the
                    // unread rows and sets page to 0, so ON_LOAD asks for read page 1.
                    page = 0;
                    changeToLoad = false;
                    listData.clear();
                    amanboAssistantAdapter.updateListView(listData);
                }

                getListData(CommonConstants.ON_LOAD);
            }


        });


    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    protected void initInfo() {

    }


}
