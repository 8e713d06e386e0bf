/*
 * Seller home tab. The header holds a switch-to-buyer control and a more button, and the body
 * shows either a login prompt or the user's info. Login state comes from whether CommonConstants
 * holds a user; it is read in onCreateView and again in each onResume, and hideLayout toggles the
 * two blocks from it. The presenter supplies the grid adapter through setGridAdapter. When logged
 * in, position 0 opens favorites and position 2 opens the supplier list; any grid click while
 * logged out opens phone login.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.FavoriteProductsActivity;
import com.garterex.toafrica.activity.MoreActivity;
import com.garterex.toafrica.activity.ProductSupplierListActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.presenter.SellerPresenter;
import com.garterex.toafrica.view.ISellerView;

public class SellerFragment extends BaseFragment<SellerPresenter> implements View.OnClickListener,
        AdapterView.OnItemClickListener, ISellerView {

    private Button bt_seller_login;
    private TextView tv_seller_switch;
    private ImageView iv_seller_more;

    private LinearLayout ll_seller_tologin;
    private LinearLayout ll_seller_info;
    private ImageView iv_seller_logo;
    private TextView tv_seller_name;
    private TextView tv_seller_company;
    private GridView gv_seller_item;
    private TextView tv_seller_payment;
    private TextView tv_seller_receiving;
    private TextView tv_seller_delivery;
    private TextView tv_seller_refunding;

    /**
     * Set by the host through the setter; onClick calls it directly, so it must be set before the
     * switch is tapped.
     */
    private ISellerClickListener iSellerClickListener;
    /**
     * Cached login state read by onItemClick and hideLayout.
     */
    private boolean isLogin = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created after onCreateView, because the setGridAdapter callback writes to
        // gv_seller_item, which is assigned there.
        presenter = new SellerPresenter(this, layoutInflater);
        presenter.setGridAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (CommonConstants.getUserInfoBean() != null) {
            isLogin = true;
        } else {
            isLogin = false;
        }

        View view = inflater.inflate(R.layout.seller_fragment, container, false);
        tv_seller_switch = (TextView) view.findViewById(R.id.tv_seller_switch);
        iv_seller_more = (ImageView) view.findViewById(R.id.iv_seller_more);
        tv_seller_switch.setOnClickListener(this);
        iv_seller_more.setOnClickListener(this);

        iv_seller_logo = (ImageView) view.findViewById(R.id.iv_seller_logo);
        ll_seller_tologin = (LinearLayout) view.findViewById(R.id.ll_seller_tologin);
        bt_seller_login = (Button) view.findViewById(R.id.bt_seller_login);
        ll_seller_info = (LinearLayout) view.findViewById(R.id.ll_seller_info);
        tv_seller_name = (TextView) view.findViewById(R.id.tv_seller_name);
        tv_seller_company = (TextView) view.findViewById(R.id.tv_seller_company);
        bt_seller_login.setOnClickListener(this);
        // Must follow the lookups above, since hideLayout uses those views.
        hideLayout();

        gv_seller_item = (GridView) view.findViewById(R.id.gv_seller_item);
        gv_seller_item.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {
        gv_seller_item.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_seller_switch:
                iSellerClickListener.toBuyerFragment();
                break;
            case R.id.iv_seller_more:
                startActivity(new Intent(getActivity(), MoreActivity.class));
                break;
            case R.id.bt_seller_login:
                toLogin();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.gv_seller_item) {
            if (isLogin) {
                // When logged in, positions other than 0 and 2 do nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), FavoriteProductsActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), ProductSupplierListActivity.class));
                        break;
                }
            } else {
                toLogin();
            }
        }
    }

    private void toLogin() {
        startActivity(new Intent(getActivity(), UserLoginByPhoneActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume, so returning from the login screen swaps the prompt for the
        // user's info.
        if (CommonConstants.getUserInfoBean() != null) {
            isLogin = true;
        } else {
            isLogin = false;
        }
        hideLayout();
    }

    private void hideLayout() {
        if (isLogin) {
            ll_seller_tologin.setVisibility(View.GONE);
            ll_seller_info.setVisibility(View.VISIBLE);

            // The user bean is fetched again here; isLogin was set from the same check just
            // before.
            tv_seller_name.setText(CommonConstants.getUserInfoBean().getUserName());
        } else {
            ll_seller_tologin.setVisibility(View.VISIBLE);
            ll_seller_info.setVisibility(View.GONE);
        }
    }

    public void setiSellerClickListener(ISellerClickListener iSellerClickListener) {
        this.iSellerClickListener = iSellerClickListener;
    }

    /**
     * Implemented by the host to switch to the buyer view.
     */
    public interface ISellerClickListener {
        void toBuyerFragment();
    }

}
