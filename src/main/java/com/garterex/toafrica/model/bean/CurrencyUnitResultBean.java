/*
 * Fixes MultiResultBean's type argument to CurrencyUnitBean in a concrete class and adds no
 * members.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.io.Serializable;

public class CurrencyUnitResultBean extends MultiResultBean<CurrencyUnitBean> implements Serializable {

}
