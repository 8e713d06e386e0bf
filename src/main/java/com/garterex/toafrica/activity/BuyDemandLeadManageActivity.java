/*
 * Shows the user's published buy demands as swipeable list pages under a tab strip, one page per
 * demand status. initInfo loads the tab titles. initView builds the layout, the title bar and one
 * BuyDemandManageListFragment per title, keyed in the shared mapFragments map, and hands that map
 * and the titles to the pager adapter. initData only creates the presenter. The back icon closes
 * the screen and the right icon opens the post form.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.BuyDemandManageFragmentPagerAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.InterfaceConstants;
import com.garterex.toafrica.fragment.BuyDemandManageListFragment;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.PagerSlidingTabStrip;
import com.garterex.toafrica.presenter.BuyDemandManagePresenter;
import com.garterex.toafrica.view.IBuyDemandManageView;

/**
 * My published buy demands, one tab per status; the plus icon posts a new demand.
 */
public class BuyDemandLeadManageActivity extends BaseFragmentActivity<BuyDemandManagePresenter>
        implements IBuyDemandManageView, View.OnClickListener {

    /** Tab statuses, in the order of the titles array buy_demand_lead_manage_titles. */
    private static final int[] STATUSES = {
            InterfaceConstants.BuyDemandStatus.BUY_DEMAND_ALL,
            InterfaceConstants.BuyDemandStatus.BUY_DEMAND_WAIT_FOR_APPROVAL,
            InterfaceConstants.BuyDemandStatus.BUY_DEMAND_WAIT_FOR_QUOTATION,
            InterfaceConstants.BuyDemandStatus.BUY_DEMAND_NOT_APPROVAL,
            InterfaceConstants.BuyDemandStatus.BUY_DEMAND_HAVE_CANCELED,
            InterfaceConstants.BuyDemandStatus.BUY_DEMAND_HAVE_EXPIRED};

    /**
     * Loaded in initInfo, and its length sets the page count. It must not have more entries than
     * STATUSES, or initFragmentView reads past the end of that array.
     */
    private String[] pageTitles;

    @Override
    protected void initInfo() {
        pageTitles = StringUtils.getResourceStringArray(R.array.buy_demand_lead_manage_titles);
    }

    @Override
    protected void initFragmentView() {
        for (int i = 0; i < pageTitles.length; i++) {
            // The key is the index as a string, which pairs title i with STATUSES[i]. For example,
            // key "0" holds the first tab, which lists BUY_DEMAND_ALL.
            mapFragments.put("" + i, BuyDemandManageListFragment.newInstance(pageTitles[i], STATUSES[i]));
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.buy_demand_quote_manage_activity);
        initTitleView();
        // The pages must be in mapFragments before the pager adapter is built below, because the
        // adapter reads that map.
        initFragmentView();
        PagerSlidingTabStrip indicator = findViewById(R.id.pst_demand_quote_manage_indicator);
        ViewPager pager = findViewById(R.id.vp_demand_quote_manage);
        // A limit equal to the page count keeps every page in memory, so switching tabs never
        // destroys another page's view.
        pager.setOffscreenPageLimit(pageTitles.length);
        pager.setAdapter(new BuyDemandManageFragmentPagerAdapter(getSupportFragmentManager(), mapFragments, pageTitles));
        indicator.setViewPager(pager);
    }

    @Override
    protected void initTitleView() {
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.buy_demand_lead_manage_title);
        ImageView iv_post = findViewById(R.id.iv_title_right);
        iv_post.setImageResource(R.drawable.post_add);
        iv_post.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new BuyDemandManagePresenter(this, layoutInflater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_title_right:
                startActivity(new Intent(this, BuyDemandPostActivity.class));
                break;
            // Clicks that are not on the two title icons go to the base activity's handler.
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * The presenter view callbacks below do nothing here. What each page shows comes from its own
     * list fragment.
     */
    @Override
    public void loginResult(Object obj) {
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {
    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {
    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int initialIndex) {
    }
}
