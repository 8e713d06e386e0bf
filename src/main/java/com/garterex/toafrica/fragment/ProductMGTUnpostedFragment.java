/*
 * Reuses the on-sale product list for the status "noPass", swapping in its own condition and
 * operation arrays through the two loaders the parent calls from onCreateView.
 */
package com.garterex.toafrica.fragment;

import com.garterex.toafrica.R;

/**
 * noPass
 */
public class ProductMGTUnpostedFragment extends ProductMGTSaleFragment{

    public ProductMGTUnpostedFragment() {

    }

    /**
     * The parent's no-argument constructor runs implicitly, so the inherited fields are assigned
     * directly.
     */
    public ProductMGTUnpostedFragment(boolean isGoneLL, PBCheckListener pbCheckListener) {
        this.isGoneLL = isGoneLL;
        this.pbCheckListener = pbCheckListener;
    }

    @Override
    public String getType() {
        return "noPass";
    }

    @Override
    protected void getConditionArray() {
        arrCondition = getResources().getStringArray(R.array.product_management_up_condition);
    }

    @Override
    protected void getOpertionArray() {
        arrOpertion = getResources().getStringArray(R.array.product_management_up_opertion);
    }

}
