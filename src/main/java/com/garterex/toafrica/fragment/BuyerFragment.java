/*
 * Runs the buyer's account screen: it shows login and register buttons or the user's name, opens
 * the buyer's activities (favorites, orders, cart, addresses, buying leads, subscriptions), and
 * keeps badge counts on the cart, unread mail and posted-task views. BuyerPresenter is built once
 * the view exists and talks back through the IBuyerView callbacks setGridAdapter,
 * getCartCountSharedpreference and updateUnreadMailNumData. The cart count is requested in onStart
 * and when the fragment is shown again, with threadEnd blocking a second request until the
 * callback arrives. The posted-task badge is refreshed when an Observable this fragment observes
 * calls update. Login state is read from CommonConstants.getUserInfoBean() and cached in isLogin
 * on create and on every resume.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BuyDemandLeadManageActivity;
import com.garterex.toafrica.activity.BuyDemandQuoteManageNavigationActivity;
import com.garterex.toafrica.activity.FavoriteActivity;
import com.garterex.toafrica.activity.FavoriteProductsActivity;
import com.garterex.toafrica.activity.MailContactActivity;
import com.garterex.toafrica.activity.MoreActivity;
import com.garterex.toafrica.activity.OrderDeliveryAddressActivity;
import com.garterex.toafrica.activity.OrderManagementActivity;
import com.garterex.toafrica.activity.OrderProductsActivity;
import com.garterex.toafrica.activity.ShopcartActivity;
import com.garterex.toafrica.activity.ShowBigImageActivity;
import com.garterex.toafrica.activity.SubscribeManageActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.activity.UserRegisterByPhoneActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.BadgeView;
import com.garterex.toafrica.presenter.BuyerPresenter;
import com.garterex.toafrica.view.IBuyerView;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 采购商功能界面
 *
 */
