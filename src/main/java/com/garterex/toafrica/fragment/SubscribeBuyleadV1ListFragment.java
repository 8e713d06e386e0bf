/*
 * Runs the buy-lead subscription screen on top of the base fragment's XListView paging. On lazy
 * load it checks for a type-1 subscription, and updateSubscribeCheck either keeps the subscription
 * id and calls onRefresh, or shows the subscribe prompt and hides ll_xlv_home. Page requests go
 * through obtainXListViewData using the base's pageIndex and pageSize. updateSubscribeListData
 * parses the result and passes it to processResultDataXListView, and the adapter is built on
 * listXListViewData. The send text and the edit icon open SubscribeActivity under request code
 * 101, and a RESULT_OK return shows the list and checks again. Row taps open the demand detail
 * screen while the network is active.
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
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.DemandDetailActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.adapter.BuyingDemandListTypeAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.framework.util.NetworkUtils;
import com.garterex.toafrica.model.bean.BuyDemandListItemDetailBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

public class SubscribeBuyleadV1ListFragment extends BaseFragment<SubscribePresenter> implements ISubscribeView {
    private LinearLayout ll_subscribe_container;
    private ImageView iv_headerPic;
    private ImageView iv_subscribeEdit;
    private View headerView;
    private BuyingDemandListTypeAdapter adapter;
    private TextView tv_subName;
    private TextView tv_subDesc;
    private TextView tv_subSend;

    /**
     * Subscription type, sent to checkSubscribe and getSubscribeList and passed to
     * SubscribeActivity as "type".
     */
    private int type = 1;
    /**
     * Stays -1 until a check finds an active subscription; it is sent as extra_subscribe_id when
     * editing.
     */
    private int subscribeId = -1;

    /**
     * Searches v, so it has to run after initView inflates the layout.
     */
    private void initSubscribeEntry() {
        //初始化求购订阅内容
        tv_subName = (TextView) v.findViewById(R.id.tv_subscribe_name);

        tv_subName.setText(R.string.subscribe_name_buylead);

        tv_subDesc = (TextView) v.findViewById(R.id.tv_subscribe_desc);

        tv_subDesc.setText(R.string.subscribe_desc_buylead);

        tv_subSend = (TextView) v.findViewById(R.id.tv_subscribe_send);

        tv_subSend.setOnClickListener(this);

        ll_subscribe_container = (LinearLayout) v.findViewById(R.id.ll_subscribe_container);
    }

    /**
     * Gives the header to xListView through initSecondHeaderView. It is called after initXListView
     * in initView, and the header rows it adds are counted in onItemClick's offset.
     */
    private void initHeaderView() {
        headerView = layoutInflater.inflate(R.layout.subscribe_manage_header_view, null, false);
        xListView.initSecondHeaderView(headerView);
        iv_headerPic = (ImageView) headerView.findViewById(R.id.tv_subscribe_pic);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // The order that follows matters: the entry views and the XListView are looked up in v,
        // and the header is attached after the XListView is set up.
        v = layoutInflater.inflate(R.layout.subscribe_list_v1_fragment, null, false);

        //初始化求购订阅内容
        initSubscribeEntry();

        // ======================== XListView ========================
        initXListView();

        initHeaderView();
        // =========================================================
        iv_subscribeEdit = (ImageView) v.findViewById(R.id.iv_subscribe_edit);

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
        // The presenter is created here, so obtainXListViewData and updateSubscribeListData depend
        // on this method having run first.
        presenter = new SubscribePresenter(this, layoutInflater);
        presenter.checkSubscribe(type);
    }

    @Override
    public void initSubscribeData(SubscribePostBean postBean) {

    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean checkBean) {
        if (checkBean != null) {
            // Both isSubscribe and status must be 1. For example, isSubscribe 1 with status 0
            // still shows the prompt.
            if (checkBean.getIsSubscribe() == 1 && checkBean.getStatus() == 1) {
                iv_subscribeEdit.setVisibility(View.VISIBLE);

                subscribeId = checkBean.getSubscribeId();
                // Calls the base fragment's onRefresh to load the list for this subscription.
                onRefresh();
            } else {
                ll_subscribe_container.setVisibility(View.VISIBLE);
                // Hides the list area while the prompt is visible.
                ll_xlv_home.setVisibility(View.GONE);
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
        // The adapter is only touched when processResultDataXListView returns true.
        if(processResultDataXListView(itemBean.getDataList(), itemBean.getPageInfo())) {
            // The first accepted result builds the adapter on listXListViewData; later results
            // only notify it.
            if (adapter == null) {
                adapter = new BuyingDemandListTypeAdapter(layoutInflater, listXListViewData, null, null);
                xListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void updateFirstLevel(ParseMultiCategoryBean itemBean) {

    }

    @Override
    public void updateSecondLevel(ParseMultiCategoryBean itemBean) {

    }

    @Override
    protected void obtainXListViewData() {
        super.obtainXListViewData();
        // super runs first; then the request goes out with the base's current pageIndex and
        // pageSize.
        presenter.getSubscribeList(type, pageIndex, pageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);

        // The header count includes the added header. For example, with two headers, position 5
        // maps to adapter item 3.
        int headerCount = xListView.getHeaderViewsCount();
        if (position >= headerCount) {
            // When offline, a toast is shown instead of opening the detail screen.
            if (!NetworkUtils.isNetWorkActive()) {
                displayToast(R.string.network_available);
            } else {
                if (position < headerCount) return;
                BuyDemandListItemDetailBean item = (BuyDemandListItemDetailBean) adapter.getItem(position - headerCount);
                Bundle extras_demand_details = new Bundle();
                // The detail screen gets the item id as a long under "demand_details".
                extras_demand_details.putLong("demand_details", item.getId());
                Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
                intent.putExtras(extras_demand_details);
                startActivity(intent);
            }
        }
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
            case R.id.iv_subscribe_edit:
                displayToast("edit");
                // Edit mode adds mode 1 and the stored subscribeId. Both cases use request code
                // 101, so onActivityResult treats them the same way.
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
                // On RESULT_OK the list area is shown again and the check is repeated, so
                // updateSubscribeCheck stores the id and refreshes. Other results change nothing.
                if (resultCode == Activity.RESULT_OK) {
                    ll_subscribe_container.setVisibility(View.GONE);
                    ll_xlv_home.setVisibility(View.VISIBLE);
                    presenter.checkSubscribe(type);
                }
                break;
            default:
                break;
        }
    }
}
