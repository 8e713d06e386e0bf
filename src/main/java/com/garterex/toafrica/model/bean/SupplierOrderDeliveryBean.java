/*
 * Bundles the data for a supplier order delivery: a freight fee, item quantity, volume and weight
 * strings, the order, its logistics and a delivery record. It shares the order and logistics types
 * with SupplierOrderConfirmBean. It has a freight fee where that type has an item price, and it
 * adds the delivery record.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class SupplierOrderDeliveryBean implements Serializable {

    /**
     * The freight fee and the item values are strings, and nothing here parses or sums them.
     */
    private String freightFee;
    private String itemIdQuantity;
    private String itemIdTotalVolume;
    private String itemIdTotalWeight;
    private OrderDetailBean.OrderBean order;
    /**
     * Holds address, consignee, mobile, order code and send details, and is null until set.
     */
    private SupplierOrderDeliveryItemBean orderDelivery;
    private OrderDetailBean.OrderLogisticsBean orderLogistics;

    public String getFreightFee() {
        return freightFee;
    }

    public void setFreightFee(String freightFee) {
        this.freightFee = freightFee;
    }

    public String getItemIdQuantity() {
        return itemIdQuantity;
    }

    public void setItemIdQuantity(String itemIdQuantity) {
        this.itemIdQuantity = itemIdQuantity;
    }

    public String getItemIdTotalVolume() {
        return itemIdTotalVolume;
    }

    public void setItemIdTotalVolume(String itemIdTotalVolume) {
        this.itemIdTotalVolume = itemIdTotalVolume;
    }

    public String getItemIdTotalWeight() {
        return itemIdTotalWeight;
    }

    public void setItemIdTotalWeight(String itemIdTotalWeight) {
        this.itemIdTotalWeight = itemIdTotalWeight;
    }

    public OrderDetailBean.OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderDetailBean.OrderBean order) {
        this.order = order;
    }

    public SupplierOrderDeliveryItemBean getOrderDelivery() {
        return orderDelivery;
    }

    public void setOrderDelivery(SupplierOrderDeliveryItemBean orderDelivery) {
        this.orderDelivery = orderDelivery;
    }

    public OrderDetailBean.OrderLogisticsBean getOrderLogistics() {
        return orderLogistics;
    }

    public void setOrderLogistics(OrderDetailBean.OrderLogisticsBean orderLogistics) {
        this.orderLogistics = orderLogistics;
    }
}
