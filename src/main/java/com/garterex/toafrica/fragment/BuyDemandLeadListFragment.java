/*
 * Shows a paged, pull-to-refresh list of buying demands in one of two modes chosen by the
 * isSubscribeFragment argument: a list for the given type, or the list for type 1 that is fetched
 * only after a subscription check. onResume starts the first load once, and only if a user is
 * logged in. Pull-to-refresh and load-more go through getListData, which is guarded by the loading
 * flag. Both request paths feed showData, which either replaces or appends rows depending on page.
 * When the user has no subscription, a prompt opens SubscribeActivity, and a successful return
 * runs the check again.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.DemandDetailActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.DateUtils;
import com.garterex.toafrica.framework.util.NetworkUtils;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyDemandListItemDetailBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.parser.BuyleadListParser;
import com.garterex.toafrica.parser.SubscribeCheckParser;
import com.garterex.toafrica.presenter.DemandPresenter;
import com.garterex.toafrica.view.IDemandView;
import com.garterex.toafrica.view.ISubscribeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 采购需求列表。两种使用场景：
 * 1.根据type value，显示 非订阅 采购需求列表
 * isSubscribeFragment = false,
 * 2.不根据type value，显示 订阅的 采购需求列表
 * isSubscribeFragment = true,
 */
public class BuyDemandLeadListFragment extends BaseFragment<DemandPresenter> implements IDemandView, ISubscribeView {
    private static final String TAG = "BuyDemandLeadListFragment";
    private RecyclerView rv;
    private View contentView;
    private View subscribeContent;
    private LinearLayout ll_subscribeContent;
    private TextView tv_subName;
    private TextView tv_subDesc;
    private TextView tv_subSend;
    private BaseQuickAdapter<BuyDemandListItemDetailBean, BaseViewHolder> adapter;
    private List<BuyDemandListItemDetailBean> itemList = new ArrayList<>();
    private SmartRefreshLayout srlContent;
    private int page = 1;
    /**
     * Set on the first onResume so that later resumes do not reload the list.
     */
    private boolean loadDataEd = false;
    /**
     * True while a list request is in flight; getListData and onLoadMore do nothing while it is
     * set.
     */
    private boolean loading = false;
    private int type;
    private boolean isSubscribeFragment;
    private SubscribePresenter subscribePresenter;

    public static BuyDemandLeadListFragment newInstance(int demandleadType, boolean isSubscribeFragment) {
        Bundle args = new Bundle();
        BuyDemandLeadListFragment fragment = new BuyDemandLeadListFragment();
        args.putInt("type", demandleadType);
        args.putBoolean("isSubscribeFragment", isSubscribeFragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
            isSubscribeFragment = getArguments().getBoolean("isSubscribeFragment");
        }

        if (presenter == null) {
            // Both presenters are created only when absent, so a presenter that already exists is
            // kept.
            presenter = new DemandPresenter(this, layoutInflater);
        }
        if (subscribePresenter == null) {
            subscribePresenter = new SubscribePresenter(this, layoutInflater);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.buylead_list_fragment, null, false);
        // Must run after contentView is assigned, because the subscribe prompt views are looked up
        // inside contentView.
        initSubscribeContentView();
        srlContent = (SmartRefreshLayout) contentView.findViewById(R.id.srlContent);
        rv = (RecyclerView) contentView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        return contentView;
    }

    private void initSubscribeContentView() {
        subscribeContent = layoutInflater.inflate(R.layout.base_subscribe_entry, null, false);
        ll_subscribeContent = (LinearLayout) contentView.findViewById(R.id.ll_subscribe_container);
        tv_subName = (TextView) contentView.findViewById(R.id.tv_subscribe_name);
        tv_subName.setText(R.string.subscribe_name_buylead);
        tv_subDesc = (TextView) contentView.findViewById(R.id.tv_subscribe_desc);
        tv_subDesc.setText(R.string.subscribe_desc_buylead);
        tv_subSend = (TextView) contentView.findViewById(R.id.tv_subscribe_send);
        // Clicks on the subscribe button reach this fragment's onClick.
        tv_subSend.setOnClickListener(this);
    }

    private boolean isLogin() {
        return CommonConstants.getUserInfoBean() != null;
    }

    private void getSubscribeList(int type) {
        // Subscribed-list request for the given type; on success the rows go through showData,
        // which also clears loading.
        subscribePresenter.getSubscribeList(type, page, pageSize, new RequestCallback<ParseMultiBuyDemandListItemBean>(new BuyleadListParser()) {

            @Override
            public void onUISuccess(ParseMultiBuyDemandListItemBean bean) {
                super.onUISuccess(bean);
                showData(bean.getDataList());
            }

            @Override
            public void onUIFailure(String errorMsg, IOException exception) {
                super.onUIFailure(errorMsg, exception);
                loading = false;
                // Undoes the page++ from onLoadMore, so the next load-more retries the same page;
                // for example, a failed page 3 sets page back to 2. Page 1 is never lowered.
                if (page > 1) page--;
                displayToast2("Fail to load data,\ncheck your network.");
                // Both animations are stopped because the failure may come from either a refresh
                // or a load-more.
                srlContent.finishLoadMore();
                srlContent.finishRefresh();
            }
        });
    }

