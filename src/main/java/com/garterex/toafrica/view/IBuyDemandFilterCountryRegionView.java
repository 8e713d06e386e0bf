/*
 * Declares callbacks to show countries grouped by String key and to reset the filter.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.CountryBean;

import java.util.List;
import java.util.Map;

public interface IBuyDemandFilterCountryRegionView extends IFragmentView {
    void updateCountrySortView(Map<String, List<CountryBean>> data);

    void resetCountryRegionFilter();
}
