/*
 * A fragment model whose only override, parseResultData, always returns null. Only the logging tag
 * and the pass-through constructor are added.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class MessengerModel extends BaseFragmentModel<Object> {

    private static final String TAG = MessengerModel.class.getSimpleName();

    public MessengerModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String result) {
        return null;
    }


}
