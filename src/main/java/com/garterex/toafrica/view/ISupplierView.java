/*
 * Fragment contract: two init methods take a root View, and the rest are argument-free hooks for
 * login state, user info, registering, logging in and navigating to settings, orders, products,
 * quotations, sources, subscriptions and favorites.
 */
package com.garterex.toafrica.view;

import android.view.View;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface ISupplierView extends IFragmentView {
    void initCardEntryView(View v);

    void initTopInfoView(View v);

    void changeLoginStateView();

    void updateUserInfo();

    void onRegister();

    void onLogin();

    void switchToBuyerCenterPage();

    void toSettingPage();

    void toReceivedOrder();

    void toMyProduct();

    void toPublishedQuotation();

    void toBuySource();

    void toSubscription();

    void toFavorites();
}
