package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface ISupplierOrderView extends IFragmentView {
    void updateAllInfo(int onsaleCount, int waitapprovalCount, int offshelfCount, int noPassCount);

    void initTabs();

    void initPopup();

    void onNavigationBack();

    void onDisplayPopup();

    void loadFragment(int tag);

    void updateInfo(int firstCount, int secondCount);
}
