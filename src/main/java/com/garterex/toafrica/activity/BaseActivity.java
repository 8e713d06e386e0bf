/*
 * Adds one hook to BaseCompatActivity, which receives the saved state after the superclass's own
 * onCreate setup has finished.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;

/**
 * Base of the trade screens. The setup hooks, the shared activity stack and inflater, the
 * progress dialog and the network and JSON error handling all come from BaseCompatActivity.
 */
public abstract class BaseActivity<P extends BasePresenter<?, ?, ?>> extends BaseCompatActivity<P> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the views built there already exist. savedInstanceState is
        // null on a first launch.
        initView2(savedInstanceState);
    }

    /**
     * Runs after initInfo/initView/initData with the saved state, for screens that restore their fragments.
     */
    protected void initView2(Bundle savedInstanceState) {
    }
}
