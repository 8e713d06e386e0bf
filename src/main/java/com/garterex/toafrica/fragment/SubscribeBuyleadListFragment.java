/*
 * Runs the buy-lead subscription screen. On lazy data load it asks the presenter to check for a
 * type-1 subscription, and updateSubscribeCheck then does one of two things: it keeps the
 * subscription id and starts a pull-down refresh, or it shows the subscribe prompt and hides the
 * list. The fragment registers itself as the refresh listener. Its obtainUpdateData requests a
 * page using the config's pageIndex and pageSize, and updateSubscribeListData parses the raw
 * result and feeds the adapter. The send text and the edit icon both open SubscribeActivity under
 * request code 101, and a RESULT_OK return shows the list and runs the check again. Tapping a row
 * opens the demand detail screen for that item's id, but only while the network is active.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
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
import com.garterex.toafrica.activity.DemandDetailActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.adapter.BuyingDemandListTypeAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.framework.util.NetworkUtils;
import com.garterex.toafrica.framework.view.ptr.config.PullToRefreshListViewConfig;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshListView;
import com.garterex.toafrica.model.bean.BuyDemandListItemDetailBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

import java.util.List;

public class SubscribeBuyleadListFragment extends BaseFragment<SubscribePresenter> implements ISubscribeView, PullToRefreshListViewConfig.OnPtrUpateListener {
    private LinearLayout ll_subscribe_container;
    private ImageView iv_headerPic;
    private ImageView iv_subscribeEdit;
    private View headerView;
    private BuyingDemandListTypeAdapter adapter;
    private TextView tv_subName;
    private TextView tv_subDesc;
    private TextView tv_subSend;

    private PullToRefreshListView ptrListView;
    private ListView originListView;
    private PullToRefreshListViewConfig ptrConfig;
    /**
     * Subscription type, sent to checkSubscribe and getSubscribeList and passed to
     * SubscribeActivity as the "type" extra.
     */
    private int type = 1;
    /**
     * Stays -1 until a check reports a subscription; it is passed as extra_subscribe_id when the
     * edit icon is tapped.
     */
    private int subscribeId = -1;

    /**
     * Looks its views up in v, so it only works after initView has inflated the layout into v.
     */
    private void initSubscribeEntry() {
        //初始化求购订阅内容
        tv_subName = (TextView) v.findViewById(R.id.tv_subscribe_name);

        tv_subName.setText(R.string.subscribe_name_buylead);

        tv_subDesc = (TextView) v.findViewById(R.id.tv_subscribe_desc);

        tv_subDesc.setText(R.string.subscribe_desc_buylead);

        tv_subSend = (TextView) v.findViewById(R.id.tv_subscribe_send);

        // Taps on this text reach onClick, which opens SubscribeActivity without a mode or id
        // extra.
        tv_subSend.setOnClickListener(this);

        // The prompt container's visibility is switched by updateSubscribeCheck and
        // onActivityResult.
        ll_subscribe_container = (LinearLayout) v.findViewById(R.id.ll_subscribe_container);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflating comes first because initSubscribeEntry, initPtrListView and the edit-icon
        // lookup below all search inside v.
        v = layoutInflater.inflate(R.layout.subscribe_list_fragment, null, false);

        //初始化求购订阅内容
        initSubscribeEntry();

        // ======================== 下拉刷新 ========================
        initPtrListView();

        // =========================================================

        iv_subscribeEdit = (ImageView) v.findViewById(R.id.iv_subscribe_edit);

        iv_subscribeEdit.setOnClickListener(this);
        return v;
    }

    private void initPtrListView() {
        ptrConfig = new PullToRefreshListViewConfig();
        // The fragment is passed as the OnPtrUpateListener, which is how obtainUpdateData gets its
        // calls; the pull-to-refresh list comes back from the config.
        ptrListView = ptrConfig.initPtr(v, layoutInflater, this);

        // The inner ListView is kept so that onItemClick can tell its clicks apart by comparing
        // parent against it.
        originListView = ptrListView.getRefreshableView();

        ptrListView.setOnItemClickListener(this);
    }

    /**
     * Any view added here as a header raises getHeaderViewsCount, which onItemClick subtracts
     * before indexing the adapter.
     */
    private void initPtrHeaderView() {
        headerView = layoutInflater.inflate(R.layout.subscribe_manage_header_view, null, false);

        iv_headerPic = (ImageView) headerView.findViewById(R.id.tv_subscribe_pic);

        originListView.addHeaderView(headerView);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initDataLazily() {
        super.initDataLazily();
        // The presenter is created here, so obtainUpdateData, updateSubscribeListData and
        // onActivityResult all depend on this method having run first.
        presenter = new SubscribePresenter(this, layoutInflater);
        presenter.checkSubscribe(type);
    }

    @Override
    public void initSubscribeData(SubscribePostBean postBean) {

    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean checkBean) {
        // A null bean changes no view.
        if (checkBean != null) {
            // Only an isSubscribe value of 1 counts as subscribed; any other value takes the
            // prompt branch.
            if (checkBean.getIsSubscribe() == 1) {
                iv_subscribeEdit.setVisibility(View.VISIBLE);

                subscribeId = checkBean.getSubscribeId();
                // Starts the first page load through the config, using the list it manages.
                ptrConfig.onPullDownToRefresh(ptrListView);
            } else {
                // Not subscribed: show the prompt and hide both the list and the edit icon.
                ll_subscribe_container.setVisibility(View.VISIBLE);
                ptrListView.setVisibility(View.GONE);
                iv_subscribeEdit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean channelBean) {

    }

    @Override
    public void updateSubscribePostResult(BaseResultBean resultBean) {

    }

    @Override
    public void updateSubscribeListData(String dataResult) {
        ParseMultiBuyDemandListItemBean itemBean = presenter.parseBuyDemandListDataResult(dataResult);
        // The config is handed the page's items and paging info, and the list it returns is what
        // the adapter shows.
        List<BuyDemandListItemDetailBean> list = ptrConfig.processObtainUpdtaData(itemBean.getDataList(), itemBean.getPageInfo());

        // The first result creates and attaches the adapter. Later results swap in the new list
        // and notify the adapter, so no new adapter is made.
        if (adapter == null) {
            adapter = new BuyingDemandListTypeAdapter(layoutInflater, list, null, null);
            ptrListView.setAdapter(adapter);
        } else {
            adapter.listData = list;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateFirstLevel(ParseMultiCategoryBean itemBean) {

    }

    @Override
    public void updateSecondLevel(ParseMultiCategoryBean itemBean) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);

        // Each branch subtracts the header count of the list that sent the click. For example,
        // with one header, position 3 maps to adapter item 2.
        if (parent == xListView) {
            int headerCount = xListView.getHeaderViewsCount();
            // Positions below the header count are header rows and open nothing.
            if (position >= headerCount) {
                if (!NetworkUtils.isNetWorkActive()) {
                    displayToast(R.string.network_available);
                } else {
                    if (position < headerCount) return;
                    BuyDemandListItemDetailBean item = (BuyDemandListItemDetailBean) adapter.getItem(position - headerCount);
                    Bundle extras_demand_details = new Bundle();
                    // The detail screen receives the item id as a long under the "demand_details"
                    // key.
                    extras_demand_details.putLong("demand_details", item.getId());
                    Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
                    intent.putExtras(extras_demand_details);
                    startActivity(intent);
                }
            }
        } else if (parent == originListView) {
            int headerCount = originListView.getHeaderViewsCount();
            if (position >= headerCount) {
                if (!NetworkUtils.isNetWorkActive()) {
                    displayToast(R.string.network_available);
                } else {
                    if (position < headerCount) return;
                    BuyDemandListItemDetailBean item = (BuyDemandListItemDetailBean) adapter.getItem(position - headerCount);
                    Bundle extras_demand_details = new Bundle();
                    extras_demand_details.putLong("demand_details", item.getId());
                    Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
                    intent.putExtras(extras_demand_details);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void obtainUpdateData() {
        // Uses the config's current pageIndex and pageSize; list results are handled by
        // updateSubscribeListData.
        presenter.getSubscribeList(type, ptrConfig.pageIndex, ptrConfig.pageSize);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_subscribe_send:
                Intent intent = new Intent(activity, SubscribeActivity.class);
                intent.putExtra("type", type);
                startActivityForResult(intent, 101);
                break;
            // Edit mode adds mode 1 and the stored subscribeId. Both cases use request code 101,
            // so onActivityResult handles them the same way.
            case R.id.iv_subscribe_edit:
                intent = new Intent(activity, SubscribeActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("extra_subscribe_mode", 1);
                intent.putExtra("extra_subscribe_id", subscribeId);
                startActivityForResult(intent, 101);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // On RESULT_OK the list is revealed and the check is repeated, so
                // updateSubscribeCheck stores the new id and refreshes. Any other result leaves
                // the views unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    ll_subscribe_container.setVisibility(View.GONE);
                    ptrListView.setVisibility(View.VISIBLE);
                    presenter.checkSubscribe(type);
                }
                break;
            default:
                break;
        }
    }
}
