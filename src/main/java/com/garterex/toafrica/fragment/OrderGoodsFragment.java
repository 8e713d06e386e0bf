/*
 * Shows one page of the signed-in user's ordered goods in a paged list, using the shared list
 * paging kept by the base fragment. The presenter is built in onActivityCreated and the first page
 * is requested right after. Its reply arrives in obtainResult, which builds the adapter over the
 * accumulated list data. Tapping a row opens the order detail screen, while the adapter's callback
 * opens the product screen.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.OrderDetailActivity;
import com.garterex.toafrica.activity.ProductDetailActivity;
import com.garterex.toafrica.adapter.OrderGoodsListAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.ParseMultiOrderGoodsBean;
import com.garterex.toafrica.presenter.OrderGoodsPresenter;
import com.garterex.toafrica.view.IOrderGoodsView;

public class OrderGoodsFragment extends BaseFragment<OrderGoodsPresenter> implements IOrderGoodsView, OrderGoodsListAdapter.IOrderGoodsToGoodsTracking {

    /**
     * Sent with every page request. It stays 0 unless setTimeStamp is called before the first load
     * in onActivityCreated.
     */
    private int timeStamp;
    private OrderGoodsListAdapter orderGoodsListAdapter;

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.order_goods_fragment, container, false);
        initXListView();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter has to exist before obtainXListViewData runs, because that method calls it
        // directly.
        presenter = new OrderGoodsPresenter(this, layoutInflater);
        obtainXListViewData();
    }

    @Override
    public void toGoodsDetail(int orderID, String isInquiry) {
        Bundle bundle = new Bundle();
        bundle.putInt("productdetail", orderID);
        // Only "1" gives true and any other non-null text gives false. When the value is null the
        // key is left out, so the receiving screen sees no flag at all.
        if (isInquiry != null) {
            bundle.putBoolean("isInquiry", isInquiry.equals("1"));
        }
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }



    @Override
    public void obtainResult(ParseMultiOrderGoodsBean parseMultiOrderGoodsBean) {
        presenter.dismissProgressDialog();
        if (parseMultiOrderGoodsBean != null && parseMultiOrderGoodsBean.getCode() == 1) {
            // A new adapter is only built when processResultDataXListView returns true. It wraps
            // the shared listXListViewData list, not the page that just arrived.
            if (processResultDataXListView(parseMultiOrderGoodsBean.getDataList(), parseMultiOrderGoodsBean.getPageInfo())) {
                orderGoodsListAdapter = new OrderGoodsListAdapter(layoutInflater, listXListViewData, this);
                xListView.setAdapter(orderGoodsListAdapter);
            }
        } else {
            displayToastXListViewGetDataFailure();
        }
    }

    @Override
    protected void obtainXListViewData() {
        // The user id is sent as a decimal string, with a fixed 0 in the second slot. The paging
        // values come from the base fragment.
        presenter.obtainData(CommonConstants.getUserInfoBean().getId() + "", 0, pageIndex, pageSize, timeStamp);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (parent.getId() == R.id.xListView) {
            // The click position is one ahead of the data index, so list position 1 reads listData
            // entry 0.
            int orderiD = ((OrderMGCommonBean) orderGoodsListAdapter.listData.get(position - 1)).getId();
            Bundle bundle = new Bundle();
            bundle.putInt("orderID", orderiD);
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void toGoodsTracking(OrderMGCommonBean orderMGCommonBean) {

    }
}
