/*
 * One callback delivering category beans grouped under String keys in a Map.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.DemandCategoryBean;

import java.util.List;
import java.util.Map;

public interface IDemandCategoryView extends IView {
    void updateCategoryData(Map<String, List<DemandCategoryBean>> categoryBeensMap);
}
