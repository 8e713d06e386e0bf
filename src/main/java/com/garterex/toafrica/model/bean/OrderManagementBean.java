/*
 * Holds five values named for order stages (cancel, complete, payment, prepare, ship), one per
 * field, with plain getters and setters and no rules linking them.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class OrderManagementBean implements Serializable {

    /**
     * All five are Strings, so a caller that needs a number must parse them and handle null, which
     * is what any field left unset reads as.
     */
    private String cancelNum;
    private String completeNum;
    private String paymentNum;
    private String prepareNum;
    private String shipNum;

    public String getCancelNum() {
        return cancelNum;
    }

    public void setCancelNum(String cancelNum) {
        this.cancelNum = cancelNum;
    }

    public String getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(String completeNum) {
        this.completeNum = completeNum;
    }

    public String getPaymentNum() {
        return paymentNum;
    }

    public void setPaymentNum(String paymentNum) {
        this.paymentNum = paymentNum;
    }

    public String getPrepareNum() {
        return prepareNum;
    }

    public void setPrepareNum(String prepareNum) {
        this.prepareNum = prepareNum;
    }

    public String getShipNum() {
        return shipNum;
    }

    public void setShipNum(String shipNum) {
        this.shipNum = shipNum;
    }
}
