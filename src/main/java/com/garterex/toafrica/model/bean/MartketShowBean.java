/*
 * Holds a group id and title pair that travels by Java serialization and compares by value. equals
 * and hashCode both use the two fields and treat null as an ordinary value, so instances behave
 * consistently as keys in hash-based collections.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class MartketShowBean implements Serializable {

    private String groupId;
    private String title;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier mix. With both fields null the result is 31*(31*1+0)+0 =
        // 961, the same for every such instance.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument fails the instanceof test, so this returns false.
        if(!(obj instanceof MartketShowBean)){
            return false;
        }
        MartketShowBean other = (MartketShowBean)obj;
        boolean sameGroupId = this.groupId == null ? other.getGroupId() == null : this.groupId.equals(other.getGroupId());
        boolean sameTitle = this.title == null ? other.getTitle() == null : this.title.equals(other.getTitle());
        if(sameGroupId&&sameTitle){
            return true;
        }
        return false;
    }
}
