/*
 * Fragment contract with init hooks for tabs, popup and the fragment view, which is given the
 * saved Bundle, plus loadFragment by int tag and two count updates taking four ints and two ints
 * respectively.
 */
package com.garterex.toafrica.view;

import android.os.Bundle;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface ISupplierOrderView extends IFragmentView {
    void updateAllInfo(int onsaleCount, int waitapprovalCount, int offshelfCount, int noPassCount);

    void initTabs();

    void initPopup();

    void initFragmentView(Bundle savedInstanceState);

    void onNavigationBack();

    void onDisplayPopup();

    void loadFragment(int tag);

    void updateInfo(int firstCount, int secondCount);
}
