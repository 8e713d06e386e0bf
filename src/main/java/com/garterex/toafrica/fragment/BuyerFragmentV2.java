/*
 * Shows the buyer's personal page. The page has a header that switches between a login/register
 * prompt and the logged-in user's name and picture, a set of rows and a grid that open other
 * screens, a cart-count badge and a post-task badge. Login state is a non-null
 * CommonConstants.getUserInfoBean(), copied into isLogin, and the navigation helpers send
 * logged-out users to the phone login screen instead. BuyerPresenter is built in onActivityCreated
 * and reports back through the IBuyerView methods. The threadEnd flag stops onStart and
 * onHiddenChanged from asking for a new cart count while one is still outstanding.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BuyDemandLeadManageActivity;
import com.garterex.toafrica.activity.BuyDemandQuoteReceivedActivity;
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
import com.garterex.toafrica.activity.WebviewActivity;
import com.garterex.toafrica.activity.piorder.PiOrderMainActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.BadgeView;
import com.garterex.toafrica.listener.OnBuyerSupplierSwitchOptionListener;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.BuyerPresenter;
import com.garterex.toafrica.view.IBuyerView;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class BuyerFragmentV2 extends BaseFragment<BuyerPresenter> implements View.OnClickListener, AdapterView.OnItemClickListener, IBuyerView, Observer {

    private static final String TAG = BuyerFragmentV2.class.getSimpleName();

    private TextView tv_buyer_name;
    private ImageView iv_buyer_logo;
    private TextView tv_badge;
    /**
     * Cart-count badge drawn over tv_badge; created on the first initBadgeView call and reused
     * afterwards, so repeated counts only change its text.
     */
    private BadgeView badge;

    private TextView tv_buyer_login;
    private TextView tv_buyer_register;
    private LinearLayout ll_buyer_login;

    private RelativeLayout rl_bf_my_pi_order_manager;
    private RelativeLayout rl_bf_my_orders;
    private RelativeLayout rl_to_shopcart;
    private RelativeLayout rl_to_buying_leads;
    /**
     * Despite its type prefix this is the RelativeLayout with id rl_to_buying_order, and onClick
     * routes it to toReceivedBuyingQuote.
     */
    private RelativeLayout iv_buyer_order;
    private RelativeLayout rl_subscribe_manage;
    private GridView gv_buyer_item;
    private RelativeLayout rl_favorite_supplier;

    /**
     * Cached login state, recomputed in onCreateView and onResume; most click handlers read this
     * instead of querying CommonConstants again, so it can lag until the next onResume.
     */
    private boolean isLogin = false;

    private TextView tv_post_task;
    /**
     * Badge over tv_post_task, created lazily by initBuyleadBadgeView.
     */
    private BadgeView bv_post_task;

    private TextView tv_welcomeText;

    private TextView tv_change_to_supplier;

    //listener used to switch to the supplier page
    private OnBuyerSupplierSwitchOptionListener optionListener;

    private ImageView iv_settings;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the
     * newInstance factories build on it.
     */
    public BuyerFragmentV2() {
    }

    public static BuyerFragmentV2 newInstance() {
        Bundle args = new Bundle();
        return newInstance(args);
    }

    /**
     * True when no cart-count request is pending: set false before presenter.obtainCartCount and
     * set back to true only in getCartCountSharedpreference.
     */
    private boolean threadEnd = true;

    public static BuyerFragmentV2 newInstance(Bundle bundle) {
        final BuyerFragmentV2 fragment = new BuyerFragmentV2();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOptionListener(OnBuyerSupplierSwitchOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    /**
     * The listener stored here is replaced in onAttach by the host activity, so in practice the
     * activity is always the one that receives the switch.
     */
    public static BuyerFragmentV2 newInstance(OnBuyerSupplierSwitchOptionListener optionListener) {
        Bundle args = new Bundle();
        BuyerFragmentV2 buyerFragment = new BuyerFragmentV2();
        buyerFragment.setOptionListener(optionListener);
        buyerFragment.setArguments(args);
        return buyerFragment;
    }

    /**
     * The host activity must implement OnBuyerSupplierSwitchOptionListener; any other host gets an
     * IllegalArgumentException on attach, so this fragment cannot be placed elsewhere.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
        if (activity instanceof OnBuyerSupplierSwitchOptionListener) {
            this.optionListener = (OnBuyerSupplierSwitchOptionListener) activity;
        } else {
            throw new IllegalArgumentException("activity must implement OnBuySupplierSwitchOptionListener interface.");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in the constructor because it needs this fragment as its view and
        // the inflater, and onCreateView has already bound gv_buyer_item by this point.
        presenter = new BuyerPresenter(this, layoutInflater);
        presenter.setGridAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Logged-in means user info is present; this decides which header hideLayout shows on
        // first draw.
        UserInfoBean userInfoBean = CommonConstants.getUserInfoBean();
        if (userInfoBean != null) {
            isLogin = true;
        } else {
            isLogin = false;
        }
        v = inflater.inflate(R.layout.buyer_fragment_2, container, false);
        initSharedPreferences();
        initSharePreferencesPostTask();
        tv_badge = v.findViewById(R.id.badge_text);
        iv_buyer_logo = v.findViewById(R.id.iv_buyer_logo);
        iv_buyer_logo.setOnClickListener(this);
        ll_buyer_login = v.findViewById(R.id.ll_buyer_login);
        tv_buyer_login = v.findViewById(R.id.tv_buyer_login);
        tv_buyer_register = v.findViewById(R.id.tv_buyer_register);
        tv_buyer_name = v.findViewById(R.id.tv_buyer_name);

        rl_bf_my_pi_order_manager = v.findViewById(R.id.rl_bf_my_pi_order_manager);
        rl_bf_my_orders = v.findViewById(R.id.rl_bf_my_orders);
        rl_to_shopcart = v.findViewById(R.id.rl_to_shopcart);
        rl_to_buying_leads = v.findViewById(R.id.rl_to_buying_leads);
        // Field and id names differ here; the click on this row lands in the rl_to_buying_order
        // case of onClick.
        iv_buyer_order = v.findViewById(R.id.rl_to_buying_order);
        rl_subscribe_manage = v.findViewById(R.id.rl_subscribe_manage);
        iv_buyer_order.setOnClickListener(this);

        tv_buyer_login.setOnClickListener(this);
        tv_buyer_register.setOnClickListener(this);
        rl_bf_my_pi_order_manager.setOnClickListener(this);
        rl_bf_my_orders.setOnClickListener(this);
        rl_to_shopcart.setOnClickListener(this);
        rl_to_buying_leads.setOnClickListener(this);
        rl_subscribe_manage.setOnClickListener(this);
        gv_buyer_item = v.findViewById(R.id.gv_buyer_item);
        gv_buyer_item.setOnItemClickListener(this);
        rl_favorite_supplier = v.findViewById(R.id.rl_favorite_supplier);
        rl_favorite_supplier.setOnClickListener(this);

        // No click listener is set on this label here; initBuyleadBadgeView adds one only when a
        // user is logged in.
        tv_post_task = (TextView) v.findViewById(R.id.tv_badge_buylead_post);
        tv_change_to_supplier = (TextView) v.findViewById(R.id.tv_change_page);
        tv_change_to_supplier.setOnClickListener(this);

        iv_settings = (ImageView) v.findViewById(R.id.iv_setting);
        iv_settings.setOnClickListener(this);

        tv_welcomeText = (TextView) v.findViewById(R.id.tv_buyer_text);
        Log.d(TAG, "tv_welcomeText == null " + (tv_welcomeText == null));
        RelativeLayout rl_credit = (RelativeLayout) v.findViewById(R.id.rl_credit_apply);
        // The credit row opens an in-app web page with a title and url extra and, unlike most
        // rows, does not check login first.
        rl_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title", getString(R.string.credit_apply));
                intent.putExtra("url", "https://m.marketplace.example/credit/applyIndex.html");
                startActivity(intent);
            }
        });

        // Sets the header for the current isLogin before the view is returned; onResume repeats
        // this whenever the page comes back.
        hideLayout();

        return v;
    }

    /**
     * When the fragment is shown again after a hide, the cart badge is refreshed: logged-in users
     * trigger a presenter request, logged-out users get 0 directly, which also resets threadEnd.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && threadEnd) {
            threadEnd = false;
            if (CommonConstants.getUserInfoBean() != null) {
                presenter.obtainCartCount(CommonConstants.getUserInfoBean());
            } else {
                getCartCountSharedpreference(0);
            }
        }
    }

    /**
     * Same refresh as onHiddenChanged, run each time the fragment starts, guarded by threadEnd so
     * two lifecycle events cannot start overlapping requests.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (threadEnd) {
            threadEnd = false;
            if (CommonConstants.getUserInfoBean() != null) {
                presenter.obtainCartCount(CommonConstants.getUserInfoBean());
            } else {
                getCartCountSharedpreference(0);
            }
        }
    }

    /**
     * Shows the count as text, so 3 becomes "3" and 0 is shown as "0"; the badge is made visible
     * on every call regardless of the value.
     */
    public void initBadgeView(final int tvBadge) {
        if (badge == null) {
            badge = new BadgeView(getActivity(), tv_badge);
        }
        badge.setText(tvBadge + "");
        badge.setBadgePosition(2);
        badge.show();
    }

    /**
     * Observer callbacks can arrive off the main thread, so the badge work is posted to the UI
     * thread before any view is touched.
     */
    @Override
    public void update(Observable o, Object arg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initBuyleadBadgeView();
            }
        });
    }

    /**
     * Logged out: label and badge are hidden. Logged in: both are shown, both open the post-task
     * screen through the presenter, and the stored count is written only when above 0, so a stored
     * 0 leaves whatever text the badge already had.
     */
    private void initBuyleadBadgeView() {
        // Copied into a final local so the anonymous click listeners below can capture it.
        final BuyerPresenter mPresenter = presenter;
        if (bv_post_task == null) {
            bv_post_task = new BadgeView(getActivity(), tv_post_task);
        }
        bv_post_task.setBadgePosition(2);
        bv_post_task.show();
        if (CommonConstants.getUserInfoBean() == null) {
            bv_post_task.setVisibility(View.GONE);
            tv_post_task.setVisibility(View.GONE);
        } else {
            tv_post_task.setVisibility(View.VISIBLE);
            tv_post_task.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.toPostTaskActivity(getActivity());
                }
            });
            bv_post_task.setVisibility(View.VISIBLE);
            bv_post_task.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.toPostTaskActivity(getActivity());
                }
            });
            int number = sharedPreferencesPostTask.getInt(CommonConstants.SHARED_PREFERENCES_POST_TASK_NUM, 0);
            if (number > 0) {
                bv_post_task.setText(number + "");
            }
        }
    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {
        gv_buyer_item.setAdapter(adapter);
    }

    public void test(View v) {
    }

    /**
     * Dispatches every registered view by id; the login gate lives in the to* helpers or inline
     * checks, while settings and the supplier switch open without login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting:
                Log.d(TAG, "setting");
                startActivity(new Intent(getActivity(), MoreActivity.class));
                break;
            case R.id.rl_to_shopcart:
                toShopcart();
                break;
            case R.id.rl_to_buying_leads:
                toManageBuyingLeads();
                break;
            case R.id.rl_to_buying_order:
                toReceivedBuyingQuote();
                break;
            case R.id.rl_bf_my_orders:
                toAllOrders();
                break;
            case R.id.rl_bf_my_pi_order_manager:
                toPiOrderManager();
                break;
            case R.id.rl_favorite_supplier:
                if (isLogin) {
                    startActivity(new Intent(getActivity(), FavoriteActivity.class));
                } else {
                    toLogin();
                }
                break;
            // Only with user info: opens the user's QR code image full screen, passed as a
            // one-element list under "imagelist".
            case R.id.iv_buyer_logo:
                if (CommonConstants.getUserInfoBean() != null) {
                    Intent intent = new Intent(getActivity(), ShowBigImageActivity.class);
                    ArrayList<String> images = new ArrayList<>();
                    images.add(CommonConstants.getUserInfoBean().getQrCodeUrl());
                    intent.putStringArrayListExtra("imagelist", images);
                    startActivity(intent);
                }
                break;
            case R.id.tv_buyer_login:
                toLogin();
                break;
            case R.id.tv_buyer_register:
                toRegister();
                break;
            case R.id.rl_subscribe_manage:
                toSubscribeManage();
                break;
            // The listener is normally the host activity set in onAttach.
            case R.id.tv_change_page:
                if (optionListener != null) {
                    Log.d(TAG, "switchToSupplierFragment");
                    optionListener.switchToSupplierFragment();
                } else {
                    Log.d(TAG, "switchToSupplierFragment fail : optionListener == null");
                }
                break;
        }
    }

    private void toSubscribeManage() {
        if (isLogin) {
            startActivity(new Intent(getActivity(), SubscribeManageActivity.class));
        } else {
            toLogin();
        }
    }

    private void toManageBuyingQuote() {
        if (isLogin) {
            startActivity(new Intent(getActivity(), BuyDemandQuoteReceivedActivity.class));
        } else {
            toLogin();
        }
    }

    private void toReceivedBuyingQuote() {
        if (isLogin) {
            startActivity(new Intent(getActivity(), BuyDemandQuoteReceivedActivity.class));
        } else {
            toLogin();
        }
    }

    private void toManageBuyingLeads() {
        if (isLogin) {
            startActivity(new Intent(getActivity(), BuyDemandLeadManageActivity.class));
        } else {
            toLogin();
        }
    }

    /**
     * Opens the mail contact screen with an empty extras bundle when logged in, otherwise the
     * login screen.
     */
    private void toManageDeliveryAddress() {
        if (isLogin) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(getActivity(), MailContactActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            toLogin();
        }
    }

    private void toShopcart() {
        if (isLogin) {
            // Uses the inherited context field rather than getActivity() to build the intent.
            startActivity(new Intent(context, ShopcartActivity.class));
        } else {
            toLogin();
        }
    }

    private void toPiOrderManager() {
        if (isLogin) {
            startActivity(new Intent(getActivity(), PiOrderMainActivity.class));
        } else {
            toLogin();
        }
    }

    private void toAllOrders() {
        if (isLogin) {
            Bundle bundle2 = new Bundle();
            // The receiving activity reads this "Tag" value of 8 from its extras to pick what to
            // show.
            bundle2.putInt("Tag", 8);

            Intent mIntent = new Intent(getActivity(), OrderManagementActivity.class);
            mIntent.putExtras(bundle2);
            startActivity(mIntent);
        } else {
            toLogin();
        }
    }

    /**
     * Grid positions map to screens: 0 favourite products, 1 ordered products, 2 delivery
     * addresses opened in the normal boot mode. A logged-out user goes to login whatever the
     * position, and positions above 2 do nothing.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        switch (parent.getId()) {
            case R.id.gv_buyer_item:
                if (isLogin) {
                    switch (position) {
                        case 0:
                            startActivity(new Intent(getActivity(), FavoriteProductsActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(getActivity(), OrderProductsActivity.class));
                            break;
                        case 2:
                            Bundle bundle = new Bundle();
                            bundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_NORMAL);
                            Intent intent = new Intent(getActivity(), OrderDeliveryAddressActivity.class);
                            intent.putExtras(bundle);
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

    private void toLogin() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), UserLoginByPhoneActivity.class);
        // Login is started in its normal boot mode.
        bundle.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toRegister() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), UserRegisterByPhoneActivity.class);
        bundle.putString(UserRegisterByPhoneActivity.BOOT_MODE, UserRegisterByPhoneActivity.BOOT_MODE_NORMAL);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Login is read again here because the user may have logged in or out on a screen this
        // page launched.
        if (CommonConstants.getUserInfoBean() != null) {
            isLogin = true;
        } else {
            isLogin = false;
        }

        if (CommonConstants.getUserInfoBean() != null) {
            isLogin = true;
            // Loads the user's QR code image into the header at 80dp by 80dp, with the default
            // head image as the placeholder.
            PicassoUtils.setPicture(getActivity(), CommonConstants.getUserInfoBean().getQrCodeUrl(), iv_buyer_logo, UIUtils.dip2px(80.0F), UIUtils.dip2px(80.0F), R.drawable.supplier_head_image);
        } else {
            isLogin = false;
        }

        hideLayout();
    }

    /**
     * Toggles the header both ways; the logged-in branch reads the user name from CommonConstants,
     * so isLogin must only be true while user info is present.
     */
    private void hideLayout() {
        if (isLogin) {
            tv_welcomeText.setVisibility(View.GONE);
            iv_buyer_logo.setVisibility(View.VISIBLE);
            ll_buyer_login.setVisibility(View.GONE);
            tv_buyer_name.setVisibility(View.VISIBLE);
            tv_buyer_name.setText(CommonConstants.getUserInfoBean().getUserName());
        } else {
            tv_welcomeText.setVisibility(View.VISIBLE);
            iv_buyer_logo.setVisibility(View.GONE);
            // Resets the picture so a previous user's image is not left behind after logout.
            iv_buyer_logo.setImageResource(R.drawable.supplier_head_image);
            ll_buyer_login.setVisibility(View.VISIBLE);
            tv_buyer_name.setVisibility(View.GONE);
        }
    }

    /**
     * IBuyerView callback with the cart count; clearing threadEnd here is what allows the next
     * onStart or onHiddenChanged to fetch again.
     */
    @Override
    public void getCartCountSharedpreference(int count) {
        initBadgeView(count);
        threadEnd = true;
    }

    @Override
    public void updateUnreadMailNumData(int unreadMailNum) {
        // Stored under "unreadMailNum"; commit writes synchronously before returning.
        edit.putInt("unreadMailNum", unreadMailNum);
        edit.commit();
    }
}
