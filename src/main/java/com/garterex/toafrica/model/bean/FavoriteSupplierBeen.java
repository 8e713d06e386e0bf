/*
 * Describes one favorite supplier by company name, logo, register place and userId, plus a select
 * flag; it holds values only.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class FavoriteSupplierBeen implements Serializable {

    /**
     * An int here, whereas BuyDemandDetailQuoteBean keeps companyAuditStatus as a String, so the
     * two cannot be compared without conversion.
     */
    private int auditStatus;
    private String companyLogo;
    private String companyName;
    private String registerPlace;
    /**
     * Defaults to false until setSelect is called.
     */
    private boolean select;
    /**
     * A string id, so numeric ids from other beans must be converted before comparing.
     */
    private String userId;

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getRegisterPlace() {
        return registerPlace;
    }

    public void setRegisterPlace(String registerPlace) {
        this.registerPlace = registerPlace;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
