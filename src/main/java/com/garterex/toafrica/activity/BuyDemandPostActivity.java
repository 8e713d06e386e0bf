/*
 * Hosts the buy demand post flow as two fragments switched in one container: the form and a photo
 * picker. initInfo creates an empty post bean and keeps the launch extras, never null, for the
 * form. initView builds the layout and registers both fragments, and initData creates the
 * presenter and shows the form. The fragments share the bean through getDemandPostBean and move
 * between each other with switchFragmentView(int). Back from the picker returns to the form
 * instead of closing the screen.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.BuyDemandPostHomeFragment;
import com.garterex.toafrica.fragment.BuyDemandPostPickPhotoFragment;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.presenter.BuyDemandPostPresenter;
import com.garterex.toafrica.view.IBuyDemandPostView;

/**
 * Publishes a new buy demand, or edits one (extras isEditMode, jsonData, demandId, handed to the
 * form fragment as its arguments). The fragments share the post bean held here.
 */
public class BuyDemandPostActivity extends BaseFragmentActivity<BuyDemandPostPresenter> implements IBuyDemandPostView {

    /**
     * These constants are also the keys of mapFragments, as the strings "1" and "2".
     */
    public static final int FRAGMENT_POST_HOME = 1;
    public static final int FRAGMENT_PICK_PHOTOS = 2;

    private BuyDemandPostBean demandPostBean;
    private Bundle extras;

    /**
     * The bean is set only in initInfo, so both fragments read and edit one object across
     * switches.
     */
    public BuyDemandPostBean getDemandPostBean() {
        return demandPostBean;
    }

    @Override
    protected void initInfo() {
        demandPostBean = new BuyDemandPostBean();
        extras = getIntent().getExtras();
        if (extras == null) {
            // An empty bundle keeps the form's arguments non-null when the screen starts without
            // extras.
            extras = new Bundle();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.buy_demand_post_activity);
        initFragmentView();
    }

    @Override
    protected void initFragmentView() {
        BuyDemandPostHomeFragment homeFragment = new BuyDemandPostHomeFragment();
        homeFragment.setArguments(extras);
        mapFragments.put("" + FRAGMENT_POST_HOME, homeFragment);
        mapFragments.put("" + FRAGMENT_PICK_PHOTOS, new BuyDemandPostPickPhotoFragment());
    }

    @Override
    protected void initTitleView() {
    }

    @Override
    protected void initData() {
        presenter = new BuyDemandPostPresenter(this, layoutInflater);
        switchFragmentView(FRAGMENT_POST_HOME);
    }

    public void switchFragmentView(int fragmentPosition) {
        // Records the previous and new position before the base class swaps the fragment.
        // onBackPressed reads currentFragmentPosition to decide what Back does.
        oldFragmentPosition = currentFragmentPosition;
        currentFragmentPosition = fragmentPosition;
        switchFragmentView("" + fragmentPosition);
    }

    @Override
    public void onBackPressed() {
        if (currentFragmentPosition == FRAGMENT_PICK_PHOTOS) {
            switchFragmentView(FRAGMENT_POST_HOME);
        } else {
            super.onBackPressed();
        }
    }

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
