/*
 * Requests the ship terms types by an asynchronous POST through the inherited httpCore and passes
 * the response to the caller's callback. parseResultData returns null, so no parsed result comes
 * from this model.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.bean.CurrencyUnitBean;
import com.garterex.toafrica.model.bean.QuantityUnitBean;
import com.garterex.toafrica.model.bean.ShipTermsTypeBean;

import java.util.List;

public class SupplierOrderDeliveryEditModel extends BaseFragmentModel<Object> {

    private List<CurrencyUnitBean> currencyUnits;
    private List<QuantityUnitBean> quantityUnits;
    private List<ShipTermsTypeBean> shipTermsTypes;

    private static final String CACHE_CURRENCY_UNIT_DATA = "cache_currency_unit_data";
    private static final String CACHE_ORDER_UNIT_DATA = "cache_order_unit_data";
    private static final String CACHE_SHIPTERMS_TYPE_DATA = "cache_shipterm_type_data";

    @Override
    public Object parseResultData(String data) {
        return null;
    }

    /**
     * Sends no body fields. Reset still runs first, so parameters left on the reused httpCore by
     * an earlier request are cleared before posting.
     */
    public void getTradeTermData(RequestCallback<?> callback){
        httpCore.reset();
        httpCore.setFullUrl("https://api.store.example/mall-api");
        httpCore.setMethod("/buy/getShipTermsTypes");
        httpCore.doPost(callback);
    }

}
