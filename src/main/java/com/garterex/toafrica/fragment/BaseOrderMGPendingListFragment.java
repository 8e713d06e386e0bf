/*
 * Shows a paged list of buyer orders in a pull-to-refresh RecyclerView, with one card per order
 * and a nested row per order item, and opens supplier, detail, payment, receipt or cancel screens
 * when parts of a card are tapped. The first onResume starts an auto refresh. The refresh and
 * load-more listener sets page and calls getListData, which asks the presenter for data and raises
 * loading. The presenter answers through obtainDataResult, which replaces or appends the rows
 * depending on page, then clears loading and stops both spinners. A result from the payment screen
 * carrying the "fresh" flag starts another refresh.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.NewOrderDetailActivity;
import com.garterex.toafrica.activity.OrderCloseActivity;
import com.garterex.toafrica.activity.OrderGoodsReceiveActivity;
import com.garterex.toafrica.activity.PaymentInfoActivity;
import com.garterex.toafrica.activity.SupplyDetailsActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyerListSumBean;
import com.garterex.toafrica.presenter.OrderMGPendingListPresenter;
import com.garterex.toafrica.view.IOrderMGPendingListFragmentView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;
import java.util.Locale;

public class BaseOrderMGPendingListFragment extends BaseFragment<OrderMGPendingListPresenter> implements IOrderMGPendingListFragmentView {

    @NonNull
    public static BaseOrderMGPendingListFragment newInstance(@NonNull String position) {
        BaseOrderMGPendingListFragment fragment = new BaseOrderMGPendingListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    public static final int REQUEST_CODE_ORDER_OPERATION = 1001;
    /**
     * Only this code is checked in onActivityResult, to refresh the list after the payment screen
     * returns.
     */
    public static final int REQUEST_CODE_PAY_OPERATION = 1002;
    private static final String ARG_POSITION = "position";
    /**
     * One-based page number: reset to 1 on refresh and incremented on load-more; showData uses
     * page == 1 to choose between replacing and appending.
     */
    private int page = 1;

    private String title;
    private SmartRefreshLayout srlContent;
    private RecyclerView rv;
    /**
     * Set when a request is sent and cleared in obtainDataResult, so only one request is in flight
     * at a time.
     */
    private boolean loading = false;
    /**
     * Keeps onResume from starting the automatic refresh more than once for this fragment
     * instance.
     */
    private boolean loadDataEd = false;

    private OrderAdapter adapter;

    //产生一个内部RecyclerView.Adapter实现类
    private static class OrderAdapter extends BaseQuickAdapter<BuyerListSumBean.OrderListBean, BaseViewHolder> {
        private final LayoutInflater layoutInflater;

        public OrderAdapter(LayoutInflater layoutInflater, @LayoutRes int id) {
            super(id);
            this.layoutInflater = layoutInflater;

            // Registering these ids sends taps on those views to the fragment's
            // OnItemChildClickListener, which tells them apart by view id.
            addChildClickViewIds(R.id.supplier_order_id, R.id.llProduct,
                    R.id.tv_order_paynow, R.id.tv_order_detail, R.id.tv_cancel_order);
        }

        /**
         * Maps payment status codes "0", "1" and "2" to display labels; any other code yields the
         * empty string.
         */
        public String statusExchange(String status) {
            String backstatus = "";
            switch (status) {
                case "0":
                    backstatus = "None Payment";
                    break;
                case "1":
                    backstatus = "Payment Completed";
                    break;
                case "2":
                    backstatus = "partial Payment";
                    break;
            }
            return backstatus;
        }

        @Override
        protected void convert(@NonNull final BaseViewHolder helper, final BuyerListSumBean.OrderListBean item) {
            final LinearLayout pay_and_receive = helper.getView(R.id.pay_and_receive);
            final TextView tv_order_supplier = helper.getView(R.id.tv_order_supplier);
            final TextView tv_order_paynow = helper.getView(R.id.tv_order_paynow);

            final LinearLayout supplier_order_id = helper.getView(R.id.supplier_order_id);
            final TextView order_status = helper.getView(R.id.order_status);
            final TextView tv_order_total = helper.getView(R.id.tv_order_total);

            final TextView tv_order_detail = helper.getView(R.id.tv_order_detail);
            final TextView tv_cancel_order = helper.getView(R.id.tv_cancel_order);

            final LinearLayoutCompat llProduct = helper.getView(R.id.llProduct);
            final TextView freight_cost_id = helper.getView(R.id.freight_cost_id);

            tv_order_supplier.setText(item.getSupplierUserName());
            tv_order_total.setText("$" + item.getOrderTotalAmount());
            freight_cost_id.setText("$" + item.getFreightFee());
            order_status.setText(statusExchange(item.getPaymentStatus()));
            // Order status picks the label and the buttons: "pending" shows only cancel;
            // "complete" and "cancel" hide the whole action row; any other status shows pay and
            // detail and hides cancel.
            if (item.getOrderStatus().equals("pending")) {
                order_status.setText("Pending Confirm");

                pay_and_receive.setVisibility(View.VISIBLE);
                tv_order_paynow.setVisibility(View.GONE);
                tv_order_detail.setVisibility(View.GONE);
                tv_cancel_order.setVisibility(View.VISIBLE);

            } else if (item.getOrderStatus().equals("complete")) {
                order_status.setText("Completed");
                pay_and_receive.setVisibility(View.GONE);

            } else if (item.getOrderStatus().equals("cancel")) {
                order_status.setText("Canceled");
                pay_and_receive.setVisibility(View.GONE);

            } else {
                pay_and_receive.setVisibility(View.VISIBLE);
                order_status.setText("Unfinished");
                tv_order_paynow.setVisibility(View.VISIBLE);
                tv_order_detail.setVisibility(View.VISIBLE);
                tv_cancel_order.setVisibility(View.GONE);

            }

            // View holders are recycled, so rows from a previously bound order must be removed
            // before this order's items are added.
            llProduct.removeAllViews();
            for (final BuyerListSumBean.OrderListBean.OrderItemListBean orderItemListBean : item.getOrderItemList()) {
                // Inflated without a parent, so addView attaches it with the container's default
                // layout params.
                View productView = layoutInflater.inflate(R.layout.order_management_pending_sub_list_item, null, false);
                TextView tv_order_product_desc = productView.findViewById(R.id.tv_order_product_desc);

                final TextView fob_price = productView.findViewById(R.id.fob_price);
                final TextView order_quantity = productView.findViewById(R.id.order_quantity);
                final TextView order_summoney = productView.findViewById(R.id.order_summoney);


                ImageView iv_order_product_icon = productView.findViewById(R.id.iv_order_product_icon);

                tv_order_product_desc.setText(orderItemListBean.getGoodsName());
                double fobPrice = orderItemListBean.getGoodsPrice();
                // Line total is quantity times unit price, e.g. 3 × 2.5 displays "$7.50".
                double sumQuantities=orderItemListBean.getQuantity()*fobPrice;
                fob_price.setText("FOB Price: "+orderItemListBean.getGoodsPrice());
                order_quantity.setText("Quantity: " + orderItemListBean.getQuantity());
                // Locale.US keeps '.' as the decimal separator whatever the device locale is.
                order_summoney.setText("$"+String.format(Locale.US, "%.2f", sumQuantities));
                // Product images are requested at 100dp square, converted to pixels, with
                // transparent drawables for both the loading and the empty state.
                int dip2pxLoadingImgWidth = UIUtils.dip2px(100);
                int dip2pxLoadingImgHeight = UIUtils.dip2px(100);
                ColorDrawable colorDrawableLoading = new ColorDrawable(Color.TRANSPARENT);
                ColorDrawable colorDrawableEmpty = new ColorDrawable(Color.TRANSPARENT);
                PicassoUtils.setPicture(layoutInflater.getContext(), orderItemListBean.getGoodsImg(),
                        iv_order_product_icon, dip2pxLoadingImgWidth, dip2pxLoadingImgHeight, colorDrawableLoading, colorDrawableEmpty);
                llProduct.addView(productView);
            }
            // This runs after the status branches and overrides their pay button visibility: the
            // button is hidden only for payment status "1". For example, a pending order with
            // status "0" ends with the pay button visible.
            if (item.getPaymentStatus() != null && item.getPaymentStatus().equals("1")) {
                View view = helper.itemView.findViewById(R.id.tv_order_paynow);
                view.setVisibility(View.GONE);
            } else {
                View view = helper.itemView.findViewById(R.id.tv_order_paynow);
                view.setVisibility(View.VISIBLE);
            }
            tv_order_supplier.setText(item.getSupplierUserName());
            tv_order_total.setText("$" + item.getOrderTotalAmount());
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; otherwise getArguments() returns
        // null.
        title = getArguments().getString(ARG_POSITION);
        // The presenter reports back to this view through obtainDataResult.
        presenter = new OrderMGPendingListPresenter(this, layoutInflater);
    }


    @Override
    protected View initView(@NonNull LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.home_goods_news_basic, container, false);
        srlContent = view.findViewById(R.id.srlContent);
        // Load-more fires on reaching the bottom, and also when the list is shorter than the
        // screen.
        srlContent.setEnableAutoLoadMore(true);
        srlContent.setEnableLoadMoreWhenContentNotFull(true);
        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    @Override
    protected void initData() {
        srlContent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                getListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getListData();
            }
        });
