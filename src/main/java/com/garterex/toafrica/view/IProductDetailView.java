/*
 * IView contract receiving detail data as a raw org.json JSONObject, plus two separate
 * BaseResultBean outcomes for the cart and favorite additions.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;

import org.json.JSONObject;

public interface IProductDetailView extends IView {
    void detailResult(JSONObject jsonObject);

    void addShopcartResult(BaseResultBean result);

    void addFavoriteResult(BaseResultBean result);
}
