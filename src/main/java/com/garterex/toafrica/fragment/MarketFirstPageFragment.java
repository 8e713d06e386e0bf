/*
 * Builds the market first page: a DslTabLayout linked to a ViewPager2 whose pages are
 * ArticleBasicFragment instances, one for each fixed catalog name. onCreateView inflates and wires
 * the views, and onActivityCreated then creates the ArticlePresenter that onClick uses to save
 * bean data before opening topic activities. Swiping between pages is made less sensitive by
 * scaling the pager's internal touch slop through reflection.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate2.ViewPager2Delegate;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.MarketTopicSearchActivity;
import com.garterex.toafrica.activity.MartketTitleInfoSingleActivity;
import com.garterex.toafrica.activity.SearchActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.model.bean.ArticleBean;
import com.garterex.toafrica.presenter.ArticlePresenter;
import com.garterex.toafrica.view.IArticleView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MarketFirstPageFragment extends BaseFragment<ArticlePresenter> implements IArticleView, View.OnClickListener {

    private ImageView search, goBizInfo;
    private ImageView addTitle;
    private DslTabLayout tabLayout;
    private ViewPager2 viewpager;
    private final List<String> catalogs = new ArrayList<>();
    public static String firstMarketFlag = "articlebanner";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.article_first_page, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }


    @Override
    protected void initData() {
        presenter = new ArticlePresenter(this, layoutInflater);
    }

    @Override
    public void articleListResult(List<ArticleBean> beanList) {

    }

    private void initView(View view) {
        search = view.findViewById(R.id.ar_title_search);
        search.setOnClickListener(this);
        goBizInfo = view.findViewById(R.id.article_title);
        goBizInfo.setOnClickListener(this);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewpager = view.findViewById(R.id.viewpager);

        // A factor of 3 means a finger must move three times the usual distance before the pager
        // starts to page.
        reduceDragSensitivity(viewpager, 3);

        ViewPager2Delegate.Companion.install(
                viewpager,
                tabLayout,
                true
        );

        // Clearing before refilling keeps the catalog names from being added twice if the view is
        // built again.
        catalogs.clear();
        getBannerData();

        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < catalogs.size(); i++) {
            View view1 = layoutInflater.inflate(R.layout.item_article_tablayout, null);
            AppCompatTextView textView = view1.findViewById(R.id.tv);
            textView.setText(catalogs.get(i));

            tabLayout.addView(view1);
            // The second argument is true only for index 3, the "Subscribe" tab.
            fragments.add(ArticleBasicFragment.newInstance(catalogs.get(i), 3 == i));
        }
        // The limit equals the page count, so every page is kept alive off screen instead of being
        // recreated when swiped back to.
        viewpager.setOffscreenPageLimit(catalogs.size());
        viewpager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                // Returns the fragments made above in tab order, so page position and tab index
                // match.
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
    }


    @Override
    public void initTexView() {

    }

    @Override
    public void getScrollChangedData() {

    }

    @Override
    public void setHorizontalScrollViewAdapter(List<String> beans, boolean isCreateNew) {

    }

    @Override
    public void setId(String code, String id) {

    }

    public void getBannerData() {
        catalogs.add("Recommend");
        catalogs.add("Newest");
        catalogs.add("Hottest");
        catalogs.add("Subscribe");
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ar_title_search:
                intent = new Intent(getActivity(), SearchActivity.class);
                // The same string is used as both the extra's key and its value.
                intent.putExtra(firstMarketFlag, firstMarketFlag);
                startActivity(intent);
                break;
            case R.id.tv_subscribe_send:
                intent = new Intent(activity, SubscribeActivity.class);
                intent.putExtra("type", 3);
                // Request code 101 identifies the result that SubscribeActivity returns.
                startActivityForResult(intent, 101);
                break;
            case R.id.article_title:
                intent = new Intent(getActivity(), MarketTopicSearchActivity.class);
                // The presenter must already exist here; it is created in initData, which
                // onActivityCreated calls.
                presenter.saveBeanChildNoChange();
                startActivity(intent);

                break;
            case R.id.add_article:
                presenter.saveBeanChild();
                Intent intents = new Intent(getActivity(), MartketTitleInfoSingleActivity.class);
                Bundle bundle = new Bundle();
                intents.putExtras(bundle);
                startActivity(intents);
                break;
        }
    }

    private void reduceDragSensitivity(ViewPager2 viewpager, int val) {
        try {
            // Reads the pager's private RecyclerView and that view's private mTouchSlop by name;
            // if the slop were 8 pixels it would become 24. If either field is missing or
            // inaccessible, the exception is printed and the default sensitivity stays.
            Field mRecyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            mRecyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) mRecyclerViewField.get(viewpager);

            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            int touchSlop = (int) touchSlopField.get(recyclerView);
            touchSlopField.set(recyclerView, touchSlop * val);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
