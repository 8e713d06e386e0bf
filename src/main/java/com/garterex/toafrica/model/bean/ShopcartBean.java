/*
 * Describes one goods line in a shopping cart: ids for goods, sku, line, user and supplier, a name
 * and image, a quantity, an sku price, an inquiry price and a list of price ranges. Lines are
 * grouped per shop in ShopcartListBean, whose setSelectAll writes the checked flag of every line
 * it holds. Beyond that the class only stores and returns values.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;

public class ShopcartBean implements Serializable {

    /**
     * Written either per line through setChecked or for all lines at once by
     * ShopcartListBean.setSelectAll. Changing it here does not update the owning list's select or
     * selectAll flags.
     */
    private boolean checked;
    private String goodsId;
    private String goodsImg;
    private String goodsName;
    /**
     * goodsQuantity is an int that defaults to 0, and no bounds are checked when it is set.
     */
    private int goodsQuantity;
    private int id;
    /**
     * inquiryPrice is text while skuPrice is a double, so comparing the two requires parsing.
     */
    private String inquiryPrice;
    /**
     * Null until set. No method here picks a range for a given goodsQuantity.
     */
    private List<PriceRangesBean> priceRanges;
    private int skuId;
    private double skuPrice;
    /**
     * The supplier id and name sit beside userId, and all three are strings.
     */
    private String supplierUserId;
    private String supplierUserName;
    private String userId;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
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

    public String getInquiryPrice() {
        return inquiryPrice;
    }

    public void setInquiryPrice(String inquiryPrice) {
        this.inquiryPrice = inquiryPrice;
    }

    public List<PriceRangesBean> getPriceRanges() {
        return priceRanges;
    }

    public void setPriceRanges(List<PriceRangesBean> priceRanges) {
        this.priceRanges = priceRanges;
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

    public String getSupplierUserId() {
        return supplierUserId;
    }

    public void setSupplierUserId(String supplierUserId) {
        this.supplierUserId = supplierUserId;
    }

    public String getSupplierUserName() {
        return supplierUserName;
    }

    public void setSupplierUserName(String supplierUserName) {
        this.supplierUserName = supplierUserName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * A static nested class for one price tier. minNum and maxNum are ints and price a double, all
     * defaulting to 0, and nothing enforces minNum <= maxNum.
     */
    public static class PriceRangesBean implements Serializable {

        private int maxNum;
        private int minNum;
        private double price;

        public int getMaxNum() {
            return maxNum;
        }

        public void setMaxNum(int maxNum) {
            this.maxNum = maxNum;
        }

        public int getMinNum() {
            return minNum;
        }

        public void setMinNum(int minNum) {
            this.minNum = minNum;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
