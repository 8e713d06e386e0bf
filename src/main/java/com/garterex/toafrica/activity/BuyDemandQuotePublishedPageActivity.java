/*
 * Hosts the published-quote tabs: one list fragment per quote status, shown in a ViewPager with a
 * tab strip above it. initFragmentView creates three fragments, each keyed in mapFragments by its
 * tab index as a string, and the pager adapter pairs them with titles from the quote_published
 * string array. initView reads pageTitles and currentQuoteFragment, so initInfo must have set both
 * before it runs. The title's right-hand icon opens SearchActivity, and refreshCancelFragment lets
 * the view contract ask the cancelled tab to reload.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.BuyDemandQuotePublishedFragmentPagerAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.BuyQuotePublishedListFragment;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.PagerSlidingTabStrip;
import com.garterex.toafrica.presenter.BuyDemandQuotePublishedPagePresenter;
import com.garterex.toafrica.view.IBuyDemandQuotePublishedPageView;

/**
 * desc:商务报价
 */
public class BuyDemandQuotePublishedPageActivity
		extends BaseFragmentActivity<BuyDemandQuotePublishedPagePresenter> implements IBuyDemandQuotePublishedPageView, View.OnClickListener, ViewPager.OnPageChangeListener {

	private static final String TAG = "BuyDemandQuotePublishedPageActivity";

	/**
	 * Indicator and Pager
	 */
	private String[] pageTitles;
	private PagerSlidingTabStrip pst_quoteIndicator;
	private ViewPager vp_manageBuyQuote;
	private BuyDemandQuotePublishedFragmentPagerAdapter adapter;
	/**
	 * Only the valid, expired and cancelled fragments are created in initFragmentView.
	 */
	private BuyQuotePublishedListFragment quoteVailFragment, quoteExpiredFragment, quoteCancelFragment, quoteAllFragment;

	/**
	 * Current Quote Fragment Position
	 */
	private int currentQuoteFragment;
	/**
	 * Intent extra that holds the tab to open; its value is one of the tab index constants below.
	 */
	public static final String QUUOTE_PUBLISHED_FRAGMENT_CURRENT_INDEX = "current_quote_fragment_index";

	/**
	 * Tab positions in the pager, which also serve as mapFragments keys in decimal text ("0", "1",
	 * "2").
	 */
	public static final int QUUOTE_PUBLISHED_FRAGMENT_INDEX_VAIL = 0x000;
	public static final int QUUOTE_PUBLISHED_FRAGMENT_INDEX_EXPIRED = 0x001;
	public static final int QUUOTE_PUBLISHED_FRAGMENT_INDEX_CANCEL = 0x002;

	/**
	 * Quote Fragment Status
	 */
	public static final int FRAGMENT_QUOTE_STATUS_QUOTE = 0x001;
	/**
	 * Status codes passed to each fragment. They are not the tab indexes: the expired tab is index
	 * 1 but status 2, and the cancelled tab is index 2 but status 0.
	 */
	public static final int FRAGMENT_QUOTE_STATUS_ALL = -1;
	public static final int FRAGMENT_QUOTE_STATUS_EXPIRED = 0x002;
	public static final int FRAGMENT_QUOTE_STATUS_CANCEL = 0x000;

	/**
	 * Sent to SearchActivity as both the extra's key and its value.
	 */
	public static final String QUOTE_SEARCH_FLAG = "quote_search_flag";
	private String quoteKeyword;

	@Override
	protected void initFragmentView() {
		// Key example: "" + QUUOTE_PUBLISHED_FRAGMENT_INDEX_EXPIRED gives "1".
		quoteVailFragment = new BuyQuotePublishedListFragment(FRAGMENT_QUOTE_STATUS_QUOTE);
		mapFragments.put("" + QUUOTE_PUBLISHED_FRAGMENT_INDEX_VAIL, quoteVailFragment);
		quoteExpiredFragment = new BuyQuotePublishedListFragment(FRAGMENT_QUOTE_STATUS_EXPIRED);
		mapFragments.put("" + QUUOTE_PUBLISHED_FRAGMENT_INDEX_EXPIRED, quoteExpiredFragment);
		quoteCancelFragment = new BuyQuotePublishedListFragment(FRAGMENT_QUOTE_STATUS_CANCEL);
		mapFragments.put("" + QUUOTE_PUBLISHED_FRAGMENT_INDEX_CANCEL, quoteCancelFragment);
	}

	@Override
	protected void initInfo() {
		pageTitles = StringUtils.getResourceStringArray(R.array.quote_published);
		// Without the extra, the valid-quotes tab (index 0) is shown.
		currentQuoteFragment = getIntent().getIntExtra(QUUOTE_PUBLISHED_FRAGMENT_CURRENT_INDEX, QUUOTE_PUBLISHED_FRAGMENT_INDEX_VAIL);
	}

	@Override
	protected void initTitleView() {
		findViewById(R.id.iv_title_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_name)).setText(R.string.demand_manage_navigate_quote_published);
		ImageView search = findViewById(R.id.iv_title_right);
		search.setImageResource(R.drawable.search_confirm);
		search.setOnClickListener(this);
	}


	@Override
	protected void initData() {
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
	public void refreshCancelFragment() {
		// The fragment exists only after initFragmentView, so a call that comes before it is
		// ignored.
		if (null != quoteCancelFragment) {
			quoteCancelFragment.refreshCancelData();
		}
	}

	@Override
	public void setImageViewPager(PagerAdapter adapter, int size) {

	}

	@Override
	public void loginResult(Object loginBean) {

	}

	@Override
	protected void initView() {
		// Order matters: the fragments must be in mapFragments before the adapter is built, and
		// the pager must have its adapter before the tab strip is bound to it.
		super.initView();
		setContentView(R.layout.buy_demand_quote_manage_activity);
		initTitleView();
		initFragmentView();
		pst_quoteIndicator = findViewById(R.id.pst_demand_quote_manage_indicator);
		pst_quoteIndicator.setShouldExpand(true);
		vp_manageBuyQuote = findViewById(R.id.vp_demand_quote_manage);
		adapter = new BuyDemandQuotePublishedFragmentPagerAdapter(getSupportFragmentManager(), mapFragments, pageTitles);
		// The limit equals the number of titles, e.g. 3, so every tab's fragment stays in memory
		// instead of being rebuilt as the user swipes.
		vp_manageBuyQuote.setOffscreenPageLimit(pageTitles.length);
		vp_manageBuyQuote.setAdapter(adapter);
		pst_quoteIndicator.setViewPager(vp_manageBuyQuote);
		pst_quoteIndicator.setIndicatorColor(getResources().getColor(R.color.layout_view_bg_color));
		pst_quoteIndicator.setOnPageChangeListener(this);
		// Set last, once the adapter and tab strip are attached, so the tab from the intent is
		// both shown and highlighted.
		vp_manageBuyQuote.setCurrentItem(currentQuoteFragment);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_back:
				finish();
				break;
			case R.id.iv_title_right:
				Intent intent = new Intent(this, SearchActivity.class);
				intent.putExtra(QUOTE_SEARCH_FLAG, QUOTE_SEARCH_FLAG);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Left empty: page changes are not tracked, so currentQuoteFragment keeps the starting tab
	 * only.
	 */
	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
