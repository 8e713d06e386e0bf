package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IDemandDetailContactBuyerView extends IFragmentView {
    void switchFragmentView(int currentFragmentPosition);

    void notifyGridView();
}
