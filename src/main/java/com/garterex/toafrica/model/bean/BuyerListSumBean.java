/*
 * Models a buyer's order list as a tree of nested beans: the outer object holds a list of
 * OrderListBean, each order holds its own list of OrderListBean.OrderItemListBean, and PageBean
 * carries paging counts on its own. Fees and totals arrive as strings while item prices are
 * doubles, and nothing here computes one from the other. Every nested class is static and
 * Serializable, so the whole tree can go through Java serialization as long as the list instances
 * themselves are serializable.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;

public class BuyerListSumBean implements Serializable {

    /**
     * Null until setOrderList is called; the list is kept by reference.
     */
    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * Static, so it can be built without an outer instance; one order with its supplier, status
     * strings and items.
     */
    public static class OrderListBean implements Serializable {

        /**
         * Fee and total are text; no sum of goodsPrice times quantity over orderItemList is made
         * here, and none is checked against orderTotalAmount.
         */
        private String freightFee;
        private long id;
        private String orderCode;
        private List<OrderItemListBean> orderItemList;
        private String orderStatus;
        private String orderTotalAmount;
        private String paymentStatus;
        private String supplierUserId;
        private String supplierUserName;

        public String getFreightFee() {
            return freightFee;
        }

        public void setFreightFee(String freightFee) {
            this.freightFee = freightFee;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public List<OrderItemListBean> getOrderItemList() {
            return orderItemList;
        }

        public void setOrderItemList(List<OrderItemListBean> orderItemList) {
            this.orderItemList = orderItemList;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderTotalAmount() {
            return orderTotalAmount;
        }

        public void setOrderTotalAmount(String orderTotalAmount) {
            this.orderTotalAmount = orderTotalAmount;
        }

        public String getPaymentStatus() {
            return paymentStatus;
        }

        public void setPaymentStatus(String paymentStatus) {
            this.paymentStatus = paymentStatus;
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

    /**
     * By its braces this sits inside OrderListBean, so from outside it is named
     * BuyerListSumBean.OrderListBean.OrderItemListBean; the orderItemList field resolves to this
     * type.
     */
    public static class OrderItemListBean implements Serializable {

        private String goodsName;
        /**
         * A double price beside an int quantity; a line total such as 2.5 times 4 = 10.0 has to be
         * worked out by callers.
         */
        private double goodsPrice;
        private int quantity;
        private String goodsImg;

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

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }
    }
    }

    /**
     * Nested directly in BuyerListSumBean, not in OrderListBean; holds pageNo, pageSize and
     * totalCount with no derived value such as a page count.
     */
    public static class PageBean implements Serializable {

        private int pageNo;
        private int pageSize;
        private int totalCount;

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
}
