/*
 * Builds the home tab with a search entry, an advertisement banner, a cart-count badge and a
 * DslTabLayout tied to a ViewPager2. getBannerData fills catalog titles from string resources, and
 * each title adds both a tab view and a NewsBasicFragment, so tab and page indices line up. Banner
 * data arrives later through the presenter created in initData, which onActivityCreated calls, and
 * setHeadAdvertisementData prepends a fixed credit-apply entry. The cart count is requested in
 * onStart and when the fragment is shown again, with threadEnd blocking overlapping requests. The
 * result is written to the "cartCount" preference, whose change listener also refreshes the badge.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate2.ViewPager2Delegate;
import com.hjq.shape.view.ShapeTextView;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.GoodListActivity;
import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.activity.NewCategoryActivity;
import com.garterex.toafrica.activity.SearchActivity;
import com.garterex.toafrica.activity.ServiceIntroduceActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.activity.WebviewActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.view.BadgeView;
import com.garterex.toafrica.model.BuyModel;
import com.garterex.toafrica.model.bean.AdvertisementBeen;
import com.garterex.toafrica.presenter.BuyPresenter;
import com.garterex.toafrica.view.IBuyView;
import com.squareup.picasso.Picasso;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseHomeSearchFragment<BuyPresenter> implements IBuyView,
        BuyModel.OnImageViewPagerClickListener, ViewTreeObserver.OnGlobalLayoutListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Badge drawn on rela_title_buy to show the cart item count.
     */
    private BadgeView badge;
    private TextView errorImage;

    private BannerViewPager<AdvertisementBeen> banner;
    private DslTabLayout tabLayout;
    private ViewPager2 viewpager;
    private final List<String> catalogs = new ArrayList<>();
    /**
     * True when no cart-count request is pending. It is set false before obtainCartCount and back
     * to true in getCartCountSharedpreference, the callback that receives the count.
     */
    private boolean threadEnd = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fields such as sharedPreferences and the title views are only set up after this
        // inflation.
        v = inflater.inflate(R.layout.buy_homepage_fragment, container, false);
        initSearchHomeFragmentTitle();
        initSharedPreferences();
        // Lets this fragment react when "cartCount" changes, including its own writes in
        // getCountSharedpreference.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        ImageView conditionImage = v.findViewById(R.id.search_condition_image);
        conditionImage.setVisibility(View.GONE);
        ShapeTextView tvSearch = v.findViewById(R.id.tvSearch);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        // Created eagerly here; initBadgeView recreates it if it is ever null.
        badge = new BadgeView(getActivity(), rela_title_buy);

        errorImage = (TextView) v.findViewById(R.id.iv_error);

        errorImage.setOnClickListener(this);

        banner = v.findViewById(R.id.banner);
        tabLayout = v.findViewById(R.id.tabLayout);
        viewpager = v.findViewById(R.id.viewpager);
        // Triples the pager's touch slop so a drag must travel further before it switches pages.
        reduceDragSensitivity(viewpager, 3);
        // Uses the tab library's ViewPager2 delegate to tie tabLayout to viewpager.
        ViewPager2Delegate.Companion.install(viewpager, tabLayout, true);
        // onCreateView can run again on the same fragment, and without clearing, the titles and
        // tabs would be added twice.
        catalogs.clear();
        getBannerData();
        final List<Fragment> fragments = new ArrayList<>();
        for (String title : catalogs) {
            // Each tab view is inflated without a parent and then added straight to tabLayout, in
            // the same order as its page fragment.
            View view = layoutInflater.inflate(R.layout.item_home_tablayout, null);

            AppCompatTextView appCompatTextView = view.findViewById(R.id.tv);
            appCompatTextView.setText(title);
            tabLayout.addView(view);
            fragments.add(NewsBasicFragment.newInstance(title));
        }
        // The offscreen limit equals the page count (11 titles), so all pages stay alive once
        // created.
        viewpager.setOffscreenPageLimit(catalogs.size());
        // The adapter hands back the prebuilt fragment instances by position.
        viewpager.setAdapter(new FragmentStateAdapter(this) {

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }

        });
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Nothing happens when the fragment is being hidden or a count request is still pending.
        if (hidden || !threadEnd) {
            return;
        }
        threadEnd = false;
        if (null != CommonConstants.getUserInfoBean()) {

            presenter.obtainCartCount(CommonConstants.getUserInfoBean());

        } else {

            // With no logged-in user the count is treated as 0, which hides the badge, stores 0
            // and resets threadEnd.
            getCartCountSharedpreference(0);
        }
    }

    public void getCountSharedpreference(int count) {
        // commit writes synchronously, and the change fires onSharedPreferenceChanged when the
        // value differs.
        edit.putInt("cartCount", count);
        edit.commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is built here, after the activity exists, because initData casts
        // getActivity() to the banner click listener.
        initData();
    }

    @Override
    protected void initData() {
        presenter = new BuyPresenter(this, this.layoutInflater, (BuyModel.OnImageViewPagerClickListener) getActivity());
        // Starts the banner request; the data comes back through setHeadAdvertisementData.
        presenter.setImageViewPager();
    }


    /**
     * The order of these adds sets the tab order; onCreateView clears the list before calling
     * this.
     */
    public void getBannerData() {
        catalogs.add(getString(R.string.purchasingAgent));
        catalogs.add(getString(R.string.bigSale));
        catalogs.add(getString(R.string.stock));
        catalogs.add(getString(R.string.wholesale));
        catalogs.add(getString(R.string.inquire));
        catalogs.add(getString(R.string.New));
        catalogs.add(getString(R.string.secondhand));
        catalogs.add(getString(R.string.gift));
        catalogs.add(getString(R.string.sample));
        catalogs.add(getString(R.string.adProducts));
        catalogs.add(getString(R.string.all_products));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }


    public void initBadgeView(int count) {
        if (badge == null) {
            badge = new BadgeView(getActivity(), rela_title_buy);
        }
        // The badge is shown only for a logged-in user with a positive count; otherwise it is made
        // invisible.
        if (CommonConstants.getUserInfoBean() != null && count > 0) {
            badge.setVisibility(View.VISIBLE);
            badge.setText("" + count);
            badge.setBadgePosition(2);
            badge.show();
        } else {
            badge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same guard as onHiddenChanged, so a start while a request is pending does not send a
        // second one.
        if (threadEnd) {
            threadEnd = false;
            if (null != CommonConstants.getUserInfoBean()) {

                presenter.obtainCartCount(CommonConstants.getUserInfoBean());

            } else {
                getCartCountSharedpreference(0);
            }
        }
    }

    /**
     * 跳转到商品listActivity
     */
    public void jumpToGoodlist() {

        Bundle data = new Bundle();
        data.putInt("request_key", 2);
        Intent intent = new Intent(getActivity(), GoodListActivity.class);
        intent.putExtras(data);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_error: {//点击错误图标，重新加载页面
                // Hides the error view and rebuilds the presenter, which requests the banner
                // again.
                errorImage.setVisibility(View.GONE);
                initData();
                break;
            }
            // Both the title icon and its container open the category screen.
            case R.id.iv_title_left_setting:
            case R.id.ll_img_left_setting: { //跳转到分类页面
                startActivity(new Intent(getActivity(), NewCategoryActivity.class));
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void toServiceIntroduce(String key) {

        Bundle bundle = new Bundle();
        // The key is passed to ServiceIntroduceActivity as "si_url".
        bundle.putString("si_url", key);
        Intent intent = new Intent(layoutInflater.getContext(), ServiceIntroduceActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onGlobalLayout() {

    }

    @Override
    public void handleException(Exception e) {
        super.handleException(e);
        e.getMessage();
        // Shows the retry view whose click, handled in onClick, runs initData again.
        errorImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int i) {

    }

    @Override
    public void getCartCountSharedpreference(int count) {
        // Updates the badge, stores the count, then marks the request finished so onStart or
        // onHiddenChanged may ask again.
        initBadgeView(count);
        getCountSharedpreference(count);
        threadEnd = true;
    }

    @Override
    public void setHeadAdvertisementData(final List<AdvertisementBeen> dataList, PagerAdapter adapter, int i) {
        // A local credit-apply entry with adType 1 is inserted at index 0 of the received list.
        // The click handler reads the same list, so banner positions stay aligned with its
        // entries.
        AdvertisementBeen item = new AdvertisementBeen();
        item.setAdLogoZh("https://img.store.example/gg/creditApplyca0a3414a29a41d994bacda0cc29e4b2.jpg");
        item.setAdLinkZh("https://m.store.example/credit/applyIndex.html");
        item.setSiteName(getString(R.string.credit_apply));
        item.setAdType(1);
        dataList.add(0, item);
        // 广告
        banner.setAdapter(new BaseBannerAdapter<AdvertisementBeen>() {
            @Override
            protected void bindData(BaseViewHolder<AdvertisementBeen> holder, AdvertisementBeen data, int position, int pageSize) {
                ImageView relativeLayout = holder.findViewById(R.id.iv_pic);
                String imagePath = data.getAdLogoZh();
                Picasso.get().load(imagePath).placeholder(R.drawable.icon_loading).into(relativeLayout);
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.pic_vp_item;
            }
        }).setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(View clickedView, int position) {
                AdvertisementBeen data = dataList.get(position);
                // Type 1 entries open WebviewActivity with the site name as title and the link as
                // url.
                if (1 == data.getAdType()) {
                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    intent.putExtra("title", data.getSiteName());
                    intent.putExtra("url", data.getAdLinkZh());
                    startActivity(intent);
                } else {
                    // Other types prefer the keyword over the link for
                    // HomeActivity.toServiceIntroduce; if both are empty the click does nothing.
                    if (!TextUtils.isEmpty(data.getAdKeyword())) {
                        ((HomeActivity) getActivity()).toServiceIntroduce(data.getAdKeyword());
                    } else if (!TextUtils.isEmpty(data.getAdLinkZh())) {
                        ((HomeActivity) getActivity()).toServiceIntroduce(data.getAdLinkZh());
                    }
                }
            }
        }).registerLifecycleObserver(getLifecycle())
                .setIndicatorGravity(0)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderRadius(4)
                .setIndicatorHeight(8)
                .setIndicatorSliderWidth(8, 30)
                .setCanLoop(true)
                .setIndicatorMargin(0, 10, 0, 0)
                .setIndicatorSliderColor(Color.parseColor("#EDEDED"), Color.parseColor("#F95D01"))
                .create(dataList);

    }

    /**
     * Opens phone login in the normal boot mode.
     */
    private void toLogin() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), UserLoginByPhoneActivity.class);
        bundle.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the "cartCount" key is handled; other preference changes are ignored.
        if ("cartCount".equals(key)) {
            int cartCount = sharedPreferences.getInt("cartCount", 0);
            if (cartCount > 0) {
                initBadgeView(cartCount);
            } else {
                // A count of zero or less hides the badge.
                badge.setVisibility(View.INVISIBLE);

            }
        }
    }

    // 通过反射放大 ViewPager2 内部 RecyclerView 的滑动阈值
    private void reduceDragSensitivity(ViewPager2 viewPager2, int f) {
        // Reads ViewPager2's private mRecyclerView and multiplies that RecyclerView's private
        // mTouchSlop by f, so a slop of 16 with f=3 becomes 48. If either field is not found or
        // cannot be accessed, the stack trace is printed and the pager keeps its default slop.
        try {
            Field mRecyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            mRecyclerViewField.setAccessible(true);
            RecyclerView mRecyclerView = (RecyclerView) mRecyclerViewField.get(viewPager2);

            Field mTouchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            mTouchSlopField.setAccessible(true);
            int mTouchSlop = (int) mTouchSlopField.get(mRecyclerView);
            mTouchSlopField.set(mRecyclerView, mTouchSlop * f);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


}
