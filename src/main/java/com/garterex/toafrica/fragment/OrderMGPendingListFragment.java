/*
 * Hosts a tabbed pager of order lists, one page per fixed status label. For each label, initView
 * inflates a tab view and creates a BaseOrderMGPendingListFragment for that label. The fragments
 * are collected into a list that the pager adapter hands out by position, so tab order, page order
 * and label order always match. Before the pager is linked to the tab layout, reflection raises
 * its swipe threshold. The title bar's back icon closes the host activity.
 */
package com.garterex.toafrica.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate2.ViewPager2Delegate;
import com.garterex.toafrica.R;
import com.garterex.toafrica.presenter.OrderMGPendingListPresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderMGPendingListFragment extends BaseFragment<OrderMGPendingListPresenter> implements View.OnClickListener {
    private ImageView iv_title_back;
    private TextView tv_title_name;
    private ViewPager2 viewpager;
    private DslTabLayout tabLayout;
    /**
     * Each label is both the tab text and the argument passed to its page fragment, so the five
     * entries make five tabs and five pages.
     */
    private final List<String> catalogs = Arrays.asList("All","Pending Confirm","Unfinished","Completed","Canceled");

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        v = inflater.inflate(R.layout.order_management_pending_list, container, false);
        initView(v);
        return v;
    }

    @Override
    protected void initData() {

    }

    private void initView(View view) {
        iv_title_back = (ImageView) view.findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this);
        tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
        tv_title_name.setText("Orders");
        tabLayout = view.findViewById(R.id.tabLayout);
        viewpager = view.findViewById(R.id.viewpager);

        // With a factor of 3, a touch slop of 8 px becomes 24 px, so a finger must move three
        // times as far before the pager takes the swipe.
        reduceDragSensitivity(viewpager,3);
        ViewPager2Delegate.Companion.install(viewpager,tabLayout,true);
        final List<Fragment> fragments = new ArrayList<>();

        for(String catalog : catalogs){
            // The tab view is inflated without a parent and then added to the tab layout directly.
            View tabView = layoutInflater.inflate(R.layout.item_home_tablayout, null);
            String title = catalog;
            AppCompatTextView textView = tabView.findViewById(R.id.tv);
            textView.setText(title);
            tabLayout.addView(tabView);
            fragments.add(BaseOrderMGPendingListFragment.newInstance(catalog));
        }

        // Setting the limit to the number of labels (5) keeps every page around once it has been
        // created, instead of dropping the far-off ones.
        viewpager.setOffscreenPageLimit(catalogs.size());
        viewpager.setAdapter(new FragmentStateAdapter(this){
            @Override
            public Fragment createFragment(int position) {
                // Returns the fragment made in the loop above, not a new one, so each position
                // always maps to the same instance.
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                // Back closes the whole host activity rather than popping a fragment.
                getActivity().finish();
                break;
            default:
                break;
        }
    }



    // Multiplies the inner RecyclerView's touch slop so horizontal swipes start less easily
    private void reduceDragSensitivity(ViewPager2 viewpager,int factor) {
        try {
            // ViewPager2 holds its pages in an inner RecyclerView that is not public, so the field
            // is read by name.
            Field field = ViewPager2.class.getDeclaredField("mRecyclerView");
            field.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) field.get(viewpager);

            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            int touchSlop = (int) touchSlopField.get(recyclerView);
            // The slop is read from the live RecyclerView and then multiplied, so the factor
            // scales whatever the device default is.
            touchSlopField.set(recyclerView, touchSlop *  factor);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
