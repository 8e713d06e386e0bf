/*
 * Describes one payment record tied to a goods order and a collecting order, with its creation
 * time, id, status code and paying amount. Every accessor simply reads or writes one field.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class OrderPaymentReceivableBean implements Serializable {

    private String collectingOrderCode;
    /**
     * The creation time is raw text, and the bean neither parses nor formats it.
     */
    private String createTime;
    private String goodsOrderCode;
    private String id;
    /**
     * The status is the only int field and defaults to 0 when never set, so a real 0 cannot be
     * told apart from an absent value.
     */
    private int orderStatus;
    private String payingAmount;

    public String getCollectingOrderCode() {
        return collectingOrderCode;
    }

    public void setCollectingOrderCode(String collectingOrderCode) {
        this.collectingOrderCode = collectingOrderCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGoodsOrderCode() {
        return goodsOrderCode;
    }

    public void setGoodsOrderCode(String goodsOrderCode) {
        this.goodsOrderCode = goodsOrderCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPayingAmount() {
        return payingAmount;
    }

    public void setPayingAmount(String payingAmount) {
        this.payingAmount = payingAmount;
    }
}
