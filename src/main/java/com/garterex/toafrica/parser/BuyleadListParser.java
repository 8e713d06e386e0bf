/*
 * Maps the whole response body onto a single ParseMultiBuyDemandListItemBean through
 * FastJsonUtils; nothing is caught, so any exception reaches the caller.
 */
package com.garterex.toafrica.parser;

import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;

public class BuyleadListParser extends SingleResultParser<ParseMultiBuyDemandListItemBean> {

    @Override
    public ParseMultiBuyDemandListItemBean parseResult(String response) throws Exception {
        return FastJsonUtils.getSingleBean(response, ParseMultiBuyDemandListItemBean
                .class);
    }
}
