/*
 * Maps the entire response body onto one OrderDetailBean via FastJsonUtils, letting any exception
 * reach the caller.
 */
package com.garterex.toafrica.parser;

import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.OrderDetailBean;

/**
 * 订单详情解析类
 */
public class OrderDetailParser extends SingleResultParser<OrderDetailBean> {
    @Override
    public OrderDetailBean parseResult(String response) throws Exception {
        return FastJsonUtils.getSingleBean(response, OrderDetailBean.class);
    }
}
