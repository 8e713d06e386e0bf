/*
 * Describes one row of a Pi order list: audit status, supplier company and contact details,
 * creation time, a numeric id and a prefix. Each value sits behind a plain accessor.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class PiOrderManagerListItemBean implements Serializable {

    /**
     * An int that reads 0 when never set; the bean attaches no meaning to particular values.
     */
    private int auditStatus;
    private String companyName;
    private String contactEmail;
    private String contactMobile;
    private String contactPerson;
    /**
     * Creation time is kept as text, with no parsing or format check.
     */
    private String createTime;
    /**
     * The id is a long here, while other beans hold ids as int or String, so moving an id between
     * them needs an explicit conversion.
     */
    private long id;
    private String prefix;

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

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
