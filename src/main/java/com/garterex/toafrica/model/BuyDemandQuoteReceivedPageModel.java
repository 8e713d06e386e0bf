/*
 * Fragment model that passes its two exception handlers up to BaseFragmentModel. Its
 * parseResultData always returns null, discarding whatever result string it receives.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class BuyDemandQuoteReceivedPageModel extends BaseFragmentModel<Object> {

    public BuyDemandQuoteReceivedPageModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler logger) {
        super(iNetWorkExcetpionHandler, logger);
    }

    @Override
    public Object parseResultData(String result) {
        return null;
    }

}
