/*
 * Holds groupName strings and childName, a list of lists of MartketShowBean entries.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;

public class MarketAddTopicBean implements Serializable {

    /**
     * Outer and inner lists are kept by reference; their size is not checked against groupName.
     */
    private List<List<MartketShowBean>> childName;
    private List<String> groupName;

    public List<List<MartketShowBean>> getChildName() {
        return childName;
    }

    public void setChildName(List<List<MartketShowBean>> childName) {
        this.childName = childName;
    }

    public List<String> getGroupName() {
        return groupName;
    }

    public void setGroupName(List<String> groupName) {
        this.groupName = groupName;
    }
}
