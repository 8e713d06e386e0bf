package com.garterex.toafrica.fragment;

import com.garterex.toafrica.presenter.BuyDemandFilterBasePresenter;

/**
 * Base of the buy demand filter pages (general, country and region).
 */
public abstract class BuyDemandFilterBaseFragment extends BaseFragment<BuyDemandFilterBasePresenter> {
}
