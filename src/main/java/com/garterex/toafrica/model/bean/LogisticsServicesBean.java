/*
 * Carries one logistics route offer as fourteen strings: transport way, ports and their ids,
 * carrier, per-ton and per-cube freight prices, validity flags, pickup places and a route id.
 * Android can pass it between components as a Parcelable. The Parcel constructor and writeToParcel
 * share one fixed order that differs from the field declaration order, because globalRouteId
 * travels before isShowDomestic. toString lists every field for logging.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LogisticsServicesBean implements Parcelable {

    private String transportWay;
    private String startPort;
    private String destinationPort;
    private String transportMan;
    /**
     * Prices are kept as text exactly as received, so callers must parse them before doing any
     * arithmetic.
     */
    private String feightPriceTon;
    private String feightPriceCub;
    private String isValid;
    private String departurePortId;
    private String destinationPortId;
    private String depCityId;
    /**
     * Several pickup place ids share this single string; this class neither splits nor checks it.
     */
    private String pickupPlaceIds;
    /**
     * Starts as an empty string rather than null when the no-arg constructor is used. The Parcel
     * constructor replaces it with whatever was written, and that can be null.
     */
    private String isValidPrice = "";
    /**
     * Defaults to "0" with the no-arg constructor, so a bean filled by setters that never touch
     * this field still sends "0" through the parcel.
     */
    private String isShowDomestic = "0";
    private String globalRouteId;

    public LogisticsServicesBean() {

    }

    /**
     * Reads the fourteen strings in the order writeToParcel writes them. Here globalRouteId comes
     * before isShowDomestic, unlike the field declarations, so both methods must change together.
     */
    public LogisticsServicesBean(Parcel in) {
        transportWay = in.readString();
        startPort = in.readString();
        destinationPort = in.readString();
        transportMan = in.readString();
        feightPriceTon = in.readString();
        feightPriceCub = in.readString();
        isValid = in.readString();
        departurePortId = in.readString();
        destinationPortId = in.readString();
        depCityId = in.readString();
        pickupPlaceIds = in.readString();
        // Overwrites the field default, so a null written on the other side comes back as null,
        // not as the empty string.
        isValidPrice = in.readString();
        globalRouteId = in.readString();
        isShowDomestic = in.readString();
    }

    public String getIsShowDomestic() {
        return isShowDomestic;
    }

    public void setIsShowDomestic(String isShowDomestic) {
        this.isShowDomestic = isShowDomestic;
    }

    /**
     * Android finds this public static CREATOR by name. createFromParcel wraps the Parcel
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<LogisticsServicesBean> CREATOR = new Creator<LogisticsServicesBean>() {
        @Override
        public LogisticsServicesBean createFromParcel(Parcel in) {
            return new LogisticsServicesBean(in);
        }

        @Override
        public LogisticsServicesBean[] newArray(int size) {
            return new LogisticsServicesBean[size];
        }
    };

    public String getGlobalRouteId() {
        return globalRouteId;
    }

    public void setGlobalRouteId(String globalRouteId) {
        this.globalRouteId = globalRouteId;
    }

    @Override
    public String toString() {
        // Builds a debug string with every field in quotes; a null field shows as 'null' inside
        // the quotes.
        return "LogisticsServicesBean{" +
                "transportWay='" + transportWay + '\'' +
                ", startPort='" + startPort + '\'' +
                ", destinationPort='" + destinationPort + '\'' +
                ", transportMan='" + transportMan + '\'' +
                ", feightPriceTon='" + feightPriceTon + '\'' +
                ", feightPriceCub='" + feightPriceCub + '\'' +
                ", isValid='" + isValid + '\'' +
                ", departurePortId='" + departurePortId + '\'' +
                ", destinationPortId='" + destinationPortId + '\'' +
                ", depCityId='" + depCityId + '\'' +
                ", pickupPlaceIds='" + pickupPlaceIds + '\'' +
                ", isValidPrice='" + isValidPrice + '\'' +
                ", isShowDomestic='" + isShowDomestic + '\'' +
                ", globalRouteId='" + globalRouteId + '\'' +
                '}';
    }

    public String getIsValidPrice() {
        return isValidPrice;
    }

    public void setIsValidPrice(String isValidPrice) {
        this.isValidPrice = isValidPrice;
    }

    public String getPickupPlaceIds() {
        return pickupPlaceIds;
    }

    public void setPickupPlaceIds(String pickupPlaceIds) {
        this.pickupPlaceIds = pickupPlaceIds;
    }

    public String getFeightPriceTon() {
        return feightPriceTon;
    }

    public void setFeightPriceTon(String feightPriceTon) {
        this.feightPriceTon = feightPriceTon;
    }

    public String getFeightPriceCub() {
        return feightPriceCub;
    }

    public void setFeightPriceCub(String feightPriceCub) {
        this.feightPriceCub = feightPriceCub;
    }

    public String getDeparturePortId() {
        return departurePortId;
    }

    public void setDeparturePortId(String departurePortId) {
        this.departurePortId = departurePortId;
    }

    public String getDestinationPortId() {
        return destinationPortId;
    }

    public void setDestinationPortId(String destinationPortId) {
        this.destinationPortId = destinationPortId;
    }

    public String getDepCityId() {
        return depCityId;
    }

    public void setDepCityId(String depCityId) {
        this.depCityId = depCityId;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public String getTransportWay() {
        return transportWay;
    }

    public void setTransportWay(String transportWay) {
        this.transportWay = transportWay;
    }

    public String getStartPort() {
        return startPort;
    }

    public void setStartPort(String startPort) {
        this.startPort = startPort;
    }

    public String getDestinationPort() {
        return destinationPort;
    }

    public void setDestinationPort(String destinationPort) {
        this.destinationPort = destinationPort;
    }

    public String getTransportMan() {
        return transportMan;
    }

    public void setTransportMan(String transportMan) {
        this.transportMan = transportMan;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors or other special objects are in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format for the bean. It must mirror the Parcel constructor
        // read for read, so a new field goes at the same position in both methods.
        dest.writeString(transportWay);
        dest.writeString(startPort);
        dest.writeString(destinationPort);
        dest.writeString(transportMan);
        dest.writeString(feightPriceTon);
        dest.writeString(feightPriceCub);
        dest.writeString(isValid);
        dest.writeString(departurePortId);
        dest.writeString(destinationPortId);
        dest.writeString(depCityId);
        dest.writeString(pickupPlaceIds);
        dest.writeString(isValidPrice);
        // globalRouteId is written before isShowDomestic, which matches the constructor's reads.
        dest.writeString(globalRouteId);
        dest.writeString(isShowDomestic);
    }
}
