/*
 * Holds one entry's name, address, country, province and phone parts. It can travel both by Java
 * serialization and as an Android Parcelable, where the Parcel constructor, writeToParcel and
 * CREATOR must agree on one field order.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PickupSelfListBean implements Serializable, Parcelable {

    private String address;
    private String countryName;
    private String id;
    private String mobile;
    private String mobilePrefix;
    private String name;
    private String phoneArea;
    private String phoneNo;
    private String phonePrefix;
    private String provinceName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument one.
     */
    public PickupSelfListBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel is read by position,
     * so swapping two lines on either side, say mobile and name, would put the name into mobile
     * without any error.
     */
    protected PickupSelfListBean(Parcel in) {
        address = in.readString();
        countryName = in.readString();
        id = in.readString();
        mobile = in.readString();
        mobilePrefix = in.readString();
        name = in.readString();
        phoneArea = in.readString();
        phoneNo = in.readString();
        phonePrefix = in.readString();
        provinceName = in.readString();
    }

    /**
     * Each writeString accepts null, and the matching readString returns null, so unset fields
     * round-trip as null. A new field must be added here and in the Parcel constructor at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(countryName);
        dest.writeString(id);
        dest.writeString(mobile);
        dest.writeString(mobilePrefix);
        dest.writeString(name);
        dest.writeString(phoneArea);
        dest.writeString(phoneNo);
        dest.writeString(phonePrefix);
        dest.writeString(provinceName);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Android looks up a public static final CREATOR field to unparcel this class. Creator
     * resolves to Parcelable.Creator through the implemented interface.
     */
    public static final Creator<PickupSelfListBean> CREATOR = new Creator<PickupSelfListBean>() {
        @Override
        public PickupSelfListBean createFromParcel(Parcel in) {
            return new PickupSelfListBean(in);
        }

        @Override
        public PickupSelfListBean[] newArray(int size) {
            // Allocates a typed array of the requested size with every slot null.
            return new PickupSelfListBean[size];
        }
    };
}
