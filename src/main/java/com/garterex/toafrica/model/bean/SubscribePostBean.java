/*
 * Collects the values of a subscription request: category and country ids with their names,
 * keywords, an email, an id, a cycle and a type. All fields are stored and returned unchanged,
 * with no checks.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class SubscribePostBean implements Serializable {

    /**
     * Ids and names are each held as one string rather than a list, and nothing here keeps the id
     * string and the name string in matching order.
     */
    private String categoryIds;
    private String categoryNames;
    private String countryCodes;
    private String countryNames;
    /**
     * cycle and type are ints defaulting to 0, and their values are not checked here.
     */
    private int cycle;
    private String email;
    /**
     * id is a string here, unlike the int ids of most other beans in this package.
     */
    private String id;
    private String keywords;
    private int type;

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public String getCategoryNames() {
        return categoryNames;
    }

    public void setCategoryNames(String categoryNames) {
        this.categoryNames = categoryNames;
    }

    public String getCountryCodes() {
        return countryCodes;
    }

    public void setCountryCodes(String countryCodes) {
        this.countryCodes = countryCodes;
    }

    public String getCountryNames() {
        return countryNames;
    }

    public void setCountryNames(String countryNames) {
        this.countryNames = countryNames;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