//        主界面显示的是列表界面
        adapter = new OrderAdapter(getLayoutInflater(), R.layout.order_management_pending_list_item);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The tapped card's order id goes into the bundle as "id", which the detail,
                // payment and receipt screens receive.
                BuyerListSumBean.OrderListBean item = (BuyerListSumBean.OrderListBean) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putLong("id", item.getId());


                if (R.id.supplier_order_id == view.getId()) {
                    String supplierId = item.getSupplierUserId();
                    // A null or blank supplier id makes the tap do nothing.
                    if (null == supplierId || supplierId.trim().equals("")) {
                    } else {
                        Intent intent = new Intent(activity, SupplyDetailsActivity.class);
                        intent.putExtra("supplierId", supplierId);
                        startActivity(intent);
                    }
                } else if (R.id.llProduct == view.getId()) {
                    Intent intent = new Intent(activity, NewOrderDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (R.id.tv_order_paynow == view.getId()) {
                    // The payment screen opens only when the status is known and not "1". The
                    // result mode extra and startActivityForResult let onActivityResult refresh
                    // the list afterwards.
                    if (item.getPaymentStatus() != null && !item.getPaymentStatus().equals("1")) {
                        bundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
                        Intent intent = new Intent(activity, PaymentInfoActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_CODE_PAY_OPERATION);
                    }
                } else if (R.id.tv_order_detail == view.getId()) {
                    Intent intent = new Intent(activity, OrderGoodsReceiveActivity.class);
                    bundle.putString("orderCode", item.getOrderCode());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (R.id.tv_cancel_order == view.getId()) {
                    Intent intent = new Intent(activity, OrderCloseActivity.class);
                    // The long id is narrowed to int for this screen.
                    intent.putExtra(OrderCloseActivity.ORDER_ID, (int) item.getId());
                    startActivity(intent);

                }

            }
        });
        rv.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume triggers the refresh; later resumes keep the rows already shown.
        if (!loadDataEd) {
            loadDataEd = true;
            srlContent.autoRefresh();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh needs three things: the payment request code, the REQUEST_CODE_ORDER_PAY_BACK
        // result code, and a true "fresh" extra.
        if (requestCode == REQUEST_CODE_PAY_OPERATION && resultCode == CommonConstants.REQUEST_CODE_ORDER_PAY_BACK) {
            if (data.getBooleanExtra("fresh", false)) {
                srlContent.autoRefresh();
            }
        }
    }

    /**
     * Requests 20 orders for the current page. A call made while a request is pending is ignored,
     * although the caller has already changed page.
     */
    public void getListData() {
        if (!loading) {
            presenter.obtainData(0, page, 20, 0, title, null, null, null, null);
            loading = true;
        }
    }

    /**
     * On page 1 the list is replaced, on later pages it is appended. For example, a refresh shows
     * only the new first page, and the second load-more (page 3) appends after page 2.
     */
    private void showData(List<BuyerListSumBean.OrderListBean> listBeans) {
        if (1 == page) {
            adapter.setList(listBeans);
        } else {
            adapter.addData(listBeans);
        }
    }

    @Override
    public void obtainDataResult(BuyerListSumBean sumBean) {
        // A null result or a null order list leaves the shown rows unchanged. Loading is still
        // cleared and both spinners are stopped, so the next pull or scroll can request again.
        if (null != sumBean && null != sumBean.getOrderList()) {
            showData(sumBean.getOrderList());
        }
        loading = false;
        srlContent.finishLoadMore();
        srlContent.finishRefresh();
    }
}
