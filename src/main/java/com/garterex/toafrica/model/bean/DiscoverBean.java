/*
 * Describes one discover entry as a long id, an int type and three strings named lightAppCode,
 * lightAppLogo and lightAppName, with plain serializable accessors.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class DiscoverBean implements Serializable {

    private long id;
    private String lightAppCode;
    private String lightAppLogo;
    private String lightAppName;
    /**
     * An int with default 0; this class defines no named values for it, and no check limits which
     * numbers are set.
     */
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLightAppCode() {
        return lightAppCode;
    }

    public void setLightAppCode(String lightAppCode) {
        this.lightAppCode = lightAppCode;
    }

    public String getLightAppLogo() {
        return lightAppLogo;
    }

    public void setLightAppLogo(String lightAppLogo) {
        this.lightAppLogo = lightAppLogo;
    }

    public String getLightAppName() {
        return lightAppName;
    }

    public void setLightAppName(String lightAppName) {
        this.lightAppName = lightAppName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
