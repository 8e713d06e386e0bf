/*
 * Shows the order categories in one list and sends a tap to a handler chosen by the row's
 * position. initData creates the presenter and calls its setListAdapter, and an adapter passed to
 * this activity's setListAdapter is attached to lv_order_list. The back icon in the title calls
 * titleBack.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.OrderListPresenter;
import com.garterex.toafrica.view.IOrderListView;

public class OrderListActivity extends BaseActivity<OrderListPresenter> implements
        IOrderListView, AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageView iv_title_back;
    private TextView tv_title_name;

    private ListView lv_order_list;

    @Override
    protected void initView() {
        setContentView(R.layout.order_list);

        // 标题
        initTitleView();

        lv_order_list = (ListView) findViewById(R.id.lv_order_list);

        lv_order_list.setOnItemClickListener(this);
    }

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initTitleView() {

        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);

        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.order_list_title);
    }

    @Override
    protected void initData() {
        // setListAdapter writes into lv_order_list, so initView must have run before the presenter
        // is asked for its adapter here.
        presenter = new OrderListPresenter(this, layoutInflater);

        presenter.setListAdapter();
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

        lv_order_list.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The outer switch checks the list's id and the inner one the row position, so rows 0 to 5
        // map to fixed handlers in this order: physical goods, tickets, movie tickets, lottery,
        // group buys and recharge. Changing the row order in the adapter changes which handler a
        // row reaches, and positions above 5 are ignored.
        switch (parent.getId()) {
            case R.id.lv_order_list:
                switch (position) {
                    case 0:
                        toPhysicalOrder();
                        break;
                    case 1:
                        toTickets();
                        break;
                    case 2:
                        toMovieTickets();
                        break;
                    case 3:
                        toLottery();
                        break;
                    case 4:
                        toGroupBuys();
                        break;
                    case 5:
                        toRecharge();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 实物订单
     */
    private void toPhysicalOrder() {
        // Physical orders open OrderGoodsActivity, which shows the recent and earlier goods
        // orders.
        startActivity(new Intent(this, OrderGoodsActivity.class));
    }

    /**
     * 票务
     */
    private void toTickets() {
    }

    /**
     * 电影票
     */
    private void toMovieTickets() {
    }

    /**
     * 抽奖
     */
    private void toLottery() {
    }

    /**
     * 团购
     */
    private void toGroupBuys() {
    }

    /**
     * 话费充值
     */
    private void toRecharge() {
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

}
