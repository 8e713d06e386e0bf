/*
 * Single-item wrapper for a ProductDetailBean. Extends SingleResultBean, and both overrides only
 * pass through to the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.SingleResultBean;

public class ParseSingleProductDetailBean extends SingleResultBean<ProductDetailBean> {

    @Override
    public ProductDetailBean getData() {
        return super.getData();
    }

    @Override
    public void setData(ProductDetailBean data) {
        super.setData(data);
    }
}
