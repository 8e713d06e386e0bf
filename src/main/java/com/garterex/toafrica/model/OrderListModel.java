/*
 * Builds the fixed menu of order categories from local resources, without any network request.
 * getData pairs each drawable in pics with the string resource at the same index in names. The
 * result is one OrderListBean per pair, in array order.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.model.bean.OrderListBean;

import java.util.ArrayList;
import java.util.List;

public class OrderListModel extends BaseModel {

    public OrderListModel(INetWorkExcetpionHandler networkExcetpionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(networkExcetpionHandler, parseExceptionHandler);
    }

    /**
     * Drawable ids, one per category. Their order must match names.
     */
    private static final int[] pics = {
            R.drawable.order_list_physicalorder,
            R.drawable.order_list_tickets,
            R.drawable.order_list_movietickets,
            R.drawable.order_list_lottery,
            R.drawable.order_list_groupbuys,
            R.drawable.order_list_recharge
    };

    /**
     * String resource ids, parallel to pics. getData indexes this array with pics' indices, so it
     * must have at least as many entries.
     */
    private static final int[] names = {
            R.string.order_list_goods_orders,
            R.string.order_list_airline_tickets,
            R.string.order_list_movie_tickets,
            R.string.order_list_lottery,
            R.string.order_list_group_buying,
            R.string.order_list_recharge
    };

    /**
     * Returns a new list on each call. With the current six-entry arrays it holds six beans: entry
     * 0 pairs the physical-order drawable with the goods-orders string.
     */
    public List<OrderListBean> getData() {
        List<OrderListBean> data = new ArrayList<>();
        for (int i = 0; i < pics.length; i++) {
            OrderListBean bean = new OrderListBean();
            bean.setPic(pics[i]);
            bean.setName(names[i]);
            data.add(bean);
        }

        return data;
    }

}