    private void getBuyleadList() {
        // Non-subscribe request, filtered by the type argument; it is paged and handled the same
        // way as getSubscribeList.
        presenter.setBuyingDemandListData(type, page, pageSize, new RequestCallback<ParseMultiBuyDemandListItemBean>(new BuyleadListParser()) {

            @Override
            public void onUISuccess(ParseMultiBuyDemandListItemBean bean) {
                super.onUISuccess(bean);
                showData(bean.getDataList());
            }

            @Override
            public void onUIFailure(String errorMsg, IOException exception) {
                super.onUIFailure(errorMsg, exception);
                loading = false;
                if (page > 1) page--;
                displayToast2("Fail to load data,\ncheck your network.");
                Log.d(TAG, "message : " + exception.getMessage());
                srlContent.finishLoadMore();
                srlContent.finishRefresh();
            }
        });
    }

    private void getListData() {
        // Skips the call while a request is running, so a pull gesture cannot start a second
        // overlapping request.
        if (!loading) {
            if (!isSubscribeFragment) {
                getBuyleadList();
                loading = true;
            } else {
                if (isLogin()) {
                    // Subscribe mode always asks for type 1 and ignores the type argument.
                    int type = 1;
                    getSubscribeList(type);
                    loading = true;
                } else {
                    // When no user is logged in, no request is sent; only the refresh and
                    // load-more animations are stopped so the layout does not stay spinning.
                    loading = false;
                    srlContent.finishLoadMore();
                    srlContent.finishRefresh();
                }
            }
        }

    }

