/*
 * Maps a response body into a ParseSubscribeCheckBean with FastJson, with SingleResultParser
 * supplying the body text.
 */
package com.garterex.toafrica.parser;

import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;

public class SubscribeCheckParser extends SingleResultParser<ParseSubscribeCheckBean> {

    @Override
    public ParseSubscribeCheckBean parseResult(String response) throws Exception {
        // A body that does not map throws here, and the exception passes out of parse to the
        // caller.
        return FastJsonUtils.getSingleBean(response, ParseSubscribeCheckBean.class);
    }
}
