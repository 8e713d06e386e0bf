/*
 * Declares a model with no request methods of its own; its constructor only passes both exception
 * handlers up to BaseModel.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;

public class SupplierOrderLogisticPickupSelectionModel extends BaseModel {

    public SupplierOrderLogisticPickupSelectionModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }
}
