/*
 * Three switch callbacks, each taking the current fragment position, plus a grid refresh.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IDemandDetailContactBuyerView extends IFragmentView {
    void switchFragmentInit(int currentFragmentPosition);

    void switchFragmentView(int currentFragmentPosition);

    void switchFragmentCreate(int currentFragmentPosition);

    void notifyGridView();
}
