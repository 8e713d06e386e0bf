/*
 * Has no members beyond a constructor that hands the two exception handlers on to BaseModel, so
 * all its behaviour comes from there.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;

public class OrderMGCompleteFragmentModel extends BaseModel {

    public OrderMGCompleteFragmentModel(INetWorkExcetpionHandler networkExcetpionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(networkExcetpionHandler, parseExceptionHandler);
    }

}
