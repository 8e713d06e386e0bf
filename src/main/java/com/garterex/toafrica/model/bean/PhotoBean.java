/*
 * Holds an int pic and a String url side by side. Unset, pic reads 0 and url reads null, and
 * neither is required.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class PhotoBean implements Serializable {

    private int pic;
    private String url;

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
