/*
 * Looks up the collecting order for a goods order code and confirms it. Each is an asynchronous
 * POST through the reused httpCore, reset first, with the response going to the caller's callback.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;

public class SupplierUncompletedOrderReceivablesModel extends BaseFragmentModel<Object> {

    @Override
    public Object parseResultData(String data) {
        return null;
    }

    public void getPaymentReceivables(String orderCode,RequestCallback<?> callback) {
        httpCore.reset();
        httpCore.setFullUrl("https://api.store.example/mall-api");
        httpCore.setMethod("/collectingOrder/selectByGoodsOrderCode");
        httpCore.putBody("goodsOrderCode", orderCode);
        httpCore.doProgressPost(callback);
    }

    public void confirmPaymentReceivables(String orderCode, String orderId, RequestCallback<?> callback){
        httpCore.reset();
        httpCore.setFullUrl("https://api.store.example/mall-api");
        httpCore.setMethod("/collectingOrder/confirm");
        httpCore.putBody("goodsOrderCode", orderCode);
        // The orderId parameter is sent under the key id, alongside the same goodsOrderCode used
        // for the lookup.
        httpCore.putBody("id", orderId);
        // Confirmation is signalled by the fixed status string "5".
        httpCore.putBody("orderStatus", "5");
        httpCore.doProgressPost(callback);
    }
}
