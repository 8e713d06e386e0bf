/*
 * Shows received quotes on two swipeable pages, valid and invalid, with a tab strip above them.
 * initFragmentView puts the two list fragments in mapFragments under the keys "0" and "1".
 * initView then hands that map, together with the titles loaded in initInfo, to the page adapter,
 * so initInfo must have run before initView. Back closes the screen, and the presenter is created
 * in initData.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.BuyDemandQuoteReceivedFragmentPageAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.BaseBuyDemandQuoteReceivedListPageFragment;
import com.garterex.toafrica.fragment.BuyQuoteReceivedInvalidListPageFragment;
import com.garterex.toafrica.fragment.BuyQuoteReceivedValidListPageFragment;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.PagerSlidingTabStrip;
import com.garterex.toafrica.presenter.BuyDemandQuoteReceivedPagePresenter;
import com.garterex.toafrica.view.IBuyDemandQuoteReceivedListView;

public class BuyDemandQuoteReceivedPageActivity extends BaseFragmentActivity<BuyDemandQuoteReceivedPagePresenter> implements
        IBuyDemandQuoteReceivedListView,View.OnClickListener{

    private ImageView iv_back;
    private TextView tv_title_name;
    private ImageView iv_search;
    private PagerSlidingTabStrip pst_quoteReceived;
    private ViewPager vp_quoteReceived;

    private String[] pageTitles;

    private BaseBuyDemandQuoteReceivedListPageFragment validReceivedQuoteFragment;
    private BaseBuyDemandQuoteReceivedListPageFragment invalidReceivedQuoteFragment;
    private BuyDemandQuoteReceivedFragmentPageAdapter adapter;

    /**
     * These are the map keys and page positions, 0 and 1; the fragments themselves are constructed
     * with 1 and 2.
     */
    public static final int QUOTE_LIST_VALID = 0;
    public static final int QUOTE_LIST_INVALID = 1;

    @Override
    protected void initInfo() {
        pageTitles = StringUtils.getResourceStringArray(R.array.quote_received);
    }

    @Override
    protected void initTitleView() {
        iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        // The title is a fixed English string, not a string resource like the page titles.
        tv_title_name.setText("All Quotations You Received");
        iv_search = (ImageView) findViewById(R.id.iv_title_right);
        iv_search.setImageResource(R.drawable.search_bar_icon_normal);
        iv_search.setOnClickListener(this);
        iv_search.setVisibility(View.GONE);
    }

    @Override
    protected void initFragmentView() {
        validReceivedQuoteFragment = new BuyQuoteReceivedValidListPageFragment(1);
        mapFragments.put(""+QUOTE_LIST_VALID,validReceivedQuoteFragment);
        invalidReceivedQuoteFragment = new BuyQuoteReceivedInvalidListPageFragment(2);
        mapFragments.put(""+QUOTE_LIST_INVALID,invalidReceivedQuoteFragment);
    }

    @Override
    protected void initView() {
        super.initView();
        // The content view comes first so the title and pager lookups find their views.
        setContentView(R.layout.quote_received_activity);
        initTitleView();
        initFragmentView();

        pst_quoteReceived = (PagerSlidingTabStrip) findViewById(R.id.pst_quote_received_indicator);
        vp_quoteReceived = (ViewPager) findViewById(R.id.vp_quote_received);
        adapter = new BuyDemandQuoteReceivedFragmentPageAdapter(
                fragmentManager, mapFragments,pageTitles);

        vp_quoteReceived.setAdapter(adapter);
        // The limit equals the page count (two titles give 2), so both pages stay created while
        // swiping between them.
        vp_quoteReceived.setOffscreenPageLimit(pageTitles.length);
        pst_quoteReceived.setShouldExpand(true);
        // The strip is bound once the pager has its adapter; setShouldExpand(true) spreads the
        // tabs across the strip's width.
        pst_quoteReceived.setViewPager(vp_quoteReceived);

        pst_quoteReceived.setIndicatorColor(getResources().getColor(R.color.layout_view_bg_color));
    }

    @Override
    protected void initData() {
        presenter = new BuyDemandQuoteReceivedPagePresenter(this,layoutInflater);
    }


    @Override
    public void loginResult(Object o) {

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

    @Override
    public void setImageViewPager(PagerAdapter adapter, int currentItem) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_title_right:
                displayToast("search");
                break;
        }

    }
}
