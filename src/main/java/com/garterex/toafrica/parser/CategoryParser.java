/*
 * Maps the whole response body onto one ParseMultiCategoryBean via FastJsonUtils, with no
 * catching, so parse errors reach the caller of parseResult.
 */
package com.garterex.toafrica.parser;

import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;

public class CategoryParser extends SingleResultParser<ParseMultiCategoryBean> {

    @Override
    public ParseMultiCategoryBean parseResult(String response) throws Exception {
        return FastJsonUtils.getSingleBean(response, ParseMultiCategoryBean.class);
    }
}
