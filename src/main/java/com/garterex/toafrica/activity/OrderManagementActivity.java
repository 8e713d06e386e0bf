/*
 * Hosts the order-management fragments in one activity and switches between them by a numeric tag,
 * used as a string key into mapFragments. The launch tag is read first, then the three fragments
 * are registered, then loadFragment shows the one asked for. The dashboard and unpaid fragments
 * call back into this activity for row taps and title back taps. Each callback either switches the
 * fragment or closes the screen.
 */
package com.garterex.toafrica.activity;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.OrderMGPendingListFragment;
import com.garterex.toafrica.fragment.OrderMGWaitingPaidListFragment;
import com.garterex.toafrica.fragment.OrderManagementFragment;
import com.garterex.toafrica.presenter.OrderGoodsPresenter;

/**
 * The buyer's orders. The extra "Tag" picks the first screen: 0 the dashboard of counts per state,
 * 1 the unpaid orders, 8 the order list with its status tabs. A dashboard row opens its list; the
 * states without a list of their own open the tabbed list.
 */
public class OrderManagementActivity extends BaseFragmentActivity<OrderGoodsPresenter>
        implements OrderManagementFragment.OrderManagemetFragmentOnclickLisener {

    public static final int TAG_DASHBOARD = 0;
    public static final int TAG_UNPAID = 1;
    public static final int TAG_DASHBOARD_BACK = 7;
    public static final int TAG_ORDERS = 8;

    private int tag;

    @Override
    protected void initInfo() {
        // A missing extra opens the tabbed order list.
        tag = getIntent().getIntExtra("Tag", TAG_ORDERS);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.order_management_activity);
        initFragmentView();
        // Runs after initFragmentView, so the key for tag is already registered when it is looked
        // up.
        loadFragment(tag);
    }

    @Override
    protected void initFragmentView() {
        OrderManagementFragment dashboard = new OrderManagementFragment();
        dashboard.setOrderManagemetFragmentOnclickLisener(this);
        OrderMGWaitingPaidListFragment unpaid = new OrderMGWaitingPaidListFragment();
        unpaid.setOrderCompletedFragmentOnclickLisener(this);
        mapFragments.put(TAG_DASHBOARD + "", dashboard);
        mapFragments.put(TAG_UNPAID + "", unpaid);
        mapFragments.put(TAG_ORDERS + "", new OrderMGPendingListFragment());
    }

    private void loadFragment(int type) {
        // Any type without its own fragment falls back to the tabbed list. For example, a
        // dashboard tap with type 3 finds no key "3" and shows key "8".
        if (!mapFragments.containsKey(type + "")) {
            type = TAG_ORDERS;
        }
        switchFragmentView(type + "");
    }

    @Override
    protected void initTitleView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onOrderManagemetFragmentClick(int type) {
        loadFragment(type);
    }

    @Override
    public void onTitleBackClick(int type) {
        // Back closes the activity when type is TAG_DASHBOARD_BACK, or when the screen was not
        // opened on the dashboard. When it was opened with Tag 0, back from the unpaid list (type
        // 1) returns to the dashboard instead.
        if (type == TAG_DASHBOARD_BACK || tag != TAG_DASHBOARD) {
            titleBack();
        } else {
            loadFragment(TAG_DASHBOARD);
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }
}
