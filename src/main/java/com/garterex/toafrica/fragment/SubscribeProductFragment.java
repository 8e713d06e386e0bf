/*
 * Shows the product subscription (type 2) as a single, unpaged grid. initData creates a
 * SubscribePresenter and asks whether a subscription exists. updateSubscribeCheck shows the entry
 * panel when the subscription is missing or inactive, or shows the grid and requests the first 20
 * products when it is active. updateSubscribeListData binds a fresh HomeGridListAdapter and
 * chooses between the grid and the no-data panel. The grid, no-data panel and entry panel all
 * start hidden. Tapping a product opens ProductDetailActivity, while tapping the no-data panel or
 * returning OK from SubscribeActivity (request 101) repeats the check.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.ProductDetailActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.adapter.HomeGridListAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiProductListBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.ProductsListBeen;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

public class SubscribeProductFragment extends
        BaseFragment<SubscribePresenter> implements ISubscribeView{

    private TextView tv_subName;
    private TextView tv_subDesc;
    private TextView tv_subSend;
    private LinearLayout ll_subscribe_container;
    private MyGridView gv_products;
    private HomeGridListAdapter adapter;
    private LinearLayout ll_noData;
    private int type = 2;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        v = layoutInflater.inflate(R.layout.subscribe_product_fragment, null, false);
        initSubscribeEntry();
        initFragmentView();
        initTab();
        return v;
    }

    private void initSubscribeEntry() {
        tv_subName = (TextView)v.findViewById(R.id.tv_subscribe_name);
        tv_subName.setText(R.string.subscribe_name_product);
        tv_subDesc = (TextView)v.findViewById(R.id.tv_subscribe_desc);
        tv_subDesc.setText(R.string.subscribe_desc_product);
        tv_subSend = (TextView)v.findViewById(R.id.tv_subscribe_send);
        tv_subSend.setOnClickListener(this);
        ll_subscribe_container = (LinearLayout)v.findViewById(R.id.ll_subscribe_container);
        // Stays hidden until the subscription check answers, as do the grid and the no-data panel
        // hidden below.
        ll_subscribe_container.setVisibility(View.GONE);
    }

    private void initFragmentView() {
        gv_products = (MyGridView)v.findViewById(R.id.gv_subscribe_product);
        gv_products.setOnItemClickListener(this);
        ll_noData = (LinearLayout)v.findViewById(R.id.ll_subscribe_no_data);
        // The no-data panel doubles as a retry: onClick repeats the subscription check when it is
        // tapped.
        ll_noData.setOnClickListener(this);
        gv_products.setVisibility(View.GONE);
        ll_noData.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Loading starts here in initData, so the check runs as soon as data init runs rather than
        // waiting for lazy loading.
        presenter = new SubscribePresenter(this, layoutInflater);
        presenter.checkSubscribe(type);
    }

    private void initTab() {
    }

    /**
     * Left empty with no super call, so no lazy-loading work happens for this fragment.
     */
    @Override
    protected void initDataLazily() {
    }

    @Override
    public void initSubscribeData(SubscribePostBean data) {

    }

    @Override
    public void updateFirstLevel(ParseMultiCategoryBean data) {

    }

    @Override
    public void updateSecondLevel(ParseMultiCategoryBean data) {

    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean data) {

    }

    @Override
    public void updateSubscribePostResult(BaseResultBean data) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
        // Only the product grid's id is handled; clicks from any other adapter view fall through.
        switch (parent.getId()) {
            case R.id.gv_subscribe_product:
                // position indexes the adapter directly, with no header offset. The detail key is
                // filled from getGoodsId(), as in the paged subscription list.
                ProductsListBeen data = (ProductsListBeen) ((MyBaseAdapter)gv_products.getAdapter()).getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("productdetail", data.getGoodsId());
                // isInquiry is always false when a product is opened from this grid.
                bundle.putBoolean("isInquiry", false);
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_subscribe_send:
                Intent intent = new Intent(activity, SubscribeActivity.class);
                intent.putExtra("type", 2);
                // Request code 101 is the code matched in onActivityResult.
                startActivityForResult(intent, 101);
                break;

            case R.id.ll_subscribe_no_data:
                // Repeating the check refetches the list if the subscription is still active and
                // shows the entry panel otherwise.
                presenter.checkSubscribe(2);
                break;
        }
    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean data) {
        //渲染查看订阅接口的UI
        if(data.getCode() == 1){
            // The grid is loaded only when the user is subscribed and the status is 1; any other
            // combination shows the entry panel.
            if(data.getIsSubscribe() == 1 && data.getStatus()==1){
                gv_products.setVisibility(View.VISIBLE);
                ll_noData.setVisibility(View.GONE);
                ll_subscribe_container.setVisibility(View.GONE);
                // Requests page 1 with 20 items; this screen never asks for a later page.
                presenter.getSubscribeList(2, 1, 20);
            }else{
                gv_products.setVisibility(View.GONE);
                ll_noData.setVisibility(View.GONE);
                ll_subscribe_container.setVisibility(View.VISIBLE);
            }
        }else{
            // A code other than 1 only shows a toast and leaves the panels as they were.
            displayToast("error!");
        }

    }

    @Override
    public void updateSubscribeListData(String result) {
        ParseMultiProductListBean data = null;
        data = presenter.parseGoodsListDataResult(result);

        // A new adapter is built for every response, so the grid shows only the latest result.
        adapter = new HomeGridListAdapter(layoutInflater, data.getDataList());
        gv_products.setAdapter(adapter);
        // A null or empty list shows the no-data panel; for example, a response with 0 products
        // hides the grid and shows that panel instead.
        if(adapter.listData == null || adapter.listData.size() <= 0){
            gv_products.setVisibility(View.GONE);
            ll_noData.setVisibility(View.VISIBLE);
            ll_subscribe_container.setVisibility(View.GONE);
        }else{
            gv_products.setVisibility(View.VISIBLE);
            ll_noData.setVisibility(View.GONE);
            ll_subscribe_container.setVisibility(View.GONE);
        }
    }

     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
         switch (requestCode) {
             case 101:
                 if(resultCode == activity.RESULT_OK){
                        // The grid is shown before the check answers; updateSubscribeCheck and
                        // updateSubscribeListData then settle which panel stays visible.
                        gv_products.setVisibility(View.VISIBLE);
                     ll_subscribe_container.setVisibility(View.GONE);
                        ll_noData.setVisibility(View.GONE);
                     presenter.checkSubscribe(2);

                 }
                 break;
         }
     }
    /**
     * Opens the phone login screen in its normal boot mode.
     */
    private void toLogin(){
        Bundle bundle = null;
        bundle = new Bundle();
        Intent intent = new Intent(getActivity(), UserLoginByPhoneActivity.class);
        bundle.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
        intent.putExtras(bundle);
        startActivity(intent);

    }
}
