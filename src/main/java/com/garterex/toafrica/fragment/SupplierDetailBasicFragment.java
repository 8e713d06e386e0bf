/*
 * Shows one tab of a supplier's details as a pull-to-refresh product list. The tab title comes
 * from newInstance's arguments. It is used both to request products from the presenter and to
 * decide whether the shared CommonConstants.supplierAll view is visible. The first onResume
 * triggers autoRefresh. Refresh and load-more both call getListData, which uses the loading flag
 * to block overlapping requests. The presenter answers through setListAdapter, which hands the
 * items to showData to fill listData and stop the indicators. Tapping a row opens product details
 * with its goods id and enquiry flag.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.ProductDetailActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.SupplyNewPruductBeen;
import com.garterex.toafrica.presenter.SupplyDetailsPresenter;
import com.garterex.toafrica.view.ISupplyDetailsView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SupplierDetailBasicFragment extends BaseFragment<SupplyDetailsPresenter> implements ISupplyDetailsView {
    /**
     * Argument key under which newInstance stores the tab title; onCreate reads it into title.
     */
    private static final String ARG_POSITION = "position";

    private String title;

    private RecyclerView rv;
    private BaseQuickAdapter<SupplyNewPruductBeen, BaseViewHolder> adapter;
    private SmartRefreshLayout srlContent;
    /**
     * Set by getListData and cleared in showData; while true, further refresh or load-more
     * requests are ignored.
     */
    private boolean loading = false;
    /**
     * Backing list for the adapter; the item click indexes it by position.
     */
    List<SupplyNewPruductBeen> listData = new ArrayList<>();
    private int page = 1;
    /**
     * Ensures autoRefresh runs only on the first onResume, not each time the fragment returns to
     * the foreground.
     */
    private boolean dataLoaded = false;

    public static SupplierDetailBasicFragment newInstance(String position) {
        SupplierDetailBasicFragment fragment = new SupplierDetailBasicFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_goods_news_basic, container, false);
        // The inflated layout is wrapped in a new full-size FrameLayout, and that frame is
        // returned instead of v.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout frame = new FrameLayout(getActivity());
        frame.setLayoutParams(params);
        rv = v.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_drawable));
        rv.addItemDecoration(dividerItemDecoration);
        adapter = new BaseQuickAdapter<SupplyNewPruductBeen, BaseViewHolder>(R.layout.good_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, SupplyNewPruductBeen item) {
                ImageView image = helper.getView(R.id.iv_goodlist_pic);
                TextView tv = helper.getView(R.id.tv_goodlist_name);
                TextView tvPrice = helper.getView(R.id.tv_goodlist_price1);
                // Cover images are loaded at 150 by 150.
                PicassoUtils.setPicture(layoutInflater.getContext(), item.getCoverUrl(), image, 150, 150);
                tv.setText(item.getGoodsName());
                String pric = item.getGoodsPrice();
                // A null price is shown as "$ 0.0".
                tvPrice.setText("$ " + ((item.getGoodsPrice() == null) ? "0.0" : pric));
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                SupplyNewPruductBeen dataModel = listData.get(position);
                Bundle bundle = new Bundle();
                // Integer.parseInt throws NumberFormatException if the goods id isn't numeric.
                bundle.putInt("productdetail", Integer.parseInt(dataModel.getGoodsId()));
                // isInquiry is put only when the enquiry field is non-null, and it is true only
                // for "1".
                if (dataModel.getIsEnquiry() != null) {
                    bundle.putBoolean("isInquiry", dataModel.getIsEnquiry().equals("1"));
                }
                Intent in = new Intent(getActivity(), ProductDetailActivity.class);
                in.putExtras(bundle);
                startActivity(in);
            }
        });
        rv.setAdapter(adapter);
        srlContent = v.findViewById(R.id.srlContent);
        srlContent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is incremented before getListData runs, but getListData sets it back to 1.
                page++;
                getListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getListData();
            }
        });
        frame.addView(v);
        return frame;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, so the fragment must be created through newInstance.
        title = getArguments().getString(ARG_POSITION);
        // The presenter exists before onResume starts the first refresh.
        presenter = new SupplyDetailsPresenter(this, layoutInflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded) {
            dataLoaded = true;
            // autoRefresh runs the onRefresh callback above, which calls getListData.
            srlContent.autoRefresh();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public void addFavoriteResult(BaseResultBean baseResultBean) {

    }

    MyBaseAdapter mAdapter;
    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
        mAdapter = adapter;
        // The presenter's listData is cast to product beans and passed to showData.
        showData((List<SupplyNewPruductBeen>) adapter.listData);
    }

    public void getListData() {
        if (!loading) {
            loading = true;
            // supplierAll visibility is updated on every request for this tab's title.
            judgeBtnIsSeen(title);
            page = 1;
            presenter.parseProductsData(title);
        }
    }


    @Override
    public void supplyDetailsResult(JSONObject supplyDetialJson) {
    }

    public void judgeBtnIsSeen(String currentTitle) {
        // Only the "Supplied Products" tab shows supplierAll. isShown also returns false when an
        // ancestor is hidden, so visibility may be set again even if the view is already VISIBLE.
        if (currentTitle.equals("Supplied Products")) {
            if (!CommonConstants.supplierAll.isShown()) {
                CommonConstants.supplierAll.setVisibility(View.VISIBLE);
            }
        } else {
            if (CommonConstants.supplierAll.isShown()) {
                CommonConstants.supplierAll.setVisibility(View.GONE);
            }
        }
    }

    private void showData(List<SupplyNewPruductBeen> dataModels) {

        // With page at 1, the old items are cleared before the new ones are added. page is always
        // 1 here after a getListData call.
        if (1 == (page)) {
            listData.clear();
        }

        listData.addAll(dataModels);
        adapter.setList(listData);
        // Both indicators are finished whichever one started the request, and loading is released
        // for the next call.
        srlContent.finishLoadMore();
        srlContent.finishRefresh();
        loading = false;
    }

}
