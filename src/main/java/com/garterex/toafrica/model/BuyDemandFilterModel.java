/*
 * Declares a fragment model whose only members are a constructor passing the network and
 * JSON-parse exception handlers to BaseFragmentModel and a parseResultData that returns null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class BuyDemandFilterModel extends BaseFragmentModel<Object> {

    public BuyDemandFilterModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String reversedResult) {
        return null;
    }
}
