/*
 * Holds one shipping route record (ports in three languages, shipping company, container fees,
 * audit data, schedule times and freight rates), all as nullable strings, and passes it between
 * Android components as a Parcelable. The Parcel constructor reads the 47 fields in exactly the
 * order writeToParcel writes them, and CREATOR links the two when the framework rebuilds an
 * instance. That order follows neither the field declarations nor the sample in the comment. Both
 * methods must therefore be edited together whenever a field is added, removed or moved.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The block comment below shows one sample record; values such as pickupPlaceIds and
 * providerCompanyId can be null there, and every field here is a reference type, so getters may
 * return null.
 */
public class SecondShippingRouteListBean implements Parcelable {

    /**
     * auditRemark : 123
     * auditTime : 2019-08-23 19:59:30
     * auditorId : fea29612ab1f4c2c957c0efcdb0fe88b3a6
     * boxingType : 拼箱
     * createTime : 2019-08-23 19:59:30
     * departurePortId : 8d8d0e002b824d1b956f81556485b3673a5
     * departurePortNameEn : Tianjin
     * departurePortNameFr : 天津
     * departurePortNameZh : 天津
     * destinationPortId : 8d8d0e002b824d1b956f81556485b3673a3
     * destinationPortNameEn : Cotonou
     * destinationPortNameFr : 科托努
     * destinationPortNameZh : 科托努
     * endTime : 2019-08-23 19:59:30
     * gp20Fee : 300000
     * gp40Fee : 370000
     * hp40Fee : 450000
     * id : 8d8d0e002b824d1b956f81556485b3673a9
     * isContainClearance : 未报关
     * isDoorService : 不含上门收货
     * isEnabled : 是
     * paymentType : 现付按实际重量
     * pickupPlaceIds : null
     * providerCompanyId : null
     * providerCompanyName : null
     * providerUserId : null
     * providerUserName : null
     * receivePlaceId : f72c5a07891542119dcaadb34d2ca9cb62
     * shippingCompanyCode : CD
     * shippingCompanyId : 8d8d0e002b824d1b956f81556485b3673a
     * shippingCompanyNameEn : CMA CGM
     * shippingCompanyNameFr : 达飞
     * shippingCompanyNameZh :
     * shippingDays : 33
     * shippingSchedule : JK012154
     * startTime : 2019-08-23 19:59:30
     * status : 已生效
     * transferPortId : 8d8d0e002b824d1b956f81556485b3673a4
     * transferPortNameEn : Dalian
     * transferPortNameFr : 大连
     * transferPortNameZh : 大连
     */
    private String transWay;
    /**
     * The audit group (remark, time, auditor id and name) is stored as plain text; nothing here
     * checks a format such as a timestamp layout.
     */
    private String auditRemark;
    private String auditTime;
    private String auditorId;
    /**
     * auditorName is not in the sample comment above, yet it is parcelled right after auditorId in
     * both directions.
     */
    private String auditorName;
    private String boxingType;
    private String createTime;
    /**
     * Each port (departure, destination, transfer) is an id plus three name strings with En, Fr
     * and Zh suffixes; choosing which name to show is left to the caller.
     */
    private String departurePortId;
    private String departurePortNameEn;
    private String departurePortNameFr;
    private String departurePortNameZh;
    private String destinationPortId;
    private String destinationPortNameEn;
    private String destinationPortNameFr;
    private String destinationPortNameZh;
    /**
     * endTime, startTime, createTime and auditTime are kept as raw strings, so comparing or
     * sorting them needs parsing outside this class.
     */
    private String endTime;
    /**
     * The three fee fields are strings even though the sample holds whole numbers; any arithmetic
     * or comparison needs parsing by the caller, and a null or non-numeric value must be handled
     * there.
     */
    private String gp20Fee;
    private String gp40Fee;
    private String hp40Fee;
    /**
     * The record id is a String; this class does not define equals or hashCode, so two instances
     * with the same id are still different objects in collections.
     */
    private String id;
    /**
     * The flag-like fields isContainClearance, isDoorService and isEnabled hold text, not
     * booleans, so checks must compare strings.
     */
    private String isContainClearance;
    private String isDoorService;
    private String isEnabled;
    private String paymentType;
    /**
     * A single String despite the plural name; any splitting into several ids is up to the caller.
     */
    private String pickupPlaceIds;
    private String providerCompanyId;
    private String providerCompanyName;
    private String providerUserId;
    private String providerUserName;
    private String receivePlaceId;
    /**
     * The shipping company group is a code, an id and three localized names; the sample shows the
     * Zh name can be empty.
     */
    private String shippingCompanyCode;
    private String shippingCompanyId;
    private String shippingCompanyNameEn;
    private String shippingCompanyNameFr;
    private String shippingCompanyNameZh;
    /**
     * shippingDays is text, so arithmetic on the transit time needs parsing first.
     */
    private String shippingDays;
    private String shippingSchedule;
    private String startTime;
    /**
     * status is free text; no set of allowed values is enforced here.
     */
    private String status;
    private String transferPortId;
    private String transferPortNameEn;
    private String transferPortNameFr;
    private String transferPortNameZh;

