/*
 * Declares callbacks delivering a parsed page of list items and countries grouped under String
 * keys.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;

import java.util.List;
import java.util.Map;

public interface IBuyDemandView extends IView {
    void updateListResult(ParseMultiBuyDemandListItemBean bean);

    void updateCountrySortView(Map<String, List<CountryBean>> data);
}
