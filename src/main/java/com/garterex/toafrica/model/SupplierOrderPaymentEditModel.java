/*
 * Requests the available payment types by an asynchronous POST with no body fields and passes the
 * response to the caller's callback. parseResultData returns null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;

public class SupplierOrderPaymentEditModel extends BaseFragmentModel<Object> {

    @Override
    public Object parseResultData(String data) {
        return null;
    }

    public void getPaymentTermList(RequestCallback<?> callback){
        httpCore.reset();
        httpCore.setFullUrl("https://api.store.example/mall-api");
        httpCore.setMethod("/quote/getPaymentTypes");
        httpCore.doPost(callback);
    }
}
