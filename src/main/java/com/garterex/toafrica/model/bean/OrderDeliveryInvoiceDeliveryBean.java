/*
 * Holds one delivery record for an order and passes it between Android components as a Parcelable.
 * It covers consignee, address and mobile, order code, send number, date and days, QR code URLs,
 * supplier company and user, received and delivered quantities, a receive flag, and goods as a
 * JSON string. The Parcel constructor and writeToParcel carry nineteen values in one fixed order
 * that mixes strings, ints and longs. The three ids are longs and must use writeLong and readLong;
 * a mismatch in type or position corrupts every later field. toString dumps all fields for
 * logging.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDeliveryInvoiceDeliveryBean implements Parcelable {

    private String address;
    private String consignee;
    private String createTime;
    /**
     * Goods are stored as a raw JSON string, and this class does no parsing of it.
     */
    private String goodsJsonArray;
    /**
     * This id is a long, unlike the int ids in the other beans, so values above Integer.MAX_VALUE
     * survive.
     */
    private long id;
    /**
     * The receive flag is held as an int and passed through without interpretation.
     */
    private int isReceive;
    private String mobile;
    private String orderCode;
    /**
     * receiveQuantity and deliveryQuantity are independent fields; nothing here checks one against
     * the other.
     */
    private int receiveQuantity;
    private String sendDate;
    /**
     * A day count is kept as an int next to the text sendDate, and the class does not compute
     * either one from the other.
     */
    private int sendDays;
    private String sendNo;
    /**
     * Both a full and a short QR code URL are kept, and neither is validated.
     */
    private String sendQrCodeUrl;
    private String shortSendQrCodeUrl;
    private long supplierCompanyId;
    private String supplierCompanyName;
    private long supplierUserId;
    private String supplierUserName;
    /**
     * Declared last and also parcelled last, after supplierUserName.
     */
    private int deliveryQuantity;

    public int getDeliveryQuantity() {
        return deliveryQuantity;
    }

    public void setDeliveryQuantity(int deliveryQuantity) {
        this.deliveryQuantity = deliveryQuantity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGoodsJsonArray() {
        return goodsJsonArray;
    }

    public void setGoodsJsonArray(String goodsJsonArray) {
        this.goodsJsonArray = goodsJsonArray;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(int isReceive) {
        this.isReceive = isReceive;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public int getReceiveQuantity() {
        return receiveQuantity;
    }

    public void setReceiveQuantity(int receiveQuantity) {
        this.receiveQuantity = receiveQuantity;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public int getSendDays() {
        return sendDays;
    }

    public void setSendDays(int sendDays) {
        this.sendDays = sendDays;
    }

    public String getSendNo() {
        return sendNo;
    }

    public void setSendNo(String sendNo) {
        this.sendNo = sendNo;
    }

    public String getSendQrCodeUrl() {
        return sendQrCodeUrl;
    }

    public void setSendQrCodeUrl(String sendQrCodeUrl) {
        this.sendQrCodeUrl = sendQrCodeUrl;
    }

    public String getShortSendQrCodeUrl() {
        return shortSendQrCodeUrl;
    }

    public void setShortSendQrCodeUrl(String shortSendQrCodeUrl) {
        this.shortSendQrCodeUrl = shortSendQrCodeUrl;
    }

    public long getSupplierCompanyId() {
        return supplierCompanyId;
    }

    public void setSupplierCompanyId(long supplierCompanyId) {
        this.supplierCompanyId = supplierCompanyId;
    }

    public String getSupplierCompanyName() {
        return supplierCompanyName;
    }

    public void setSupplierCompanyName(String supplierCompanyName) {
        this.supplierCompanyName = supplierCompanyName;
    }

    public long getSupplierUserId() {
        return supplierUserId;
    }

    public void setSupplierUserId(long supplierUserId) {
        this.supplierUserId = supplierUserId;
    }

    public String getSupplierUserName() {
        return supplierUserName;
    }

    public void setSupplierUserName(String supplierUserName) {
        this.supplierUserName = supplierUserName;
    }

    @Override
    public String toString() {
        // Quotes string fields but not numeric ones, so a null string shows as 'null' and an unset
        // number shows as 0.
        return "OrderDeliveryInvoiceDeliveryBean{" +
                "address='" + address + '\'' +
                ", consignee='" + consignee + '\'' +
                ", createTime='" + createTime + '\'' +
                ", goodsJsonArray='" + goodsJsonArray + '\'' +
                ", id=" + id +
                ", isReceive=" + isReceive +
                ", mobile='" + mobile + '\'' +
                ", orderCode='" + orderCode + '\'' +
                ", receiveQuantity=" + receiveQuantity +
                ", sendDate='" + sendDate + '\'' +
                ", sendDays=" + sendDays +
                ", sendNo='" + sendNo + '\'' +
                ", sendQrCodeUrl='" + sendQrCodeUrl + '\'' +
                ", shortSendQrCodeUrl='" + shortSendQrCodeUrl + '\'' +
                ", supplierCompanyId=" + supplierCompanyId +
                ", supplierCompanyName='" + supplierCompanyName + '\'' +
                ", supplierUserId=" + supplierUserId +
                ", supplierUserName='" + supplierUserName + '\'' +
                ", deliveryQuantity=" + deliveryQuantity +
                '}';
    }

    public OrderDeliveryInvoiceDeliveryBean() {

    }


    /**
     * Reads nineteen values in the writeToParcel order. For example, the fifth value is id, read
     * with readLong; a readInt there would consume only part of it and shift everything after.
     */
    public OrderDeliveryInvoiceDeliveryBean(Parcel in) {
        address = in.readString();
        consignee = in.readString();
        createTime = in.readString();
        goodsJsonArray = in.readString();
        id = in.readLong();
        isReceive = in.readInt();
        mobile = in.readString();
        orderCode = in.readString();
        receiveQuantity = in.readInt();
        sendDate = in.readString();
        sendDays = in.readInt();
        sendNo = in.readString();
        sendQrCodeUrl = in.readString();
        shortSendQrCodeUrl = in.readString();
        // supplierCompanyId and supplierUserId are the other two longs, so they must keep
        // readLong, just as writeToParcel keeps writeLong.
        supplierCompanyId = in.readLong();
        supplierCompanyName = in.readString();
        supplierUserId = in.readLong();
        supplierUserName = in.readString();
        deliveryQuantity = in.readInt();
    }

    /**
     * Android finds this public static CREATOR by name. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates the array.
     */
    public static final Creator<OrderDeliveryInvoiceDeliveryBean> CREATOR = new Creator<OrderDeliveryInvoiceDeliveryBean>() {
        @Override
        public OrderDeliveryInvoiceDeliveryBean createFromParcel(Parcel in) {
            return new OrderDeliveryInvoiceDeliveryBean(in);
        }

        @Override
        public OrderDeliveryInvoiceDeliveryBean[] newArray(int size) {
            return new OrderDeliveryInvoiceDeliveryBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout, and each write here pairs with the read at
        // the same position in the Parcel constructor.
        dest.writeString(address);
        dest.writeString(consignee);
        dest.writeString(createTime);
        dest.writeString(goodsJsonArray);
        dest.writeLong(id);
        dest.writeInt(isReceive);
        dest.writeString(mobile);
        dest.writeString(orderCode);
        dest.writeInt(receiveQuantity);
        dest.writeString(sendDate);
        dest.writeInt(sendDays);
        dest.writeString(sendNo);
        dest.writeString(sendQrCodeUrl);
        dest.writeString(shortSendQrCodeUrl);
        dest.writeLong(supplierCompanyId);
        dest.writeString(supplierCompanyName);
        dest.writeLong(supplierUserId);
        dest.writeString(supplierUserName);
        // This is the final value, so a field added after it must also be read last in the Parcel
        // constructor.
        dest.writeInt(deliveryQuantity);
    }
}
