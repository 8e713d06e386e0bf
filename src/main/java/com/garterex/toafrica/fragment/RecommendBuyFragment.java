/*
 * Recommended-buy tab driven by BaseFragment's lifecycle hooks. initView inflates the layout and
 * initData creates BuyPresenter and asks it for list data. The presenter calls back with header
 * advertisement pager data, which goes to the base pager setup before another list fill.
 * toServiceIntroduce opens ServiceIntroduceActivity with the given URL in the "si_url" extra.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.ServiceIntroduceActivity;
import com.garterex.toafrica.model.BuyModel;
import com.garterex.toafrica.model.bean.AdvertisementBeen;
import com.garterex.toafrica.presenter.BuyPresenter;
import com.garterex.toafrica.view.IBuyView;

import java.util.List;

public class RecommendBuyFragment extends BaseFragment<BuyPresenter> implements IBuyView, BuyModel.OnImageViewPagerClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "RecommendBuyFragment";

    private LinearLayout addLinearLayout;

    /**
     * The argument bundle is empty, and the tag goes into a plain field that the arguments do not
     * carry.
     */
    public static final RecommendBuyFragment newInstance(String tag) {
        Bundle bundle = new Bundle();
        RecommendBuyFragment fragment = new RecommendBuyFragment();
        fragment.setArguments(bundle);
        fragment.setTag(tag);
        return fragment;
    }

    private String tag;

    /**
     * Sets only this class's field, which is separate from the tag the fragment manager assigns.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initView(final LayoutInflater inflater, ViewGroup container) {
        // Uses the layoutInflater field with a null parent, ignoring both parameters, so the
        // container's layout params are not applied to the root.
        v = layoutInflater.inflate(R.layout.recommend_buy_fragment, null, false);
        addLinearLayout = (LinearLayout) v.findViewById(R.id.ll_add_advertisement);
        return v;
    }

    @Override
    protected void initDataLazily() {
        displayToast("initDataLazily() : " + tag);
    }

    @Override
    protected void initData() {
        Log.d(TAG, "initData : " + SystemClock.currentThreadTimeMillis());
        // This fragment is passed twice, as the view and as the pager image click listener.
        presenter = new BuyPresenter(this, layoutInflater, this);

        presenter.setListData();
    }

    @Override
    public void setHeadAdvertisementData(List<AdvertisementBeen> list, PagerAdapter adapter, int id) {
        // The adapter and id go to the base class pager setup, and then the list is filled again.
        setImageViewPager(adapter, id);

        presenter.setListData();
    }

    @Override
    public void toServiceIntroduce(String loadUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("si_url", loadUrl);
        Intent intent = new Intent(layoutInflater.getContext(), ServiceIntroduceActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void getCartCountSharedpreference(int countSharedpreference) {

    }

    @Override
    public void onGlobalLayout() {
        Log.d(TAG, "onGlobalLayout : recommend fragment!");
        // Delegates to the base class with the root view v.
        onLayoutAllChildView(v);
    }
}
