/*
 * Holds one goods line of a supplier order: image, name, unit price, measure unit and quantity,
 * each stored and returned unchanged.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class SupplierOrderListItemSubBean implements Serializable {

    private String goodsImg;
    private String goodsName;
    /**
     * goodsPrice is a double and quantity an int, and no line total is computed here. A caller
     * needing one multiplies them; for example, 2.5 times 4 gives 10.0.
     */
    private double goodsPrice;
    private String measureUnit;
    private int quantity;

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

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
