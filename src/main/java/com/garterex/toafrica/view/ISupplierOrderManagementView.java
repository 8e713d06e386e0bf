/*
 * Fragment contract that also implements SupplierOrderListAdapter.OrderOptionClickedListener, so
 * the implementer can be handed to that adapter as its listener. A SupplierOrderListResultBean
 * arrives both for counts and for list updates, list failures carry a message and an IOException,
 * and pull-down and pull-up hooks cover refresh and loading.
 */
package com.garterex.toafrica.view;

import android.view.View;
import android.widget.TextView;

import com.garterex.toafrica.adapter.SupplierOrderListAdapter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.SupplierOrderListResultBean;

import java.io.IOException;

public interface ISupplierOrderManagementView extends IFragmentView, SupplierOrderListAdapter.OrderOptionClickedListener {
    void onRefreshCompleted();

    void onUpdateCount(SupplierOrderListResultBean supplierOrderListResultBean);

    void onSuccessUpdateSupplierOrderList(SupplierOrderListResultBean dataBean);

    void onFailUpdateSupplierOrderList(String msg, IOException e);

    void onCancelOrderCompleted();

    void onFailToCancelOrder();

    void onPullDownToRefreshData();

    void onPullUpToLoadData();

    void showOptionPopupwindow(View view);

    /**
     * The option handlers take position as Object rather than int; onOption3 is also handed the
     * TextView involved.
     */
    void onOption1(Object position);

    void onOption2(Object position);

    void onOption3(TextView view, Object position);
}
