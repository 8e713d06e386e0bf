/*
 * Builds the buying-demand home screen: a title bar with category, post and search buttons, a
 * login bar shown only to signed-out users, and four tabs (Recommend, New, Hot, Subscribe) whose
 * pages are list fragments held by a ViewPager2 linked to a DslTabLayout. initView runs initTitle,
 * initLoginEntry and initPager against the inflated root v, so those helpers depend on that
 * inflation happening first. onResume re-checks login each time the screen returns, and onClick
 * routes taps to other activities after checking network access or login. The IDemandView and
 * ISubscribeView callbacks have empty bodies here.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate2.ViewPager2Delegate;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BuyDemandActivity;
import com.garterex.toafrica.activity.BuyDemandPostActivity;
import com.garterex.toafrica.activity.DemandCategoryActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.NetworkUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.presenter.DemandPresenter;
import com.garterex.toafrica.view.IDemandView;
import com.garterex.toafrica.view.ISubscribeView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DemandFragment extends BaseFragment<DemandPresenter> implements IDemandView, ISubscribeView {

    private static final String TAG = "DemandFragment";
    /**
     * 2000 dp converted to pixels for the current screen density.
     */
    private int SCROLL_DY = UIUtils.dip2px(2000);//滑动距离

    private TextView errorImage;
    private ImageView iv_info;
    private ImageView iv_menu;
    private ImageView iv_search;
    private TextView tv_demand_post;
    private TextView tv_login;
    private LinearLayout ll_loginContainer;

    private DslTabLayout tabLayout;
    private ViewPager2 viewpager;
    /**
     * Tab order fixes each page index: position i gets BuyDemandLeadListFragment.newInstance(i,
     * ...), and only index 3, Subscribe, gets true for the second argument.
     */
    private String[] tabTitles = new String[]{"Recommend", "New", "Hot", "Subscribe"};

    private ImageView iv_top;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent, so the root's layout params are not taken from any container.
        v = inflater.inflate(R.layout.buy_demand_fragment3, null, false);

        Log.d("test1", "DemandFragment initView");
        initTitle();
        initLoginEntry();
        initPager();

        // A tap on this view reaches onClick, where the switch has no case for its id, so only
        // super.onClick handles it.
        iv_top = v.findViewById(R.id.iv_buylead_top);
        iv_top.setOnClickListener(this);
        return v;
    }

    private boolean isLogin() {
        // Signed in means CommonConstants holds a user info bean; null means signed out.
        return CommonConstants.getUserInfoBean() != null ? true : false;
    }

    private void initLoginEntry() {
        ll_loginContainer = v.findViewById(R.id.ll_login_container);
        tv_login = v.findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so a login done in another screen is reflected when this one
        // comes back.
        showHideLogin();
    }

    private void showHideLogin() {
        if (isLogin()) {
            ll_loginContainer.setVisibility(View.GONE);
        } else {
            ll_loginContainer.setVisibility(View.VISIBLE);
        }
    }

    private void initPager() {
        tabLayout = v.findViewById(R.id.tabLayout);
        viewpager = v.findViewById(R.id.viewpager);
        // Triples the touch slop before the pager is wired up, so a sideways drag must travel
        // three times as far before pages start to swipe.
        reduceDragSensitivity(viewpager, 3);

        // Links the tab layout and the pager; the tab views added below become the tabs in that
        // order.
        ViewPager2Delegate.Companion.install(viewpager, tabLayout, true);

        List<Fragment> fragments = new ArrayList<>();

        for (int i = 0; i < tabTitles.length; i++) {
            //此处将tab添加至tabLayout
            View itemTab = layoutInflater.inflate(R.layout.item_demand_tablayout, null);
            // Each tab label sits in its own inflated item view with id tv.
            AppCompatTextView textView = itemTab.findViewById(R.id.tv);
            textView.setText(tabTitles[i]);
            tabLayout.addView(itemTab);

            // Fragments are built up front, one per title, so the list index and the tab index
            // always match.
            fragments.add(BuyDemandLeadListFragment.newInstance(i, 3 == i));

        }


        // The limit equals the tab count, 4, so ViewPager2 keeps every page alive instead of
        // recreating them while the user swipes.
        viewpager.setOffscreenPageLimit(tabTitles.length);
        // The adapter is scoped to this fragment and returns the same pre-built fragment instances
        // by position.
        viewpager.setAdapter(new FragmentStateAdapter(DemandFragment.this) {
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });

    }


    private void initTitle() {
        iv_menu = v.findViewById(R.id.iv_title_left);
        iv_menu.setOnClickListener(this);
        tv_demand_post = v.findViewById(R.id.tv_demand_post);
        tv_demand_post.setOnClickListener(this);
        iv_search = v.findViewById(R.id.tv_search_condition2);
        iv_search.setOnClickListener(this);

        errorImage = v.findViewById(R.id.iv_error);
        // The error view starts hidden; tapping it hides it again and calls initData to reload.
        errorImage.setVisibility(View.GONE);
        errorImage.setOnClickListener(this);
    }

    @Override
    public void initSubscribeData(SubscribePostBean subscribePostBean) {

    }


    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean parseSubscribeCheckBean) {

    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean multiSubscribeChannelBean) {


    }

    @Override
    public void updateSubscribePostResult(BaseResultBean baseResultBean) {

    }

    @Override
    public void updateSubscribeListData(String result) {


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_error:
                errorImage.setVisibility(View.GONE);
                initData();
                break;

            case R.id.iv_title_left:
                // The category and search screens are blocked with a toast when no network is
                // active; posting instead requires a signed-in user.
                if (!checkNetworkAvailable()) {
                    displayToast(R.string.network_available);
                    return;
                }

                Bundle bundle1 = new Bundle();
                bundle1.putInt("mode", 0);
                Intent intent1 = new Intent(getActivity(), DemandCategoryActivity.class);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;

            case R.id.tv_demand_post:
                // Same test as isLogin: signed-out users go to the phone login screen instead of
                // the post screen.
                if (CommonConstants.getUserInfoBean() == null) {
                    toLogin();
                    return;
                }
                // The bundle is empty, so the post screen starts with no extras from here.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), BuyDemandPostActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.tv_login:
                toLogin2();
                break;

            case R.id.tv_search_condition2:
                if (!checkNetworkAvailable()) {
                    displayToast(R.string.network_available);
                    return;
                }

                Bundle bundle3 = new Bundle();
                bundle3.putInt(BuyDemandActivity.MODE, 2);
                Intent intent3 = new Intent(getActivity(), BuyDemandActivity.class);
                intent3.putExtras(bundle3);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    private boolean checkNetworkAvailable() {
        // True only when NetworkUtils reports an active network.
        if (!NetworkUtils.isNetWorkActive()) {
            return false;
        }
        return true;
    }

    @Override
    public void updateSecondLevel(ParseMultiCategoryBean multiCategoryBean) {

    }

    @Override
    public void updateFirstLevel(ParseMultiCategoryBean multiCategoryBean) {

    }

    @Override
    public void setBuyDemandListData(ParseMultiBuyDemandListItemBean multiBuyDemandListItemBean) {

    }

    private void toLogin() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getContext(), UserLoginByPhoneActivity.class);
        // Login is started in normal boot mode, passed through the intent extras.
        bundle.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
        intent.putExtras(bundle);
        startActivity(intent);
        return;
    }


    /**
     * 降低viewpager2的灵敏度
     * 根据参数，比如flag=8，降低8倍
     *
     * @param viewPager2
     * @param flag
     */
    private void reduceDragSensitivity(ViewPager2 viewPager2, int flag) {
        // Reaches private fields by reflection: ViewPager2 keeps its pages in an inner
        // RecyclerView, and that RecyclerView's mTouchSlop is how far a finger must move before a
        // drag counts. Example: a slop of 8 px with flag 3 becomes 24 px. If either field is
        // missing, the error is printed and the pager keeps its default slop.
        try {
            Field mRecyclerView = ViewPager2.class.getDeclaredField("mRecyclerView");
            mRecyclerView.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) mRecyclerView.get(viewPager2);

            Field mTouchSlop = RecyclerView.class.getDeclaredField("mTouchSlop");
            mTouchSlop.setAccessible(true);
            // The current slop is read back so the multiplier scales the device's own value.
            int slop = (int) mTouchSlop.get(recyclerView);

            mTouchSlop.set(recyclerView, slop * flag);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
