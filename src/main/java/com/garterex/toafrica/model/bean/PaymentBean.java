/*
 * Groups payment data in one result object: a chosen collecting place and quote, lists of places
 * and quotes, an order with its unpaid amount, and the user's own quote entries. The outer class
 * extends BaseResultBean and adds these fields, while four static nested classes give the element
 * types. Every accessor stores or returns the reference as given, so lists are shared with whoever
 * set them and may be null.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.io.Serializable;
import java.util.List;

public class PaymentBean extends BaseResultBean implements Serializable {

    /**
     * A single selected place, kept apart from the collectingPlaces list; nothing here keeps it
     * equal to an element of that list.
     */
    private CollectingPlaceBean collectingPlace;
    private List<CollectingPlaceBean> collectingPlaces;
    private CollectingQuoteBean collectingQuote;
    /**
     * collectingQuoteList and collectingQuotes share the element type CollectingQuoteBean but are
     * separate fields. Setting one leaves the other unchanged, so a reader must know which one was
     * filled.
     */
    private List<CollectingQuoteBean> collectingQuoteList;
    private List<CollectingQuoteBean> collectingQuotes;
    /**
     * Reads null until setOrder is called, so a caller reaching for getOrder().getUnpaidAmount()
     * must check for that first.
     */
    private OrderBean order;
    /**
     * Despite the singular name, this is a list of UserCollectingQuoteBean entries that carry only
     * an id and a title.
     */
    private List<UserCollectingQuoteBean> userCollectingQuote;

    public CollectingPlaceBean getCollectingPlace() {
        return collectingPlace;
    }

    public void setCollectingPlace(CollectingPlaceBean collectingPlace) {
        this.collectingPlace = collectingPlace;
    }

    public List<CollectingPlaceBean> getCollectingPlaces() {
        return collectingPlaces;
    }

    public void setCollectingPlaces(List<CollectingPlaceBean> collectingPlaces) {
        this.collectingPlaces = collectingPlaces;
    }

    public CollectingQuoteBean getCollectingQuote() {
        return collectingQuote;
    }

    public void setCollectingQuote(CollectingQuoteBean collectingQuote) {
        this.collectingQuote = collectingQuote;
    }

    public List<CollectingQuoteBean> getCollectingQuoteList() {
        return collectingQuoteList;
    }

    public void setCollectingQuoteList(List<CollectingQuoteBean> collectingQuoteList) {
        this.collectingQuoteList = collectingQuoteList;
    }

    public List<CollectingQuoteBean> getCollectingQuotes() {
        return collectingQuotes;
    }

    public void setCollectingQuotes(List<CollectingQuoteBean> collectingQuotes) {
        this.collectingQuotes = collectingQuotes;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public List<UserCollectingQuoteBean> getUserCollectingQuote() {
        return userCollectingQuote;
    }

    public void setUserCollectingQuote(List<UserCollectingQuoteBean> userCollectingQuote) {
        this.userCollectingQuote = userCollectingQuote;
    }

    /**
     * Place record with address, contact numbers, id, name and the id of the quote it belongs to.
     * It implements Serializable because PaymentBean holds it in fields, and a field value that
     * did not would make serializing the outer bean throw NotSerializableException.
     */
    public static class CollectingPlaceBean implements Serializable {

        private String address;
        /**
         * The link to a quote is by id text only, and nothing in this class matches it to a
         * CollectingQuoteBean id.
         */
        private String collectingQuoteId;
        private String contactorMobile;
        private String contactorTel;
        private String id;
        private String name;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCollectingQuoteId() {
            return collectingQuoteId;
        }

        public void setCollectingQuoteId(String collectingQuoteId) {
            this.collectingQuoteId = collectingQuoteId;
        }

        public String getContactorMobile() {
            return contactorMobile;
        }

        public void setContactorMobile(String contactorMobile) {
            this.contactorMobile = contactorMobile;
        }

        public String getContactorTel() {
            return contactorTel;
        }

        public void setContactorTel(String contactorTel) {
            this.contactorTel = contactorTel;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Quote record with fee amount and currency, payment type, provider company and user id,
     * receiving account, organization and real name, and a title. All values are Strings,
     * including the fee, so amounts must be parsed before any arithmetic.
     */
    public static class CollectingQuoteBean implements Serializable {

        private String feeAmount;
        private String feeCurrencyUnit;
        private String id;
        /**
         * Here paymentType is a String, while PayPostBean holds paymentType as an int, so
         * converting between them needs an explicit parse.
         */
        private String paymentType;
        private String providerCompanyName;
        private String providerUserId;
        private String receiveAccount;
        private String receiveOrganization;
        private String receiveRealName;
        private String title;

        public String getFeeAmount() {
            return feeAmount;
        }

        public void setFeeAmount(String feeAmount) {
            this.feeAmount = feeAmount;
        }

        public String getFeeCurrencyUnit() {
            return feeCurrencyUnit;
        }

        public void setFeeCurrencyUnit(String feeCurrencyUnit) {
            this.feeCurrencyUnit = feeCurrencyUnit;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }

        public String getProviderCompanyName() {
            return providerCompanyName;
        }

        public void setProviderCompanyName(String providerCompanyName) {
            this.providerCompanyName = providerCompanyName;
        }

        public String getProviderUserId() {
            return providerUserId;
        }

        public void setProviderUserId(String providerUserId) {
            this.providerUserId = providerUserId;
        }

        public String getReceiveAccount() {
            return receiveAccount;
        }

        public void setReceiveAccount(String receiveAccount) {
            this.receiveAccount = receiveAccount;
        }

        public String getReceiveOrganization() {
            return receiveOrganization;
        }

        public void setReceiveOrganization(String receiveOrganization) {
            this.receiveOrganization = receiveOrganization;
        }

        public String getReceiveRealName() {
            return receiveRealName;
        }

        public void setReceiveRealName(String receiveRealName) {
            this.receiveRealName = receiveRealName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Order view reduced to its unpaid amount, kept as text.
     */
    public static class OrderBean implements Serializable {

        private String unpaidAmount;

        public String getUnpaidAmount() {
            return unpaidAmount;
        }

        public void setUnpaidAmount(String unpaidAmount) {
            this.unpaidAmount = unpaidAmount;
        }
    }

    /**
     * Slim entry with only an id and a title. It shares field names with CollectingQuoteBean but
     * is a distinct type, so the two cannot be put in the same typed list.
     */
    public static class UserCollectingQuoteBean implements Serializable {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
