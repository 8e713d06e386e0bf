/*
 * Declares an empty subclass of BaseModel that adds no fields or behavior.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseModel;

public class BuyDemandViewHolderModel extends BaseModel {
}
