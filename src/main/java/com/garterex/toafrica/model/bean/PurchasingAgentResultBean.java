/*
 * Extends BaseResultBean with a list of cart rows, each a CartList holding goods, sku, quantity,
 * price and user values. The outer type adds only that list. The nested static class is plain data
 * with getters and setters and no logic.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.io.Serializable;
import java.util.List;

public class PurchasingAgentResultBean extends BaseResultBean implements Serializable {

    /**
     * Null until setCartList is called, and getCartList returns the stored list itself, not a
     * copy.
     */
    private List<PurchasingAgentResultBean.CartList> cartList;

    public List<PurchasingAgentResultBean.CartList> getCartList() {
        return cartList;
    }

    public void setCartList(List<PurchasingAgentResultBean.CartList> cartList) {
        this.cartList = cartList;
    }

    /**
     * A static nested class, so rows can be built without an outer instance. Its fields repeat a
     * subset of ShopcartBean's.
     */
    public static class CartList implements Serializable {

        /**
         * goodsId and userId are strings while id and skuId are ints, the same split used in
         * ShopcartBean.
         */
        private String goodsId;
        private String goodsName;
        private int goodsQuantity;
        private int id;
        private int skuId;
        /**
         * skuPrice is a double and goodsQuantity an int, and this class computes nothing from
         * them.
         */
        private double skuPrice;
        private String userId;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getGoodsQuantity() {
            return goodsQuantity;
        }

        public void setGoodsQuantity(int goodsQuantity) {
            this.goodsQuantity = goodsQuantity;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        public double getSkuPrice() {
            return skuPrice;
        }

        public void setSkuPrice(double skuPrice) {
            this.skuPrice = skuPrice;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
