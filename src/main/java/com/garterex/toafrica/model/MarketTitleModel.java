/*
 * A fragment model typed to String whose parseResultData always returns null, so it performs no
 * network calls or parsing of its own.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class MarketTitleModel extends BaseFragmentModel<String> {

    public MarketTitleModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    @Override
    public String parseResultData(String result) {

        return null;
    }

}
