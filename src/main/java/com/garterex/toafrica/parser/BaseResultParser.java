/*
 * Parses a whole response body into a BaseResultBean with FastJsonUtils, as the typed step after
 * SingleResultParser has read the text.
 */
package com.garterex.toafrica.parser;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;

/**
 * Maps an answer to its code and message only.
 */
public class BaseResultParser extends SingleResultParser<BaseResultBean> {

    @Override
    public BaseResultBean parseResult(String response) throws Exception {
        // Any exception from the JSON mapping is thrown on out of parse to whoever runs the
        // parser.
        return FastJsonUtils.getSingleBean(response, BaseResultBean.class);
    }
}
