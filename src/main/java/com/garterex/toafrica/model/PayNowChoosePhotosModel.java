/*
 * Adds only a constructor that hands both exception handlers to ChoosePhotosModel unchanged, so
 * every behavior of this model is inherited from that class.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;

/**
 * The pay-now screen picks its payment evidence from the same folder scan as ChoosePhotosModel.
 */
public class PayNowChoosePhotosModel extends ChoosePhotosModel {

    public PayNowChoosePhotosModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }
}
