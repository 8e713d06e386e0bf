/*
 * Carries one quote entry as six strings, including createTime and companyAuditStatus, with plain
 * accessors; nothing is parsed or validated, so callers get back exactly the text that was set.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class BuyDemandDetailQuoteBean implements Serializable {

    /**
     * Kept as a String, not a number or enum; compare it as text, since this class never converts
     * it.
     */
    private String companyAuditStatus;
    /**
     * Stored as unparsed text; any date formatting or ordering must be done by the caller.
     */
    private String createTime;
    private String showLogo;
    private String userCountryLogo;
    private String userCountryName;
    private String userName;

    public String getCompanyAuditStatus() {
        return companyAuditStatus;
    }

    public void setCompanyAuditStatus(String companyAuditStatus) {
        this.companyAuditStatus = companyAuditStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getShowLogo() {
        return showLogo;
    }

    public void setShowLogo(String showLogo) {
        this.showLogo = showLogo;
    }

    public String getUserCountryLogo() {
        return userCountryLogo;
    }

    public void setUserCountryLogo(String userCountryLogo) {
        this.userCountryLogo = userCountryLogo;
    }

    public String getUserCountryName() {
        return userCountryName;
    }

    public void setUserCountryName(String userCountryName) {
        this.userCountryName = userCountryName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
