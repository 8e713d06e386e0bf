/*
 * Only passes the network and JSON-parse exception handlers on to BaseModel; it declares no
 * requests or parsing of its own.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;

public class ApplyCEUModel extends BaseModel {
    public ApplyCEUModel(INetWorkExcetpionHandler netExceptionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(netExceptionHandler, parseExceptionHandler);
    }

}
