/*
 * Holds one address record as strings: contact, location, ports and freight quote fields. It can
 * travel between Android components as a Parcelable. writeToParcel writes the 29 fields one by
 * one, and the Parcel constructor reads them back in exactly the same order. CREATOR is the entry
 * point the platform uses to rebuild single instances and arrays. The getters and setters do no
 * checking, so any field may be null.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressListBean implements Parcelable {

    private String address;
    private String cityId;
    private String cityName;
    private String company;
    private String consignee;
    private String countryId;
    private String countryName;
    private String endPort;
    private String freightDetail;
    private String getGoodsWay;
    /**
     * Flags such as this one, isDefault and isDoorService are kept as strings, not booleans, so
     * callers must compare the text themselves.
     */
    private String haveNoDomesticFlag;
    private String id;
    private String isDefault;
    private String isDoorService;
    private String mobile;
    /**
     * Mobile and phone numbers are split into prefix, area and number parts, each stored
     * separately; the class offers no combined form.
     */
    private String mobilePrefix;
    private String phoneArea;
    private String phoneNo;
    private String phonePrefix;
    private String pickupId;
    /**
     * Prices are strings too; nothing here parses them or checks them as numbers.
     */
    private String pricePerCub;
    private String pricePerTon;
    private String priceQuoteId;
    private String providerName;
    private String provinceId;
    private String provinceName;
    private String startPort;
    private String transWay;
    private String userName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getEndPort() {
        return endPort;
    }

    public void setEndPort(String endPort) {
        this.endPort = endPort;
    }

    public String getFreightDetail() {
        return freightDetail;
    }

    public void setFreightDetail(String freightDetail) {
        this.freightDetail = freightDetail;
    }

    /**
     * The doubled Get comes from the field name getGoodsWay plus the usual get prefix; renaming
     * either side changes the property name that accessor-based mappers see.
     */
    public String getGetGoodsWay() {
        return getGoodsWay;
    }

    public void setGetGoodsWay(String getGoodsWay) {
        this.getGoodsWay = getGoodsWay;
    }

    public String getHaveNoDomesticFlag() {
        return haveNoDomesticFlag;
    }

    public void setHaveNoDomesticFlag(String haveNoDomesticFlag) {
        this.haveNoDomesticFlag = haveNoDomesticFlag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Because isDefault is a String, its accessor is getIsDefault rather than a boolean
     * isDefault() form.
     */
    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getIsDoorService() {
        return isDoorService;
    }

    public void setIsDoorService(String isDoorService) {
        this.isDoorService = isDoorService;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobilePrefix() {
        return mobilePrefix;
    }

    public void setMobilePrefix(String mobilePrefix) {
        this.mobilePrefix = mobilePrefix;
    }

    public String getPhoneArea() {
        return phoneArea;
    }

    public void setPhoneArea(String phoneArea) {
        this.phoneArea = phoneArea;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPhonePrefix() {
        return phonePrefix;
    }

    public void setPhonePrefix(String phonePrefix) {
        this.phonePrefix = phonePrefix;
    }

    public String getPickupId() {
        return pickupId;
    }

    public void setPickupId(String pickupId) {
        this.pickupId = pickupId;
    }

    public String getPricePerCub() {
        return pricePerCub;
    }

    public void setPricePerCub(String pricePerCub) {
        this.pricePerCub = pricePerCub;
    }

    public String getPricePerTon() {
        return pricePerTon;
    }

    public void setPricePerTon(String pricePerTon) {
        this.pricePerTon = pricePerTon;
    }

    public String getPriceQuoteId() {
        return priceQuoteId;
    }

    public void setPriceQuoteId(String priceQuoteId) {
        this.priceQuoteId = priceQuoteId;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getStartPort() {
        return startPort;
    }

    public void setStartPort(String startPort) {
        this.startPort = startPort;
    }

    public String getTransWay() {
        return transWay;
    }

    public void setTransWay(String transWay) {
        this.transWay = transWay;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * empty one is what lets callers create an instance and fill it with setters.
     */
    public AddressListBean() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, because the parcel carries
     * positions, not names. If a field were added in one method but not the other, every later
     * value would shift. For example, inserting a string after address only in writeToParcel would
     * make cityId here receive that new value, and cityName receive the city id.
     */
    protected AddressListBean(Parcel in) {
        address = in.readString();
        cityId = in.readString();
        cityName = in.readString();
        company = in.readString();
        consignee = in.readString();
        countryId = in.readString();
        countryName = in.readString();
        endPort = in.readString();
        freightDetail = in.readString();
        getGoodsWay = in.readString();
        haveNoDomesticFlag = in.readString();
        id = in.readString();
        isDefault = in.readString();
        isDoorService = in.readString();
        mobile = in.readString();
        mobilePrefix = in.readString();
        phoneArea = in.readString();
        phoneNo = in.readString();
        phonePrefix = in.readString();
        pickupId = in.readString();
        pricePerCub = in.readString();
        pricePerTon = in.readString();
        priceQuoteId = in.readString();
        providerName = in.readString();
        provinceId = in.readString();
        provinceName = in.readString();
        startPort = in.readString();
        transWay = in.readString();
        userName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(cityId);
        dest.writeString(cityName);
        dest.writeString(company);
        dest.writeString(consignee);
        dest.writeString(countryId);
        dest.writeString(countryName);
        dest.writeString(endPort);
        dest.writeString(freightDetail);
        dest.writeString(getGoodsWay);
        dest.writeString(haveNoDomesticFlag);
        dest.writeString(id);
        dest.writeString(isDefault);
        dest.writeString(isDoorService);
        dest.writeString(mobile);
        dest.writeString(mobilePrefix);
        dest.writeString(phoneArea);
        dest.writeString(phoneNo);
        dest.writeString(phonePrefix);
        dest.writeString(pickupId);
        dest.writeString(pricePerCub);
        dest.writeString(pricePerTon);
        dest.writeString(priceQuoteId);
        dest.writeString(providerName);
        dest.writeString(provinceId);
        dest.writeString(provinceName);
        dest.writeString(startPort);
        dest.writeString(transWay);
        dest.writeString(userName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling, so it must stay
     * public, static and named exactly this.
     */
    public static final Creator<AddressListBean> CREATOR = new Creator<AddressListBean>() {
        @Override
        public AddressListBean createFromParcel(Parcel in) {
            return new AddressListBean(in);
        }

        @Override
        public AddressListBean[] newArray(int size) {
            return new AddressListBean[size];
        }
    };
}
