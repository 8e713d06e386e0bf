/*
 * Describes one route entry with departure and destination city names, a freightDetail text, a
 * provider company name, an id and isDoorService, all held as text with plain accessors.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class HighRouteListBean implements Serializable {

    private String departureCityName;
    private String destinationCityName;
    private String freightDetail;
    /**
     * A String id, unlike the long ids in other beans, so comparing across them needs conversion.
     */
    private String id;
    /**
     * Kept as a String rather than a boolean; callers must test its text, and it is null until
     * set.
     */
    private String isDoorService;
    private String providerCompanyName;

    public String getDepartureCityName() {
        return departureCityName;
    }

    public void setDepartureCityName(String departureCityName) {
        this.departureCityName = departureCityName;
    }

    public String getDestinationCityName() {
        return destinationCityName;
    }

    public void setDestinationCityName(String destinationCityName) {
        this.destinationCityName = destinationCityName;
    }

    public String getFreightDetail() {
        return freightDetail;
    }

    public void setFreightDetail(String freightDetail) {
        this.freightDetail = freightDetail;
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

    public String getProviderCompanyName() {
        return providerCompanyName;
    }

    public void setProviderCompanyName(String providerCompanyName) {
        this.providerCompanyName = providerCompanyName;
    }
}
