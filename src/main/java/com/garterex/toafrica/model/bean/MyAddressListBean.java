/*
 * Holds a list of AddressListBean entries and a separate defAdress entry.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;

public class MyAddressListBean implements Serializable {

    private List<AddressListBean> addressList;
    /**
     * Set on its own; nothing here checks that it appears in addressList or is non-null.
     */
    private AddressListBean defAdress;

    public List<AddressListBean> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<AddressListBean> addressList) {
        this.addressList = addressList;
    }

    public AddressListBean getDefAdress() {
        return defAdress;
    }

    public void setDefAdress(AddressListBean defAdress) {
        this.defAdress = defAdress;
    }
}
