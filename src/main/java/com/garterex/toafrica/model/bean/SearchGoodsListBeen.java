/*
 * Wraps a search result in two levels: the outer object holds one ResultBean, which in turn holds
 * the list of ProductsListBeen entries.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;

public class SearchGoodsListBeen implements Serializable {

    /**
     * Null until set, so getResult().getProducts() throws NullPointerException on an instance
     * whose result was never filled.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {

        private List<ProductsListBeen> products;

        public List<ProductsListBeen> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsListBeen> products) {
            this.products = products;
        }
    }
}
