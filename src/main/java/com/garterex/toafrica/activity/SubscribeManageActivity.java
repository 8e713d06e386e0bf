/*
 * Shows three list fragments as tabs of a ViewPager driven by a PagerSlidingTabStrip. initView
 * first reads the tab titles and an optional start tab, sets up the title bar and fills
 * mapFragments. It then builds the pager adapter from mapFragments and pageTitles, binds the strip
 * to the pager and, if asked, jumps to the requested tab. The title-bar back icon finishes the
 * activity, and the page-change callbacks do nothing.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.BaseFragmentPagerAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.SubscribeBuyleadListFragment;
import com.garterex.toafrica.fragment.SubscribeNewsListFragment;
import com.garterex.toafrica.fragment.SubscribeProductListFragment;
import com.garterex.toafrica.framework.view.PagerSlidingTabStrip;
import com.garterex.toafrica.presenter.SubscribeManagePresenter;
import com.garterex.toafrica.view.ISubscribeManagerView;

/**
 * Subscription management Panel
 * <li>There are three management fragment:{@see FRAGMENT_SUBSCRIBE_BUYLEAD,FRAGMENT_SUBSCRIBE_NEWS,FRAGMENT_SUBSCRIBE_PRODUCTS}
 *
 * @see SubscribeProductListFragment
 * @see SubscribeBuyleadListFragment
 * @see SubscribeNewsListFragment
 */
public class SubscribeManageActivity extends BaseFragmentActivity<SubscribeManagePresenter> implements
        ISubscribeManagerView, ViewPager.OnPageChangeListener {

    private PagerSlidingTabStrip pst_subscribeIndicator;

    private BaseFragmentPagerAdapter adapter;

    private ViewPager vp_manageSubscribe;

    private SubscribeBuyleadListFragment buyleadSubFragment;

    private SubscribeNewsListFragment newsSubFragment;

    private SubscribeProductListFragment productSubFragment;

    private String[] pageTitles;

    /**
     * Tab indices. initFragmentView turns them into string keys for mapFragments, and a value
     * passed in the EXTRAS_INIT_FRAGMENT extra is used directly as the pager position.
     */
    public static final int FRAGMENT_SUBSCRIBE_BUYLEAD = 0;

    public static final int FRAGMENT_SUBSCRIBE_NEWS = 1;

    public static final int FRAGMENT_SUBSCRIBE_PRODUCTS = 2;

    public static final String EXTRAS_INIT_FRAGMENT = "init_fragment";

    /**
     * Sentinel meaning no start tab was requested, in which case the pager stays on its default
     * first page.
     */
    public static final int NOT_INIT_FRAGMENT = -1;

    public int initFragment = NOT_INIT_FRAGMENT;

    private ImageView iv_back;

    private TextView tv_titleName;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.subscribe_manage_activity);
        // initInfo must come before the pager setup below, which needs pageTitles for both the
        // adapter and the offscreen limit.
        initInfo();
        initTitleView();
        initFragmentView();
        pst_subscribeIndicator = (PagerSlidingTabStrip) findViewById(R.id.pst_subscribe_manage);
        pst_subscribeIndicator.setShouldExpand(true);
        vp_manageSubscribe = (ViewPager) findViewById(R.id.vp_subscribe_manage);
        adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), mapFragments, pageTitles);
        // Setting the limit to the number of titles (3 for three tabs) keeps every tab's fragment
        // alive while the user swipes.
        vp_manageSubscribe.setOffscreenPageLimit(pageTitles.length);
        vp_manageSubscribe.setAdapter(adapter);
        pst_subscribeIndicator.setViewPager(vp_manageSubscribe);
        // Set the Indicator' color
        pst_subscribeIndicator.setIndicatorColorResource(R.color.layout_view_bg_color);
        pst_subscribeIndicator.setOnPageChangeListener(this);
        pst_subscribeIndicator.setShouldExpand(true);
        // Example: an init_fragment extra of 2 opens on index 2, FRAGMENT_SUBSCRIBE_PRODUCTS.
        // Without the extra the value stays -1 and no jump is made.
        if (initFragment != NOT_INIT_FRAGMENT) {
            vp_manageSubscribe.setCurrentItem(initFragment);
        }
    }

    @Override
    protected void initInfo() {
        pageTitles = getResources().getStringArray(R.array.subscribe_manage_titles);
        Intent intent = getIntent();
        // A missing extra yields NOT_INIT_FRAGMENT, so initView skips setCurrentItem.
        initFragment = intent.getIntExtra(EXTRAS_INIT_FRAGMENT, NOT_INIT_FRAGMENT);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initFragmentView() {
        // Fragments are added in tab order under the keys "0", "1" and "2", taken from the index
        // constants.
        buyleadSubFragment = new SubscribeBuyleadListFragment();
        mapFragments.put(String.valueOf(FRAGMENT_SUBSCRIBE_BUYLEAD), buyleadSubFragment);
        newsSubFragment = new SubscribeNewsListFragment();
        mapFragments.put(String.valueOf(FRAGMENT_SUBSCRIBE_NEWS), newsSubFragment);
        productSubFragment = new SubscribeProductListFragment();
        mapFragments.put(String.valueOf(FRAGMENT_SUBSCRIBE_PRODUCTS), productSubFragment);
    }

    @Override
    public void loginResult(Object data) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int pageCount) {

    }

    @Override
    protected void initTitleView() {
        // Uses the shared title-bar ids from the layout; clicks on the back icon are sent to
        // onClick here.
        iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        tv_titleName = (TextView) findViewById(R.id.tv_title_name);
        tv_titleName.setText("Subscription");
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, then the back icon closes the screen. Other ids get no extra
        // handling.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
        }
    }

}
