/*
 * Carries a delivery address as a Parcelable, so it can be passed to the address screen in an
 * intent extra and rebuilt there. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, with id as the only int among strings.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDeliveryAddressBean implements Parcelable {

    private String address;
    private String cityName;
    private String consignee;
    private String countryName;
    /**
     * An int here, though the modify call sends it as a string. A new bean leaves it at 0.
     */
    private int id;
    private String mobile;
    private String phonePrefix;
    private String postCode;
    private String provinceName;
    /**
     * Region ids are kept as strings, matching the String.valueOf form that the address screen
     * builds.
     */
    private String countryId;
    private String provinceId;
    private String cityId;
    /**
     * These two may be null, because the address screen sends empty landline parts as null.
     */
    private String phoneArea;
    private String phoneNo;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhonePrefix() {
        return phonePrefix;
    }

    public void setPhonePrefix(String phonePrefix) {
        this.phonePrefix = phonePrefix;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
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

    public OrderDeliveryAddressBean() {
    }

    /**
     * Reads must mirror writeToParcel field by field. A field added or moved in one method and not
     * the other shifts every later read.
     */
    protected OrderDeliveryAddressBean(Parcel in) {
        address = in.readString();
        cityName = in.readString();
        consignee = in.readString();
        countryName = in.readString();
        // Read with readInt at the same position where writeToParcel uses writeInt. A mismatch
        // here would misread every field that follows.
        id = in.readInt();
        mobile = in.readString();
        phonePrefix = in.readString();
        postCode = in.readString();
        provinceName = in.readString();
        countryId = in.readString();
        provinceId = in.readString();
        cityId = in.readString();
        phoneArea = in.readString();
        phoneNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(cityName);
        dest.writeString(consignee);
        dest.writeString(countryName);
        dest.writeInt(id);
        dest.writeString(mobile);
        dest.writeString(phonePrefix);
        dest.writeString(postCode);
        dest.writeString(provinceName);
        dest.writeString(countryId);
        dest.writeString(provinceId);
        dest.writeString(cityId);
        dest.writeString(phoneArea);
        dest.writeString(phoneNo);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are set.
        return 0;
    }

    /**
     * The Parcelable framework looks up this field to rebuild the bean, for example when
     * getParcelable reads it back from an intent.
     */
    public static final Creator<OrderDeliveryAddressBean> CREATOR = new Creator<OrderDeliveryAddressBean>() {
        @Override
        public OrderDeliveryAddressBean createFromParcel(Parcel in) {
            return new OrderDeliveryAddressBean(in);
        }

        @Override
        public OrderDeliveryAddressBean[] newArray(int size) {
            return new OrderDeliveryAddressBean[size];
        }
    };
}
