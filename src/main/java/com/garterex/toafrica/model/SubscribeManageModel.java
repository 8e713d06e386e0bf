/*
 * A subscription-management model with no requests; parseResultData always returns null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

/**
 * @Description 订阅管理Model层
 */

public class SubscribeManageModel extends BaseFragmentModel<Object> {

    @Override
    public Object parseResultData(String json) {
        return null;
    }
}
