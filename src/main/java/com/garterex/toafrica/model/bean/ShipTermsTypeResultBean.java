/*
 * Adds nothing to MultiResultBean; it only fixes its type argument to ShipTermsTypeBean as a named
 * serializable class.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.io.Serializable;

public class ShipTermsTypeResultBean extends MultiResultBean<ShipTermsTypeBean> implements Serializable {

}
