/*
 * Shows received quotes for buy demands, filtered by the quoteStatus given to the constructor,
 * with paging, pull-to-refresh and sorting. Every load runs from srlContent.autoRefresh or a user
 * gesture, through the refresh listener, to getListData and then the presenter. The presenter
 * answers through updateQuoteReceivedView, which clears loading, replaces or appends items and
 * stops the spinners. The fields opt, sortUnitPrice and sortMinOrder hold the current sort and go
 * with every request. The public sort methods change them and reload, and showing the fragment
 * again resets them. Tapping a quote opens its detail screen with the quote id.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BuyDemandQuoteReceivedItemDetailActivity;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.presenter.BaseBuyDemandQuoteReceivedListPagePresenter;
import com.garterex.toafrica.view.IBaseBuyDemandQuoteReceivedListPageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class BaseBuyDemandQuoteReceivedListPageFragment extends
        BaseFragment<BaseBuyDemandQuoteReceivedListPagePresenter> implements
        IBaseBuyDemandQuoteReceivedListPageView {

    private SmartRefreshLayout srlContent;
    private RecyclerView rv;
    private int page = 1;
    private boolean loading = false;
    private BaseQuickAdapter<BuyDemandQuoteBuyerDataBean, BaseViewHolder> adapter;
    /**
     * Sort option sent with every request. 11 is the starting value and the value resetSortMode
     * restores.
     */
    private int opt = 11;

    /**
     * These starting values differ from the pair resetSortMode sets (2001 and 1001). So the first
     * load sends 1002 and 2002, and loads after the fragment is shown again send the reset pair.
     */
    private int sortUnitPrice = 1002;
    private int sortMinOrder = 2002;

    private boolean loadDataEd = false;
    /**
     * Sent with every request, so each instance lists only quotes with this status.
     */
    private int quoteStatus;

    public BaseBuyDemandQuoteReceivedListPageFragment(int quoteStatus) {
        this.quoteStatus = quoteStatus;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new BaseBuyDemandQuoteReceivedListPagePresenter(this, layoutInflater);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.quote_received_valid_invalid_fragment, container, false);
        srlContent = v.findViewById(R.id.srlContent);
        srlContent.setEnableAutoLoadMore(true);
        srlContent.setEnableLoadMoreWhenContentNotFull(true);
        rv = v.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        return v;
    }

    @Override
    protected void initData() {
        srlContent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Same guard as refresh: the page is not moved forward while a request is pending.
                if (loading) return;
                page += 1;
                getListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getListData();
            }
        });
        adapter = new BaseQuickAdapter<BuyDemandQuoteBuyerDataBean, BaseViewHolder>(R.layout.quote_received_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, BuyDemandQuoteBuyerDataBean item) {
                TextView tv_date = helper.getView(R.id.tv_quote_date);
                TextView quote_from_name = helper.getView(R.id.tv_quote_from_name);
                TextView tv_product_name = helper.getView(R.id.tv_quote_received_product_name);
                TextView tv_ship_term = helper.getView(R.id.tv_quote_received_ship_term);
                TextView tv_price_currency = helper.getView(R.id.tv_quote_received_price_currency);
                TextView tv_received_price = helper.getView(R.id.tv_quote_received_price);
                TextView tv_received_price_unit = helper.getView(R.id.tv_quote_received_price_unit);
                TextView tv_min_order = helper.getView(R.id.tv_quote_received_min_order);
                TextView tv_min_order_quantity = helper.getView(R.id.tv_quote_received_min_order_quantity);
                TextView tv_quote_for = helper.getView(R.id.tv_quote_for);
                ImageView iv_product_icon = helper.getView(R.id.iv_quote_received_product_icon);
                TextView tv_quote_status = helper.getView(R.id.tv_quote_status);

                // Drops the last 8 characters of updateTime, so a 19-character value keeps its
                // first 11. A value shorter than 8 characters throws.
                tv_date.setText(item.getUpdateTime().substring(0, item.getUpdateTime().length() - 8));
                quote_from_name.setText(item.getUserName());
                tv_product_name.setText(item.getProductName());
                tv_ship_term.setText("( " + item.getShipTermsType() + " )");
                tv_price_currency.setText(item.getShipTermsCurrencyUnit());
                tv_received_price_unit.setText(item.getShipTermsQuantityUnit());
                tv_received_price.setText(item.getShipTermsPrice() + "");
                tv_min_order.setText(item.getMinOrder() + "");
                tv_min_order_quantity.setText(item.getMinOrderUnit());
                tv_quote_for.setText(item.getBuyName());
                // The else branch clears the label because view holders are reused. Without it, a
                // recycled row would keep the previous quote's status.
                if (item.getStatus() == 1) {
                    tv_quote_status.setText("Valid");
                } else if (item.getStatus() == 2) {
                    tv_quote_status.setText("Invalid");
                } else {
                    tv_quote_status.setText("");
                }
                // 60dp converted to pixels for the product image size.
                int width = UIUtils.dip2px(60);
                int height = UIUtils.dip2px(60);
                PicassoUtils.setPicture(layoutInflater.getContext(), item.getCoverImg(), iv_product_icon, width, height);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Reads the bean from the adapter's data at the tapped position and passes its id
                // as a long extra named id.
                BuyDemandQuoteBuyerDataBean bean = (BuyDemandQuoteBuyerDataBean) adapter.getData().get(position);
                long id = bean.getId();
                Intent i = new Intent(activity, BuyDemandQuoteReceivedItemDetailActivity.class);
                i.putExtra("id", id);
                startActivity(i);
            }
        });
        rv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the animation-only variant, autoRefresh calls onRefresh, which resets page to 1
        // and requests data.
        if (!loadDataEd) {
            loadDataEd = true;
            srlContent.autoRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            resetSortMode();
            srlContent.autoRefresh();
        }
    }

    private void resetSortMode() {
        opt = 11;
        sortUnitPrice = 2001;
        sortMinOrder = 1001;
    }

    /**
     * Changes only opt and the price sort and keeps the minimum-order sort. autoRefresh then
     * reloads from page 1 through onRefresh.
     */
    public void getQuoteDataSortByPrice(int opt, int sortUnitPrice) {
        this.opt = opt;
        this.sortUnitPrice = sortUnitPrice;
        srlContent.autoRefresh();
    }

    /**
     * Changes only opt and the minimum-order sort and keeps the price sort, then reloads from page
     * 1.
     */
    public void getQuoteDataSortByMinOrder(int opt, int sortMinOrder) {
        this.opt = opt;
        this.sortMinOrder = sortMinOrder;
        srlContent.autoRefresh();
    }

    public void getListData() {
        if (!loading) {
            // Sends the current sort state and quoteStatus with the inherited pageSize.
            presenter.getReceivedQuoteData(opt, quoteStatus, page, pageSize, sortUnitPrice, sortMinOrder);
            loading = true;
        }
    }

    /**
     * Page 1 replaces the list and later pages append. Clearing loading and stopping the spinners
     * is left to updateQuoteReceivedView.
     */
    private void showData(List<BuyDemandQuoteBuyerDataBean> dataList) {
        if (1 == page) {
            adapter.setList(dataList);
        } else {
            adapter.addData(dataList);
        }
    }

    @Override
    public void updateQuoteReceivedView(int status, ParseMultiBuyDemandQuoteBuyerDataBean bean) {
        // loading is cleared first for every response, including failures, so the next refresh or
        // load-more can run.
        loading = false;
        // Code 1 with a null dataList counts as success but leaves the list unchanged.
        if (null != bean && bean.getCode() == 1) {
            if (null != bean.getDataList()) {
                showData(bean.getDataList());
            }
        } else {
            // On failure the page steps back so the next load-more asks for the same page again.
            // For example, a failed page 3 leaves page at 2, and load-more then requests 3. Page 1
            // stays 1.
            if (page > 1) {
                page -= 1;
            }
            displayToastXListViewGetDataFailure();
        }
        srlContent.finishLoadMore();
        srlContent.finishRefresh();
    }
}
