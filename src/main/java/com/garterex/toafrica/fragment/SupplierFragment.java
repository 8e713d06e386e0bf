/*
 * Supplier-side profile screen: it inflates the supplier layout, ties each entry row to a
 * navigation method, and shows either a logged-in info panel or a logged-out register/login panel
 * depending on the presenter's login check. The host activity must implement
 * OnBuyerSupplierSwitchOptionListener, which onAttach enforces; that listener switches to the
 * buyer or buying-source fragments. initView stores views in fields that initData and onResume
 * later use. initData creates the presenter. onResume refreshes the name, verification label and
 * image from the user beans cached in CommonConstants. The isLogin field keeps the result of the
 * last login check and gates the order, quotation, subscription and favorites entries.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BuyDemandQuotePublishedPageActivity;
import com.garterex.toafrica.activity.FavoriteActivity;
import com.garterex.toafrica.activity.MoreActivity;
import com.garterex.toafrica.activity.ProductSupplierListActivity;
import com.garterex.toafrica.activity.SubscribeManageActivity;
import com.garterex.toafrica.activity.SupplierOrderManagementActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.activity.UserRegisterByPhoneActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.listener.OnBuyerSupplierSwitchOptionListener;
import com.garterex.toafrica.model.bean.UserCompanyInfoBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.SupplierPresenter;
import com.garterex.toafrica.view.ISupplierView;

/**
 * 不同角色切换View
 */
public class SupplierFragment extends BaseFragment<SupplierPresenter> implements ISupplierView {
    private static final String TAG = "SupplierFragment";
    /**
     * Refreshed only by initData and by the assignment inside changeLoginStateView. The navigation
     * methods read this cached value instead of asking the presenter again.
     */
    private boolean isLogin = false;
    protected ImageView mIvSetting;
    protected ImageView mTvSupplierVertifiedLogo;
    protected TextView mTvSupplierVertifiedText;
    protected ImageView mIvSupplierLogo;
    protected RelativeLayout mRlSupplierInfoAfterLogin;
    protected ImageView mIvSupplierLogoBeforeLogin;
    protected TextView mTvSupplierRegister;
    protected TextView mTvSupplierLogin;
    protected RelativeLayout mRlReceivedOrder;
    protected TextView mTvSupplierName;
    protected RelativeLayout mRlEntryViewBeforeLogin;
    protected TextView mTvChangePage;
    protected RelativeLayout mRlMyProduct;
    /**
     * Can be set by the factory method or setOptionListener, but onAttach always overwrites it
     * with the host activity.
     */
    public OnBuyerSupplierSwitchOptionListener optionListener;

    public void setOptionListener(OnBuyerSupplierSwitchOptionListener listener) {
        this.optionListener = listener;
    }

    public static SupplierFragment newInstance() {
        return newInstance(new Bundle());
    }

