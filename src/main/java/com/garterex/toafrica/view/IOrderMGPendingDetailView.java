/*
 * IView contract fed an OrderMGCommonBean, a boolean for the cancel result page, and a
 * String-to-String map of region data.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;

import java.util.Map;

public interface IOrderMGPendingDetailView extends IView {
    void updateResultView(OrderMGCommonBean data);

    void toCancelResultPage(boolean result);

    void updateRegionData(Map<String, String> map);
}
