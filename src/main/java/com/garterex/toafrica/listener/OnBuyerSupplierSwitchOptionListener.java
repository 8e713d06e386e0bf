/*
 * Declares three parameterless page-switch callbacks; they return nothing, so callers cannot learn
 * whether a switch happened.
 */
package com.garterex.toafrica.listener;

/**
 * Implemented by the home activity to switch between the buyer and supplier pages.
 */
public interface OnBuyerSupplierSwitchOptionListener {

    void switchToBuyerFragment();

    void switchToSupplierFragment();

    void switchToBuyingSourceFragment();
}
