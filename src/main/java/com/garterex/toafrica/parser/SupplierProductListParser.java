/*
 * Maps the whole response body onto a single ParseMultiProductMGTBean via FastJsonUtils, with no
 * first step that pulls out a "dataList" field.
 */
package com.garterex.toafrica.parser;

import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiProductMGTBean;

/**
 * 解析供应商产品列表
 */
public class SupplierProductListParser extends SingleResultParser<ParseMultiProductMGTBean> {


    @Override
    public ParseMultiProductMGTBean parseResult(String response) throws Exception {

        return FastJsonUtils.getSingleBean(response, ParseMultiProductMGTBean.class);
    }
}