    public static SupplierFragment newInstance(Bundle args) {
        Log.d(TAG, "newInstance");
        SupplierFragment fragment = new SupplierFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener set here does not survive attachment, because onAttach either replaces it with
     * the activity or throws.
     */
    public static SupplierFragment newInstance(OnBuyerSupplierSwitchOptionListener optionListener) {
        Log.d(TAG, "newInstance");
        Bundle args = new Bundle();
        SupplierFragment fragment = new SupplierFragment();
        fragment.setOptionListener(optionListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");

        // An activity that does not implement the interface makes attachment fail with
        // IllegalArgumentException, so every host activity must implement it.
        if (activity instanceof OnBuyerSupplierSwitchOptionListener) {
            optionListener = (OnBuyerSupplierSwitchOptionListener) activity;
        } else {
            throw new IllegalArgumentException("activity must implement OnBuySupplierSwitchOptionListener interface.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");

    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        Log.d(TAG, "initView");
        // The layout is inflated without attaching it to the container, and it is stored in the
        // inherited field v that initOtherView reads.
        v = inflater.inflate(R.layout.supplier_fragment, container, false);
        // 头相关
        initOtherView();
        initTopInfoView(v);
        //第一部分View
        initCardEntryView(v);
        initSharedPreferences();
        initSharePreferencesPostTask();
        return v;
    }

    private void initOtherView() {
        mTvChangePage = (TextView) v.findViewById(R.id.tv_change_page);
        mTvChangePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToBuyerCenterPage();
            }
        });
        mIvSetting = (ImageView) v.findViewById(R.id.iv_setting);
        mIvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSettingPage();
            }
        });

        mRlReceivedOrder = (RelativeLayout) v.findViewById(R.id.rl_to_received_order);
        mRlReceivedOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toReceivedOrder();
            }
        });

        mRlMyProduct = (RelativeLayout) v.findViewById(R.id.rl_to_my_product);
        mRlMyProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMyProduct();
            }
        });


        // These two panels are mutually exclusive: changeLoginStateView makes one VISIBLE and the
        // other GONE.
        mRlEntryViewBeforeLogin = (RelativeLayout) v.findViewById(R.id.rl_supplier_info_before_login);
        mTvSupplierName = (TextView) v.findViewById(R.id.tv_supplier_name);
        mTvSupplierVertifiedText = (TextView) v.findViewById(R.id.tv_supplier_vertified_text);
        mTvSupplierVertifiedLogo = (ImageView) v.findViewById(R.id.iv_supplier_vertified_logo);
        // The after-login image is the only supplier picture that updateUserInfo loads.
        // mIvSupplierLogoBeforeLogin below is only looked up.
        mIvSupplierLogo = (ImageView) v.findViewById(R.id.iv_supplier_logo_after_login);

        mRlSupplierInfoAfterLogin = (RelativeLayout) v.findViewById(R.id.rl_supplier_info_after_login);
        mIvSupplierLogoBeforeLogin = (ImageView) v.findViewById(R.id.iv_supplier_logo);

        mTvSupplierRegister = (TextView) v.findViewById(R.id.tv_supplier_register);
        mTvSupplierRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRegister();
            }
        });
        mTvSupplierLogin = (TextView) v.findViewById(R.id.tv_supplier_login);
        mTvSupplierLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLogin();
            }
        });


        // The remaining rows have no stored field and are wired directly by id.
        v.findViewById(R.id.rl_to_published_quotation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPublishedQuotation();
            }
        });
        v.findViewById(R.id.rl_to_buying_source).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBuySource();
            }
        });

        v.findViewById(R.id.rl_subscribe_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSubscription();
            }
        });

        v.findViewById(R.id.rl_favorite_supplier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toFavorites();
            }
        });
    }


    @Override
    public void initCardEntryView(View v) {
    }

    @Override
    public void initTopInfoView(View v) {

    }

    @Override
    protected void initData() {
        Log.d(TAG, "initData");
        // The presenter is created here, and changeLoginStateView, updateUserInfo and the login
        // fallbacks all call it. None of them may run before initData.
        presenter = new SupplierPresenter(this, layoutInflater);
        isLogin = presenter.isLogin();
        changeLoginStateView();
    }

    @Override
    public void onResume() {
        // This runs on every return to the screen, for example after the login activity finishes,
        // so the panel and user details follow the current cached session.
        super.onResume();
        //update  userinfo and login state
        updateUserInfo();
        changeLoginStateView();
    }

    @Override
    public void changeLoginStateView() {
        // The assignment inside the condition both updates isLogin and chooses the branch. When
        // true, the after-login panel is shown and the before-login panel is hidden.
        if (isLogin = presenter.isLogin()) {
            mRlSupplierInfoAfterLogin.setVisibility(View.VISIBLE);
            mRlEntryViewBeforeLogin.setVisibility(View.GONE);
        } else {
            mRlEntryViewBeforeLogin.setVisibility(View.VISIBLE);
            mRlSupplierInfoAfterLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateUserInfo() {
        UserInfoBean userInfoBean = CommonConstants.getUserInfoBean();
        UserCompanyInfoBean userCompanyInfoBean = CommonConstants.getUserCompanyInfoBean();
        // When logged out, only the panels are toggled. The name, label and image keep whatever
        // they last showed.
        if (!presenter.isLogin()) {
            changeLoginStateView();
        } else {
            if (userCompanyInfoBean != null) {
                // The company name wins only when it is non-null and non-empty. A company bean
                // with name "" shows its user name instead.
                if (!TextUtils.isEmpty(userCompanyInfoBean.getCompanyName())) {
                    mTvSupplierName.setText(userCompanyInfoBean.getCompanyName());
                } else {
                    mTvSupplierName.setText(userCompanyInfoBean.getUserName());
                }
                Log.d(TAG, "       userInfoBean.getAuditStatus() : " + userInfoBean.getAuditStatus());
                Log.d(TAG, "userCompanyInfoBean.getAuditStatus() : " + userCompanyInfoBean.getAuditStatus());

                // Only an audit status of exactly 1 counts as verified. Any other value, such as 0
                // or 2, shows "Unverified Supplier". Both branches set the same drawable.
                if (userCompanyInfoBean.getAuditStatus() == 1) {
                    mTvSupplierVertifiedText.setText("Verified Supplier");
                    mTvSupplierVertifiedLogo.setImageResource(R.drawable.icon_verifiedsupplier_pre);
                } else {
                    mTvSupplierVertifiedText.setText("Unverified Supplier");
                    mTvSupplierVertifiedLogo.setImageResource(R.drawable.icon_verifiedsupplier_pre);
                }
                // The picture comes from the cached user bean's QR code URL and is sized to an
                // 80dp square converted to pixels. supplier_head_image is passed as the default
                // resource.
                PicassoUtils.setPicture(getActivity(), CommonConstants.getUserInfoBean().getQrCodeUrl(), mIvSupplierLogo, UIUtils.dip2px(80.0F), UIUtils.dip2px(80.0F), R.drawable.supplier_head_image);
            } else {
                // Without a company bean, the plain user name is shown and the supplier is always
                // labelled unverified.
                mTvSupplierName.setText(userInfoBean.getUserName());
                mTvSupplierVertifiedText.setText("Unverified Supplier");
                mTvSupplierVertifiedLogo.setImageResource(R.drawable.icon_verifiedsupplier_pre);
                PicassoUtils.setPicture(getActivity(), CommonConstants.getUserInfoBean().getQrCodeUrl(), mIvSupplierLogo, UIUtils.dip2px(80.0F), UIUtils.dip2px(80.0F), R.drawable.supplier_head_image);
            }
        }
    }

    /**
     * 注册页
     */
    @Override
    public void onRegister() {
        Log.d(TAG, "onRegister");
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), UserRegisterByPhoneActivity.class);
        // The register screen is started in its normal boot mode. The extras go through a Bundle
        // rather than directly on the Intent.
        bundle.putString(UserRegisterByPhoneActivity.BOOT_MODE, UserRegisterByPhoneActivity.BOOT_MODE_NORMAL);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onLogin() {
        Log.d(TAG, "onLogin");
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), UserLoginByPhoneActivity.class);
        bundle.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void switchToBuyerCenterPage() {
        // The null check covers calls made before attachment. Once onAttach succeeds, the listener
        // is non-null.
        if (optionListener != null) {
            Log.d(TAG, "switch to buyer center.");
            optionListener.switchToBuyerFragment();
        }
    }

    @Override
    public void toSettingPage() {
        Log.d(TAG, "to setting page.");
        Intent intent = new Intent(getActivity(), MoreActivity.class);
        startActivity(intent);
    }

    @Override
    public void toReceivedOrder() {
        Log.d(TAG, "to received order page.");
        // This relies on isLogin from the last changeLoginStateView, so a login that completed
        // since then is seen only after onResume. Logged-out users are sent through
        // presenter.toLogin.
        if (isLogin) {
            Intent intent = new Intent(getActivity(), SupplierOrderManagementActivity.class);
            startActivity(intent);
        } else {
            presenter.toLogin(getActivity());
        }
    }

    @Override
    public void toMyProduct() {
        // Unlike the other gated entries, this checks for a cached user bean instead of isLogin,
        // and falls back to this class's own toLogin rather than presenter.toLogin.
        UserInfoBean userInfoBean = CommonConstants.getUserInfoBean();
        if (userInfoBean == null) {
            toLogin();
            return;
        }
        Intent intent = new Intent(getActivity(), ProductSupplierListActivity.class);
        startActivity(intent);
    }

    private void toLogin() {
        Bundle bundle = new Bundle();
        // Builds the same normal-mode login Intent as onLogin, but uses getContext as the source
        // instead of getActivity.
        Intent intent = new Intent(getContext(), UserLoginByPhoneActivity.class);
        bundle.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void toPublishedQuotation() {
        Log.d(TAG, "to published quotation page.");
        if (isLogin) {
            Intent intent = new Intent(getActivity(), BuyDemandQuotePublishedPageActivity.class);
            startActivity(intent);
        } else {
            presenter.toLogin(getActivity());
        }
    }

    @Override
    public void toBuySource() {
        Log.d(TAG, "to buying source page.");
        // This entry has no login gate. It only asks the host to switch fragments when a listener
        // is present.
        if (optionListener != null) {
            this.optionListener.switchToBuyingSourceFragment();
        }
    }

    @Override
    public void toSubscription() {
        Log.d(TAG, "to subscription page.");
        // Same pattern as toReceivedOrder: the cached login flag opens the subscription manager or
        // delegates to the presenter's login flow.
        if (isLogin) {
            Intent intent = new Intent(getActivity(), SubscribeManageActivity.class);
            startActivity(intent);
        } else {
            presenter.toLogin(getActivity());
        }
    }

    @Override
    public void toFavorites() {
        Log.d(TAG, "to favorite supplier page.");
        // Favorites follow the same gate, so a logged-out user goes to login instead of the
        // favorites screen.
        if (isLogin) {
            Intent intent = new Intent(getActivity(), FavoriteActivity.class);
            startActivity(intent);
        } else {
            presenter.toLogin(getActivity());
        }
    }
}
