/*
 * Shows goods orders on two pages, recent orders and earlier orders, each an OrderGoodsFragment,
 * and a radio group at the top switches between them. initFragmentView creates both fragments and
 * registers them in mapFragments under the string form of their number. loadFragment turns a
 * number into that same key for switchFragmentView. The recent page (1) is loaded in initView
 * before the radio listener is attached, so that first display does not go through
 * onCheckedChanged.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.OrderGoodsFragment;
import com.garterex.toafrica.presenter.OrderGoodsPresenter;

public class OrderGoodsActivity extends BaseFragmentActivity<OrderGoodsPresenter>
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ImageView iv_title_back;
    private TextView tv_title_name;

    /**
     * These numbers also serve as fragment keys, as the strings "1" and "2", and as the value
     * passed to setTimeStamp.
     */
    private static final int FRAGMENT1 = 1;
    private static final int FRAGMENT2 = 2;

    private OrderGoodsFragment orderGoodsFragment1;
    private OrderGoodsFragment orderGoodsFragment2;

    private RadioGroup rg_order_goods_top;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.order_goods_list);

        initTitleView();

        initFragmentView();

        loadFragment(FRAGMENT1);

        initTop();
    }

    @Override
    protected void initTitleView() {

        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);

        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.order_goods_title);
    }

    @Override
    protected void initFragmentView() {

        orderGoodsFragment1 = new OrderGoodsFragment();
        orderGoodsFragment2 = new OrderGoodsFragment();

        orderGoodsFragment1.setTimeStamp(FRAGMENT1);
        orderGoodsFragment2.setTimeStamp(FRAGMENT2);

        mapFragments.put(FRAGMENT1 + "", orderGoodsFragment1);
        mapFragments.put(FRAGMENT2 + "", orderGoodsFragment2);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initInfo() {

    }

    private void initTop() {
        rg_order_goods_top = (RadioGroup) findViewById(R.id.rg_order_goods_top);

        rg_order_goods_top.setOnCheckedChangeListener(this);
    }

    /**
     * Converts the number to its key, so 2 becomes "2"; the key must match one put in
     * initFragmentView, or no registered fragment matches it.
     */
    private void loadFragment(int type) {
        switchFragmentView(type + "");
    }

    @Override
    @Deprecated
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The literals 2 and 1 equal FRAGMENT2 and FRAGMENT1: the earlier-orders button shows
        // fragment 2 and the recent-orders button shows fragment 1.
        switch (checkedId) {
            case R.id.rb_order_goods_ago:
                // 更早的订单
                loadFragment(2);
                break;
            case R.id.rb_order_goods_within:
                // 近期的订单
                loadFragment(1);
                break;
            default:
                break;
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
}
