/*
 * Runs a two-step subscription flow: a first page (the category fragment for types 1 and 2, the
 * channel fragment for type 3) followed by a setting page, all kept in mapFragments under string
 * keys. initView reads the intent extras and then builds the fragments, and initData creates the
 * presenter and shows the first page. The fragments call next and back on this activity to move
 * between the two pages. Each switch also points backPressedListener at the visible fragment, so
 * the back key is offered to that fragment first. Fragments can reach shared selection state
 * through the public getters, and a post result with code 1 closes the activity with RESULT_OK.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.SubscribeCategoryFragment;
import com.garterex.toafrica.fragment.SubscribeChannelFragment;
import com.garterex.toafrica.fragment.SubscribeSettingFragment;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.listener.OnBackPressedListener;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribeChannelBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

import java.util.ArrayList;

/**
 * Subscribe the secondary menu, Has two-fragment
 *
 * @see SubscribeCategoryFragment
 * @see SubscribeSettingFragment
 */
public class SubscribeActivity extends BaseFragmentActivity<SubscribePresenter> implements ISubscribeView,
        SubscribeCategoryFragment.OnSubscribeCategoryListener, SubscribeSettingFragment.OnSubscribeSettingListener,
        SubscribeChannelFragment.OnSubscribeChannelListener {

    public static final int REQUEST_SUBSCRIBE = 0x65;

    /**
     * Flow type from the "type" extra, defaulting to 1. Types 1 and 2 start on the category page
     * and type 3 on the channel page; any other value creates no first page, so initData shows
     * nothing.
     */
    private int type;

    private SubscribeCategoryFragment categoryFragment1;

    private SubscribeSettingFragment settingFragment;

    private SubscribeChannelFragment channelFragment2;

    public static final int FRAGMENT_CATEGORY = 0;

    /**
     * Shares key 0 with FRAGMENT_CATEGORY. Both first-page fragments can use the same key because
     * a given type puts only one of them into mapFragments.
     */
    public static final int FRAGMENT_CHANNEL = 0;

    public static final int FRAGMENT_SETTING = 1;

    private SubscribePostBean subscribePostBean;

    /**
     * Holds the fragment currently on screen. onBackPressed asks it first and finishes only when
     * it returns 0.
     */
    private OnBackPressedListener backPressedListener;

    /**
     * The intent extras, passed unchanged as arguments to every fragment created here.
     */
    private Bundle extras;

    // For secondary menu, multiple selection options
    private ArrayList<DemandCategoryBean> selectedSecondLevelCategoryBeans = new ArrayList<DemandCategoryBean>();

    // for editing
    private SubscribePostBean subscribeEditBean;

    // For navigation page, Can choose more than one option
    private ArrayList<SubscribeChannelBean> selectedChannelBeans = new ArrayList<SubscribeChannelBean>();

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.subscribe_main_activity);
        // initInfo must run before initFragmentView, which chooses fragments by type and hands
        // them extras.
        initInfo();
        initTitleView();
        initFragmentView();
    }

    @Override
    protected void initInfo() {
        extras = getIntent().getExtras();
        type = extras.getInt("type", 1);
        // A fresh, empty post bean for each launch, exposed through getSubscribePostBean.
        subscribePostBean = new SubscribePostBean();
    }

    @Override
    protected void initFragmentView() {
        // Types 1 and 2 start on the category page, type 3 on the channel page
        switch (type) {
            case 1:
            case 2:
                categoryFragment1 = new SubscribeCategoryFragment(this);
                categoryFragment1.setArguments(extras);
                mapFragments.put(String.valueOf(FRAGMENT_CATEGORY), categoryFragment1);
                break;
            case 3:
                channelFragment2 = new SubscribeChannelFragment(this);
                channelFragment2.setArguments(extras);
                mapFragments.put(String.valueOf(FRAGMENT_CHANNEL), channelFragment2);
                break;
        }
        // The setting page is created for every type and is always stored under key 1.
        settingFragment = new SubscribeSettingFragment(this);
        settingFragment.setArguments(extras);
        mapFragments.put(String.valueOf(FRAGMENT_SETTING), settingFragment);
        settingFragment.setArguments(extras);
    }

    @Override
    protected void initData() {
        presenter = new SubscribePresenter(this, layoutInflater);
        // Marks position 1 as current before the first page is shown; switchToSettingFragment and
        // back later swap this value between 1 and 2.
        currentFragmentPosition = 1;
        switch (type) {
            case 1:
            case 2:
                switchFragmentView(String.valueOf(FRAGMENT_CATEGORY));
                // Back presses now go to the category fragment, which initFragmentView must
                // already have created for this type.
                this.setBackPressedListener(categoryFragment1);
                break;
            case 3:
                switchFragmentView(String.valueOf(FRAGMENT_CHANNEL));
                this.setBackPressedListener(channelFragment2);
                break;
        }
    }

    @Override
    protected void initTitleView() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onSubscribeCategoryItemClicked() {

    }

    @Override
    public void next(SubscribeCategoryFragment fragment) {
        switchToSettingFragment();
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
    public void setImageViewPager(PagerAdapter adapter, int pageCount) {

    }

    @Override
    public void updateSubscribeListData(String Json) {

    }

    @Override
    public void updateFirstLevel(ParseMultiCategoryBean bean) {

    }

    @Override
    public void updateSecondLevel(ParseMultiCategoryBean bean) {

    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean data) {

    }

    @Override
    public void initSubscribeData(SubscribePostBean data) {

    }

    @Override
    public void onSubscribeChannelItemClicked() {

    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean bean) {

    }

    @Override
    public void next(SubscribeChannelFragment fragment) {
        switchToSettingFragment();
    }

    /**
     * Used by both first-page next callbacks. It records the move from position 1 to 2, shows the
     * setting page and routes back presses to that page.
     */
    private void switchToSettingFragment() {
        currentFragmentPosition = 2;
        oldFragmentPosition = 1;
        switchFragmentView(String.valueOf(FRAGMENT_SETTING));
        this.setBackPressedListener(settingFragment);
    }

    @Override
    public void back(SubscribeSettingFragment fragment) {
        // Reverses switchToSettingFragment. It returns to whichever first page the type chose and
        // gives that fragment the back key again.
        currentFragmentPosition = 1;
        oldFragmentPosition = 2;
        switch (type) {
            case 1:
            case 2:
                switchFragmentView(String.valueOf(FRAGMENT_CATEGORY));
                this.setBackPressedListener(categoryFragment1);
                break;
            case 3:
                switchFragmentView(String.valueOf(FRAGMENT_CHANNEL));
                this.setBackPressedListener(channelFragment2);
                break;
        }
    }

    @Override
    public void updateSubscribePostResult(BaseResultBean result) {
        // Only code 1 closes the activity with RESULT_OK. Any other code leaves it open with no
        // result set.
        if (result.getCode() == 1) {
            this.setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void loginResult(Object data) {

    }

    @Override
    public void next(SubscribeSettingFragment fragment) {
        // Finishes without calling setResult, so this path does not report RESULT_OK the way
        // updateSubscribePostResult does.
        displayToast("send current subscription");
        finish();
    }

    @Override
    public void onBackPressed() {
        // With no listener, the back key always closes the activity. With a listener, any non-zero
        // return keeps the activity open.
        if (backPressedListener != null) {
            if (backPressedListener.onBackPressed() == 0) {
                finish();
            }
        } else {
            finish();
        }
    }

    public void setBackPressedListener(OnBackPressedListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    public SubscribePostBean getSubscribePostBean() {
        return subscribePostBean;
    }

    /**
     * Returns the live list rather than a copy, so anything a caller adds is seen by every other
     * caller.
     */
    public ArrayList<DemandCategoryBean> getSelectedSecondLevelCategoryBeans() {
        return selectedSecondLevelCategoryBeans;
    }

    public ArrayList<SubscribeChannelBean> getSelectedChannelBeans() {
        return selectedChannelBeans;
    }

    public SubscribePostBean getSubscribeEditBean() {
        return subscribeEditBean;
    }

    public void setSubscribeEditBean(SubscribePostBean subscribeEditBean) {
        this.subscribeEditBean = subscribeEditBean;
    }

}
