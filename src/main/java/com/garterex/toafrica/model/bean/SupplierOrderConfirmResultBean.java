/*
 * Adds no fields to BaseResultBean; it only gives that result a distinct serializable type.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.io.Serializable;

public class SupplierOrderConfirmResultBean extends BaseResultBean implements Serializable {

}
