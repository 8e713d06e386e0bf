/*
 * IView contract receiving details as a raw JSONObject and a BaseResultBean from
 * addFavoriteResult, the same pair of types IProductDetailView uses.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;

import org.json.JSONObject;

public interface ISupplyDetailsView extends IView {
    void supplyDetailsResult(JSONObject joValue);

    void addFavoriteResult(BaseResultBean resultDataBean);
}
