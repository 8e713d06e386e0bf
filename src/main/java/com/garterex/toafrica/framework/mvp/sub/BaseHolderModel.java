/*
 * Abstract BaseModel subclass that adds only a public no-argument constructor.
 */
package com.garterex.toafrica.framework.mvp.sub;

import com.garterex.toafrica.framework.mvp.model.BaseModel;

/**
 * Model behind a BaseHolderView.
 */
public abstract class BaseHolderModel extends BaseModel {

    public BaseHolderModel() {
        super();
    }
}
