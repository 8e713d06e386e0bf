/*
 * Wraps one list of MartketShowBean entries under the name mytopic, null until set and held by
 * reference.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;

public class MarketMytopicBean implements Serializable {

    private List<MartketShowBean> mytopic;

    public List<MartketShowBean> getMytopic() {
        return mytopic;
    }

    public void setMytopic(List<MartketShowBean> mytopic) {
        this.mytopic = mytopic;
    }
}
