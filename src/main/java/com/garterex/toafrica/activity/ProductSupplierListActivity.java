/*
 * Shows a supplier's products split across four lists (on sale, waiting for approval, off shelf,
 * not passed), each in its own management fragment stored in the inherited fragment map under the
 * string form of its tag. Only two tabs exist: they show either the on-sale/waiting pair or the
 * off-shelf/not-passed pair. currentPopupIndex (1 to 4) records the selected list and is shared by
 * tab clicks, popup clicks and count updates. initView2 builds the screen in order, and
 * updateAllInfo relabels both tabs and the popup with fresh counts.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.SupplierProductManagementFragment;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.CustomTabGroup;
import com.garterex.toafrica.view.ISupplierOrderView;
import com.garterex.toafrica.view.TabOptionProductPopupWindowFactory;

public class ProductSupplierListActivity extends BaseFragmentActivity implements ISupplierOrderView {
    private static final String TAG = "ProductSupplierListActivity";

    private TabOptionProductPopupWindowFactory.TabOptionPopupWindow mPwCanceled;

    private CustomTabGroup mTgOrderTabGroup;
    private ImageView mIvMore;
    /**
     * These tags are passed to the fragments and also become the map keys through String.valueOf,
     * so each value must stay unique.
     */
    public static final int TAG_FRAGMEN_ON_SALE = 0;
    public static final int TAG_FRAGMEN_WAIT_APPROVAL = 1;
    public static final int TAG_FRAGMEN_OFF_SHELF = 2;
    public static final int TAG_FRAGMEN_NOT_PASS = 3;

    public static final int ORDER_CANCEL = R.id.tv_cancel;
    public static final int ORDER_MAILL = R.id.tv_maill;
    public static final int ORDER_CHAT = R.id.tv_chat;
    public static final int ORDER_DETAILS = R.id.tv_order_detail;

    /**
     * Each fragment gets this activity as its ISupplierOrderView, so they can reach updateAllInfo
     * and loadFragment.
     */
    private SupplierProductManagementFragment onSaleFragment, waitApprovalFragment,
            offShelfFragment, noPasFragment;
    // 1/2: on sale / waiting tabs shown; 3/4: off shelf / not pass tabs shown
    private int currentPopupIndex = 1;

    @Override
    protected void initTitleView() {
        TextView tvTitleName = findViewById(R.id.tv_title_name);
        tvTitleName.setText("My Products");

        Button publishButton = findViewById(R.id.bt_demand_post_submit);
        publishButton.setText("Publish");
        publishButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent intent = new Intent(ProductSupplierListActivity.this,
                        PublishProductSupplierActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBack();
            }
        });
    }

    @Override
    protected void initData() {
        //nothing shouls be done
    }

    @Override
    protected void initInfo() {
        //nothing shouls be done
    }

    @Override
    public void initTabs() {
        mTgOrderTabGroup = findViewById(R.id.tg_supplier_tabs);
        mTgOrderTabGroup.setOnTabClickListener(new CustomTabGroup.OnTabItemClickListener() {
            @Override
            public void onTabItemClicked(int index) {
                // Keeps the previous position before computing the new one; both fields come from
                // the base activity.
                oldFragmentPosition = currentFragmentPosition;

                // The new position always equals the new currentPopupIndex. For example, with
                // popup index 3 and tab 1, it is 1 + 3 = 4; with popup index 2 and tab 1, it is 1
                // + 1 = 2.
                if(currentPopupIndex > 2){
                    currentFragmentPosition = index + 3;
                }else{
                    currentFragmentPosition = index + TAG_FRAGMEN_WAIT_APPROVAL;
                }

                switch (index) {
                    case 0:
                        // Tab 0 stays within the current pair: off shelf if the second pair is
                        // showing, otherwise on sale.
                        if(currentPopupIndex == 3 || currentPopupIndex ==4){
                            currentPopupIndex = 3;
                            loadFragment(TAG_FRAGMEN_OFF_SHELF);
                        }else{
                            currentPopupIndex = 1;
                            loadFragment(TAG_FRAGMEN_ON_SALE);
                        }
                        break;
                    case 1:
                        // Tab 1 does the same for the second slot of each pair: not passed or
                        // waiting for approval.
                        if(currentPopupIndex == 3 || currentPopupIndex ==4){
                            currentPopupIndex = 4;
                            loadFragment(TAG_FRAGMEN_NOT_PASS);
                        }else{
                            currentPopupIndex = 2;
                            loadFragment(TAG_FRAGMEN_WAIT_APPROVAL);
                        }

                        break;
                    default:
                        break;
                }
            }
        });
        // The counts start at "0" and titles start as the first pair; updateAllInfo replaces both.
        mTgOrderTabGroup.addTabItem("On Sale", "0");
        mTgOrderTabGroup.addTabItem("Waiting for Approval", "0");
        mTgOrderTabGroup.setCheckedIndex(0);
    }

    @Override
    public void initPopup() {
        // Held as TabOptionPopupWindow so that updateAllInfo can call setCount on it.
        mPwCanceled = (TabOptionProductPopupWindowFactory.TabOptionPopupWindow) new TabOptionProductPopupWindowFactory(layoutInflater, ProductSupplierListActivity.this).newPopupWindow();
    }

    @Override
    public void initFragmentView(Bundle savedInstanceState) {
        // On a restore, no fragments are created or put into the map here, so the four fragment
        // fields stay null.
        if (savedInstanceState == null) {
            onSaleFragment = SupplierProductManagementFragment.newInstance(TAG_FRAGMEN_ON_SALE);
            onSaleFragment.setSupplierOrderView(this);
            waitApprovalFragment = SupplierProductManagementFragment.newInstance(TAG_FRAGMEN_WAIT_APPROVAL);
            waitApprovalFragment.setSupplierOrderView(this);
            offShelfFragment = SupplierProductManagementFragment.newInstance(TAG_FRAGMEN_OFF_SHELF);
            offShelfFragment.setSupplierOrderView(this);
            noPasFragment = SupplierProductManagementFragment.newInstance(TAG_FRAGMEN_NOT_PASS);
            noPasFragment.setSupplierOrderView(this);

            mapFragments.put(String.valueOf(TAG_FRAGMEN_ON_SALE), onSaleFragment);
            mapFragments.put(String.valueOf(TAG_FRAGMEN_WAIT_APPROVAL), waitApprovalFragment);
            mapFragments.put(String.valueOf(TAG_FRAGMEN_OFF_SHELF), offShelfFragment);
            mapFragments.put(String.valueOf(TAG_FRAGMEN_NOT_PASS), noPasFragment);

            // The on-sale list is shown first, which matches the default currentPopupIndex of 1.
            loadFragment(TAG_FRAGMEN_ON_SALE);
        }
    }

    @Override
    public void onNavigationBack() {
        //nothing should be done
    }

    @Override
    public void loginResult(Object result) {
        //nothing should be done
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
        //nothing should be done
    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {
        //nothing should be done
    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {
        //nothing should be done
    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int currentIndex) {
        //nothing should be done
    }

    @Override
    public void onDisplayPopup() {
        // Acts as a toggle: a second tap on the more icon closes the popup.
        if (!mPwCanceled.isShowing()) {
            // The x offset lines up the popup's right edge with the icon's right edge, then moves
            // it a further 10dp left. For example, with a 100px icon, a 300px popup and 10dp equal
            // to 20px: 100 - 300 - 20 = -220px. The y offset drops it 12dp below the icon.
            mPwCanceled.showAsDropDown(mIvMore, mIvMore.getWidth() - mPwCanceled.getWidth() - UIUtils.dip2px(10), UIUtils.dip2px(12));
        } else {
            mPwCanceled.dismiss();
        }
    }

    @Override
    public void loadFragment(int tag) {
        // Turns the int tag into a key such as "2", matching the keys set in initFragmentView.
        switchFragmentView(tag + "");
    }

    @Override
    public void updateInfo(int firstCount, int secondCount) {
        //nothing should be done
    }

    @Override
    public void updateAllInfo(int onsaleCount, int waitapprovalCount, int offshelfCount, int noPassCount) {
        // Only tab items 0 and 1 exist, so both are relabeled in place rather than added.
        CustomTabGroup.CustomTabItem item1 = mTgOrderTabGroup.getTabItem(0);
        CustomTabGroup.CustomTabItem item2 = mTgOrderTabGroup.getTabItem(1);

        // The checked tab is derived from the popup index: index 4 checks tab 1, and index 1
        // checks tab 0.
        if(currentPopupIndex == 3 || currentPopupIndex == 4){
            item1.setmTvCount(offshelfCount + "");
            item1.setTabTitle("Off Shelf");
            item2.setmTvCount(noPassCount + "");
            item2.setTabTitle("Approval Not Pass");

            mTgOrderTabGroup.setCheckedIndex(currentPopupIndex - 3);
        }else{
            item1.setmTvCount(onsaleCount + "");
            item1.setTabTitle("On Sale");
            item2.setmTvCount(waitapprovalCount + "");
            item2.setTabTitle("Waiting for Approval");

            mTgOrderTabGroup.setCheckedIndex(currentPopupIndex - 1);
        }

        // The popup always receives all four counts, whichever pair the tabs show, and is closed
        // after every update.
        mPwCanceled.setCount(onsaleCount, waitapprovalCount, offshelfCount, noPassCount);
        mPwCanceled.dismiss();
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        // setContentView must run before any findViewById. Tabs and popup are built before the
        // more icon, which is the only entry point to onDisplayPopup.
        super.initView2(savedInstanceState);
        setContentView(R.layout.activity_layout_product_supplier);
        initTitleView();
        initFragmentView(savedInstanceState);
        initTabs();
        initPopup();
        initOtherView();
    }

    private void initOtherView() {
        // Assigned last; onDisplayPopup measures this view, so it only works once this has run.
        mIvMore = (ImageView) findViewById(R.id.iv_supplier_more);
        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDisplayPopup();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each popup entry picks a list directly: cancel goes to not passed, mail to off shelf,
        // chat to waiting, and details to on sale. The tab titles follow only on the next
        // updateAllInfo call.
        switch (v.getId()) {
            case ORDER_CANCEL:
                loadFragment(TAG_FRAGMEN_NOT_PASS);
                currentPopupIndex = 4;
                break;
            case ORDER_MAILL:
                loadFragment(TAG_FRAGMEN_OFF_SHELF);
                currentPopupIndex = 3;
                break;
            case ORDER_CHAT:
                loadFragment(TAG_FRAGMEN_WAIT_APPROVAL);
                currentPopupIndex = 2;
                break;
            case ORDER_DETAILS:
                loadFragment(TAG_FRAGMEN_ON_SALE);
                currentPopupIndex = 1;
                break;
            default:
                break;
        }
        // Runs for every click, including unknown ids, so the popup always closes.
        mPwCanceled.dismiss();
    }
}
