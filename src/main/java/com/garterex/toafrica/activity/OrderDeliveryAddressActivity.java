/*
 * Shows the user's saved delivery addresses in a paged list and lets them add, edit or delete one.
 * When the screen is launched to choose an address, it also lets them pick one. The boot mode from
 * the intent decides whether the adapter offers picking, and the picked bean is handed back
 * through toBootModeActivityResult. initData creates the presenter and loads a page, and onResume
 * loads again so changes made in OrderDeliveryAddressNewActivity show up. Results arrive in
 * orderDAResult and deleteDelivertyResult, which update the shared listXListViewData and the
 * adapter.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.OrderDAListAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.OrderDeliveryAddressBean;
import com.garterex.toafrica.model.bean.ParseMultiOrderDABean;
import com.garterex.toafrica.presenter.OrderDeliveryAddressPresenter;
import com.garterex.toafrica.view.IOrderDeliveryAddressView;

import java.util.List;

public class OrderDeliveryAddressActivity extends
        BaseActivity<OrderDeliveryAddressPresenter> implements
        IOrderDeliveryAddressView,
        com.garterex.toafrica.adapter.OrderDAListAdapter.OrderDelivertAddressCallBack, View.OnClickListener {
    private CheckBox cb_title_right;
    private TextView tv_title_name;// 标题
    private ImageView iv_title_back;
    private LinearLayout ll_oda_add;
    /**
     * 已添加的地址集合控件
     **/
    private OrderDAListAdapter orderDAListAdapter;
    /**
     * 用户选中的实体类
     **/
    private OrderDeliveryAddressBean selectedOrderDABean;
    /**
     * 被删除的实体类
     **/
    private OrderDeliveryAddressBean deletedOrderDABean;

    @Override
    protected void initInfo() {
        // The boot mode tells whether this screen was opened to pick an address.
        bootModeActivity = getIntent().getExtras().getString(CommonConstants.BOOT_MODE_ACTIVITY_KEY);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.order_delivery_address);
        initTitleView();
        initXListView();
        ll_oda_add = (LinearLayout) findViewById(R.id.ll_oda_add);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        cb_title_right = (CheckBox) findViewById(R.id.cb_title_right);
        iv_title_back.setOnClickListener(this);
        cb_title_right.setOnClickListener(this);
        tv_title_name.setText(R.string.order_delivery_address_title);
        cb_title_right.setText(R.string.order_delivery_address_title_add);
    }

    @Override
    protected void initData() {
        presenter = new OrderDeliveryAddressPresenter(this, layoutInflater);
        obtainXListViewData();
    }

    @Override
    protected void obtainXListViewData() {
        // Loads the page given by pageIndex and pageSize for the signed-in user's id.
        presenter.obtainData(CommonConstants.getUserInfoBean().getId(),pageIndex, pageSize);
    }

    @Override
    public void setListAdapter(MyBaseAdapter listAdapter) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_title_right:
                // Add opens the editor with null under the same key that editing fills with an
                // existing bean.
                toOrderDeliveryAddressNew(null);
                break;
            case R.id.iv_title_back:
                titleBack();
                break;
            default:
                break;

        }
    }

    private void toOrderDeliveryAddressNew(OrderDeliveryAddressBean bean) {
        Bundle _b = new Bundle();
        _b.putParcelable("OrderDeliveryAddressNew", bean);
        Intent _intent = new Intent(this, OrderDeliveryAddressNewActivity.class);
        _intent.putExtras(_b);
        startActivity(_intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list every time the screen comes back to the foreground.
        obtainXListViewData();
    }

    @Override
    public void orderDAResult(ParseMultiOrderDABean result) {
        presenter.dismissProgressDialog();
        if (result != null && result.getCode() == 1) {
            List<OrderDeliveryAddressBean> ls = result.getDataList();
            // An empty or missing page shows the add hint and leaves the list unchanged.
            if (ls == null || ls.size() == 0) {
                ll_oda_add.setVisibility(View.VISIBLE);
            } else {
                setRefreshing();
                // Only when processResultDataXListView accepts the page is the hint hidden and the
                // adapter created or refreshed.
                if (processResultDataXListView(result.getDataList(), result.getPageInfo())) {
                    ll_oda_add.setVisibility(View.GONE);
                    if (orderDAListAdapter == null) {
                        // The adapter shares listXListViewData, so changes to that list appear
                        // after notifyDataSetChanged. The third argument turns on picking when the
                        // boot mode is not normal.
                        orderDAListAdapter = new OrderDAListAdapter(layoutInflater,listXListViewData, !isBootModeNormal(), this);
                        xListView.setAdapter(orderDAListAdapter);
                        xListView.setDividerHeight(0);
                    } else {
                        orderDAListAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            displayToastXListViewGetDataFailure();
        }

    }

    @Override
    protected void toBootModeActivityResult() {
        super.toBootModeActivityResult();
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        // Returns the chosen bean under RESULT_KEY with the delivery address result code. The bean
        // stays null if no row was picked.
        bundle.putParcelable(CommonConstants.RESULT_KEY, selectedOrderDABean);
        intent.putExtras(bundle);
        setResult(CommonConstants.RESULT_CODE_DELIVERY_ADDRESS, intent);
    }

    @Override
    public void onChoosedOrderDelivertAddressCallBack(OrderDeliveryAddressBean bean) {
        // Stored before onBackPressed so that toBootModeActivityResult can read it.
        this.selectedOrderDABean = bean;
        onBackPressed();
    }

    @Override
    public void onDelectOrderDelivertAddressCallBack(OrderDeliveryAddressBean bean) {
        // The bean is kept for deleteDelivertyResult.
        presenter.deleteDeliveryAddress(bean.getId());
        this.deletedOrderDABean = bean;
    }

    @Override
    public void onEditOrderDelivertAddressCallBack(OrderDeliveryAddressBean bean) {
        Intent _intent = new Intent(this, OrderDeliveryAddressNewActivity.class);
        Bundle _b = new Bundle();
        _b.putParcelable("OrderDeliveryAddressNew", bean);
        _intent.putExtras(_b);
        startActivity(_intent);
    }

    @Override
    public void deleteDelivertyResult(BaseResultBean result) {
        presenter.dismissProgressDialog();
        if (result != null && result.getCode() == 1) {
            displayToast(R.string.order_delivery_address_delete);
            // Removing the kept bean from the shared list and notifying the adapter drops the row
            // without reloading the list.
            listXListViewData.remove(deletedOrderDABean);
            orderDAListAdapter.notifyDataSetChanged();
        } else {
            displayToastXListViewGetDataFailure();
        }
    }
}
