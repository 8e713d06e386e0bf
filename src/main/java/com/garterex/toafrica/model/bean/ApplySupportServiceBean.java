/*
 * Holds a service entry's id and user name plus a selected flag, as selectable Serializable data.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class ApplySupportServiceBean implements Serializable {

    private String id;
    /**
     * Starts false; nothing here clears other entries when one is selected.
     */
    private boolean selected;
    private String userName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
