/*
 * Fragment model placeholder whose parse hook returns null, producing no parsed result.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class SupplierOrderProductEditModel extends BaseFragmentModel<Object> {

    @Override
    public Object parseResultData(String data) {
        return null;
    }

}