    /**
     * The freight fields below were appended after the older ones and are parcelled after
     * transferPortNameZh, in the order freightPerCubicMeter, freightPerTon, transWay, destCityId,
     * freightDetail.
     */
    private String freightPerCubicMeter;  //每立方运费
    private String freightPerTon; //每吨运费
    private String destCityId;
    /**
     * Held as one String, so whatever structure the list has must be parsed by the caller.
     */
    private String freightDetail; //柜型运费列表

    /**
     * transWay and the four accessors after it belong to the later-added fields; the rest follow
     * in the order of the sample comment.
     */
    public String getTransWay() {
        return transWay;
    }

    public void setTransWay(String transWay) {
        this.transWay = transWay;
    }

    public String getFreightDetail() {
        return freightDetail;
    }

    public void setFreightDetail(String freightDetail) {
        this.freightDetail = freightDetail;
    }

    public String getDestCityId() {
        return destCityId;
    }

    public void setDestCityId(String destCityId) {
        this.destCityId = destCityId;
    }

    public String getFreightPerCubicMeter() {
        return freightPerCubicMeter;
    }

    public void setFreightPerCubicMeter(String freightPerCubicMeter) {
        this.freightPerCubicMeter = freightPerCubicMeter;
    }

    public String getFreightPerTon() {
        return freightPerTon;
    }

    public void setFreightPerTon(String freightPerTon) {
        this.freightPerTon = freightPerTon;
    }

    public String getAuditRemark() {
        return auditRemark;
    }

