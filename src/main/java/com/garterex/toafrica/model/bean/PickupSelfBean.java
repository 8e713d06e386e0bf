/*
 * Holds one pickup choice as four strings (pickup way, address, transport way, transport price)
 * and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and CREATOR links them when the framework
 * rebuilds an instance.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is a nullable String; the price is kept as text, so callers must parse it before
 * doing arithmetic with it.
 */
public class PickupSelfBean implements Parcelable {


    /**
     * pickUpWay : 自提
     * address : WWWWWWWWWWWWW
     * transportPrice : 150
     * transportWay : 踏板车
     */


    private String pickUpWay;
    private String address;
    private String transportWay;
    private String transportPrice;

    public String getPickUpWay() {
        return pickUpWay;
    }

    public void setPickUpWay(String pickUpWay) {
        this.pickUpWay = pickUpWay;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTransportWay() {
        return transportWay;
    }

    public void setTransportWay(String transportWay) {
        this.transportWay = transportWay;
    }

    public String getTransportPrice() {
        return transportPrice;
    }

    public void setTransportPrice(String transportPrice) {
        this.transportPrice = transportPrice;
    }

    @Override
    public String toString() {
        // Puts transportPrice before transportWay, which differs from the parcel order, so this
        // text is only for reading in logs and not a format to parse back.
        return "pickUpWay:"+pickUpWay+"  address:"+address+"  transportPrice:"+transportPrice+"  transportWay:"+transportWay;
    }

    public PickupSelfBean() {

    }
    /**
     * Reads in exactly the order writeToParcel writes: pickUpWay, address, transportWay,
     * transportPrice. Because all four are strings, swapping two reads would raise no error and
     * would silently put values into the wrong fields.
     */
    public PickupSelfBean(Parcel in) {
        pickUpWay = in.readString();
        address = in.readString();
        transportWay = in.readString();
        transportPrice = in.readString();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pickUpWay);
        dest.writeString(address);
        dest.writeString(transportWay);
        dest.writeString(transportPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this field by its name to rebuild instances; newArray only allocates the
     * array, and its slots stay null.
     */
    public static final Creator<PickupSelfBean> CREATOR = new Creator<PickupSelfBean>() {
        @Override
        public PickupSelfBean createFromParcel(Parcel in) {
            return new PickupSelfBean(in);
        }

        @Override
        public PickupSelfBean[] newArray(int size) {
            return new PickupSelfBean[size];
        }
    };
}
