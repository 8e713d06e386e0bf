/*
 * Model for sold products that adds only a constructor, which passes both exception handlers to
 * the base class; parseResultData returns null for any input.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class ProductMGTSaleModel extends BaseFragmentModel<Object> {

    public ProductMGTSaleModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(netWorkExcetpionHandler, parseExceptionHandler);
    }

    @Override
    public Object parseResultData(String result) {
        return null;
    }
}