    public void setAuditRemark(String auditRemark) {
        this.auditRemark = auditRemark;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getAuditorId() {
        return auditorId;
    }

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    public String getAuditorName() {
        return auditorName;
    }

    public void setAuditorName(String auditorName) {
        this.auditorName = auditorName;
    }

    public String getBoxingType() {
        return boxingType;
    }

    public void setBoxingType(String boxingType) {
        this.boxingType = boxingType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeparturePortId() {
        return departurePortId;
    }

    public void setDeparturePortId(String departurePortId) {
        this.departurePortId = departurePortId;
    }

    public String getDeparturePortNameEn() {
        return departurePortNameEn;
    }

    public void setDeparturePortNameEn(String departurePortNameEn) {
        this.departurePortNameEn = departurePortNameEn;
    }

    public String getDeparturePortNameFr() {
        return departurePortNameFr;
    }

    public void setDeparturePortNameFr(String departurePortNameFr) {
        this.departurePortNameFr = departurePortNameFr;
    }

    public String getDeparturePortNameZh() {
        return departurePortNameZh;
    }

    public void setDeparturePortNameZh(String departurePortNameZh) {
        this.departurePortNameZh = departurePortNameZh;
    }

    public String getDestinationPortId() {
        return destinationPortId;
    }

    public void setDestinationPortId(String destinationPortId) {
        this.destinationPortId = destinationPortId;
    }

    public String getDestinationPortNameEn() {
        return destinationPortNameEn;
    }

    public void setDestinationPortNameEn(String destinationPortNameEn) {
        this.destinationPortNameEn = destinationPortNameEn;
    }

    public String getDestinationPortNameFr() {
        return destinationPortNameFr;
    }

    public void setDestinationPortNameFr(String destinationPortNameFr) {
        this.destinationPortNameFr = destinationPortNameFr;
    }

    public String getDestinationPortNameZh() {
        return destinationPortNameZh;
    }

    public void setDestinationPortNameZh(String destinationPortNameZh) {
        this.destinationPortNameZh = destinationPortNameZh;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGp20Fee() {
        return gp20Fee;
    }

    public void setGp20Fee(String gp20Fee) {
        this.gp20Fee = gp20Fee;
    }

    public String getGp40Fee() {
        return gp40Fee;
    }

    public void setGp40Fee(String gp40Fee) {
        this.gp40Fee = gp40Fee;
    }

    public String getHp40Fee() {
        return hp40Fee;
    }

    public void setHp40Fee(String hp40Fee) {
        this.hp40Fee = hp40Fee;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsContainClearance() {
        return isContainClearance;
    }

    public void setIsContainClearance(String isContainClearance) {
        this.isContainClearance = isContainClearance;
    }

    public String getIsDoorService() {
        return isDoorService;
    }

    public void setIsDoorService(String isDoorService) {
        this.isDoorService = isDoorService;
    }

    public String getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(String isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPickupPlaceIds() {
        return pickupPlaceIds;
    }

    public void setPickupPlaceIds(String pickupPlaceIds) {
        this.pickupPlaceIds = pickupPlaceIds;
    }

    public String getProviderCompanyId() {
        return providerCompanyId;
    }

    public void setProviderCompanyId(String providerCompanyId) {
        this.providerCompanyId = providerCompanyId;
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

    public String getProviderUserName() {
        return providerUserName;
    }

    public void setProviderUserName(String providerUserName) {
        this.providerUserName = providerUserName;
    }

    public String getReceivePlaceId() {
        return receivePlaceId;
    }

    public void setReceivePlaceId(String receivePlaceId) {
        this.receivePlaceId = receivePlaceId;
    }

    public String getShippingCompanyCode() {
        return shippingCompanyCode;
    }

    public void setShippingCompanyCode(String shippingCompanyCode) {
        this.shippingCompanyCode = shippingCompanyCode;
    }

    public String getShippingCompanyId() {
        return shippingCompanyId;
    }

    public void setShippingCompanyId(String shippingCompanyId) {
        this.shippingCompanyId = shippingCompanyId;
    }

    public String getShippingCompanyNameEn() {
        return shippingCompanyNameEn;
    }

    public void setShippingCompanyNameEn(String shippingCompanyNameEn) {
        this.shippingCompanyNameEn = shippingCompanyNameEn;
    }

    public String getShippingCompanyNameFr() {
        return shippingCompanyNameFr;
    }

    public void setShippingCompanyNameFr(String shippingCompanyNameFr) {
        this.shippingCompanyNameFr = shippingCompanyNameFr;
    }

    public String getShippingCompanyNameZh() {
        return shippingCompanyNameZh;
    }

    public void setShippingCompanyNameZh(String shippingCompanyNameZh) {
        this.shippingCompanyNameZh = shippingCompanyNameZh;
    }

    public String getShippingDays() {
        return shippingDays;
    }

    public void setShippingDays(String shippingDays) {
        this.shippingDays = shippingDays;
    }

    public String getShippingSchedule() {
        return shippingSchedule;
    }

    public void setShippingSchedule(String shippingSchedule) {
        this.shippingSchedule = shippingSchedule;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTransferPortId() {
        return transferPortId;
    }

    public void setTransferPortId(String transferPortId) {
        this.transferPortId = transferPortId;
    }

    public String getTransferPortNameEn() {
        return transferPortNameEn;
    }

    public void setTransferPortNameEn(String transferPortNameEn) {
        this.transferPortNameEn = transferPortNameEn;
    }

    public String getTransferPortNameFr() {
        return transferPortNameFr;
    }

    public void setTransferPortNameFr(String transferPortNameFr) {
        this.transferPortNameFr = transferPortNameFr;
    }

    public String getTransferPortNameZh() {
        return transferPortNameZh;
    }

    public void setTransferPortNameZh(String transferPortNameZh) {
        this.transferPortNameZh = transferPortNameZh;
    }

    /**
     * Leaves every field null until setters fill it; used when building an instance other than
     * from a Parcel.
     */
    public SecondShippingRouteListBean(){}

    /**
     * Called only through CREATOR; each readString consumes the next value in the stream, so this
     * sequence must mirror writeToParcel line for line. If a read is missing or out of place,
     * every later field shifts by one and gets a neighbour's value, and no exception flags it.
     */
    public SecondShippingRouteListBean(Parcel in) {
        auditRemark = in.readString();
        auditTime = in.readString();
        auditorId = in.readString();
        auditorName = in.readString();
        boxingType = in.readString();
        createTime = in.readString();
        departurePortId = in.readString();
        departurePortNameEn = in.readString();
        departurePortNameFr = in.readString();
        departurePortNameZh = in.readString();
        destinationPortId = in.readString();
        destinationPortNameEn = in.readString();
        destinationPortNameFr = in.readString();
        destinationPortNameZh = in.readString();
        endTime = in.readString();
        // The fee strings come back unchanged; no parsing happens during unparcelling.
        gp20Fee = in.readString();
        gp40Fee = in.readString();
        hp40Fee = in.readString();
        id = in.readString();
        isContainClearance = in.readString();
        isDoorService = in.readString();
        isEnabled = in.readString();
        paymentType = in.readString();
        pickupPlaceIds = in.readString();
        providerCompanyId = in.readString();
        providerCompanyName = in.readString();
        providerUserId = in.readString();
        providerUserName = in.readString();
        receivePlaceId = in.readString();
        shippingCompanyCode = in.readString();
        shippingCompanyId = in.readString();
        shippingCompanyNameEn = in.readString();
        shippingCompanyNameFr = in.readString();
        shippingCompanyNameZh = in.readString();
        shippingDays = in.readString();
        shippingSchedule = in.readString();
        startTime = in.readString();
        status = in.readString();
        transferPortId = in.readString();
        transferPortNameEn = in.readString();
        transferPortNameFr = in.readString();
        transferPortNameZh = in.readString();
        // The five later-added fields are read last, matching their position at the end of
        // writeToParcel.
        freightPerCubicMeter = in.readString();
        freightPerTon = in.readString();
        // transWay is read here, after freightPerTon, not first as its declaration might suggest.
        transWay = in.readString();
        destCityId = in.readString();
        freightDetail = in.readString();
    }

    /**
     * Writes all 47 fields as strings; writeString accepts null, and the matching readString in
     * the constructor gives null back, so nullable fields survive the round trip. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor; keep the two lists aligned
        // when changing either.
        dest.writeString(auditRemark);
        dest.writeString(auditTime);
        dest.writeString(auditorId);
        dest.writeString(auditorName);
        dest.writeString(boxingType);
        dest.writeString(createTime);
        dest.writeString(departurePortId);
        dest.writeString(departurePortNameEn);
        dest.writeString(departurePortNameFr);
        dest.writeString(departurePortNameZh);
        dest.writeString(destinationPortId);
        dest.writeString(destinationPortNameEn);
        dest.writeString(destinationPortNameFr);
        dest.writeString(destinationPortNameZh);
        dest.writeString(endTime);
        dest.writeString(gp20Fee);
        dest.writeString(gp40Fee);
        dest.writeString(hp40Fee);
        dest.writeString(id);
        dest.writeString(isContainClearance);
        dest.writeString(isDoorService);
        dest.writeString(isEnabled);
        dest.writeString(paymentType);
        dest.writeString(pickupPlaceIds);
        dest.writeString(providerCompanyId);
        dest.writeString(providerCompanyName);
        dest.writeString(providerUserId);
        dest.writeString(providerUserName);
        dest.writeString(receivePlaceId);
        dest.writeString(shippingCompanyCode);
        dest.writeString(shippingCompanyId);
        dest.writeString(shippingCompanyNameEn);
        dest.writeString(shippingCompanyNameFr);
        dest.writeString(shippingCompanyNameZh);
        dest.writeString(shippingDays);
        dest.writeString(shippingSchedule);
        dest.writeString(startTime);
        dest.writeString(status);
        dest.writeString(transferPortId);
        dest.writeString(transferPortNameEn);
        dest.writeString(transferPortNameFr);
        dest.writeString(transferPortNameZh);
        // The later-added fields are written last and in the same sequence the constructor reads
        // them.
        dest.writeString(freightPerCubicMeter);
        dest.writeString(freightPerTon);
        dest.writeString(transWay);
        dest.writeString(destCityId);
        dest.writeString(freightDetail);
    }

    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks up this field by its name when rebuilding instances; createFromParcel
     * hands the Parcel to the reading constructor.
     */
    public static final Creator<SecondShippingRouteListBean> CREATOR = new Creator<SecondShippingRouteListBean>() {
        @Override
        public SecondShippingRouteListBean createFromParcel(Parcel in) {
            return new SecondShippingRouteListBean(in);
        }

        @Override
        public SecondShippingRouteListBean[] newArray(int size) {
            // Only allocates the array; its slots stay null until filled.
            return new SecondShippingRouteListBean[size];
        }
    };
}
