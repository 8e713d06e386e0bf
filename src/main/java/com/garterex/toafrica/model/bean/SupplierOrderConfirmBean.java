/*
 * Bundles the data for confirming a supplier order: four item-keyed strings for price, quantity,
 * total volume and total weight, plus the order and its logistics as nested types of
 * OrderDetailBean. It performs no calculation; totals arrive as text and are handed back
 * unchanged.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class SupplierOrderConfirmBean implements Serializable {

    /**
     * All four item values are strings, so whoever reads them must parse any numbers. Each is null
     * until set.
     */
    private String itemIdPrice;
    private String itemIdQuantity;
    private String itemIdTotalVolume;
    private String itemIdTotalWeight;
    /**
     * OrderBean and OrderLogisticsBean are also used by SupplierOrderDeliveryBean, so a change to
     * those nested types affects both beans.
     */
    private OrderDetailBean.OrderBean order;
    private OrderDetailBean.OrderLogisticsBean orderLogistics;

    public String getItemIdPrice() {
        return itemIdPrice;
    }

    public void setItemIdPrice(String itemIdPrice) {
        this.itemIdPrice = itemIdPrice;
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

    public OrderDetailBean.OrderLogisticsBean getOrderLogistics() {
        return orderLogistics;
    }

    public void setOrderLogistics(OrderDetailBean.OrderLogisticsBean orderLogistics) {
        this.orderLogistics = orderLogistics;
    }
}
