/*
 * Pairs two int values, name and pic; both are numbers, not text, and nothing here says what they
 * refer to.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class BuyLifeAssistantiGridBean implements Serializable {

    private int name;
    private int pic;

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }
}
