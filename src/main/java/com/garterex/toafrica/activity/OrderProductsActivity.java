/*
 * Shows the user's ordered products in the paged XListView. Each page request sends the signed-in
 * user's id, with the current pageIndex and pageSize, to OrderProductsPresenter, which answers
 * through obtainResult. The adapter is built over listXListViewData on the first good page and
 * only notified for later pages. A failed reply hides the list and shows the load-failure toast.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.OrderProductsListAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.bean.ParseMultiOrderGoodsBean;
import com.garterex.toafrica.presenter.OrderProductsPresenter;
import com.garterex.toafrica.view.IOrderProductsView;

/**
 * Pages through the products the user has ordered, one row per order that is not deleted.
 */
public class OrderProductsActivity extends BaseActivity<OrderProductsPresenter>
        implements IOrderProductsView, View.OnClickListener {

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private OrderProductsListAdapter orderProductsListAdapter;

    @Override
    protected void initInfo() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.order_products_activity);
        initTitleView();
        initXListView();
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.order_products_title);
    }

    @Override
    protected void initData() {
        presenter = new OrderProductsPresenter(this, layoutInflater);
        obtainXListViewData();
    }

    @Override
    protected void obtainXListViewData() {
        // The parent step runs before the request, and the request reads pageIndex and pageSize
        // afterwards.
        super.obtainXListViewData();
        // The user id is sent as a string. The 0 and the null are passed unchanged for every page.
        presenter.obtainData(CommonConstants.getUserInfoBean().getId() + "", 0, pageIndex, pageSize, null);
    }

    @Override
    public void obtainResult(ParseMultiOrderGoodsBean bean) {
        presenter.dismissProgressDialog();
        // Only code 1 counts as success. A null bean or any other code goes to the failure branch.
        if (bean != null && bean.getCode() == 1) {
            // Nothing is drawn when processResultDataXListView returns false for this page.
            if (processResultDataXListView(bean.getDataList(), bean.getPageInfo())) {
                // The adapter is created once and kept. Later pages reuse it with
                // notifyDataSetChanged rather than setting a new adapter on the list.
                if (orderProductsListAdapter == null) {
                    orderProductsListAdapter = new OrderProductsListAdapter(layoutInflater, listXListViewData);
                    xListView.setAdapter(orderProductsListAdapter);
                } else {
                    orderProductsListAdapter.notifyDataSetChanged();
                }
            }
        } else {
            hindXListView();
            displayToastXListViewGetDataFailure();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }
}
