/*
 * Holds a user's company details: an int audit status, a company name and a user name, all stored
 * and returned unchanged.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class UserCompanyInfoBean implements Serializable {

    /**
     * Defaults to 0 when unset and is not limited to any range here.
     */
    private int auditStatus;
    private String companyName;
    private String userName;

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
