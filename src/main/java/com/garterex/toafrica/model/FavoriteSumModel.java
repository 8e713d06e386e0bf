/*
 * Model with no requests of its own; parseResultData always returns null, so its results are never
 * parsed here.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class FavoriteSumModel extends BaseFragmentModel<Object> {

    public FavoriteSumModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
        super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
    }

    /**
     * Ignores the response text and always yields null.
     */
    @Override
    public Object parseResultData(String value) {
        return null;
    }
}
