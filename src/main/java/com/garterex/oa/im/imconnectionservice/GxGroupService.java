/*
 * Decides whether the current user of the customer-service group is a customer, and reads customer
 * details, from locally stored received messages. Both lookups ask MessageService for the oldest
 * row (ascending _id, limit 1) that was received and came from the "cus-svc" component.
 * getCustomerInfo also narrows the query to one msgOwn and then decodes that row's stored message
 * blob. Instances hold only a Context, so each call queries the store afresh.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.Context;
import android.text.TextUtils;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.MessageBlob;
import com.garterex.oa.im.imutil.CursorUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 客服专用组用户判断：第一个来信消息的msgFromId为空，或没有来信，则为客户
 */
public class GxGroupService {

    private Context context;
    /**
     * Component ID that marks messages sent through the customer-service group; every query here
     * filters msgFromComponentId on it.
     */
    public static final String TAG_CUS_SVC = "cus-svc";

    public GxGroupService(Context context) {
        this.context = context;
    }

    /**
     * Returns a fresh instance on every call rather than a shared one.
     */
    public static GxGroupService getInstance(Context context) {
        return new GxGroupService(context);
    }

    /**
     * True when at least one received message from the customer-service component is stored.
     */
    public boolean hasFromMsg() {
        List<ImMessage> impAcountList = getFirstFromMsg();
        return impAcountList != null && impAcountList.size() > 0;
    }

    /**
     * @return true:客户;false:用户
     */
    public boolean gXCustomer() {
        // With no such message stored the result is true, so a user who has never received one
        // counts as a customer.
        List<ImMessage> impAcountList = getFirstFromMsg();
        if (impAcountList != null && impAcountList.size() > 0) {
            return TextUtils.isEmpty(impAcountList.get(0).getMsgFromId());
        }
        return true;
    }


    /**
     * Oldest matching row only: ordering by _id ascending with LIMIT 0, 1 yields at most one
     * element.
     */
    private List<ImMessage> getFirstFromMsg() {
        String where = CursorUtil.getWhere("msgFromComponentId", TAG_CUS_SVC) + " AND " + "isMsgReceiver = " + "1"
                + " ";
        return MessageService.newMessageService(context).getMessages(where, " _id ASC LIMIT 0 , 1 ");
    }


    /**
     * Returns null for an empty clientId, when no received customer-service message is owned by
     * that client, when the row has no msgId, or when reading the blob throws.
     */
    public GxServiceCustomer getCustomerInfo(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            return null;
        }
        String where = CursorUtil.getWhere("msgOwn", clientId) + " AND " + CursorUtil.getWhere(
                "msgFromComponentId", TAG_CUS_SVC) + " AND " + "isMsgReceiver = " + "1" + " ";
        List<ImMessage> impAcountList = MessageService.newMessageService(context).getMessages(where, " _id ASC LIMIT 0 , 1 ");
        if (impAcountList != null && impAcountList.size() > 0 && !TextUtils.isEmpty(impAcountList.get(0).getMsgId())) {
            try {
                // The remaining fields come from string attributes 201 to 204 of the stored
                // protocol message, while the customer IM number is the clientId passed in.
                Message message = MessageBlob.getMessageBlob(context, impAcountList.get(0).getMsgId()).getMsgBlob();
                GxServiceCustomer customer = new GxServiceCustomer();
                customer.setCustomerImNumber(clientId);
                customer.setCompanyImNumber(message.getStringAttribute(203));
                customer.setCompanyName(message.getStringAttribute(204));
                customer.setCustomerName(message.getStringAttribute(201));
                customer.setMobilePhone(message.getStringAttribute(202));
                return customer;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else {
            return null;
        }
    }

    public static class GxServiceCustomer implements Serializable {

        private String customerName;
        //企业名称
        private String companyName;
        //企业唯一标识（IMNUM）
        private String companyImNumber;
        //客户端唯一标识（IMNUM）,同时载入返回结果
        private String customerImNumber;
        //手机号码
        private String mobilePhone;

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyImNumber() {
            return companyImNumber;
        }

        public void setCompanyImNumber(String companyImNumber) {
            this.companyImNumber = companyImNumber;
        }

        public String getCustomerImNumber() {
            return customerImNumber;
        }

        public void setCustomerImNumber(String customerImNumber) {
            this.customerImNumber = customerImNumber;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }
    }
}
