/*
 * Fixes SingleResultBean's type argument to a list of DemandCategoryBean in a concrete class,
 * adding no members of its own.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.SingleResultBean;

import java.io.Serializable;
import java.util.List;

public class DemandCategoryResultBean extends SingleResultBean<List<DemandCategoryBean>> implements Serializable {

}
