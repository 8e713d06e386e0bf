/*
 * Lists a contact's products in a pull-to-refresh ListView whose first row is a non-selectable
 * header, and hands a tapped product back to the host activity. onAttach takes the contact key
 * from the host, and onCreateView builds the header, then the adapter over listProduct, then calls
 * bindData. initData reads the local store first and fetches from the server only when that gives
 * no rows; pulling the list fetches from the server again. Every update clears and refills the
 * same listProduct instance the adapter holds, then notifies the adapter.
 */
package com.garterex.oa.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garterex.amanborimsdk.provider.AmanboProduct;
import com.garterex.amanborimsdk.service.AmanboProductService;
import com.garterex.oa.im.imactivity.LazyFragment;
import com.garterex.oa.im.imwedgit.RefreshableView;
import com.garterex.oa.ui.adapter.ProductFragmentAdapter;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows the contact's products; tapping one returns it to the host activity as extra "selectProduct"
 * with RESULT_OK and finishes the host.
 */
public class HisProductFragment extends LazyFragment {
    private static final String TAG = "HisProductFragment";
    private Activity mActivity;
    private View topView = null;
    private ListView listView;
    private Long userId;  //联系人主键

    /**
     * Handed to the adapter once in initView, so it is never reassigned; replacing the instance
     * would leave the adapter showing stale rows.
     */
    private List<AmanboProduct> listProduct = new ArrayList<>();
    private ProductFragmentAdapter productFragmentAdapter;
    private RefreshableView refreshableView;
    /**
     * Milliseconds of the last scheduled delayed notify; starting at 0 lets the first refreshIcon
     * call always pass the 3000 ms check.
     */
    private long lastReceiveMsg = 0;

    @Override
    protected void initData() {
        // An empty local result means nothing is cached yet, so only then is the server asked.
        boolean isSucess = loadDataFromDb(userId);
        if(!isSucess){
            refreshProductData(userId);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The host must be ImProductFragmentActivity, or this cast throws. hisUserId is read here, so
        // it is set before any data load uses it.
        userId = ((ImProductFragmentActivity) activity).hisUserId;

    }

    /**
     * On an empty result it returns false and leaves listProduct as it was; otherwise it swaps the
     * contents and notifies the adapter, so it needs initView to have run first.
     */
    public boolean loadDataFromDb(Long userId) {
        List<AmanboProduct> data = AmanboProductService.newInstance(getActivity().getApplicationContext()).getAllProductsByUserId(userId);
        if (data.size() == 0) {
            return false;
        } else {
            listProduct.clear();
            listProduct.addAll(data);
            productFragmentAdapter.notifyDataSetChanged();
        }
        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d("RIM_log", "CantactFragment onCreateView");
        View view = inflater.inflate(R.layout.fragment_product_layout, container, false);
        refreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);
        listView = (ListView) view.findViewById(R.id.product_fragment_listview);
        initTopView();
        initView();
        // Placed after initView so the adapter used by the load methods already exists.
        super.bindData();
        return view;
    }

    private void initView() {
        productFragmentAdapter = new ProductFragmentAdapter(mActivity, listProduct);
        listView.setAdapter(productFragmentAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The position counts the header row added in initTopView.
                AmanboProduct amanboProduct = listProduct.get(position - listView.getHeaderViewsCount());
                bundle.putSerializable("selectProduct",  amanboProduct);
                intent.putExtras(bundle);
                // The result is set before finish so the caller receives it when the host closes.
                HisProductFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                HisProductFragment.this.getActivity().finish();

            }
        });
    }

    /**
     * Fetches synchronously on the calling thread; if the fetch throws, the error is only logged
     * and the list keeps its old rows.
     */
    private void refreshProductData(Long useId) {
        try {
            final List<AmanboProduct> productList = AmanboProductService.newInstance(getActivity().getApplicationContext()).getAmanboProductsFromSerevr(useId);
            // The backing list is replaced on the main thread together with the adapter's
            // notification, as a pull-to-refresh fetches on the refresh thread.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listProduct.clear();
                    listProduct.addAll(productList);
                    productFragmentAdapter.notifyDataSetChanged();
                }
            });
            // Also schedules a throttled second notify, three seconds later.
            refreshIcon();
        } catch (Exception e) {
            Log.d("RIM_log", "refreshProductData error");
        }
        // Reached after success and after a caught failure alike, so the pull indicator is always
        // dismissed.
        refreshableView.finishRefreshing();
    }

    //3秒内只安排一次刷新，延迟3秒后刷新列表
    private void refreshIcon() throws Exception {
        Date date = new Date();
        // Example: calls at 0 ms and 1500 ms schedule one notify, as 1500 < 3000; a call at 3000
        // ms schedules another.
        if ((date.getTime() - lastReceiveMsg) >= 3000) {
            lastReceiveMsg = new Date().getTime();
            // A Handler built without a Looper binds to the current thread's Looper; on a thread
            // without one the constructor throws, and refreshProductData's catch logs it.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        productFragmentAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        //忽略刷新异常
                    }
                }
            };
            Message msg = handler.obtainMessage();
            // One empty message, so handleMessage runs once, about 3000 ms later.
            handler.sendMessageDelayed(msg, 3000);
        }
    }

    private void initTopView() {
        Log.d("RIM_log", "CantactFragment initTopView");
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses the field set in onAttach, so each pull re-fetches the same contact.
                refreshProductData(userId);
            }
        }, "001");

        LayoutInflater inflate = LayoutInflater.from(getActivity());
        // Inflated with no parent, so the layout's root LayoutParams come from the ListView once
        // added.
        topView = inflate.inflate(R.layout.activity_roster_topview, null);
        // initTopView runs before initView, so the header is added before setAdapter, which older
        // platform versions require. The header is not selectable, so a tap on it picks no product.
        listView.addHeaderView(topView, null, false);
    }

}
