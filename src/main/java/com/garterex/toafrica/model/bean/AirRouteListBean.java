/*
 * Describes one air route between two airports, with its airline and provider, as Serializable
 * data. The departure and destination reuse AirportBean.PortListBean, so an airport has the same
 * fields here as in an airport list. The airline is the nested AirlineCompanyBean. Java
 * serialization of a route also writes these nested objects, which is why each of them implements
 * Serializable too.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class AirRouteListBean implements Serializable {

    private AirlineCompanyBean airlineCompany;
    private AirportBean.PortListBean departureAirport;
    private AirportBean.PortListBean destinationAirport;
    private String id;
    /**
     * Kept as a string, like the field of the same name in AddressListBean.
     */
    private String isDoorService;
    /**
     * All pickup place ids arrive in this one string; this class does not split or check it.
     */
    private String pickupPlaceIds;
    private String providerCompanyName;

    public AirlineCompanyBean getAirlineCompany() {
        return airlineCompany;
    }

    public void setAirlineCompany(AirlineCompanyBean airlineCompany) {
        this.airlineCompany = airlineCompany;
    }

    public AirportBean.PortListBean getDepartureAirport() {
        return departureAirport;
    }

    public void setDepartureAirport(AirportBean.PortListBean departureAirport) {
        this.departureAirport = departureAirport;
    }

    public AirportBean.PortListBean getDestinationAirport() {
        return destinationAirport;
    }

    public void setDestinationAirport(AirportBean.PortListBean destinationAirport) {
        this.destinationAirport = destinationAirport;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsDoorService() {
        return isDoorService;
    }

    public void setIsDoorService(String isDoorService) {
        this.isDoorService = isDoorService;
    }

    public String getPickupPlaceIds() {
        return pickupPlaceIds;
    }

    public void setPickupPlaceIds(String pickupPlaceIds) {
        this.pickupPlaceIds = pickupPlaceIds;
    }

    public String getProviderCompanyName() {
        return providerCompanyName;
    }

    public void setProviderCompanyName(String providerCompanyName) {
        this.providerCompanyName = providerCompanyName;
    }

    /**
     * Static, so it can be created without an enclosing route; it holds only the English company
     * name.
     */
    public static class AirlineCompanyBean implements Serializable {

        private String companyNameEn;

        public String getCompanyNameEn() {
            return companyNameEn;
        }

        public void setCompanyNameEn(String companyNameEn) {
            this.companyNameEn = companyNameEn;
        }
    }
}
