/*
 * Plain data holder for one currency entry in a list. It has a code, four name fields and a
 * numeric id, each with a simple getter and setter and no logic between them.
 */
package com.garterex.toafrica.model.bean;

public class PiOrderCurrencyListItemBean {
    private String currencyCode;
    /**
     * currencyNameFr, currencyNameEn and currencyNameZh are separate name fields beside
     * currencyName. The class never fills one from another, so each holds only what was set on it.
     */
    private String currencyNameFr;
    private String currencyNameEn;
    private String currencyNameZh;
    private String currencyName;
    /**
     * A primitive long, so an id that was never set reads as 0 rather than null.
     */
    private long id;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyNameFr() {
        return currencyNameFr;
    }

    public void setCurrencyNameFr(String currencyNameFr) {
        this.currencyNameFr = currencyNameFr;
    }

    public String getCurrencyNameEn() {
        return currencyNameEn;
    }

    public void setCurrencyNameEn(String currencyNameEn) {
        this.currencyNameEn = currencyNameEn;
    }

    public String getCurrencyNameZh() {
        return currencyNameZh;
    }

    public void setCurrencyNameZh(String currencyNameZh) {
        this.currencyNameZh = currencyNameZh;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
