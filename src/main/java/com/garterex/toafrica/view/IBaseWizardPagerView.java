/*
 * One callback reporting a page strip position.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;

public interface IBaseWizardPagerView extends IView {
    void onPageStripSelected(int position);
}
