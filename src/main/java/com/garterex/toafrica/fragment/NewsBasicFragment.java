/*
 * Keeps one list, listData, that the grid adapter wraps, and one page counter. Pull-to-refresh
 * resets the counter to 1 and load-more increments it; both then ask the presenter. The presenter
 * answers through setGridAdapter, which clears the list on page 1, appends the answer's items and
 * ends both refresh animations. Which presenter call is made, and what a tap does, both depend on
 * whether title equals the purchasingAgent string.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.ProductDetailActivity;
import com.garterex.toafrica.activity.PurchasingAgentSubmitActivity;
import com.garterex.toafrica.adapter.HomeGridListAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.model.bean.AdvertisementBeen;
import com.garterex.toafrica.model.bean.ProductsListBeen;
import com.garterex.toafrica.model.bean.ShopcartBean;
import com.garterex.toafrica.presenter.BuyPresenter;
import com.garterex.toafrica.view.IBuyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One catalog tab of the home page: the product grid of its channel, or the purchasing agent list
 * for the purchasing agent tab. Page 1 replaces the grid, later pages are appended. A product opens
 * its detail; on the purchasing agent tab it opens the purchasing request form filled with it.
 */
public class NewsBasicFragment extends BaseFragment<BuyPresenter> implements IBuyView {
    /**
     * onCreate reads this argument, so the fragment must be made through newInstance.
     */
    private static final String ARG_TITLE = "title";

    private String title;
    private GridView gridView;
    private SmartRefreshLayout srlContent;
    private final List<ProductsListBeen> listData = new ArrayList<>();
    private HomeGridListAdapter gridAdapter;
    /**
     * Page asked for next; 1 is the first page, whose answer replaces the list.
     */
    private int page = 1;
    /**
     * Set on the first onResume, so coming back to the tab does not reload it.
     */
    private boolean dataLoaded = false;

    public static NewsBasicFragment newInstance(String title) {
        NewsBasicFragment fragment = new NewsBasicFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString(ARG_TITLE);
        presenter = new BuyPresenter(this, layoutInflater, null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        v = inflater.inflate(R.layout.home_news_basic_fragment, container, false);
        gridView = v.findViewById(R.id.gv_news_basic);
        gridView.setOnItemClickListener(this);
        srlContent = v.findViewById(R.id.srlContent);
        srlContent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter moves before the request, so the first load-more asks for page 2.
                // setGridAdapter reads the same counter to decide whether to append.
                page++;
                getListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getListData();
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded) {
            dataLoaded = true;
            getListData();
        }
    }

    private void getListData() {
        // The title is compared with the localized string, so the tab must be created with exactly
        // that text to get the purchasing agent list.
        if (getString(R.string.purchasingAgent).equals(title)) {
            presenter.getPurchasingAgent(page);
        } else {
            presenter.setGridAdapter(title, page);
        }
    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {
        // Example: page 1 brings 10 items and a load-more brings 10 more, so the list holds 20. A
        // pull-to-refresh resets page to 1, and the next answer starts a fresh list.
        if (page == 1) {
            listData.clear();
        }
        if (adapter != null) {
            // Every item of the answer's adapter is cast to ProductsListBeen. A null adapter adds
            // nothing, and on page 1 it leaves the grid empty.
            for (Object item : adapter.listData) {
                listData.add((ProductsListBeen) item);
            }
        }
        // The adapter is built once over listData itself, so later changes to that list only need
        // notifyDataSetChanged.
        if (gridAdapter == null) {
            gridAdapter = new HomeGridListAdapter(layoutInflater, listData);
        }
        if (gridView.getAdapter() != gridAdapter) {
            gridView.setAdapter(gridAdapter);
        } else {
            gridAdapter.notifyDataSetChanged();
        }
        // Both are ended, whichever one started the request.
        srlContent.finishRefresh();
        srlContent.finishLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The position indexes listData directly, the same list the adapter shows.
        ProductsListBeen item = listData.get(position);
        if (getString(R.string.purchasingAgent).equals(title)) {
            ShopcartBean good = new ShopcartBean();
            good.setGoodsId(String.valueOf(item.getGoodsId()));
            good.setGoodsName(item.getGoodsName());
            // An empty price leaves the SKU price unset instead of being parsed.
            if (!TextUtils.isEmpty(item.getGoodsPrice())) {
                good.setSkuPrice(Double.parseDouble(item.getGoodsPrice()));
            }
            startActivity(new Intent(getActivity(), PurchasingAgentSubmitActivity.class).putExtra(PurchasingAgentSubmitActivity.GOOD, good));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("productdetail", item.getGoodsId());
        // Without an enquiry flag the extra is left out; with one, only "1" counts as an inquiry.
        if (item.getIsEnquiry() != null) {
            bundle.putBoolean("isInquiry", item.getIsEnquiry().equals("1"));
        }
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void setHeadAdvertisementData(List<AdvertisementBeen> dataList, PagerAdapter adapter, int i) {
    }

    @Override
    public void getCartCountSharedpreference(int count) {
    }
}
