/*
 * Has no requests or state of its own; it only hands the network and JSON-parse exception handlers
 * to BaseModel's constructor.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;

public class WelcomeModel extends BaseModel {

    public WelcomeModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler,
                        IJsonParseExceptionHandler iJsonParseExceptionHandler) {
        super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
    }

}