    @Override
    protected void initData() {
        super.initData();
        srlContent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Checked before page++ so the page does not move forward when no request will be
                // sent.
                if (loading) return;
                page++;
                getListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, which makes showData replace the list instead of
                // appending to it.
                page = 1;
                getListData();
            }
        });
        adapter = new BaseQuickAdapter<BuyDemandListItemDetailBean, BaseViewHolder>(R.layout.buy_demand_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, BuyDemandListItemDetailBean item) {
                TextView tv_title = helper.getView(R.id.tv_demand_title);
                TextView tv_quantity = helper.getView(R.id.tv_demand_details_quantity);
                TextView tv_quantity_unit = helper.getView(R.id.tv_demand_details_quantity_unit);
                TextView tv_posted = helper.getView(R.id.tv_demand_details_posted);
                TextView tv_timeleft = helper.getView(R.id.tv_demand_details_tiemleft);
                TextView tv_quoted = helper.getView(R.id.tv_demand_details_quoted);

                ImageView iv_icon = helper.getView(R.id.iv_demand_icon);
                ImageView iv_country = helper.getView(R.id.iv_demand_details_country_icon);

                tv_title.setText(item.getProductName());
                tv_quantity.setText(item.getOrderQuantity());
                tv_quantity_unit.setText(item.getOrderQuantityUnit());

                String postTime   = item.getCreateTime();
                // createTime is expected to contain a space; only the text before the first space
                // is shown, with its dashes replaced by slashes.
                String startTime  = postTime.subSequence(0, postTime.indexOf(' ')).toString();
                tv_posted.setText(startTime.replace('-', '/'));

                Date nowTime    = DateUtils.getNowDate();
                Date endTime    = DateUtils.getDate(item.getExpiredTime());
                // getTimeLeft is computed on every bind, but its values are used only when the
                // demand has not expired yet.
                Map  timeMap    = DateUtils.getTimeLeft(nowTime, endTime);
                // Once the expiry time has passed, the row shows 0 days and 0 hours instead of the
                // computed remainder.
                if (nowTime.after(endTime)) {
                    tv_timeleft.setText(StringUtils.getResourceString(R.string.demand_detail_time_left_day, "0")
                            + " " + StringUtils.getResourceString(R.string.demand_detail_time_left_hour, "0"));
                } else {
                    tv_timeleft.setText(StringUtils.getResourceString(R.string.demand_detail_time_left_day, timeMap.get(DateUtils.DAY_LEFT) + "")
                            + " " + StringUtils.getResourceString(R.string.demand_detail_time_left_hour, timeMap.get(DateUtils.HOUR_LEFT) + ""));
                }

                tv_quoted.setText(String.valueOf(item.getQuoteNum()));

                ColorDrawable d = new ColorDrawable(Color.TRANSPARENT);
                // The image is cleared first because rows are recycled; without this, a row with
                // no cover URL would keep the previous row's picture.
                iv_icon.setImageDrawable(d);
                String image_url = item.getCoverImg();
                if (!TextUtils.isEmpty(image_url)) {
                    // The cover is loaded at 100dp by 100dp, with a default placeholder and an
                    // error drawable.
                    PicassoUtils.setPicture(layoutInflater.getContext(),
                            image_url, iv_icon, UIUtils.dip2px(100), UIUtils.dip2px(100),
                            R.drawable.image_default, R.drawable.error);
                }

                d = new ColorDrawable(Color.TRANSPARENT);
                // The country flag is cleared for the same recycling reason as the cover image.
                iv_country.setImageDrawable(d);
                String url = item.getShowCountryLogo();
                if (!TextUtils.isEmpty(url)) {
                    ColorDrawable d2 = new ColorDrawable(Color.TRANSPARENT);
                    // The flag is loaded at 80dp by 60dp; a transparent drawable is used as both
                    // placeholder and error image, so a failed load shows nothing.
                    PicassoUtils.setPicture(layoutInflater.getContext(),
                            url, iv_country, UIUtils.dip2px(80), UIUtils.dip2px(60), d2, d2);
                }
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // With no active network, the detail screen is not opened and a toast is shown
                // instead.
                if (!NetworkUtils.isNetWorkActive()) {
                    displayToast(R.string.network_available);
                    return;
                }
                BuyDemandListItemDetailBean item = (BuyDemandListItemDetailBean) adapter.getItem(position);
                if (item != null) {
                    Log.d(TAG, "===> jump to Demand detail activity : " + item);
                    Bundle bundle = new Bundle();
                    // Only the demand id is passed; DemandDetailActivity reads it under the
                    // "demand_details" key.
                    bundle.putLong("demand_details", item.getId());
                    Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // This layout is shown while the adapter has no rows, for example before the first load or
        // when a page 1 result is empty.
        adapter.setEmptyView(R.layout.layout_no_data);

        rv.setAdapter(adapter);
    }

    private void checkSubscribe() {
        // The check always uses type 1, the same type that getSubscribeList(1) loads in
        // updateSubscribeCheck.
        int type = 1;
        subscribePresenter.checkSubscribe(type, new RequestCallback<ParseSubscribeCheckBean>(new SubscribeCheckParser()) {
            @Override
            public void onUISuccess(ParseSubscribeCheckBean bean) {
                super.onUISuccess(bean);
                updateSubscribeCheck(bean);
            }

            @Override
            public void onUIFailure(String errorMsg, IOException exception) {
                super.onUIFailure(errorMsg, exception);
                // On failure, stopping the animations is all that happens; the prompt's visibility
                // and the list are left as they were.
                srlContent.finishLoadMore();
                srlContent.finishRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loadDataEd) {
            loadDataEd = true;
            // page is reset before the first load so the result replaces any rows already shown.
            page = 1;
            if (isLogin() && isSubscribeFragment) {
                srlContent.autoRefreshAnimationOnly();
                // In subscribe mode the list is fetched only after the check succeeds (see
                // updateSubscribeCheck). A failed check only stops the header animation, so the
                // user can pull to load again.
                checkSubscribe();
            } else if (isLogin() && !isSubscribeFragment) {
                // In non-subscribe mode, the list is requested directly; if no user is logged in,
                // neither mode loads anything on resume.
                srlContent.autoRefreshAnimationOnly();
                getListData();
            }
        }
    }

    /**
     * This screen receives its list results through the RequestCallback instances in
     * getBuyleadList and getSubscribeList, so these IDemandView and ISubscribeView methods do
     * nothing.
     */
    @Override
    public void setBuyDemandListData(ParseMultiBuyDemandListItemBean bean) {

    }

    @Override
    public void updateFirstLevel(ParseMultiCategoryBean bean) {

    }

    @Override
    public void updateSecondLevel(ParseMultiCategoryBean bean) {

    }

    @Override
    public void initSubscribeData(SubscribePostBean subscribe) {

    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean clientBean) {

    }

    @Override
    public void updateSubscribePostResult(BaseResultBean baseResultBean) {

    }

    @Override
    public void updateSubscribeListData(String dataList) {

    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean bean) {
        if (bean != null) {
            // A value of 1 means the user is subscribed: the prompt is hidden and the type 1 list
            // is fetched. Any other value shows the prompt and stops the animations without
            // loading.
            if (bean.getIsSubscribe() == 1) {
                ll_subscribeContent.setVisibility(View.GONE);
                getSubscribeList(1);
            } else {
                ll_subscribeContent.setVisibility(View.VISIBLE);
                srlContent.finishLoadMore();
                srlContent.finishRefresh();
            }
        }
    }

    private void showData(List<BuyDemandListItemDetailBean> dataList) {
        loading = false;

        // Page 1 replaces the adapter contents, and any later page is appended. The adapter holds
        // the rows shown, not itemList.
        if (1 == page) {
            itemList.clear();
            adapter.setList(dataList);
        } else {
            adapter.addData(dataList);
        }
        // Stops whichever animation started the request, refresh or load-more.
        srlContent.finishLoadMore();
        srlContent.finishRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_subscribe_send) {
            Intent intent = new Intent(activity, SubscribeActivity.class);
            int type = 1;
            intent.putExtra("type", type);
            // Request code 101 is matched in onActivityResult.
            startActivityForResult(intent, 101);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from SubscribeActivity triggers a new check. If the check
        // reports a subscription, it hides the prompt and loads the subscribed list.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            checkSubscribe();
        }
    }
}
