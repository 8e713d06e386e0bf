/*
 * Fetches one order's detail by an asynchronous POST through the inherited httpCore and passes the
 * response to the caller's callback. parseResultData returns null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;

public class SupplierUncompletedOrderDetailModel extends BaseFragmentModel<Object> {

    @Override
    public Object parseResultData(String data) {
        return null;
    }

    public void getOrderDetail(RequestCallback<?> callback, int userId, int orderId){
        httpCore.reset();
        httpCore.setFullUrl("https://api.store.example/mall-api");
        httpCore.setMethod("/order/detail");
        // pageNo is fixed at 1, and the user id is the caller's, not the stored one.
        httpCore.putBody("pageNo",1);
        httpCore.putBody("userId", userId);
        httpCore.putBody("orderId",orderId);
        httpCore.doProgressPost(callback);
    }
}
