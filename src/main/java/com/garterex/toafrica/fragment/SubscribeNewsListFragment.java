/*
 * Shows the news subscription (type 3) as a pull-to-refresh article list. When the fragment loads
 * lazily, it creates a SubscribePresenter and asks whether a subscription exists.
 * updateSubscribeCheck then either stores the subscription id, reveals the edit icon and starts a
 * pull-down refresh, or shows the subscribe entry panel in place of the list. Refreshes go through
 * the PullToRefreshListViewConfig, which holds the page index and size and has this fragment as
 * its update listener; each response is parsed, passed through the config and bound to one
 * ArticleListAdapter. Subscribing or editing opens SubscribeActivity with request code 101, and an
 * OK result repeats the check.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.MarketArticleShowActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.adapter.ArticleListAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.framework.util.NetworkUtils;
import com.garterex.toafrica.framework.view.ArticleCategoryTabStripView;
import com.garterex.toafrica.framework.view.ptr.config.PullToRefreshListViewConfig;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshListView;
import com.garterex.toafrica.model.bean.ArticleBean;
import com.garterex.toafrica.model.bean.ParseMultiArticleBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

import java.util.List;

public class SubscribeNewsListFragment extends
        BaseFragment<SubscribePresenter> implements ISubscribeView,
        PullToRefreshListViewConfig.OnPtrUpateListener {

    private TextView tv_subName;
    private TextView tv_subDesc;
    private TextView tv_subSend;
    private LinearLayout ll_subscribe_container;
    private PullToRefreshListViewConfig ptrConfig;
    private PullToRefreshListView ptrListView;
    private ListView originListView;
    private View sv;
    private ImageView iv_headerPic;
    private ArticleListAdapter adapter;
    private ImageView iv_subscribeEdit;
    private int type = 3;
    /**
     * Stays -1 until a check reports a subscription; it is sent as extra_subscribe_id when the
     * edit icon is tapped, and the icon is made visible in the same branch that sets this id.
     */
    private int subscribeId = -1;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // The root is inflated with no parent and kept in v, and it must be assigned first because
        // both init helpers below find their views through v.
        v = layoutInflater.inflate(R.layout.subscribe_list_fragment, null, false);
        initSubscribeEntry();
        initPtrListView();
        iv_subscribeEdit = (ImageView)v.findViewById(R.id.iv_subscribe_edit);
        // This icon and the subscribe button both route to onClick, which tells them apart by view
        // id.
        iv_subscribeEdit.setOnClickListener(this);
        return v;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initDataLazily() {
        super.initDataLazily();
        // The presenter is created here rather than in initData, so obtainUpdateData and the list
        // callbacks rely on lazy loading having run before any refresh.
        presenter = new SubscribePresenter(this, layoutInflater);
        // The answer arrives in updateSubscribeCheck, which decides between the list and the entry
        // panel.
        presenter.checkSubscribe(3);
    }

    private void initSubscribeEntry() {
        tv_subName = (TextView)v.findViewById(R.id.tv_subscribe_name);
        tv_subName.setText(R.string.subscribe_name_news);
        tv_subDesc = (TextView)v.findViewById(R.id.tv_subscribe_desc);
        tv_subDesc.setText(R.string.subscribe_desc_news);
        tv_subSend = (TextView)v.findViewById(R.id.tv_subscribe_send);
        tv_subSend.setOnClickListener(this);
        ll_subscribe_container = (LinearLayout)v.findViewById(R.id.ll_subscribe_container);
    }

    private void initPtrListView() {
        ptrConfig = new PullToRefreshListViewConfig();
        // Passing this as the listener lets the config drive updates; obtainUpdateData reads
        // pageIndex and pageSize from this config.
        ptrListView = ptrConfig.initPtr(v, layoutInflater, this);
        // Clicks are later matched against this inner ListView, and its header count is used to
        // offset positions.
        originListView = ptrListView.getRefreshableView();
        ptrListView.setOnItemClickListener(this);
    }

    private void initPtrHeaderView() {
        sv = layoutInflater.inflate(R.layout.subscribe_manage_header_view, null, false);
        iv_headerPic = (ImageView)sv.findViewById(R.id.tv_subscribe_pic);
        // A header added here shifts every article's list position by one, and onItemClick undoes
        // that shift with getHeaderViewsCount.
        originListView.addHeaderView(sv);
    }

    @Override
    public void obtainUpdateData() {
        // Requests the page the config currently points at; the response comes back as a raw
        // string in updateSubscribeListData.
        presenter.getSubscribeList(type, ptrConfig.pageIndex, ptrConfig.pageSize);
    }

    /**
     * The callbacks from here through updateSubscribePostResult do nothing on this screen; only
     * the check and list callbacks change it.
     */
    @Override
    public void initSubscribeData(SubscribePostBean data) {

    }

    @Override
    public void updateFirstLevel(ParseMultiCategoryBean data) {

    }

    @Override
    public void updateSecondLevel(ParseMultiCategoryBean data) {

    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean data) {

    }

    @Override
    public void updateSubscribePostResult(BaseResultBean data) {

    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean data) {
        // A null result leaves every view as it was.
        if(data != null){
            // Any value other than 1 counts as not subscribed and swaps the list for the entry
            // panel.
            if(data.getIsSubscribe() == 1){
                iv_subscribeEdit.setVisibility(View.VISIBLE);
                subscribeId = data.getSubscribeId();
                // Hands off to the config's pull-down refresh on this list; the check itself never
                // requests articles.
                ptrConfig.onPullDownToRefresh(ptrListView);
            }else{
                ll_subscribe_container.setVisibility(View.VISIBLE);
                ptrListView.setVisibility(View.GONE);
                iv_subscribeEdit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateSubscribeListData(String result) {
        ParseMultiArticleBean data = null;
        data = presenter.parseArticleListDataResult(result);
        // The config takes this page's items together with its paging info and returns the list
        // the adapter should show.
        List resultList = ptrConfig.processObtainUpdtaData(data.getDataList(), data.getPageInfo());

		/* adapt data */
        if(adapter == null){
            // The first response creates and binds the adapter; later responses replace its
            // listData and notify it, so the same adapter instance stays bound.
            adapter = new ArticleListAdapter(layoutInflater, resultList);
            ptrListView.setAdapter(adapter);
        }else{
            adapter.listData = resultList;
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
        // Only clicks from the inner list are handled; super.onItemClick has already run for every
        // click.
        if(parent == originListView){
            // Positions include header rows: with one header, position 1 maps to adapter item 0.
            int headerCount = originListView.getHeaderViewsCount();

            if(position<headerCount){
                return;
            }
            if (position >= headerCount) {
                // Without an active network, a toast is shown and no article is opened.
                if (!NetworkUtils.isNetWorkActive()) {
                    displayToast(R.string.network_available);
                } else {
                    if (position < headerCount) {
                        return;
                    }


                    // go to new activity
                    ArticleBean dataSource = (ArticleBean)adapter.getItem(position - headerCount);
                    String link = dataSource.getLinkUrl();
                    String shareUrl = dataSource.getUrl();
                    // The title comes from the static secTitle of ArticleCategoryTabStripView, not
                    // from the tapped article.
                    String secTitle = ArticleCategoryTabStripView.secTitle;
                    String tags = dataSource.getTags();
                    String pic  = dataSource.getMiddleImg();


                    Bundle bundle = new Bundle();

                    // The article's link goes under article_url, its share URL under
                    // article_pic_share and its middle image under article_pic.
                    bundle.putString("article_url", link);
                    bundle.putString("article_pic_share", shareUrl);
                    bundle.putString("article_title", secTitle);
                    bundle.putString("article_pic", pic);

                    Intent intent = new Intent(layoutInflater.getContext(), MarketArticleShowActivity.class);

                    intent.putExtras(bundle);

                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_subscribe_send:
                // Subscribing for type 3 uses request code 101, the only code onActivityResult
                // handles.
                Intent intent = new Intent(activity, SubscribeActivity.class);
                intent.putExtra("type", 3);
                startActivityForResult(intent, 101);
                break;
            case R.id.iv_subscribe_edit:
                Intent intentEdit = new Intent(activity, SubscribeActivity.class);
                intentEdit.putExtra("type", 3);
                // Unlike the subscribe button, this adds extra_subscribe_mode 1 and the stored
                // subscribeId.
                intentEdit.putExtra("extra_subscribe_mode",1);
                intentEdit.putExtra("extra_subscribe_id", subscribeId);
                startActivityForResult(intentEdit, 101);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // On RESULT_OK, the list is shown again and the check is repeated, which restarts
                // the refresh if a subscription now exists; any other result changes nothing.
                if(resultCode == activity.RESULT_OK){
                    ll_subscribe_container.setVisibility(View.GONE);
                    ptrListView.setVisibility(View.VISIBLE);
                    presenter.checkSubscribe(3);

                }
                break;
        }
    }
}
