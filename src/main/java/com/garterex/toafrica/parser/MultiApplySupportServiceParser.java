/*
 * Maps the entire response text onto a single ParseMultiApplySupportServiceBean with
 * FastJsonUtils; nothing is caught, so exceptions from the mapping reach the caller.
 */
package com.garterex.toafrica.parser;

import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiApplySupportServiceBean;

/**
 * 申请支持服务解析类
 */
public class MultiApplySupportServiceParser extends SingleResultParser<ParseMultiApplySupportServiceBean> {

    @Override
    public ParseMultiApplySupportServiceBean parseResult(String response) throws Exception {
        return FastJsonUtils.getSingleBean(response, ParseMultiApplySupportServiceBean
                .class);
    }
}
