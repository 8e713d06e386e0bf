/*
 * One callback receiving three counts: published leads, published quotations, received quotations.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IBuyDemandManageNavigationView extends IFragmentView {
    void initCountData(int buyLeadPublished, int quotationPublished, int quotationReceived);
}
