/*
 * Serializable holder for one user's profile as it moves between screens: review status, a change
 * flag, country, names, numeric id, logo and QR code links, mobile number and the tcoin value.
 * Every field is set and read only through its plain getter and setter.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    private String auditStatus;
    /**
     * Read through getChange rather than an is-prefixed getter, so any mapping by getter name sees
     * the property as "change".
     */
    private boolean change;
    private String countryCode;
    private String countryName;
    private String firstName;
    /**
     * A primitive long, so a bean whose id was never set reports 0, not null.
     */
    private long id;
    private String logoUrl;
    private String mobile;
    private String qrCodeUrl;
    /**
     * Kept as text rather than a number, so any arithmetic on it needs a parse by the caller.
     */
    private String tcoin;
    private String userName;

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public boolean getChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getTcoin() {
        return tcoin;
    }

    public void setTcoin(String tcoin) {
        this.tcoin = tcoin;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
