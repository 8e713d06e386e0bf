/*
 * Maps the whole response body onto one SupplierOrderListResultBean through FastJsonUtils;
 * exceptions from the mapping are not caught here and reach the caller.
 */
package com.garterex.toafrica.parser;

import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.SupplierOrderListResultBean;

/**
 * 供应商订单列表
 */
public class SupplierOrderListParser extends SingleResultParser<SupplierOrderListResultBean> {
    @Override
    public SupplierOrderListResultBean parseResult(String response) throws Exception {
        return FastJsonUtils.getSingleBean(response, SupplierOrderListResultBean.class);
    }
}
