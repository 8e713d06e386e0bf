/*
 * Holds a tab category name and two separate selection booleans.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class TabCategoryItemDataBean implements Serializable {

    /**
     * isSelected and selected are independent fields. getIsSelected and setIsSelected touch the
     * first, while isSelected and setSelected touch the second, so setting one never changes what
     * the other accessor returns.
     */
    private boolean isSelected;
    private boolean selected;
    private String tabCategoryName;

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTabCategoryName() {
        return tabCategoryName;
    }

    public void setTabCategoryName(String tabCategoryName) {
        this.tabCategoryName = tabCategoryName;
    }
}
