/*
 * Shows a supplier's received orders split into four lists: pending, uncompleted, completed and
 * canceled. Each list is a SupplierOrderManagementFragment held in the inherited mapFragments and
 * shown through switchFragmentView. Three of the lists sit on a CustomTabGroup, and the canceled
 * list is opened from a popup behind the "more" icon. Each fragment is handed this activity as its
 * ISupplierOrderView, and order counts come back through updateInfo or updateAllInfo, which write
 * them onto the tabs and the popup. initView2 must find the views before the title, fragments,
 * tabs and popup are set up.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.SupplierOrderManagementFragment;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.CustomTabGroup;
import com.garterex.toafrica.framework.view.TabOptionPopupWindowFactory;
import com.garterex.toafrica.presenter.SupplierOrderPresenter;
import com.garterex.toafrica.view.ISupplierOrderView;

public class SupplierOrderManagementActivity extends BaseFragmentActivity<SupplierOrderPresenter> implements ISupplierOrderView{

    private static final String TAG = SupplierOrderManagementActivity.class.getSimpleName();
    /**
     * These values are used twice: loadFragment turns them into mapFragments keys (for example 2
     * becomes "2"), and updateInfo receives them as menuPos.
     */
    public static final int TAG_FRAGMEN_PENDING = 0; // 待确认
    public static final int TAG_FRAGMEN_UNCOMPLETED = 1; // 未处理
    public static final int TAG_FRAGMEN_COMPLETED = 2; // 已处理
    public static final int TAG_FRAGMEN_CANCELED = 3; // 已经取消
    private LogUtils logUtils = LogUtils.newInstance(TAG);
    private SupplierOrderManagementFragment pendingFragment;
    private SupplierOrderManagementFragment uncompletedFragment;
    private SupplierOrderManagementFragment completedFragment;
    private SupplierOrderManagementFragment canceledFragment;
    /**
     * There is no fourth tab, so the canceled list is reached through this popup, which also holds
     * the canceled count.
     */
    private TabOptionPopupWindowFactory.TabOptionPopupWindow mPwCanceled;

    protected TextView mTvTitleName;
    protected ImageView mIvMore;
    protected CustomTabGroup mTgOrderTabGroup;

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initTitleView() {
        mTvTitleName.setText("Received Orders");
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationBack();
            }
        });
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        super.initView2(savedInstanceState);

        // The layout must be set before initOtherView looks up views. initOtherView must run
        // before initTitleView, because initTitleView writes to mTvTitleName.
        setContentView(R.layout.supplier_order_management_activity);
        initOtherView();
        initTitleView(); // titlte layout

        /// 初始化逻辑
        initFragmentView(savedInstanceState);
        initTabs();
        initPopup();

    }

    private void initOtherView(){
        mTgOrderTabGroup = (CustomTabGroup)findViewById(R.id.tg_order_tabs);
        mIvMore = (ImageView)findViewById(R.id.iv_order_more);
        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDisplayPopup();
            }
        });
        mTvTitleName = (TextView)findViewById(R.id.tv_title_name);
    }

    @Override
    public void initPopup() {
        TabOptionPopupWindowFactory mTofWinFactory = new TabOptionPopupWindowFactory(layoutInflater,this);
        mPwCanceled = (TabOptionPopupWindowFactory.TabOptionPopupWindow) mTofWinFactory.newPopupWindow();
    }

    @Override
    public void initFragmentView(Bundle savedInstanceState) {
        // Fragments are created and registered only on a fresh start. When the activity is
        // recreated with saved state, this block is skipped and no fragment is loaded here.
        if (null == savedInstanceState) {
            pendingFragment = SupplierOrderManagementFragment.newInstance(TAG_FRAGMEN_PENDING);
            pendingFragment.setSupplierOrderView(this);
            uncompletedFragment = SupplierOrderManagementFragment.newInstance(TAG_FRAGMEN_UNCOMPLETED);
            uncompletedFragment.setSupplierOrderView(this);
            completedFragment = SupplierOrderManagementFragment.newInstance(TAG_FRAGMEN_COMPLETED);
            completedFragment.setSupplierOrderView(this);
            canceledFragment = SupplierOrderManagementFragment.newInstance(TAG_FRAGMEN_CANCELED);
            canceledFragment.setSupplierOrderView(this);
            // These keys have to equal the string form of the TAG_FRAGMEN_ constants, because
            // loadFragment looks fragments up by that string.
            mapFragments.put("0", pendingFragment);
            mapFragments.put("1", uncompletedFragment);
            mapFragments.put("2", completedFragment);
            mapFragments.put("3", canceledFragment);

            // Opens on the pending list, which matches tab index 0 being checked in initTabs.
            loadFragment(TAG_FRAGMEN_PENDING);
        }
    }

    @Override
    public void initTabs() {
        // The listener is attached before the tab items are added and before setCheckedIndex(0) is
        // called.
        mTgOrderTabGroup.setOnTabClickListener(new CustomTabGroup.OnTabItemClickListener() {
            @Override
            public void onTabItemClicked(int position) {
                logUtils.logD("onTabItemClicked : " + position);
                oldFragmentPosition = currentFragmentPosition;
                // The inherited position fields are one-based here: a click on tab 0 stores 1 and
                // a click on tab 2 stores 3.
                currentFragmentPosition = position + 1;
                // Tab positions 0 to 2 map to pending, uncompleted and completed. Any other
                // position loads nothing.
                switch (position){
                    case 0:
                        loadFragment(TAG_FRAGMEN_PENDING);
                        break;
                    case 1:
                        loadFragment(TAG_FRAGMEN_UNCOMPLETED);
                        break;
                    case 2:
                        loadFragment(TAG_FRAGMEN_COMPLETED);
                    default:

                        break;
                }
            }
        });
        // Only three tabs are created. Their indices 0 to 2 are the ones updateInfo and
        // updateAllInfo address with getTabItem.
        mTgOrderTabGroup.addTabItem("Pending Confirm","0");
        mTgOrderTabGroup.addTabItem("Uncompleted","0");
        mTgOrderTabGroup.addTabItem("Completed","0");

        mTgOrderTabGroup.setCheckedIndex(0);
    }

    @Override
    protected void initData() {
        presenter = new SupplierOrderPresenter(this,layoutInflater);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void loadFragment(int tagPosition) {
        // Converts the constant to its mapFragments key by string concatenation, for example
        // TAG_FRAGMEN_CANCELED (3) becomes "3".
        String tag = tagPosition + "";
        switchFragmentView(tag);

    }

    @Override
    public void onDisplayPopup() {
        logUtils.logD("onDisplayPopup : ");
        // Each press of the "more" icon toggles the popup, showing it if hidden and dismissing it
        // if shown.
        if (!mPwCanceled.isShowing()) {
            // The x offset is the icon width minus the popup width minus 10dp, which lines the
            // popup's right edge up 10dp to the left of the icon's right edge. For example, an
            // icon 90px wide, a popup 300px wide and 10dp = 30px give x = -240. The y offset drops
            // the popup 12dp below the icon.
            mPwCanceled.showAsDropDown(mIvMore,mIvMore.getWidth()-mPwCanceled.getWidth()- UIUtils.dip2px(10.0F),UIUtils.dip2px(12.0F));
        } else {
            mPwCanceled.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        logUtils.logD("onClick");
        switch (v.getId()){
            // Clicks on any of these three tab-item view ids open the canceled list.
            case  R.id.rl_tab_item_content:
            case R.id.tv_tab_item_count:
            case R.id.tv_tab_item_title:
                logUtils.logD("cancel is clicked");
                mPwCanceled.dismiss();
                // All tabs are unchecked because the canceled list has no tab of its own.
                mTgOrderTabGroup.setAllUnchecked();
                loadFragment(TAG_FRAGMEN_CANCELED);
                break;
            default:
                logUtils.logD("other is clicked");
                break;
        }
    }

    @Override
    public void onNavigationBack() {
       finish();
    }

    @Override
    public void updateInfo(int menuPos, int count) {

        // Counts for the first three menu positions go to tab indices 0 to 2, and the canceled
        // count goes into the popup. Any other menuPos is ignored.
        switch (menuPos){
            case TAG_FRAGMEN_PENDING:
                mTgOrderTabGroup.getTabItem(0).setmTvCount(count+"");
                break;
            case TAG_FRAGMEN_UNCOMPLETED:
                mTgOrderTabGroup.getTabItem(1).setmTvCount(count+"");
                break;
            case TAG_FRAGMEN_COMPLETED:
                mTgOrderTabGroup.getTabItem(2).setmTvCount(count+"");
                break;
            case TAG_FRAGMEN_CANCELED:
                mPwCanceled.setCount(count);
                break;
        }

    }

    @Override
    public void updateAllInfo(int pendingCount, int uncompletedCount, int completedCount, int canceledCount) {
        // Refreshes all four counters at once, each count shown as its decimal string.
        mTgOrderTabGroup.getTabItem(0).setmTvCount(pendingCount+"");
        mTgOrderTabGroup.getTabItem(1).setmTvCount(uncompletedCount+"");
        mTgOrderTabGroup.getTabItem(2).setmTvCount(completedCount+"");
        mPwCanceled.setCount(canceledCount);
    }

    /**
     * Declares the same updateInfo(menuPos, count) signature that this activity implements.
     */
    public interface OnUpdateInfoListener{
        void updateInfo(int menuPos, int count);
    }

    @Override
    public void loginResult(Object value) {

    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int currentPosition) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {

    }
}
