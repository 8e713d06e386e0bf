/*
 * Declares one callback that hands the implementer a raw JSONObject.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;

import org.json.JSONObject;

public interface IAboutSupplierView extends IView {
    void supplyDetailsResult(JSONObject jsonObject);
}