public class BuyerFragment extends
        BaseFragment<BuyerPresenter> implements
        View.OnClickListener, AdapterView.OnItemClickListener, IBuyerView , Observer {

    /**
     * Grid of buyer shortcuts; its item positions 0 to 2 are mapped to destinations in
     * onItemClick, and its adapter arrives through setGridAdapter.
     */
    private GridView gv_buyer_item;

    private RelativeLayout rl_favorite_products;// 收藏的产品
    /**
     * Cached login state: set from getUserInfoBean() in onCreateView and onResume, and read by
     * every login-gated click so logged-out users are sent to toLogin instead.
     */
    private boolean isLogin = false;
    private RelativeLayout iv_buyer_order;// 订单管理
    private ImageView iv_buyer_logo;// 用户头像
    private Button bt_buyer_login;// 登录按钮
    private Button bt_buyer_register;// 注册按钮
    private RelativeLayout rl_buyer_settings;// 设置
    private LinearLayout ll_buyer_login;// 登录
    private RelativeLayout rl_favorite_supplier;// 收藏供运商
    private TextView tv_buyer_name, tv_badge;// 昵称
    private RelativeLayout rl_bf_my_orders,// 我的订单
            rl_to_shopcart,// 我的购物车
            rl_receive_addresses,// 收货地址
            rl_to_buying_leads,// 求购信息管理
            rl_subscribe_manage;// 订阅管理
    /**
     * True when no cart-count request is pending; cleared before a request and set again only in
     * getCartCountSharedpreference, so onStart and onHiddenChanged do not start overlapping
     * requests.
     */
    private boolean threadEnd = true; // 获取购物车数量请求结束
    private TextView tv_mail_unread;
    /**
     * Mail and posted-task badges; bv_post_task is created lazily in initBuyleadBadgeView and
     * anchored to tv_post_task.
     */
    private BadgeView bv_mail_unread,bv_post_task;
    /**
     * Cart badge, created on first use in initBadgeView and anchored to tv_badge.
     */
    private BadgeView badge;
    private TextView tv_post_task;

    /**
     * The presenter is created here rather than in onCreateView because this callback runs after
     * the view is inflated, so gv_buyer_item already exists when the presenter hands back an
     * adapter; onStart comes later, so presenter is non-null there.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new BuyerPresenter(this, layoutInflater);
        presenter.setGridAdapter();
    }

    /**
     * 初始化页面视图
     *
     * @param layoutInflater
     * @param container
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Login state must be known before hideLayout below, since the logged-in branch reads the
        // user name from the user info bean.
        if (CommonConstants.getUserInfoBean() != null) {
            isLogin = true;
        } else {
            isLogin = false;
        }
        v = layoutInflater.inflate(R.layout.buyer_fragment, container, false);
        // Both preference stores are set up before the views because the change listener
        // registered below uses sharedPreferences.
        initSharedPreferences();
        initSharePreferencesPostTask();
        tv_badge = (TextView) v.findViewById(R.id.badge_text);
        rl_buyer_settings = (RelativeLayout) v
                .findViewById(R.id.rl_buyer_settings);
        rl_buyer_settings.setOnClickListener(this);
        iv_buyer_logo = (ImageView) v.findViewById(R.id.iv_buyer_logo);
        iv_buyer_logo.setOnClickListener(this);
        ll_buyer_login = (LinearLayout) v.findViewById(R.id.ll_buyer_login);
        bt_buyer_login = (Button) v.findViewById(R.id.bt_buyer_login);
        bt_buyer_register = (Button) v.findViewById(R.id.bt_buyer_register);
        tv_buyer_name = (TextView) v.findViewById(R.id.tv_buyer_name);
        rl_bf_my_orders = (RelativeLayout) v.findViewById(R.id.rl_bf_my_orders);
        rl_to_shopcart = (RelativeLayout) v.findViewById(R.id.rl_to_shopcart);
        rl_receive_addresses = (RelativeLayout) v
                .findViewById(R.id.rl_receive_addresses);
        rl_to_buying_leads = (RelativeLayout) v
                .findViewById(R.id.rl_to_buying_leads);
        iv_buyer_order = (RelativeLayout) v.findViewById(R.id.rl_to_buying_order);
        rl_subscribe_manage = (RelativeLayout) v
                .findViewById(R.id.rl_subscribe_manage);
        iv_buyer_order.setOnClickListener(this);
        bt_buyer_login.setOnClickListener(this);
        bt_buyer_register.setOnClickListener(this);
        rl_bf_my_orders.setOnClickListener(this);
        rl_to_shopcart.setOnClickListener(this);
        rl_receive_addresses.setOnClickListener(this);
        rl_to_buying_leads.setOnClickListener(this);
        rl_subscribe_manage.setOnClickListener(this);
        // Shows either the login/register block or the user name, depending on isLogin computed
        // above.
        hideLayout();
        gv_buyer_item = (GridView) v.findViewById(R.id.gv_buyer_item);
        gv_buyer_item.setOnItemClickListener(this);
        rl_favorite_products = (RelativeLayout) v
                .findViewById(R.id.rl_favorite_products);
        rl_favorite_products.setOnClickListener(this);
        // This row is hidden; favourite products are reached through grid position 0 instead.
        rl_favorite_products.setVisibility(View.GONE);
        rl_favorite_supplier = (RelativeLayout) v
                .findViewById(R.id.rl_favorite_supplier);
        rl_favorite_supplier.setOnClickListener(this);

        tv_mail_unread = (TextView) v.findViewById(R.id.tv_badge_mail_unread);
        tv_post_task = (TextView) v.findViewById(R.id.tv_badge_buylead_post);

        // Listens only for the "unreadMailNum" key that updateUnreadMailNumData writes.
        sharedPreferences.registerOnSharedPreferenceChangeListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
                if ("unreadMailNum".equals(s)){
                    int num = sharedPreferences.getInt("unreadMailNum",0);
                    // Only a count of zero is handled here, by hiding an existing mail badge;
                    // non-zero counts are shown directly in updateUnreadMailNumData.
                    if (num == 0) {
                        if(bv_mail_unread != null ) {
                            bv_mail_unread.setVisibility(View.GONE) ;
                            bv_mail_unread.setText( "" + num );
                            bv_mail_unread.setBadgePosition( 2 ) ;
                        }
                    }
                }

            }
        });
        return v;
    }

    /**
     * Showing the fragment again repeats the onStart refresh, because a hidden fragment that is
     * shown again does not pass through onStart.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Example: if a cart request from onStart is still pending, threadEnd is false and
            // this show event sends no second request.
            if (threadEnd ) {
                threadEnd = false ;
                initMailBadgeView();
                if ( CommonConstants.getUserInfoBean() != null ) {
                    // 准备数据
                    presenter.obtainCartCount(CommonConstants.getUserInfoBean());
                } else {
                    // Logged-out users need no request: passing 0 hides the cart badge and resets
                    // threadEnd at once.
                    getCartCountSharedpreference( 0 );
                }
            }
        }
    }

    /**
     * Starts the cart-count refresh; the result arrives through getCartCountSharedpreference,
     * either from the presenter or directly with 0 when no user is logged in.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (threadEnd ) {
            threadEnd = false ;
            initMailBadgeView();
            if ( CommonConstants.getUserInfoBean() != null ) {
                // 准备数据
                presenter.obtainCartCount(CommonConstants.getUserInfoBean());
            } else {
                getCartCountSharedpreference( 0 );
            }
        }

    }

    /**
     * Shows the cart count only when a user is logged in and tab is positive; for example tab 3
     * shows "3", while tab 0 or no user sets the badge INVISIBLE, which keeps its layout space.
     */
    public void initBadgeView(int tab) {
        // The badge is built once and reused, so repeated refreshes only change its text and
        // visibility.
        if(badge == null){
            badge = new BadgeView(getActivity(),tv_badge);
        }
        // 已登录且角标数值为正时显示
        if (CommonConstants.getUserInfoBean() != null && tab > 0) {
            badge.setVisibility(View.VISIBLE) ;
            //设置Badge的Text
            badge.setText( "" + tab ) ;
            badge.setBadgePosition( 2 ) ;
            //显示Badge
            badge.show() ;
        } else {
            badge.setVisibility( View.INVISIBLE ) ;
        }
        initMailBadgeView(  );
    }

    /**
     * Observer callback; it may arrive off the main thread, so the badge update is posted to the
     * UI thread.
     */
    @Override
    public void update(Observable observable, Object o) {
        getActivity().runOnUiThread( new Runnable() {
            @Override
            public void run() {
                initBuyleadBadgeView();
            }
        } );
    }

    /**
     * Rebuilds the posted-task badge: hidden with its anchor text when logged out, otherwise
     * visible, clickable and showing the stored count.
     */
    private void initBuyleadBadgeView() {
        // Copied into a local so the click handlers below use the presenter held when this method
        // ran.
        BuyerPresenter mPresenter = presenter;

        if (bv_post_task == null){
            bv_post_task = new BadgeView( getActivity(), tv_post_task );
        }
        bv_post_task.setBadgePosition( 2 ) ;
        //显示Badge
        bv_post_task.show() ;
        // When logged out both the badge and its anchor are GONE, so neither takes layout space or
        // receives taps.
        if(CommonConstants.getUserInfoBean() == null) {
            bv_post_task.setVisibility(View.GONE) ;
            tv_post_task.setVisibility(View.GONE) ;
        }else {
            tv_post_task.setVisibility(View.VISIBLE);
            tv_post_task.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.toPostTaskActivity( getActivity() );
                }
            } );
            bv_post_task.setVisibility(View.VISIBLE) ;
            bv_post_task.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.toPostTaskActivity( getActivity() );
                }
            });

            // The stored task count is written to the badge only when positive; a count of 0 or a
            // missing key leaves the text as it was.
            int num = sharedPreferencesPostTask.getInt( CommonConstants.SHARED_PREFERENCES_POST_TASK_NUM, 0 );
            if( num > 0)
            bv_post_task.setText( num + "" ) ;
        }
    }

    /**
     * IBuyerView callback that installs the presenter's adapter on the shortcut grid.
     */
    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {
        gv_buyer_item.setAdapter(adapter);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Destinations other than settings, register and the logo image require isLogin; when it
        // is false the user is sent to the login screen.
        switch (v.getId()) {
            case R.id.bt_buyer_login:// 登录
                toLogin();
                break;
            case R.id.bt_buyer_register:// 注册
                toRegister();
                break;
            case R.id.iv_buyer_logo:// 登录成功个人业务员二维码
                // Checks the user info bean directly instead of isLogin, then passes the user's QR
                // code URL as a one-item list under "imagelist" for full-size display.
                if (CommonConstants.getUserInfoBean() != null) {
                    Intent intent = new Intent(getActivity(),
                            ShowBigImageActivity.class);
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(CommonConstants.getUserInfoBean().getQrCodeUrl());
                    intent.putStringArrayListExtra("imagelist", list);
                    startActivity(intent);
                }
                break;
            case R.id.rl_bf_my_orders:// 所有订单
                toAllOrders();
                break;
            case R.id.rl_buyer_settings:// 更多设置
                // This intent variable is reused by later cases, since all cases of a switch share
                // one block scope.
                Intent intent = new Intent(getActivity(), MoreActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_favorite_products:// 收藏的产品
                if (isLogin) {
                    intent = new Intent(getActivity(),
                            FavoriteProductsActivity.class);
                    startActivity(intent);
                } else {
                    toLogin();

                }
                break;
            case R.id.rl_favorite_supplier:// 收藏供应商
                if (isLogin) {
                    intent = new Intent(getActivity(), FavoriteActivity.class);
                    startActivity(intent);
                } else {
                    toLogin();
                }
                break;
            case R.id.rl_receive_addresses:// 收货地址
                toManageDeliveryAddress();
                break;
            case R.id.rl_subscribe_manage:// 订阅管理
                toSubscribeManage();
                break;
            case R.id.rl_to_buying_leads:// 求购信息管理
                toManageBuyingLeads();
                break;
            case R.id.rl_to_buying_order:// 采购订单
                toManageBuyingQuote();
                break;
            case R.id.rl_to_shopcart:// 购物车
                toShopcart();
                break;
            default:
                break;
        }

    }

    /**
     * 订阅管理
     */
    private void toSubscribeManage() {
        if (isLogin) {
            Intent intent = new Intent(getActivity(),
                    SubscribeManageActivity.class);
            startActivity(intent);
        } else {
            toLogin();
        }
    }

    /**
     * 管理采购订单
     */
    private void toManageBuyingQuote() {
        if (isLogin) {
            startActivity(new Intent(getActivity(),
                    BuyDemandQuoteManageNavigationActivity.class));
        } else {
            toLogin();
        }
    }

    /**
     * 管理求购信息
     */
    private void toManageBuyingLeads() {
        if (isLogin) {
            startActivity(new Intent(getActivity(),
                    BuyDemandLeadManageActivity.class));
        } else {
            toLogin();
        }
    }

    /**
     * 管理收货地址
     */
    private void toManageDeliveryAddress() {
        // Opens MailContactActivity with an empty extras bundle.
        if (isLogin) {
            Bundle b = new Bundle();
            Intent intent = new Intent(getActivity(), MailContactActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        } else {
            toLogin();
        }
    }

    /**
     * 进入购物车
     */
    private void toShopcart() {
        if (isLogin) {
            startActivity(new Intent(context, ShopcartActivity.class));
        } else {
            toLogin();
        }
    }

    /**
     * 进入订单列表
     */
    private void toAllOrders() {
        // Opens the order list with the extra "Tag" set to 8.
        if (isLogin) {
            Bundle b = new Bundle();
            b.putInt("Tag", 8);
            Intent intent = new Intent(getActivity(),
                    OrderManagementActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        } else {
            toLogin();
        }
    }

    /**
     *条目单击事件
     *
     * @param parent
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only clicks from gv_buyer_item are handled; other adapter views fall through to default.
        Intent intent = null;
        switch (parent.getId()) {
            case R.id.gv_buyer_item:
                // Logged out, any grid item goes to login; logged in, positions 0 to 2 open
                // favourites, order tracking and delivery tracking, and other positions do
                // nothing.
                if (isLogin) {
                    switch (position) {
                        case 0:// 收藏的产品
                            intent = new Intent(getActivity(),
                                    FavoriteProductsActivity.class);
                            startActivity(intent);
                            break;

                        case 1:// 订单跟踪
                            startActivity(new Intent(getActivity(),
                                    OrderProductsActivity.class));
                            break;
                        case 2:// 货运跟踪
                            // Delivery tracking is started in the normal boot mode through
                            // BOOT_MODE_ACTIVITY_KEY.
                            Bundle mBundle = new Bundle();
                            mBundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY,
                                    CommonConstants.BOOT_MODE_ACTIVITY_VALUE_NORMAL);
                            intent = new Intent(getActivity(),
                                    OrderDeliveryAddressActivity.class);
                            intent.putExtras(mBundle);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                } else {
                    toLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 用户登录
     */
    private void toLogin() {
        // Login always starts in BOOT_MODE_NORMAL.
        Bundle b = new Bundle();
        Intent intent = new Intent(getActivity(), UserLoginByPhoneActivity.class);
        b.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * 用户注册
     */
    private void toRegister() {
        // Registration also starts in its BOOT_MODE_NORMAL.
        Bundle b = new Bundle();
        Intent intent = new Intent(getActivity(), UserRegisterByPhoneActivity.class);
        b.putString(UserRegisterByPhoneActivity.BOOT_MODE, UserRegisterByPhoneActivity.BOOT_MODE_NORMAL);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * 页面恢复
     */
    @Override
    public void onResume() {
        // Refreshes login state on every return, because login or logout in another activity
        // changes getUserInfoBean() while this fragment's view is kept.
        super.onResume();
        if (CommonConstants.getUserInfoBean() != null) {
            // Loads the user's QR code image into the logo at 80 dp square, with
            // supplier_head_image as the placeholder.
            PicassoUtils.setPicture(getActivity(), CommonConstants.getUserInfoBean().getQrCodeUrl(), iv_buyer_logo, UIUtils.dip2px(80.0F), UIUtils.dip2px(80.0F), R.drawable.supplier_head_image);
            isLogin = true;
        } else {
            isLogin = false;
        }
        hideLayout();
    }

    /**
     * Switches the header between the logged-in name and the login/register block according to
     * isLogin.
     */
    private void hideLayout() {
        if (isLogin) {
            ll_buyer_login.setVisibility(View.GONE);
            tv_buyer_name.setVisibility(View.VISIBLE);
            tv_buyer_name.setText(CommonConstants.getUserInfoBean().getUserName());
        } else {
            // The logo is reset to the default image so a QR code loaded in onResume for a
            // previous user does not stay after logout.
            iv_buyer_logo.setImageResource(R.drawable.supplier_head_image);
            ll_buyer_login.setVisibility(View.VISIBLE);
            tv_buyer_name.setVisibility(View.GONE);
        }
    }

    /**
     * IBuyerView callback with the cart count; clearing the threadEnd guard here is what allows
     * the next onStart or show event to request again.
     */
    @Override
    public void getCartCountSharedpreference(int count) {
        initBadgeView(count);
        threadEnd = true ;
    }

    @Override
    public void updateUnreadMailNumData(int num) {
        // The count is stored with commit, so the value is written before the badge is updated
        // below, and the preference listener from onCreateView sees the same key change.
        edit.putInt("unreadMailNum", num);
        edit.commit();

        // A non-zero count shows the mail badge with that number; zero sets it INVISIBLE.
        if(num != 0 ) {
            bv_mail_unread.setVisibility(View.VISIBLE) ;
            bv_mail_unread.setText( "" + num ) ;
            bv_mail_unread.setBadgePosition( 2 ) ;
            //显示Badge
            bv_mail_unread.show() ;
        } else {
            bv_mail_unread.setVisibility( View.INVISIBLE ) ;
        }
    }

    private void initMailBadgeView() {
    }

    public void test(View view) {
    }

}
