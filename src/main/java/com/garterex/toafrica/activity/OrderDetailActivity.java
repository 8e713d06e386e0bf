/*
 * Shows a single goods order. The id read from the launch extras goes to OrderDetailPresenter,
 * which answers through obtainResult with a ParseSingleOrderGoodsBean. On success the order's
 * fields fill the text views and its item list feeds an OrderProductsListGridAdapter in the grid.
 * Any failed or empty reply shows the shared load-failure toast instead. Only the title's back
 * arrow is clickable, and the list-adapter and detail callbacks of the view interface do nothing
 * here.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.OrderProductsListGridAdapter;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.ParseSingleOrderGoodsBean;
import com.garterex.toafrica.presenter.OrderDetailPresenter;
import com.garterex.toafrica.view.IOrderDetailView;

/**
 * One order of the goods-order list, looked up by the int extra "orderID": its code, state,
 * supplier, amounts, delivery address and ordered items.
 */
public class OrderDetailActivity extends BaseActivity<OrderDetailPresenter>
        implements IOrderDetailView, View.OnClickListener {

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private TextView tv_od_code, tv_od_status, tv_od_time, tv_od_supplier, tv_od_total, tv_od_consignee,
            tv_od_address, tv_od_telephone;
    private GridView gv_od_goods;
    /**
     * Set from the extras in initInfo, and it must already be set when initData asks the presenter
     * for the order.
     */
    private int orderId;

    @Override
    protected void initInfo() {
        orderId = getIntent().getExtras().getInt("orderID");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.order_detail_activity);
        initTitleView();
        tv_od_code = (TextView) findViewById(R.id.tv_od_code);
        tv_od_status = (TextView) findViewById(R.id.tv_od_status);
        tv_od_time = (TextView) findViewById(R.id.tv_od_time);
        tv_od_supplier = (TextView) findViewById(R.id.tv_od_supplier);
        tv_od_total = (TextView) findViewById(R.id.tv_od_total);
        tv_od_consignee = (TextView) findViewById(R.id.tv_od_consignee);
        tv_od_address = (TextView) findViewById(R.id.tv_od_address);
        tv_od_telephone = (TextView) findViewById(R.id.tv_od_telephone);
        gv_od_goods = (GridView) findViewById(R.id.gv_od_goods);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.order_detail_title);
    }

    @Override
    protected void initData() {
        // The presenter is created here, so presenter is null until initData has run. obtainData
        // then loads the order by orderId.
        presenter = new OrderDetailPresenter(this, layoutInflater);
        presenter.obtainData(orderId);
    }

    @Override
    public void obtainResult(ParseSingleOrderGoodsBean bean) {
        // The dialog is dismissed before the checks so that it also closes on the failure path.
        presenter.dismissProgressDialog();
        // A reply counts only when it exists, its code is exactly 1 and it carries an order. Any
        // other case leaves the views as they were and only shows the toast.
        if (bean == null || bean.getCode() != 1 || bean.getData() == null) {
            displayToastXListViewGetDataFailure();
            return;
        }
        OrderMGCommonBean order = bean.getData();
        tv_od_code.setText(order.getOrderCode());
        tv_od_status.setText(order.getOrderStatus());
        tv_od_time.setText(order.getCreateTime());
        tv_od_supplier.setText(order.getSupplierUserName());
        // The currency symbol is joined to the amount by string concatenation, so the amount
        // appears in its default string form right after the symbol.
        tv_od_total.setText(getString(R.string.symbol_coin) + order.getGoodsTotalAmount());
        tv_od_consignee.setText(order.getUserName());
        tv_od_address.setText(order.getAddress());
        tv_od_telephone.setText(order.getTelephone());
        // Without an item list the grid gets no adapter and stays empty.
        if (order.getOrderItemList() != null) {
            gv_od_goods.setAdapter(new OrderProductsListGridAdapter(layoutInflater, order.getOrderItemList()));
        }
    }

    @Override
    public void obtainDetailResult(OrderDetailBean bean) {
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
