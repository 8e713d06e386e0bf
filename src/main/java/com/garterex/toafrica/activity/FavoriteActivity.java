/*
 * Hosts two tabbed pages in a ViewPager driven by PagerSlidingTabStrip: favourites at index 0 and
 * subscriptions at index 1. It keeps one edit/done button in the title in step with whichever page
 * is showing. initInfo loads the tab titles, initFragmentView builds both fragments and registers
 * them in mapFragments, and initView wires the adapter, pager and strip. Each page has its own
 * edit flag. A title tap flips the flag of the current page and tells that page's fragment through
 * OnHeadEditSelectedListener. The strip's page callback editSelected(int) only redraws the title
 * from the shown page's flag.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.FavoriteFragmentPagerAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.BaseFragment;
import com.garterex.toafrica.fragment.FavoriteFragment;
import com.garterex.toafrica.fragment.SubscriptionsFragment;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.PagerSlidingTabStrip;
import com.garterex.toafrica.presenter.FavoriteSumPresenter;
import com.garterex.toafrica.view.IFavoriteSumView;

import java.util.HashMap;
import java.util.Map;

public class FavoriteActivity extends BaseFragmentActivity<FavoriteSumPresenter> implements
IFavoriteSumView,View.OnClickListener, PagerSlidingTabStrip.OnFavoritePagerListener {
	
	 /** 当前viewpager的索引值*/
    private int currentPage = -1;
    
    /** 存放fragment的哈希map*/
    protected Map<String, BaseFragment> mapFragments = new HashMap<String, BaseFragment>();
    
    private PagerSlidingTabStrip favorite_strip;
    private ViewPager favorite_vg;
    
    private String[] pageTitles;
    
    private ImageView iv_title_back;
    private TextView tv_title_name;
    private TextView tv_title_right;
    /**这里写碎片*/
    private FavoriteFragment favoriteFragment;
    private SubscriptionsFragment subscriptionsFragment;
    private FavoriteFragmentPagerAdapter adapter;
    
    //定义接口
    public OnHeadEditSelectedListener mCallback_product;
    /**
     * mCallback_supplier holds the subscriptions fragment. Both callbacks are assigned in
     * initFragmentView, so they are null until it runs.
     */
    public OnHeadEditSelectedListener mCallback_supplier;
    
    /**
     * Page indexes, matching the map keys "0" and "1" put in initFragmentView.
     */
    public static final int FAVORITE_PRODUCT = 0;
    public static final int SUBSCRIBE_PRODUCT = 1;
    
    /**
     * The flags are kept per page so that switching tabs does not carry one page's edit mode over
     * to the other.
     */
    private boolean isEdit_product = false;
    
    private boolean isEdit_supplier = false;
    
	@Override
	protected void initInfo() {
		pageTitles = StringUtils.getResourceStringArray(R.array.favorite_kind);
	}
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.favorite_subscription_activity);
		// Must run before the adapter is built below, because the adapter is given mapFragments
		// and needs both entries already in it.
		initFragmentView();
        initTitleView();
        favorite_strip = (PagerSlidingTabStrip) findViewById(R.id.favorite_indicator);
        favorite_strip.setOnPagerListener(this);
        favorite_strip.setShouldExpand(true);
		favorite_vg = (ViewPager) findViewById(R.id.favorite_contact);
		adapter = new FavoriteFragmentPagerAdapter(fragmentManager,mapFragments,pageTitles);
		// A limit equal to the number of titles keeps every page's fragment attached off screen,
		// so a fragment's edit mode is not lost when the user switches tabs.
		favorite_vg.setOffscreenPageLimit(pageTitles.length);
		favorite_vg.setAdapter(adapter);
		// The strip is attached only after the pager has its adapter, so the pages already exist
		// when the strip reads them.
		favorite_strip.setViewPager(favorite_vg);
		favorite_strip.setIndicatorColor(getResources().getColor(R.color.layout_view_bg_color));
		// Opens on the favourites page, whose flag starts false, matching the edit text set in
		// initTitleView.
		favorite_vg.setCurrentItem(FAVORITE_PRODUCT);
	}
	
	@Override
	protected void initFragmentView() {
		favoriteFragment = new FavoriteFragment();
		subscriptionsFragment = new SubscriptionsFragment();
		mCallback_product = favoriteFragment;
		mCallback_supplier = subscriptionsFragment;
		mapFragments.put("0", favoriteFragment);
		mapFragments.put("1", subscriptionsFragment);
	}

	@Override
	protected void initTitleView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		
		iv_title_back.setOnClickListener(this);
		tv_title_name.setText(R.string.favorite_title);
		tv_title_right.setText(R.string.favorite_title_right_edit);
		tv_title_right.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		presenter = new FavoriteSumPresenter(this, layoutInflater);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			titleBack();
			break;
		case R.id.tv_title_right:
			//编辑
			if(favorite_vg.getCurrentItem() == FAVORITE_PRODUCT){
				if (isEdit_product) {
					isEdit_product = false;
					tv_title_right.setText(R.string.shopcart_title_right_edit);
				} else {
					isEdit_product = true;
					tv_title_right.setText(R.string.shopcart_title_right_done);
				}
				// The fragment is told to toggle its own edit mode right after the title text
				// changes, which keeps the title and the page in step.
				mCallback_product.editSelected();
			}
			if(favorite_vg.getCurrentItem() == SUBSCRIBE_PRODUCT){
				if (isEdit_supplier) {
					isEdit_supplier = false;
					tv_title_right.setText(R.string.shopcart_title_right_edit);
				} else {
					isEdit_supplier = true;
					tv_title_right.setText(R.string.shopcart_title_right_done);
				}
				mCallback_supplier.editSelected();
			}
			break;

		default:
			break;
		}
	}
	
    /**
     * Implemented by FavoriteFragment and SubscriptionsFragment, since both are assigned to fields
     * of this type. Each call asks the fragment to toggle its edit mode.
     */
    public interface OnHeadEditSelectedListener {
        public void editSelected();
    }
    
	/**
	 * Registered on the strip in initView as its OnFavoritePagerListener. It only reads the flags,
	 * because each branch reassigns the value it just tested. For example, if favourites is
	 * editing and the user moves to subscriptions, which is not editing, the title shows edit;
	 * moving back shows done again.
	 */
	@Override
	public void editSelected(int position) {
		// Show the edit state of the selected page in the title
		if(position == FAVORITE_PRODUCT){
			if (!isEdit_product) {
				isEdit_product = false;
				tv_title_right.setText(R.string.shopcart_title_right_edit);
			} else {
				isEdit_product = true;
				tv_title_right.setText(R.string.shopcart_title_right_done);
			}
		}
		if(position == SUBSCRIBE_PRODUCT){
			if (!isEdit_supplier) {
				isEdit_supplier = false;
				tv_title_right.setText(R.string.shopcart_title_right_edit);
			} else {
				isEdit_supplier = true;
				tv_title_right.setText(R.string.shopcart_title_right_done);
			}
		}
	}

	/**
	 * These IFavoriteSumView members are left empty on this screen.
	 */
	@Override
	public void loginResult(Object object) {
	}

	@Override
	public void setOtherListAdapter(MyBaseAdapter adapter) {
	}

	@Override
	public void setListAdapter(MyBaseAdapter adapter) {
	}

	@Override
	public void setImageViewPager(PagerAdapter adapter, int position) {
		
		
	}

	@Override
	public void setGridAdapter(MyBaseAdapter adapter) {
	}
	
	
}
