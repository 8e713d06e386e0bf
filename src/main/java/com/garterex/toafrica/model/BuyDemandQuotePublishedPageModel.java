/*
 * Fragment model whose parseResultData always returns null, so any result string it is given is
 * dropped.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class BuyDemandQuotePublishedPageModel extends BaseFragmentModel<Object> {
    @Override
    public Object parseResultData(String result) {
        return null;
    }
}
