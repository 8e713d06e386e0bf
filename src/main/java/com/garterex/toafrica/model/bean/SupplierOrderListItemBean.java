/*
 * Describes one order in a supplier's order list: its ids, code, creation time, amounts, shipping
 * status, buyer, and the goods lines it contains. SupplierOrderListResultBean carries lists of
 * these, and each one holds its own list of SupplierOrderListItemSubBean lines. All members are
 * plain stored values with no logic.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;

public class SupplierOrderListItemBean implements Serializable {

    private String createTime;
    /**
     * Freight fee, goods total and order total are strings. No relation among them is checked or
     * computed here, so the order total is not derived from the other two.
     */
    private String freightFee;
    private String goodsTotalAmount;
    private int id;
    /**
     * An int that reads 0 until set, and the class does not limit it to any set of values.
     */
    private int isShowReceivePayment;
    private String orderCode;
    /**
     * Null until set, and the getter returns the stored list itself.
     */
    private List<SupplierOrderListItemSubBean> orderItemList;
    private String orderTotalAmount;
    /**
     * An int with no range check that defaults to 0.
     */
    private int shippingStatus;
    /**
     * userId is an int here, while ShopcartBean and CartList keep userId as a string.
     */
    private int userId;
    private String userName;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFreightFee() {
        return freightFee;
    }

    public void setFreightFee(String freightFee) {
        this.freightFee = freightFee;
    }

    public String getGoodsTotalAmount() {
        return goodsTotalAmount;
    }

    public void setGoodsTotalAmount(String goodsTotalAmount) {
        this.goodsTotalAmount = goodsTotalAmount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsShowReceivePayment() {
        return isShowReceivePayment;
    }

    public void setIsShowReceivePayment(int isShowReceivePayment) {
        this.isShowReceivePayment = isShowReceivePayment;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public List<SupplierOrderListItemSubBean> getOrderItemList() {
        return orderItemList;
    }

    public void setOrderItemList(List<SupplierOrderListItemSubBean> orderItemList) {
        this.orderItemList = orderItemList;
    }

    public String getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(String orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public int getShippingStatus() {
        return shippingStatus;
    }

    public void setShippingStatus(int shippingStatus) {
        this.shippingStatus = shippingStatus;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
